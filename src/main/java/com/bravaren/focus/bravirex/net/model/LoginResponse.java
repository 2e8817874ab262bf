package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Data holding class for the JSON data of a server response to a login request.
 */
public class LoginResponse {

  @SerializedName("MobileUserId")
  public String mobileUserId;

  /**
   * Like mobileUserId, this is public and mutable, so it can be read or replaced without the
   * getter and setter. It stays null until set.
   */
  @SerializedName("Secret")
  public String secret;

  /**
   * Instantiates a new Login response.
   */
  public LoginResponse() {
    super();
  }

  /**
   * Gets mobile user id.
   *
   * @return the mobile user id
   */
  public String getMobileUserId() {
    return mobileUserId;
  }

  /**
   * Gets secret.
   *
   * @return the secret
   */
  public String getSecret() {
    return secret;
  }

  /**
   * Sets mobile user id.
   *
   * @param mobileUserId the mobile user id
   */
  public void setMobileUserId(String mobileUserId) {
    this.mobileUserId = mobileUserId;
  }

  /**
   * Sets secret.
   *
   * @param secret the secret
   */
  public void setSecret(String secret) {
    this.secret = secret;
  }
}
