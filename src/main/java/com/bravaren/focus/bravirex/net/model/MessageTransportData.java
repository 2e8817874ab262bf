/*
 * Gson-mapped model of a message record: each public field has a @SerializedName that ties it to a
 * JSON key, so Gson fills or writes the fields directly, while the getters and setters give plain
 * bean access to the same values. The four boolean flags default to false, so a payload that
 * leaves them out yields false rather than an error. Object fields missing from the payload stay
 * null. Nothing here validates, copies or links fields to each other, so any rule about which
 * combinations make sense belongs to the callers.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class MessageTransportData {

    /**
     * These flags use short wire keys (AllFlights, AllRoles, Unregistered). Gson matches the
     * annotation value, not the Java name, so renaming a field leaves the JSON unchanged, while
     * editing an annotation value stops it matching the payload.
     */
    @SerializedName("AllFlights") public boolean isPublishToAllDepartingFlightsAtStationEnabled = false;
    @SerializedName("AllRoles") public boolean isPublishToAllRolesEnabled = false;
    @SerializedName("Unregistered") public boolean isPublishToUnregisteredUsersEnabled = false;

    /**
     * Defaults to false like the other flags. Its setter assigns the field without this., which
     * works only because the parameter name differs from the field name.
     */
    @SerializedName("ExplicitConfirm") public boolean isExplicitConfirmationRequired = false;

    /**
     * The JSON key Station maps to airportCode. Keys and field names differ throughout this class,
     * so check the annotation when matching a payload key.
     */
    @SerializedName("Station") public String airportCode;
    /**
     * Null when the payload has no Contents key. The getter returns the list itself, so a caller
     * that modifies it changes this object's state.
     */
    @SerializedName("Contents") public List<MessageContentTransportData> contents;
    /**
     * Date fields are converted with the date format of the Gson instance in use. A payload string
     * that doesn't match that format makes parsing fail with a JsonSyntaxException.
     */
    @SerializedName("Created") public Date created;
    @SerializedName("Deleted") public Date deletionDate;
    @SerializedName("DisplayUntil") public Date displayUntil;
    @SerializedName("FlightCode") public String flightCode;
    /**
     * Unlike the Date fields, FlightDate is kept as the raw String from the payload, with no
     * parsing or format check.
     */
    @SerializedName("FlightDate") public String flightDate;
    @SerializedName("Identifier") public String identifier;
    @SerializedName("Modified") public Date modificationDate;
    @SerializedName("Published") public Date publishDate;
    /**
     * Holds the Recipients key as role strings. It is null when the key is absent, which callers
     * must tell apart from an empty list.
     */
    @SerializedName("Recipients") public List<String> recipientRoles;
    @SerializedName("Sender") public String sender;


    /**
     * This no-arg constructor lets Gson build instances through it, so the false defaults on the
     * flags are in place before the parsed values are assigned.
     */
    public MessageTransportData() {
    }

    public String getAirportCode() {
        return airportCode;
    }

    public List<MessageContentTransportData> getContents() {
        return contents;
    }

    public Date getCreated() {
        return created;
    }

    public Date getDeletionDate() {
        return deletionDate;
    }

    public Date getDisplayUntil() {
        return displayUntil;
    }

    public String getFlightCode() {
        return flightCode;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public List<String> getRecipientRoles() {
        return recipientRoles;
    }

    public String getSender() {
        return sender;
    }

    public boolean isExplicitConfirmationRequired() {
        return isExplicitConfirmationRequired;
    }

    public boolean isPublishToAllDepartingFlightsAtStationEnabled() {
        return isPublishToAllDepartingFlightsAtStationEnabled;
    }

    public boolean isPublishToAllRolesEnabled() {
        return isPublishToAllRolesEnabled;
    }

    public boolean isPublishToUnregisteredUsersEnabled() {
        return isPublishToUnregisteredUsersEnabled;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setContents(List<MessageContentTransportData> contents) {
        this.contents = contents;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setDeletionDate(Date deletionDate) {
        this.deletionDate = deletionDate;
    }

    public void setDisplayUntil(Date displayUntil) {
        this.displayUntil = displayUntil;
    }

    public void setExplicitConfirmationRequired(boolean explicitConfirmationRequired) {
        isExplicitConfirmationRequired = explicitConfirmationRequired;
    }

    public void setFlightCode(String flightCode) {
        this.flightCode = flightCode;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public void setPublishToAllDepartingFlightsAtStationEnabled(boolean isPublishToAllDepartingFlightsAtStationEnabled) {
        this.isPublishToAllDepartingFlightsAtStationEnabled = isPublishToAllDepartingFlightsAtStationEnabled;
    }

    public void setPublishToAllRolesEnabled(boolean isPublishToAllRolesEnabled) {
        this.isPublishToAllRolesEnabled = isPublishToAllRolesEnabled;
    }

    public void setPublishToUnregisteredUsersEnabled(boolean isPublishToUnregisteredUsersEnabled) {
        this.isPublishToUnregisteredUsersEnabled = isPublishToUnregisteredUsersEnabled;
    }

    public void setRecipientRoles(List<String> recipientRoles) {
        this.recipientRoles = recipientRoles;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
