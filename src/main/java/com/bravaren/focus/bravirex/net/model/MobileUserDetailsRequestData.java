/*
 * Gson-mapped request body describing the device and app that send a user-details request: token,
 * app version, device brand and model, OS version, language, phone, coordinates and package info.
 * Callers fill it through the setters, and Gson writes each field under its annotated key. No
 * field is required or checked here. Unset fields follow the Gson instance's null handling, which
 * by default leaves them out of the JSON.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

public class MobileUserDetailsRequestData {

    /**
     * Sent under ApiToken exactly as given, with no check for blank or null.
     */
    @SerializedName("ApiToken") public String apiToken;
    @SerializedName("AppVersion") public String appVersion;
    /**
     * The short keys Brand, Device and Model map to longer Java names, so compare against the
     * annotations when matching the server contract.
     */
    @SerializedName("Brand") public String deviceBrand;
    @SerializedName("CompanionId") public String companionId;
    @SerializedName("Device") public String deviceIdentifier;
    @SerializedName("Language") public String language;
    /**
     * Latitude and longitude are Strings, not numbers, so the caller chooses their format and
     * precision before setting them, and Gson sends them as JSON strings.
     */
    @SerializedName("Latitude") public String latitude;
    @SerializedName("Longitude") public String longitude;
    @SerializedName("Model") public String deviceModel;
    @SerializedName("OSVersion") public String operatingSystemVersion;
    @SerializedName("Phone") public String phone;
    /**
     * Serialized as a nested JSON object under PackageInfo, including its signature list.
     */
    @SerializedName("PackageInfo") public PackageInfo packageInfo;


    public MobileUserDetailsRequestData() {
    }


    public String getApiToken() {
        return apiToken;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCompanionId() {
        return companionId;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceIdentifier() {
        return this.deviceIdentifier;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getLanguage() {
        return language;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOperatingSystemVersion() {
        return operatingSystemVersion;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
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

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOperatingSystemVersion(String operatingSystemVersion) {
        this.operatingSystemVersion = operatingSystemVersion;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
