package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A server response containing a list of {@link FlightData} objects.
 */
public class FlightsResponse {

  @SerializedName("Now")
  public String serverTimeUtc;
  /**
   * This starts null rather than empty. setFlights stores the given list itself, so later changes
   * to that list show here.
   */
  @SerializedName("Flights")
  public List<FlightData> flights = null;

  /**
   * Instantiates a new Flights response.
   */
  public FlightsResponse() {
    super();
  }

  /**
   * Gets flights.
   *
   * @return the flights
   */
  public List<FlightData> getFlights() {
    return flights;
  }

  /**
   * Gets server time utc.
   *
   * @return the server time utc
   */
  public String getServerTimeUtc() {
    return serverTimeUtc;
  }

  /**
   * Sets flights.
   *
   * @param flights the flights
   */
  public void setFlights(List<FlightData> flights) {
    this.flights = flights;
  }

  /**
   * Sets server time utc.
   *
   * @param serverTimeUtc the server time utc
   */
  public void setServerTimeUtc(String serverTimeUtc) {
    this.serverTimeUtc = serverTimeUtc;
  }
}
