/*
 * Gson-mapped user profile returned by the server, with each field tied to a JSON key and exposed
 * through accessors. Most members are plain passthroughs. The one piece of logic is
 * getAppUpdateData, which turns the loosely typed AppUpdate string map into an AppUpdateData
 * object on each call. List fields start as null, so an absent key and an explicit null both read
 * as null.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class MobileUserDetails {

    @SerializedName("AirlineIds") public List<String> airlineIds = null;
    @SerializedName("AirportCodes") public List<String> airportCodes = null;
    /**
     * Kept as raw string pairs exactly as received. getAppUpdateData reads only the keys Message,
     * StopWorking, Title, InstallLink, InstallLinkTitle, UpdatePage and UpdatePageTitle; any other
     * key is ignored.
     */
    @SerializedName("AppUpdate") public Map<String, String> appUpdateDataMap;
    @SerializedName("Email") public String email;
    @SerializedName("Firstname") public String firstname;
    @SerializedName("Lastname") public String lastname;
    /**
     * Gson fills a List in payload order, so the order the server sent is kept.
     */
    @SerializedName("OrderedTelephonyRoles") public List<String> orderedTelephonyRoles = null;
    @SerializedName("Roles") public List<String> roles = null;
    @SerializedName("Username") public String username;

    /**
     * The single Registration and the plural Registrations come from separate keys and are not
     * reconciled here, so either may be null on its own.
     */
    @SerializedName("Registration") public String aircraftRegistration = null;
    @SerializedName("Registrations") public List<String> aircraftRegistrations = null;

    public MobileUserDetails() {
    }


    public String getAircraftRegistration() {
        return aircraftRegistration;
    }

    public List<String> getAircraftRegistrations() {
        return aircraftRegistrations;
    }

    public List<String> getAirlineIds() {
        return airlineIds;
    }

    public List<String> getAirportCodes() {
        return airportCodes;
    }

    /**
     * Builds a new AppUpdateData on every call instead of caching one. Edits made to a returned
     * object are lost on the next call, and edits made to the map show up immediately.
     */
    public AppUpdateData getAppUpdateData() {
        // Stays null when the map is null, so a payload with no AppUpdate gives the caller null
        // rather than an empty object.
        AppUpdateData appUpdateData = null;

        if (this.appUpdateDataMap != null) {
            String value;

            appUpdateData = new AppUpdateData();
            // Map.get returns null for a missing key, so each text field can be null even though
            // the object exists.
            appUpdateData.setMessage(appUpdateDataMap.get("Message"));
            // StopWorking arrives as text. Boolean.parseBoolean returns true only for "true" in
            // any letter case, so a missing key (null), "1" or "yes" all become false.
            value = appUpdateDataMap.get("StopWorking");
            appUpdateData.setStopWorking(Boolean.parseBoolean(value));
            appUpdateData.setTitle(appUpdateDataMap.get("Title"));
            appUpdateData.setInstallLink(appUpdateDataMap.get("InstallLink"));
            appUpdateData.setInstallLinkTitle(appUpdateDataMap.get("InstallLinkTitle"));
            appUpdateData.setUpdatePage(appUpdateDataMap.get("UpdatePage"));
            appUpdateData.setUpdatePageTitle(appUpdateDataMap.get("UpdatePageTitle"));
        }

        return appUpdateData;
    }

    public Map<String, String> getAppUpdateDataMap() {
        return appUpdateDataMap;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public List<String> getOrderedTelephonyRoles() {
        return orderedTelephonyRoles;
    }

    public List<String> getRoles() {
        return roles;
    }

    public String getUsername() {
        return username;
    }


    public void setAircraftRegistration(String aircraftRegistration) {
        this.aircraftRegistration = aircraftRegistration;
    }

    public void setAircraftRegistrations(List<String> aircraftRegistrations) {
        this.aircraftRegistrations = aircraftRegistrations;
    }

    public void setAirlineIds(List<String> airlineIds) {
        this.airlineIds = airlineIds;
    }

    public void setAirportCodes(List<String> airportCodes) {
        this.airportCodes = airportCodes;
    }

    public void setAppUpdateDataMap(Map<String, String> appUpdateDataMap) {
        this.appUpdateDataMap = appUpdateDataMap;
    }

    public void setEmail(String mail) {
        this.email = mail;
    }

    public void setFirstname(String firstName) {
        this.firstname = firstName;
    }

    public void setLastname(String lastName) {
        this.lastname = lastName;
    }

    public void setOrderedTelephonyRoles(List<String> orderedTelephonyRoles) {
        this.orderedTelephonyRoles = orderedTelephonyRoles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public void setUsername(String userName) {
        this.username = userName;
    }
}
