/*
 * Holds one flight attribute's current and previous value with its last update stamp, bound by
 * Gson to the short keys p, v and u.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class FlightAttributeData {

    @SerializedName("p")
    public String previousValue;

    @SerializedName("v")
    public String value;

    @SerializedName("u")
    public Long lastUpdate = 0L;

    /**
     * Maps a null stamp to 0, so callers always get a number.
     */
    public Long getLastUpdate() {
        return this.lastUpdate != null ? this.lastUpdate : 0L;
    }

    public String getPreviousValue() {
        return previousValue;
    }

    public String getValue() {
        return value;
    }

    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setPreviousValue(String previousValue) {
        this.previousValue = previousValue;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
