/*
 * Gson-mapped country record with a zone code. getLocalizedNames builds a fresh LocalizedNames
 * from the flat name map, or from the inverted map when the flat one is empty or absent.
 */
package com.bravaren.focus.bravirex.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CountryDto
{

  public static final String NAME_EN = "en";
  public static final String NAME_DE = "de";
  public static final String NAME_DEFAULT = "xx";
  @SerializedName("Country") public String countryCode;
  @SerializedName("Names") public Map<String, String> names;
  @SerializedName("RN") public Map<String, List<String>> reverseNames;
  @SerializedName("Zone") public String zoneCode;

  public LocalizedNames getLocalizedNames()
  {
    return new LocalizedNames(names, reverseNames);
  }
}
