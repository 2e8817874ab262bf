/*
 * Gson maps the short JSON keys of one airport record onto public fields. Its name data can arrive
 * as a flat language-to-name map, an inverted name-to-languages map, or both, and
 * getLocalizedNames builds a new LocalizedNames from them on each call, preferring the flat map
 * when it has entries.
 */
package com.bravaren.focus.bravirex.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AirportDto
{

  public static final String NAME_EN = "en";
  public static final String NAME_DE = "de";
  public static final String NAME_DEFAULT = "xx";
  @SerializedName("Airport") public String airportCode;
  @SerializedName("City") public String cityCode;
  @SerializedName("Names") public Map<String, String> names;
  @SerializedName("RN") public Map<String, List<String>> reverseNames;
  @SerializedName("Utc") public Double utcOffset;
  @SerializedName("TZ") public String timeZoneId;
  @SerializedName("Lat") public Double latitude;
  @SerializedName("Lng") public Double longitude;

  public LocalizedNames getLocalizedNames()
  {
    return new LocalizedNames(names, reverseNames);
  }

}
