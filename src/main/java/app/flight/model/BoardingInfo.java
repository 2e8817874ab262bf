/*
 * Holds one boarding or schedule record in public fields and exposes it through the cache layer's
 * schedule-entry interface. Many accessors read or write a field whose name differs from the
 * accessor's name. For example, setPriority writes windowSeconds, which getSeatCount returns and
 * isBefore uses as its expiry window. setDuration and setEndMillis write sequence and revision,
 * which setRange compares before changing them. setRank also tracks the highest rank seen so far
 * in peakCount.
 */
package app.flight.model;

import app.support.data.CursorHelper;
import airport.timezone.FlightTimeConverter;

import java.util.Date;
import java.util.List;

public class BoardingInfo implements
		app.cache.model.ScheduleEntry
{
	public int windowSeconds;
	public String gates;
	public String terminals;
	public String scheduledTimeText;
	public String estimatedTimeText;
	public String flightNumber;
	public String remarks;
	public boolean enabled;
	public Date boardingTime;
	public Date lastUpdate;
	public Date boardingStart;
	public String carrier;
	public Integer maxCount;
	public Integer count;
	public Integer peakCount; // highest count set so far
	public Long timestamp;
	public String checkInDesks;
	public long sequence;
	public long revision;
	
	// expired once the window (in seconds) after the boarding time, or 120 s after the last update, has passed
	@Override
	public boolean isBefore(Date date) 
	{
		// A disabled entry skips the block below and is never reported as expired.
		boolean inactive = false;
		if(enabled)
		{
			// A window of zero or less falls back to 30 seconds.
			int era = windowSeconds > 0 ? windowSeconds : 30;
			if(boardingTime != null)
			{
				// Inside the window, an entry with a boarding time stays live if one of these
				// holds: it has no later update, its last update is not after the boarding time,
				// or sequence is at least 2. The division truncates to whole seconds. With
				// boarding at 10:00:00 and a 30 s window, 10:00:30.9 counts as 30 s and is still
				// live, while 10:00:31 is expired.
				if((lastUpdate == null || lastUpdate.getTime() - boardingTime.getTime() <= 0 || sequence >= 2)
						&& (date.getTime() - boardingTime.getTime()) / 1000 <= era)
					return inactive;
			}
			else if(lastUpdate != null && (date.getTime() - lastUpdate.getTime()) / 1000L <= 120)
				return inactive;
			// Reached when neither live case matched, so the enabled entry counts as expired.
			inactive = true;
		}
		return inactive;
	}

	@Override public String getFlightNumber() { return flightNumber; }
	/**
	 * Keeps peakCount as the highest value ever passed in. Ranks 3, 7 and 5 leave count at 5 and
	 * peakCount at 7.
	 */
	@Override public void setRank(int value) { count = value; if(peakCount == null || value > peakCount) peakCount = value; }
	@Override public void setStartMillis(long value) { timestamp = value; }
	/**
	 * Acts only when revision is above 2 and equals sequence. It then compares the end from
	 * getRangeEnd (timestamp, or 0) with sequence plus the start. With sequence = revision = 5,
	 * timestamp 100, start 10 and duration 20, the check 100 > 15 holds, so both become 80.
	 */
	@Override public void setRange(long startMillis, long durationMillis) { if(revision > 2 && sequence == revision) { long current = getRangeEnd(); if(current > sequence + startMillis) { revision = sequence = current - durationMillis; } } }
	@Override public void setStartDate(Date value) { boardingStart = value; }
	@Override public List<String> getOrigins() { return CursorHelper.splitValues(gates); }
	@Override public void setPriority(int value) { windowSeconds = value; }
	@Override public void setDuration(long value) { sequence = value; }
	@Override public String getCarrierCode() { return carrier; }
	@Override public void setEndMillis(long value) { revision = value; }
	@Override public void setEndDate(Date value) { lastUpdate = value; }
	@Override public int getSeatCount() { return windowSeconds; }
	@Override public void setValidUntil(Date value) { boardingTime = value; }
	@Override public String getToDate() { return estimatedTimeText; }
	@Override public String getLabel() { return gates; }
	@Override public long getRangeStart() { return revision; }
	/**
	 * Returns null unless a boarding time is set and revision is above 1. Otherwise it prefers
	 * peakCount, then count, then 0.
	 */
	@Override public Integer getPriority() { return boardingTime != null && revision > 1 ? peakCount != null ? peakCount : count != null ? count : 0 : null; }
	@Override public String getFromDate() { return scheduledTimeText; }
	@Override public boolean isEnabled() { return enabled; }
	/**
	 * Returns 0 when no timestamp is stored, so setRange then sees an end of 0.
	 */
	@Override public long getRangeEnd() { return timestamp != null ? timestamp : 0; }
	@Override public Integer getLimit() { return maxCount; }
	@Override public Date getDepartureDate() { return lastUpdate; }
	@Override public Long getDurationHours() { return timestamp; }
	@Override public String getRemarks() { return terminals; }
	@Override public int getStatus() { return peakCount != null ? peakCount : 0; }
	@Override public Date getArrivalDate() { return boardingStart; }
	@Override public String getCode() { return checkInDesks; }
	@Override public Date getCreatedDate() { return FlightTimeConverter.parseCompact(scheduledTimeText); }
	@Override public List<String> getDestinations() { return CursorHelper.splitValues(checkInDesks); }
	@Override public void setEnabled(boolean value) { enabled = value; }
	@Override public long getDurationMillis() { return sequence; }
	@Override public Integer getRank() { return count; }
	@Override public Date getValidFrom() { return boardingTime; }
	@Override public Integer getRankCode() { return peakCount; }
	@Override public List<String> getFlightNumbers() { return CursorHelper.splitValues(terminals); }
	@Override public Date getUpdatedDate() { return FlightTimeConverter.parseCompact(estimatedTimeText); }
}
