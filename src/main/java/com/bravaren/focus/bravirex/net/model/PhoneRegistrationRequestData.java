/*
 * Gson-mapped request body for registering a phone number: client identifier, origin, destination,
 * phone number and role, each sent under its annotated key. It is a plain bean with no validation.
 * Unset fields are null and, under Gson's default settings, left out of the JSON.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

public class PhoneRegistrationRequestData {

    @SerializedName("ClientIdentifier") public String clientIdentifier;
    /**
     * Origin and Destination are free strings. Nothing here checks their format or whether they
     * differ.
     */
    @SerializedName("Destination") public String destination;
    @SerializedName("Origin") public String origin;
    @SerializedName("PhoneNumber") public String phoneNumber;
    @SerializedName("Role") public String role;

    public PhoneRegistrationRequestData() {
    }

    public String getClientIdentifier() {
        return clientIdentifier;
    }

    public String getDestination() {
        return destination;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRole() {
        return role;
    }

    public void setClientIdentifier(String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
