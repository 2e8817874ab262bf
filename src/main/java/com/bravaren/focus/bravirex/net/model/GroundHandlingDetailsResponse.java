package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * The type Ground handling details response.
 */
public class GroundHandlingDetailsResponse {

  @SerializedName("Now")
  public String serverTimeUtc;

  /**
   * This stays null until details are set.
   */
  @SerializedName("GroundHandlingDetails")
  public GroundHandlingData groundHandlingDetails = null;

  /**
   * This starts at 0, but setMaxLastUpdate accepts null and getMaxLastUpdate returns the field
   * unchanged, so it can still be null. GroundHandlingListResponse instead maps null to 0 in its
   * getter.
   */
  @SerializedName("Max")
  public Long maxLastUpdate = 0L;

  /**
   * Instantiates a new Ground handling details response.
   */
  public GroundHandlingDetailsResponse() {
    super();
  }

  /**
   * Gets ground handling details.
   *
   * @return the ground handling details
   */
  public GroundHandlingData getGroundHandlingDetails() {
    return groundHandlingDetails;
  }

  /**
   * Gets max last update.
   *
   * @return the max last update
   */
  public Long getMaxLastUpdate() {
    return maxLastUpdate;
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
   * Sets ground handling details.
   *
   * @param groundHandlingDetails the ground handling details
   */
  public void setGroundHandlingDetails(GroundHandlingData groundHandlingDetails) {
    this.groundHandlingDetails = groundHandlingDetails;
  }

  /**
   * Sets max last update.
   *
   * @param maxLastUpdate the max last update
   */
  public void setMaxLastUpdate(Long maxLastUpdate) {
    this.maxLastUpdate = maxLastUpdate;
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
