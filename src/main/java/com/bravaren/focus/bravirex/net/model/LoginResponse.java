package com.bravaren.focus.bravirex.net.model;

import b.d.c.b0.b_2;

/**
 * Data holding class for the JSON data of a server response to a login request.
 */
public class LoginResponse {

  @b_2("MobileUserId")
  public String mobileUserId;

  /**
   * Like mobileUserId, this is public and mutable, so it can be read or replaced without the
   * getter and setter. It stays null until set.
   */
  @b_2("Secret")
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
