package com.bravaren.focus.bravirex.net.model;

import b.d.c.b0.b_2;

@SuppressWarnings("unused")
public class FlightCount {

    @b_2("airportCode")
    public String airportCode;

    /**
     * Primitive, so an absent count reads as 0 rather than null.
     */
    @b_2("count")
    public int count;

    /**
     * Kept as the raw string; no date parsing happens here.
     */
    @b_2("flightDate")
    public String flightDate;

    public String getAirportCode() {
        return airportCode;
    }

    public int getCount() {
        return count;
    }

    public String getFlightDate() {
        return this.flightDate;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }
}
