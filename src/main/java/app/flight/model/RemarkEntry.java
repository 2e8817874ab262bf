/*
 * Links a remark to its owning flight. Every segment accessor delegates to the remark, so each one
 * throws NullPointerException when remark is null.
 */
package app.flight.model;

import app.cache.model.FlightRecord;
import app.cache.model.SegmentInfo;

import java.util.Date;

public class RemarkEntry implements SegmentInfo
{
	public Remark remark;
	public String key;
	public FlightInfo flight;
	
	@Override public String getCarrierCode() { return remark.text; }
	@Override public String getAircraftType() { return remark.type; }
	@Override public String getValue() { return remark.value; }
	@Override public long getDurationMinutes() { return remark.timestamp; }
	/**
	 * Builds a new summary on each call rather than caching one, and throws when flight is null.
	 */
	public FlightRecord getFlightStatus() { return flight.createSummary(); }
	@Override public String getFlightNumber() { return remark.getFlightNumber(); }
	@Override public Date getDepartureTime() { return remark.getDepartureTime(); }
}
