package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Optional;

/**
 * A flight data object.
 */
public class FlightData {

  @SerializedName("orig")
  public String origin;
  @SerializedName("dest")
  public String destination;
  @SerializedName("code")
  public String flightCode;
  @SerializedName("date")
  public String flightDate;
  @SerializedName("reg")
  public String aircraftRegistration;
  @SerializedName("preg")
  public String previousRegistration;
  /**
   * This is a primitive, so a new instance starts as not cancelled and the value can never be
   * null, unlike lastUpdate.
   */
  @SerializedName("cncl")
  public boolean isCancelled;
  @SerializedName("std")
  public String scheduledDepartureTimeUtc;
  @SerializedName("sta")
  public String scheduledArrivalTimeUtc;
  @SerializedName("etd")
  public String estimatedDepartureTimeUtc;
  @SerializedName("eta")
  public String estimatedArrivalTimeUtc;
  @SerializedName("atd")
  public String actualDepartureTimeUtc;
  @SerializedName("ata")
  public String actualArrivalTimeUtc;
  @SerializedName("ltdn")
  public String latestDepartureTimeName;
  @SerializedName("ltan")
  public String latestArrivalTimeName;
  @SerializedName("ltd")
  public String latestDepartureTimeUtc;
  @SerializedName("lta")
  public String latestArrivalTimeUtc;
  /**
   * This is boxed so an absent value stays null. Read it through getLastUpdate, which turns null
   * into 0.
   */
  @SerializedName("upd")
  public Long lastUpdate;
  /**
   * Either map may be null. getMaxLastUpdateAttributes treats a null map the same as an empty one.
   */
  @SerializedName("attr")
  public Map<String, FlightAttributeData> attributes;
  @SerializedName("msgs")
  public Map<String, FlightAttributeData> messageAttributes;

  /**
   * Instantiates a new Flight data.
   */
  public FlightData() {
    super();
  }

  /**
   * Gets actual arrival time utc.
   *
   * @return the actual arrival time utc
   */
  public String getActualArrivalTimeUtc() {
    return actualArrivalTimeUtc;
  }

  /**
   * Gets actual departure time utc.
   *
   * @return the actual departure time utc
   */
  public String getActualDepartureTimeUtc() {
    return actualDepartureTimeUtc;
  }

  /**
   * Gets aircraft registration.
   *
   * @return the aircraft registration
   */
  public String getAircraftRegistration() {
    return aircraftRegistration;
  }

  /**
   * Gets attributes.
   *
   * @return the attributes
   */
  public Map<String, FlightAttributeData> getAttributes() {
    return attributes;
  }

  /**
   * Gets destination.
   *
   * @return the destination
   */
  public String getDestination() {
    return destination;
  }

  /**
   * Gets estimated arrival time utc.
   *
   * @return the estimated arrival time utc
   */
  public String getEstimatedArrivalTimeUtc() {
    return estimatedArrivalTimeUtc;
  }

  /**
   * Gets estimated departure time utc.
   *
   * @return the estimated departure time utc
   */
  public String getEstimatedDepartureTimeUtc() {
    return estimatedDepartureTimeUtc;
  }

  /**
   * Gets flight code.
   *
   * @return the flight code
   */
  public String getFlightCode() {
    return flightCode;
  }

  /**
   * Gets flight date.
   *
   * @return the flight date
   */
  public String getFlightDate() {
    return flightDate;
  }

  /**
   * Gets last update.
   *
   * @return the last update
   */
  public Long getLastUpdate() {
    // Never returns null: a missing timestamp reads as 0. GroundHandlingData passes this straight
    // into Math.max on a long, where a null would fail on unboxing.
    return Optional.ofNullable(lastUpdate)
                   .orElse(0L);
  }

  /**
   * Gets latest arrival time name.
   *
   * @return the latest arrival time name
   */
  public String getLatestArrivalTimeName() {
    return latestArrivalTimeName;
  }

  /**
   * Gets latest arrival time utc.
   *
   * @return the latest arrival time utc
   */
  public String getLatestArrivalTimeUtc() {
    return latestArrivalTimeUtc;
  }

  /**
   * Gets latest departure time name.
   *
   * @return the latest departure time name
   */
  public String getLatestDepartureTimeName() {
    return latestDepartureTimeName;
  }

  /**
   * Gets latest departure time utc.
   *
   * @return the latest departure time utc
   */
  public String getLatestDepartureTimeUtc() {
    return latestDepartureTimeUtc;
  }

  /**
   * Gets max last update attributes.
   *
   * @return the max last update attributes
   */
  public long getMaxLastUpdateAttributes() {

    // Gives the newest lastUpdate across both attribute maps, excluding the flight's own
    // lastUpdate, which is read separately. Starting at 0 means null or empty maps give 0, and
    // values below 0 never win. Example: attributes at 10 and 40 plus message attributes at 25
    // give 40.
    long result = 0L;

    if (attributes != null) {
      for (FlightAttributeData attribute : attributes.values()) {
        long timestamp = attribute.getLastUpdate();
        result = Math.max(result, timestamp);
      }
    }

    // Message attributes feed the same maximum, so an update in either map raises the result.
    if (messageAttributes != null) {
      for (FlightAttributeData attribute : messageAttributes.values()) {
        long timestamp = attribute.getLastUpdate();
        result = Math.max(result, timestamp);
      }
    }

    return result;
  }

  /**
   * Gets message attributes.
   *
   * @return the message attributes
   */
  public Map<String, FlightAttributeData> getMessageAttributes() {
    return messageAttributes;
  }

  /**
   * Gets origin.
   *
   * @return the origin
   */
  public String getOrigin() {
    return origin;
  }

