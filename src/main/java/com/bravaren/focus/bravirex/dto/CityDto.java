/*
 * Gson-mapped record of one city, keyed by its city code and linked to a country code. Names come
 * as a flat or inverted map, and getLocalizedNames builds a new LocalizedNames per call, using the
 * flat map whenever it is non-empty.
 */
package com.bravaren.focus.bravirex.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CityDto
{

  public static final String NAME_EN = "en";
  public static final String NAME_DE = "de";
  public static final String NAME_DEFAULT = "xx";
  @SerializedName("City") public String cityCode;
  @SerializedName("Country") public String countryCode;
  @SerializedName("Names") public Map<String, String> names;
  @SerializedName("RN") public Map<String, List<String>> reverseNames;
  @SerializedName("Lat") public Double latitude;
  @SerializedName("Lng") public Double longitude;

  public LocalizedNames getLocalizedNames()
  {
    return new LocalizedNames(names, reverseNames);
  }
}
