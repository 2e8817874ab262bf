/*
 * Read-only view of one flight segment: its carrier, flight number, aircraft type, departure time,
 * duration in minutes and a value string.
 */
package app.cache.model;

import java.util.Date;

public interface SegmentInfo {

	public long getDurationMinutes();

	public String getAircraftType();

	public String getFlightNumber();

	public String getCarrierCode();

	public Date getDepartureTime();

	public String getValue();

}
