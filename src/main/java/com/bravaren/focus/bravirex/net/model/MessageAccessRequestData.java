package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A message access data request.
 */
public class MessageAccessRequestData {

  @SerializedName("Device")
  public String deviceIdentifier;
  @SerializedName("ClientId")
  public String clientId;
  @SerializedName("ClientTimeUtc")
  public String clientTimeUtc;
  /**
   * This starts as an empty list, so getMessages is non-null unless setMessages is given null. The
   * getter returns this same list, so adding to it changes the request directly.
   */
  @SerializedName("Messages")
  public List<MessageAccessData> messages = new ArrayList<>();

  /**
   * Instantiates a new Message access request data.
   */
  public MessageAccessRequestData() {
    super();
  }

  /**
   * Gets client id.
   *
   * @return the client id
   */
  public String getClientId() {
    return clientId;
  }

  /**
   * Gets client time utc.
   *
   * @return the client time utc
   */
  public String getClientTimeUtc() {
    return clientTimeUtc;
  }

  /**
   * Gets device identifier.
   *
   * @return the device identifier
   */
  public String getDeviceIdentifier() {
    return deviceIdentifier;
  }

  /**
   * Gets messages.
   *
   * @return the messages
   */
  public List<MessageAccessData> getMessages() {
    return messages;
  }

  /**
   * Sets client id.
   *
   * @param clientId the client id
   */
  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  /**
   * Sets client time utc.
   *
   * @param clientTimeUtc the client time utc
   */
  public void setClientTimeUtc(String clientTimeUtc) {
    this.clientTimeUtc = clientTimeUtc;
  }

  /**
   * Sets device identifier.
   *
   * @param deviceIdentifier the device identifier
   */
  public void setDeviceIdentifier(String deviceIdentifier) {
    this.deviceIdentifier = deviceIdentifier;
  }

  /**
   * Sets messages.
   *
   * @param messages the messages
   */
  public void setMessages(List<MessageAccessData> messages) {
    this.messages = messages;
  }
}
