package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * An access data item of a message.
 */
public class MessageAccessData {

  /**
   * All time values in this class are strings, and nothing here parses or compares them.
   */
  @SerializedName("MessageId")
  public String identifier;
  @SerializedName("ConfirmUtc")
  public String confirmationTimeUtc;
  /**
   * Title, content and badge times are three separate fields, and setting one leaves the others
   * unchanged.
   */
  @SerializedName("TitleUtc")
  public String displayTitleTimeUtc;
  @SerializedName("ContentUtc")
  public String displayContentTimeUtc;
  @SerializedName("BadgeUtc")
  public String displayBadgeTimeUtc;
  /**
   * Both durations are primitive doubles, so they read 0.0 when never set and cannot express a
   * missing value.
   */
  @SerializedName("MaxDuration")
  public double maxDuration;
  @SerializedName("TotalDuration")
  public double totalDuration;
  /**
   * This is stored separately from confirmationTimeUtc, and neither is derived from the other.
   */
  @SerializedName("AutoUtc")
  public String autoConfirmationTimeUtc;
  /**
   * User and role are stored independently of the confirmation times. This class does not require
   * them when a time is set.
   */
  @SerializedName("User")
  public String confirmationUser;
  @SerializedName("Role")
  public String confirmationRole;

  /**
   * Instantiates a new Message access data.
   */
  public MessageAccessData() {
    super();
  }

  /**
   * Gets auto confirmation time utc.
   *
   * @return the auto confirmation time utc
   */
  public String getAutoConfirmationTimeUtc() {
    return autoConfirmationTimeUtc;
  }

  /**
   * Gets confirmation role.
   *
   * @return the confirmation role
   */
  public String getConfirmationRole() {
    return confirmationRole;
  }

  /**
   * Gets confirmation time utc.
   *
   * @return the confirmation time utc
   */
  public String getConfirmationTimeUtc() {
    return confirmationTimeUtc;
  }

  /**
   * Gets confirmation user.
   *
   * @return the confirmation user
   */
  public String getConfirmationUser() {
    return confirmationUser;
  }

  /**
   * Gets display badge time utc.
   *
   * @return the display badge time utc
   */
  public String getDisplayBadgeTimeUtc() {
    return displayBadgeTimeUtc;
  }

  /**
   * Gets display content time utc.
   *
   * @return the display content time utc
   */
  public String getDisplayContentTimeUtc() {
    return displayContentTimeUtc;
  }

  /**
   * Gets display title time utc.
   *
   * @return the display title time utc
   */
  public String getDisplayTitleTimeUtc() {
    return displayTitleTimeUtc;
  }

  /**
   * Gets identifier.
   *
   * @return the identifier
   */
  public String getIdentifier() {
    return identifier;
  }

  /**
   * Gets max duration.
   *
   * @return the max duration
   */
  public double getMaxDuration() {
    return maxDuration;
  }

  /**
   * Gets total duration.
   *
   * @return the total duration
   */
  public double getTotalDuration() {
    return totalDuration;
  }

  /**
   * Sets auto confirmation time utc.
   *
   * @param autoConfirmationTimeUtc the auto confirmation time utc
   */
  public void setAutoConfirmationTimeUtc(String autoConfirmationTimeUtc) {
    this.autoConfirmationTimeUtc = autoConfirmationTimeUtc;
  }

  /**
   * Sets confirmation role.
   *
   * @param confirmationRole the confirmation role
   */
  public void setConfirmationRole(String confirmationRole) {
    this.confirmationRole = confirmationRole;
  }

  /**
   * Sets confirmation time utc.
   *
   * @param confirmationTimeUtc the confirmation time utc
   */
  public void setConfirmationTimeUtc(String confirmationTimeUtc) {
    this.confirmationTimeUtc = confirmationTimeUtc;
  }

  /**
   * Sets confirmation user.
   *
   * @param confirmationUser the confirmation user
   */
  public void setConfirmationUser(String confirmationUser) {
    this.confirmationUser = confirmationUser;
  }

  /**
   * Sets display badge time utc.
   *
   * @param displayBadgeTimeUtc the display badge time utc
   */
  public void setDisplayBadgeTimeUtc(String displayBadgeTimeUtc) {
    this.displayBadgeTimeUtc = displayBadgeTimeUtc;
  }

  /**
   * Sets display content time utc.
   *
   * @param displayContentTimeUtc the display content time utc
   */
  public void setDisplayContentTimeUtc(String displayContentTimeUtc) {
    this.displayContentTimeUtc = displayContentTimeUtc;
  }

  /**
   * Sets display title time utc.
   *
   * @param displayTitleTimeUtc the display title time utc
   */
  public void setDisplayTitleTimeUtc(String displayTitleTimeUtc) {
    this.displayTitleTimeUtc = displayTitleTimeUtc;
  }

  /**
   * Sets identifier.
   *
   * @param identifier the identifier
   */
  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  /**
   * Sets max duration.
   *
   * @param maxDuration the max duration
   */
  public void setMaxDuration(double maxDuration) {
    this.maxDuration = maxDuration;
  }

  /**
   * Sets total duration.
   *
   * @param totalDuration the total duration
   */
  public void setTotalDuration(double totalDuration) {
    this.totalDuration = totalDuration;
  }
}
