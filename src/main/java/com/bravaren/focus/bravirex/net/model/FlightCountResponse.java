package com.bravaren.focus.bravirex.net.model;

import b.d.c.b0.b_2;

import java.util.List;

@SuppressWarnings("unused")
public class FlightCountResponse {

    /**
     * Null when the list is absent.
     */
    @b_2("FlightCount")
    public List<FlightCount> flightCounts = null;

    /**
     * Kept as the raw string received; it is not parsed here.
     */
    @b_2("Now")
    public String serverTimeUtc;

    public List<FlightCount> getFlightCounts() {
        return flightCounts;
    }

    public String getServerTimeUtc() {
        return serverTimeUtc;
    }

    public void setFlightCounts(List<FlightCount> flightCounts) {
        this.flightCounts = flightCounts;
    }

    public void setServerTimeUtc(String serverTimeUtc) {
        this.serverTimeUtc = serverTimeUtc;
    }

}
