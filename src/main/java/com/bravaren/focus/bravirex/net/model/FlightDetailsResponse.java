package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * A server response containing a {@link FlightData} object.
 */
public class FlightDetailsResponse {

  @SerializedName("Now")
  public String serverTimeUtc;
  /**
   * This stays null until a flight is set, so callers of getFlight must handle a response that
   * carries no flight.
   */
  @SerializedName("Flight")
  public FlightData flight = null;

  /**
   * Instantiates a new Flight details response.
   */
  public FlightDetailsResponse() {
    super();
  }

  /**
   * Gets the flight object.
   *
   * @return the flight data object
   */
  public FlightData getFlight() {
    return flight;
  }

  /**
   * Gets the server's current time when the response was generated.
   *
   * @return the server time utc
   */
  public String getServerTimeUtc() {
    return serverTimeUtc;
  }

  /**
   * Sets the contained FlightData object.
   *
   * @param flight the new flight data object
   */
  public void setFlight(FlightData flight) {
    this.flight = flight;
  }

  /**
   * Sets server current time at time of response generation.
   *
   * @param serverTimeUtc the server utc time
   */
  public void setServerTimeUtc(String serverTimeUtc) {
    this.serverTimeUtc = serverTimeUtc;
  }
}
