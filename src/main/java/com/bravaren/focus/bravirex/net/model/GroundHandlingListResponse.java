package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Optional;

/**
 * The type Ground handling list response.
 */
public class GroundHandlingListResponse {

  @SerializedName("Mode")
  public String mode;

  /**
   * This is a primitive, so it reads 0 when never set.
   */
  @SerializedName("Filter")
  public int filter;

  @SerializedName("Max")
  public Long maxLastUpdate;

  @SerializedName("Millis")
  public Long serverTimeMillis;

  @SerializedName("Now")
  public String serverTimeUtc;

  @SerializedName("GroundHandling")
  public List<GroundHandlingData> groundHandlingList = null;

  /**
   * Instantiates a new Ground handling list response.
   */
  public GroundHandlingListResponse() {
    super();
  }

  /**
   * Both helpers start at 0 and keep the largest value per entry, so an empty list gives 0.
   * Example: entries with headers 5, 90 and 30 give 90.
   */
  private long determineMaxLastUpdateAttributes(List<GroundHandlingData> groundHandlingList) {
    long result = 0L;
    for (GroundHandlingData gh : groundHandlingList) {
      result = Math.max(result, gh.getMaxLastUpdateAttibutes());
    }
    return result;
  }

  private long determineMaxLastUpdateHeader(List<GroundHandlingData> groundHandlingList) {
    long result = 0L;
    for (GroundHandlingData gh : groundHandlingList) {
      result = Math.max(result, gh.getMaxLastUpdateHeader());
    }
    return result;
  }

  /**
   * Gets ground handling list.
   *
   * @return the ground handling list
   */
  public List<GroundHandlingData> getGroundHandlingList() {
    return groundHandlingList;
  }

  /**
   * Gets max last update.
   *
   * @return the max last update
   */
  public Long getMaxLastUpdate() {
    // Here null reads as 0, while getMaxLastUpdateServer falls back to the list's header maximum.
    // The two differ only when the field is null.
    return Optional.ofNullable(maxLastUpdate)
                   .orElse(0L);
  }

  /**
   * Gets max last update attributes.
   *
   * @return the max last update attributes
   */
  public long getMaxLastUpdateAttributes() {
    return determineMaxLastUpdateAttributes(getGroundHandlingList());
  }

  /**
   * Gets max last update header.
   *
   * @return the max last update header
   */
  public long getMaxLastUpdateHeader() {
    return determineMaxLastUpdateHeader(getGroundHandlingList());
  }

  /**
   * Gets max last update server.
   *
   * @return the max last update server
   */
  public long getMaxLastUpdateServer() {
    // Prefers the stored maxLastUpdate and computes the newest flight header in the list only when
    // that field is null. Example: null with headers 5 and 90 gives 90, while a stored 40 gives 40
    // whatever the headers.
    return Optional.ofNullable(maxLastUpdate)
                   .orElseGet(this::getMaxLastUpdateHeader);
  }

  /**
   * Gets server time millis.
   *
   * @return the server time millis
   */
  public Long getServerTimeMillis() {
    // Null reads as 0 here, unlike MessageAccessResponseData, whose getter returns null unchanged.
    return Optional.ofNullable(serverTimeMillis)
                   .orElse(0L);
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
   * Sets ground handling list.
   *
   * @param groundHandlingList the ground handling list
   */
  public void setGroundHandlingList(List<GroundHandlingData> groundHandlingList) {
    this.groundHandlingList = groundHandlingList;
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
