/*
 * Holds a login payload whose public fields Gson writes under the keys named in each
 * @SerializedName annotation, so renaming a Java field leaves the JSON unchanged, while changing
 * an annotation value changes the wire format. Because the constructor is private, instances are
 * created only through the nested Builder. The Builder collects values through chained setters,
 * and build() copies them into a new request in one step. After building, the request's own
 * setters and public fields still allow any value to be changed.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

  @SerializedName("Username")
  public String userName;

  @SerializedName("ApiToken")
  public String apiToken;

  @SerializedName("Device")
  public String deviceIdentifier;

  @SerializedName("Brand")
  public String deviceBrand;

  @SerializedName("Model")
  public String deviceModel;

  @SerializedName("Phone")
  public String phone;

  @SerializedName("Actual")
  public String actualPhone;

  @SerializedName("PackageInfo")
  public PackageInfo packageInfo;

  @SerializedName("CompanionId")
  public String companionId;

  /**
   * The parameters are positional and all but one are String, so swapped arguments compile without
   * error. Here companionId comes before actualPhone, unlike the field order, and build() must
   * pass its values in this same order.
   */
  private LoginRequest(String userName, String apiToken, String deviceIdentifier,
                       String deviceBrand, String deviceModel, String phone,
                       PackageInfo packageInfo, String companionId, String actualPhone) {
    this.userName = userName;
    this.apiToken = apiToken;
    this.deviceIdentifier = deviceIdentifier;
    this.deviceBrand = deviceBrand;
    this.deviceModel = deviceModel;
    this.phone = phone;
    this.actualPhone = actualPhone;
    this.packageInfo = packageInfo;
    this.companionId = companionId;
  }

  public String getActualPhone() {
    return actualPhone;
  }

  public String getApiToken() {
    return apiToken;
  }

  public String getCompanionId() {
    return companionId;
  }

  public String getDeviceBrand() {
    return deviceBrand;
  }

  public String getDeviceIdentifier() {
    return deviceIdentifier;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public PackageInfo getPackageInfo() {
    return packageInfo;
  }

  public String getPhone() {
    return phone;
  }

  public String getUserName() {
    return userName;
  }

  public void setActualPhone(String actualPhone) {
    this.actualPhone = actualPhone;
  }

  public void setApiToken(String apiToken) {
    this.apiToken = apiToken;
  }

  public void setCompanionId(String companionId) {
    this.companionId = companionId;
  }

  public void setDeviceBrand(String deviceBrand) {
    this.deviceBrand = deviceBrand;
  }

  public void setDeviceIdentifier(String deviceIdentifier) {
    this.deviceIdentifier = deviceIdentifier;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public void setPackageInfo(PackageInfo packageInfo) {
    this.packageInfo = packageInfo;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  /**
   * Each setter stores its value and returns this so calls can be chained. Any value never set
   * stays null and reaches the request as null.
   */
  public static final class Builder {
    public String userName;
    public String apiToken;
    public String deviceIdentifier;
    public String deviceBrand;
    public String deviceModel;
    public String phone;
    public PackageInfo packageInfo;
    public String companionId;
    public String actualPhone;

    public Builder() {
      // Do nothing
    }

    /**
     * Each call creates a new LoginRequest from the builder's current values, so one builder can
     * produce several requests. Reassigning a builder value afterwards does not change requests
     * already built.
     */
    public LoginRequest build() {
      return new LoginRequest(userName, apiToken, deviceIdentifier, deviceBrand, deviceModel, phone,
                              packageInfo, companionId, actualPhone);
    }

    public Builder setActualPhone(String actualPhone) {
      this.actualPhone = actualPhone;
      return this;
    }

    public Builder setApiToken(String apiToken) {
      this.apiToken = apiToken;
      return this;
    }

    public Builder setCompanionId(String companionId) {
      this.companionId = companionId;
      return this;
    }

    public Builder setDeviceBrand(String deviceBrand) {
      this.deviceBrand = deviceBrand;
      return this;
    }

    public Builder setDeviceIdentifier(String deviceIdentifier) {
      this.deviceIdentifier = deviceIdentifier;
      return this;
    }

    public Builder setDeviceModel(String deviceModel) {
      this.deviceModel = deviceModel;
      return this;
    }

    public Builder setPackageInfo(PackageInfo packageInfo) {
      this.packageInfo = packageInfo;
      return this;
    }

    public Builder setPhone(String phone) {
      this.phone = phone;
      return this;
    }

    public Builder setUserName(String userName) {
      this.userName = userName;
      return this;
    }
  }
}
