/*
 * Holds the flight counts for each airport under the FlightCount key. It also holds the server's
 * current time from the Now key, kept as an unparsed string.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class FlightCountResponse {

    @SerializedName("FlightCount")
    public List<FlightCount> flightCounts = null;

    @SerializedName("Now")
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
