/*
 * Holds the number of flights for one airport code on one flight date, read through Gson. The date
 * is kept as the raw string from the JSON.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class FlightCount {

    @SerializedName("airportCode")
    public String airportCode;

    /**
     * A primitive int, so a count that was never set reads as 0 rather than null.
     */
    @SerializedName("count")
    public int count;

    @SerializedName("flightDate")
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
