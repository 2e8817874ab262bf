/*
 * Read-only view of one airport, giving its IATA, ICAO and city codes, name, coordinates,
 * elevation, country, region, time zone as both an id and an object, localized names and an active
 * flag.
 */
package app.cache.model;

import com.bravaren.focus.bravirex.dto.LocalizedNames;

import java.util.TimeZone;

public interface AirportInfo {

	public String getIataCode();

	public String getIcaoCode();

	public String getCityCode();

	public String getName();

	public Double getLatitude();

	public String getCountryCode();

	public Double getLongitude();

	public String getTimezoneId();

	public boolean isActive();

	public Double getElevation();

	public LocalizedNames getLocalizedNames();

	public String getRegion();

	public TimeZone getTimeZone();

}
