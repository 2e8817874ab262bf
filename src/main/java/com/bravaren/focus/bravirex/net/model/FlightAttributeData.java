package com.bravaren.focus.bravirex.net.model;

import b.d.c.b0.b_2;

@SuppressWarnings("unused")
public class FlightAttributeData {

    @b_2("p")
    public String previousValue;

    @b_2("v")
    public String value;

    @b_2("u")
    public Long lastUpdate = 0L;

    /**
     * Returns 0 rather than null, since the field can be set to null through the setter or the
     * data.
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