  /**
   * Gets previous registration.
   *
   * @return the previous registration
   */
  public String getPreviousRegistration() {
    return previousRegistration;
  }

  /**
   * Gets scheduled arrival time utc.
   *
   * @return the scheduled arrival time utc
   */
  public String getScheduledArrivalTimeUtc() {
    return scheduledArrivalTimeUtc;
  }

  /**
   * Gets scheduled departure time utc.
   *
   * @return the scheduled departure time utc
   */
  public String getScheduledDepartureTimeUtc() {
    return scheduledDepartureTimeUtc;
  }

  /**
   * Is cancelled boolean.
   *
   * @return the boolean
   */
  public boolean isCancelled() {
    return isCancelled;
  }

  /**
   * Sets actual arrival time utc.
   *
   * @param actualArrivalTimeUtc the actual arrival time utc
   */
  public void setActualArrivalTimeUtc(String actualArrivalTimeUtc) {
    this.actualArrivalTimeUtc = actualArrivalTimeUtc;
  }

  /**
   * Sets actual departure time utc.
   *
   * @param actualDepartureTimeUtc the actual departure time utc
   */
  public void setActualDepartureTimeUtc(String actualDepartureTimeUtc) {
    this.actualDepartureTimeUtc = actualDepartureTimeUtc;
  }

  /**
   * Sets aircraft registration.
   *
   * @param aircraftRegistration the aircraft registration
   */
  public void setAircraftRegistration(String aircraftRegistration) {
    this.aircraftRegistration = aircraftRegistration;
  }

  /**
   * Sets attributes.
   *
   * @param attributes the attributes
   */
  public void setAttributes(Map<String, FlightAttributeData> attributes) {
    this.attributes = attributes;
  }

  /**
   * Sets cancelled.
   *
   * @param cancelled the cancelled
   */
  public void setCancelled(boolean cancelled) {
    isCancelled = cancelled;
  }

  /**
   * Sets destination.
   *
   * @param destination the destination
   */
  public void setDestination(String destination) {
    this.destination = destination;
  }

  /**
   * Sets estimated arrival time utc.
   *
   * @param estimatedArrivalTimeUtc the estimated arrival time utc
   */
  public void setEstimatedArrivalTimeUtc(String estimatedArrivalTimeUtc) {
    this.estimatedArrivalTimeUtc = estimatedArrivalTimeUtc;
  }

  /**
   * Sets estimated departure time utc.
   *
   * @param estimatedDepartureTimeUtc the estimated departure time utc
   */
  public void setEstimatedDepartureTimeUtc(String estimatedDepartureTimeUtc) {
    this.estimatedDepartureTimeUtc = estimatedDepartureTimeUtc;
  }

  /**
   * Sets flight code.
   *
   * @param flightCode the flight code
   */
  public void setFlightCode(String flightCode) {
    this.flightCode = flightCode;
  }

  /**
   * Sets flight date.
   *
   * @param flightDate the flight date
   */
  public void setFlightDate(String flightDate) {
    this.flightDate = flightDate;
  }

  /**
   * Sets last update.
   *
   * @param lastUpdate the last update
   */
  public void setLastUpdate(Long lastUpdate) {
    this.lastUpdate = lastUpdate;
  }

  /**
   * Sets latest arrival time name.
   *
   * @param latestArrivalTimeName the latest arrival time name
   */
  public void setLatestArrivalTimeName(String latestArrivalTimeName) {
    this.latestArrivalTimeName = latestArrivalTimeName;
  }

  /**
   * Sets latest arrival time utc.
   *
   * @param latestArrivalTimeUtc the latest arrival time utc
   */
  public void setLatestArrivalTimeUtc(String latestArrivalTimeUtc) {
    this.latestArrivalTimeUtc = latestArrivalTimeUtc;
  }

  /**
   * Sets latest departure time name.
   *
   * @param latestDepartureTimeName the latest departure time name
   */
  public void setLatestDepartureTimeName(String latestDepartureTimeName) {
    this.latestDepartureTimeName = latestDepartureTimeName;
  }

  /**
   * Sets latest departure time utc.
   *
   * @param latestDepartureTimeUtc the latest departure time utc
   */
  public void setLatestDepartureTimeUtc(String latestDepartureTimeUtc) {
    this.latestDepartureTimeUtc = latestDepartureTimeUtc;
  }

  /**
   * Sets message attributes.
   *
   * @param messageAttributes the message attributes
   */
  public void setMessageAttributes(Map<String, FlightAttributeData> messageAttributes) {
    this.messageAttributes = messageAttributes;
  }

  /**
   * Sets origin.
   *
   * @param origin the origin
   */
  public void setOrigin(String origin) {
    this.origin = origin;
  }

  /**
   * Sets previous registration.
   *
   * @param previousRegistration the previous registration
   */
  public void setPreviousRegistration(String previousRegistration) {
    this.previousRegistration = previousRegistration;
  }

  /**
   * Sets scheduled arrival time utc.
   *
   * @param scheduledArrivalTimeUtc the scheduled arrival time utc
   */
  public void setScheduledArrivalTimeUtc(String scheduledArrivalTimeUtc) {
    this.scheduledArrivalTimeUtc = scheduledArrivalTimeUtc;
  }

  /**
   * Sets scheduled departure time utc.
   *
   * @param scheduledDepartureTimeUtc the scheduled departure time utc
   */
  public void setScheduledDepartureTimeUtc(String scheduledDepartureTimeUtc) {
    this.scheduledDepartureTimeUtc = scheduledDepartureTimeUtc;
  }
}
