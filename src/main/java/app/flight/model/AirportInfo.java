/*
 * Holds airport data in public fields and exposes it through the cache layer's airport interface,
 * mostly by returning a field directly. Two accessors derive their values: the city code falls
 * back across several fields, and the time zone is built from the stored zone id.
 */
package app.flight.model;

import com.bravaren.focus.bravirex.dto.LocalizedNames;

import java.util.TimeZone;

public class AirportInfo implements app.cache.model.AirportInfo
{
	public String iataCode;
	public Double latitude;
	public Double longitude;
	public String countryCode;
	public String timeZoneId;
	public String name;
	public Double elevation;
	public String icaoCode;
	public LocalizedNames names;
	public String regionName;
	public String localName;
	public String alternateName;
	
	@Override public String getIataCode() { return iataCode; }
	@Override public String getIcaoCode() { return icaoCode; }
	@Override public String getRegion() { return regionName; }
	@Override public Double getLatitude() { return latitude; }
	@Override public Double getLongitude() { return longitude; }
	@Override public Double getElevation() { return elevation; }
	@Override public String getTimezoneId() { return timeZoneId; }
	@Override public String getName() { return name; }
	/**
	 * Falls back in this order: region name, then ICAO code, then airport name. The result is null
	 * only when all three are null.
	 */
	@Override public String getCityCode() { return regionName != null ? regionName : icaoCode != null ? icaoCode : name != null ? name : null; }
	@Override public String getCountryCode() { return countryCode; }
	/**
	 * Reports inactive for every instance, whatever the fields hold.
	 */
	@Override public boolean isActive() { return false; }
	@Override public LocalizedNames getLocalizedNames() { return names; }
	
	@Override
	public TimeZone getTimeZone()
	{
		// Returns null only when no zone id is set. TimeZone.getTimeZone returns the GMT zone for
		// an id it does not recognise, so a misspelt id yields GMT rather than null.
		if(timeZoneId != null) {
			TimeZone tz = TimeZone.getTimeZone(timeZoneId);
			if(tz != null) return tz;
		}
		return null;
	}
}
