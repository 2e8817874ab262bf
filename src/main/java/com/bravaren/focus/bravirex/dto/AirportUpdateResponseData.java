/*
 * Gson target for an update response that carries the server time as text, a maximum last-update
 * number (0 when the key is absent, since the field is primitive) and lists of city, airport and
 * country records.
 */
package com.bravaren.focus.bravirex.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AirportUpdateResponseData
{
  @SerializedName("Now") public String serverTimeUtc;
  @SerializedName("Max") public long maxLastUpdate;
  @SerializedName("Cities") public List<CityDto> cities;
  @SerializedName("Airports") public List<AirportDto> airports;
  @SerializedName("Countries") public List<CountryDto> countries;
}
