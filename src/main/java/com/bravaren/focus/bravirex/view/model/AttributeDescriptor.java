/*
 * Gson writes the public fields from the JSON keys named in @SerializedName. The getters and
 * setters only read or write those same fields. A key missing from the JSON leaves Java's default:
 * null, 0 or false. Only some fields have setters and only some have getters; for example name and
 * type have setters but no getters.
 */
package com.bravaren.focus.bravirex.view.model;

import com.google.gson.annotations.SerializedName;

/**
 * AttributeDescriptor is the model for one flight attribute. It is filled with JSON data.
 * attributeType 1 is a time in the airport's zone, 2 a time in UTC; any other value is shown as is.
 */
public class AttributeDescriptor {

  /**
   * Plain field access and Gson both bypass setAttributeKey, so nothing checks the value.
   */
  @SerializedName("attributeKey")
  public String attributeKey;
  @SerializedName("name")
  public String name;
  @SerializedName("label")
  public String label;
  @SerializedName("type")
  public String type;
  /**
   * A missing key leaves 0, which is neither 1 nor 2 and so is shown as is.
   */
  @SerializedName("attributeType")
  public int attributeType;
  @SerializedName("section")
  public String section;
  /**
   * Left at 0 when the JSON omits it.
   */
  @SerializedName("sortOrder")
  public int sortOrder;
  /**
   * The JSON key lacks the "is" prefix the field has. Renaming the field keeps parsing working
   * only while this annotation keeps "showPreviousValue".
   */
  @SerializedName("showPreviousValue")
  public boolean isShowPreviousValueEnabled;
  @SerializedName("displayForInboundFlight")
  public boolean isDisplayForInboundFlightEnabled;
  @SerializedName("displayForOutboundFlight")
  public boolean isDisplayForOutboundFlightEnabled;
  /**
   * False when absent, so an attribute is only hidden when the JSON says so.
   */
  @SerializedName("hidden")
  public boolean isHidden;
  @SerializedName("defaultValue")
  public String defaultValue;
  @SerializedName("format")
  public String format;
  @SerializedName("airportAttribute")
  public String airportAttribute;
  /**
   * Left at false when the key is missing.
   */
  @SerializedName("timeAtDestination")
  public boolean isTimeAtDestination;
  @SerializedName("valueSeparator")
  public String valueSeparator;

  public String getAirportAttribute() {
    return airportAttribute;
  }

  public String getAttributeKey() {
    return attributeKey;
  }

  public int getAttributeType() {
    return attributeType;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public String getFormat() {
    return format;
  }

  public String getLabel() {
    return label;
  }

  public String getSection() {
    return section;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public String getValueSeparator() {
    return valueSeparator;
  }

  public boolean isDisplayForInboundFlightEnabled() {
    return isDisplayForInboundFlightEnabled;
  }

  public boolean isDisplayForOutboundFlightEnabled() {
    return isDisplayForOutboundFlightEnabled;
  }

  public boolean isHidden() {
    return isHidden;
  }

  public boolean isShowPreviousValueEnabled() {
    return isShowPreviousValueEnabled;
  }

  public boolean isTimeAtDestination() {
    return isTimeAtDestination;
  }

  /**
   * These setters cover only some fields. Format, defaultValue, airportAttribute, attributeType,
   * valueSeparator and isTimeAtDestination have no setter and are written only through the public
   * fields or by Gson.
   */
  public void setAttributeKey(String attributeKey) {
    this.attributeKey = attributeKey;
  }

  public void setDisplayForInboundFlightEnabled(boolean isDisplayForInboundFlightEnabled) {
    this.isDisplayForInboundFlightEnabled = isDisplayForInboundFlightEnabled;
  }

  public void setDisplayForOutboundFlightEnabled(boolean isDisplayForOutboundFlightEnabled) {
    this.isDisplayForOutboundFlightEnabled = isDisplayForOutboundFlightEnabled;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSection(String section) {
    this.section = section;
  }

  public void setShowPreviousValueEnabled(boolean isShowPreviousValueEnabled) {
    this.isShowPreviousValueEnabled = isShowPreviousValueEnabled;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setType(String type) {
    this.type = type;
  }

}
