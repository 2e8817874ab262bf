/*
 * Read-only access to one stored flight: keys, route, status flags, times, aircraft and gate
 * values, and free-text fields. Times arrive in mixed forms: long values from getTimestamp and
 * getLastChange, a Date from getScheduledTime and text from getEstimatedTime, so callers convert
 * each one themselves.
 */
package app.cache.model;

import java.util.Date;

/**
 * The values of one stored flight, as flight views and their detached copies read them.
 */
public interface FlightData2 {

	public boolean isActive();

	public String getFlightKey();

	public String getStatus();

	public String getOrigin();

	public String getDestination();

	public String getArrivalCode();

	public long getTimestamp();

	public boolean isDelayed();

	public boolean isCancelled();

	public String getScheduleId();

	public String getServiceType();

	public String getRegistration();

	public String getTailNumber();

	public long getLastChange();

	public boolean isBoarding();

	public String getAircraft();

	public String getTerminal();

	public String getGateName();

	public Date getScheduledTime();

	public String getEstimatedTime();

	public String getRemark();

	public String getCrewCode();

	public String getComment();

	public String getNote();

	public String getStatusDetail();

	public String getLabel();

}
