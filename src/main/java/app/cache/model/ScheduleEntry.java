/*
 * Schedule entry that extends FlightInfo. It has setters for priority, rank, duration, a start and
 * end given both in millis and as dates, a validity end and an enabled flag. Its getters return
 * dates, codes, remarks, seat count, status and the range ends.
 */
package app.cache.model;

import app.coverage.FlightInfo;

import java.util.Date;

public interface ScheduleEntry extends FlightInfo {

	public void setPriority(int value);

	/**
	 * The duration is set in minutes but read back through getDurationMillis and getDurationHours,
	 * so implementations must convert the units consistently.
	 */
	public void setDuration(long minutes);

	public void setRange(long start, long end);

	public void setStartDate(Date value);

	public void setRank(int value);

	public void setStartMillis(long value);

	public boolean isBefore(Date value);

	public void setEndMillis(long value);

	public void setEndDate(Date value);

	public int getStatus();

	public void setValidUntil(Date end);

	public String getLabel();

	public long getDurationMillis();

	public Integer getPriority();

	public boolean isEnabled();

	public long getRangeStart();

	public Date getDepartureDate();

	public Long getDurationHours();

	public String getRemarks();

	public int getSeatCount();

	public Date getArrivalDate();

	public String getCode();

	public Date getCreatedDate();

	public void setEnabled(boolean value);

	public long getRangeEnd();

	public Integer getRank();

	public Date getUpdatedDate();

	public Integer getRankCode();

	public Date getValidFrom();

}
