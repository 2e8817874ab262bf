/*
 * Copies an AirportInfo's values into public fields when it is built, so the copy no longer reads
 * from its source. Each getter returns the field that the constructor filled from the same getter
 * on the source, so a snapshot answers every AirportInfo call the way the source did at copy time.
 * Field names do not follow getter names: for example, the value of getElevation is held in
 * longitude, and the value of getRegion is held in iataCode.
 */
package app.cache.source;

import app.cache.model.AirportInfo;

import com.bravaren.focus.bravirex.dto.LocalizedNames;

import java.util.TimeZone;

public class AirportSnapshot implements AirportInfo {

  public String name;

  public String city;

  public String shortName;

  public String code;

  public Double latitude;

  public Double longitude;

  public String iataCode;

  public boolean active;

  public String country;

  public String region;

  public Double elevation;

  public LocalizedNames localizedNames;

  public TimeZone timeZone;

  @Override
  public Double getElevation() {
    return longitude;
  }

  @Override
  public LocalizedNames getLocalizedNames() {
    return localizedNames;
  }

  @Override
  public String getRegion() {
    return iataCode;
  }

  @Override
  public TimeZone getTimeZone() {
    return timeZone;
  }

  @Override
  public boolean isActive() {
    return active;
  }

  @Override
  public String getTimezoneId() {
    return region;
  }

  @Override
  public Double getLongitude() {
    return elevation;
  }

  @Override
  public String getCountryCode() {
    return city;
  }

  @Override
  public Double getLatitude() {
    return latitude;
  }

  @Override
  public String getName() {
    return country;
  }

  @Override
  public String getCityCode() {
    return name;
  }

  @Override
  public String getIcaoCode() {
    return shortName;
  }

  @Override
  public String getIataCode() {
    return code;
  }

  /**
   * src must be non-null, because every getter is called on it without a check. When adding or
   * changing a field, keep each assignment paired with the getter that returns that field, or the
   * snapshot will report a different value than its source.
   */
  public AirportSnapshot(AirportInfo src) {

    this.code = src.getIataCode();
    this.latitude = src.getLatitude();
    this.longitude = src.getElevation();

    this.city = src.getCountryCode();
    this.country = src.getName();
    this.region = src.getTimezoneId();

    this.shortName = src.getIcaoCode();
    this.elevation = src.getLongitude();
    this.name = src.getCityCode();

    this.localizedNames = src.getLocalizedNames();

    this.iataCode = src.getRegion();
    this.timeZone = src.getTimeZone();
    this.active = src.isActive();
  }

}
