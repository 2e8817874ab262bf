/*
 * Gson-mapped reply to a phone registration: server time, display name, phone number, role, user
 * name and flight details, exposed through plain accessors. Every field can be null when its key
 * is missing from the reply, so callers must check before use.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

public class PhoneRegistrationResponse {

    /**
     * The Now key is held as the raw String the server sent and is not parsed into a date here, so
     * any time comparison needs the caller to parse it first.
     */
    @SerializedName("Now") public String serverTimeUtc;
    @SerializedName("DisplayName") public String displayName = null;
    /**
     * A nested FlightData object that Gson builds from the Flight key. It sits beside the separate
     * FlightCode and FlightDate strings, and nothing here keeps the two in step.
     */
    @SerializedName("Flight") public FlightData flight = null;
    @SerializedName("FlightCode") public String flightCode = null;
    @SerializedName("FlightDate") public String flightDate = null;
    @SerializedName("PhoneNumber") public String phoneNumber = null;
    @SerializedName("Role") public String role = null;
    /**
     * The key is UserName, with a capital N, unlike the Username key in MobileUserDetails, because
     * each class matches a different payload.
     */
    @SerializedName("UserName") public String userName = null;


    public PhoneRegistrationResponse() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public FlightData getFlight() {
        return flight;
    }

    public String getFlightCode() {
        return flightCode;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRole() {
        return role;
    }

    public String getServerTimeUtc() {
        return serverTimeUtc;
    }

    public String getUserName() {
        return userName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFlight(FlightData flight) {
        this.flight = flight;
    }

    public void setFlightCode(String flightCode) {
        this.flightCode = flightCode;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setServerTimeUtc(String serverTimeUtc) {
        this.serverTimeUtc = serverTimeUtc;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
