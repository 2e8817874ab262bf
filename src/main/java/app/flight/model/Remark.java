/*
 * Holds one flight remark in public fields for the segment-info interface. Besides returning
 * fields, it extracts a bracketed token from the text and turns the timestamp into a date.
 */
package app.flight.model;

import app.cache.model.SegmentInfo;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Remark implements SegmentInfo
{
	public String code;
	public String text;
	public String value;
	public String type;
	public long timestamp;
	
	@Override public String getCarrierCode() { return text; }
	@Override public String getAircraftType() { return type; }
	@Override public String getValue() { return value; }
	@Override public long getDurationMinutes() { return timestamp; }
	// returns the first bracketed token of the text, e.g. "[AB123]"
	@Override public String getFlightNumber() { if(text != null && text.indexOf('[') >= 0) { Matcher m = Pattern.compile("(\\[[A-Za-z0-9 _\\-\\.]+\\])").matcher(text); if(m.find()) return m.group(); } return null; }
	/**
	 * A timestamp of zero or less yields null.
	 */
	@Override public Date getDepartureTime() { return timestamp > 0 ? new Date(timestamp) : null; }
}
