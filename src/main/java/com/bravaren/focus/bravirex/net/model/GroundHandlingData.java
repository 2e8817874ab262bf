package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * A ground handling model.
 */
public class GroundHandlingData {

  @SerializedName("inbound")
  public FlightData inboundFlight;
  @SerializedName("outbound")
  public FlightData outboundFlight;
  @SerializedName("tam")
  public String turnaroundModelIdentifier;

  /**
   * Instantiates a new Ground handling data.
   */
  public GroundHandlingData() {
    super();
  }

  /**
   * Gets inbound flight.
   *
   * @return the inbound flight
   */
  public FlightData getInboundFlight() {
    return inboundFlight;
  }

  /**
   * Gets max last update attibutes.
   *
   * @return the max last update attibutes
   */
  public long getMaxLastUpdateAttibutes() {
    // Gives the newest attribute timestamp of the inbound and outbound flights together. A missing
    // flight is skipped, and two missing flights give 0.
    long result = 0L;
    if (inboundFlight != null) {
      result = Math.max(result, inboundFlight.getMaxLastUpdateAttributes());
    }
    if (outboundFlight != null) {
      result = Math.max(result, outboundFlight.getMaxLastUpdateAttributes());
    }
    return result;
  }

  /**
   * Gets max last update header.
   *
   * @return the max last update header
   */
  public long getMaxLastUpdateHeader() {
    // Works like the attribute maximum, but over each flight's own lastUpdate. Example: inbound at
    // 100 and outbound at 250 give 250, and an inbound flight alone with no lastUpdate gives 0.
    long result = 0L;
    if (inboundFlight != null) {
      result = Math.max(result, inboundFlight.getLastUpdate());
    }
    if (outboundFlight != null) {
      result = Math.max(result, outboundFlight.getLastUpdate());
    }
    return result;
  }

  /**
   * Gets outbound flight.
   *
   * @return the outbound flight
   */
  public FlightData getOutboundFlight() {
    return outboundFlight;
  }

  /**
   * Gets turnaround model identifier.
   *
   * @return the turnaround model identifier
   */
  public String getTurnaroundModelIdentifier() {
    return turnaroundModelIdentifier;
  }

  /**
   * Sets inbound flight.
   *
   * @param inboundFlight the inbound flight
   */
  public void setInboundFlight(FlightData inboundFlight) {
    this.inboundFlight = inboundFlight;
  }

  /**
   * Sets outbound flight.
   *
   * @param outboundFlight the outbound flight
   */
  public void setOutboundFlight(FlightData outboundFlight) {
    this.outboundFlight = outboundFlight;
  }

  /**
   * Sets turnaround model identifier.
   *
   * @param turnaroundModelIdentifier the turnaround model identifier
   */
  public void setTurnaroundModelIdentifier(String turnaroundModelIdentifier) {
    this.turnaroundModelIdentifier = turnaroundModelIdentifier;
  }
}
