package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * A message access data response.
 */
public class MessageAccessResponseData {

  @SerializedName("AcknowledgeId")
  public String acknowledgeIdentifier;
  @SerializedName("Now")
  public String serverTimeUtc;
  /**
   * This is boxed, so an absent value stays distinct from 0.
   */
  @SerializedName("Millis")
  public Long serverTimeMillis;

  /**
   * Instantiates a new Message access response data.
   */
  public MessageAccessResponseData() {
    super();
  }

  /**
   * Gets acknowledge identifier.
   *
   * @return the acknowledge identifier
   */
  public String getAcknowledgeIdentifier() {
    return acknowledgeIdentifier;
  }

  /**
   * Gets server time millis.
   *
   * @return the server time millis
   */
  public Long getServerTimeMillis() {
    // May return null when no value was set. GroundHandlingListResponse maps a null to 0 in the
    // same situation, but this class does not.
    return serverTimeMillis;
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
   * Sets acknowledge identifier.
   *
   * @param acknowledgeIdentifier the acknowledge identifier
   */
  public void setAcknowledgeIdentifier(String acknowledgeIdentifier) {
    this.acknowledgeIdentifier = acknowledgeIdentifier;
  }

  /**
   * Sets server time millis.
   *
   * @param serverTimeMillis the server time millis
   */
  public void setServerTimeMillis(Long serverTimeMillis) {
    this.serverTimeMillis = serverTimeMillis;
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
