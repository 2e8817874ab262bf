/*
 * Builds a timeline of consecutive TimeRanges around a date from a FlightTimeRangesDefinition. It
 * makes one present range, futureRangeCount ranges after it and pastRangeCount ranges before it.
 * Each list is in ascending order and adjacent ranges touch end to start.
 */
package app.coverage;

import airport.timezone.FlightTimeConverter;

import com.bravaren.focus.bravirex.configuration.model.FlightTimeRangesDefinition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeRangeSet {
	public List<TimeRange> pastRanges = new ArrayList<>();
	public TimeRange presentRange = null;
	public List<TimeRange> futureRanges = new ArrayList<>();
	public TimeRangeSet(FlightTimeRangesDefinition tr, Date date){
		// Align the present range start to the configured hour step (UTC), then apply the offset
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("UTC"));
		c.setTime(date);
		int hs = c.get(Calendar.HOUR_OF_DAY);
		int t = tr.presentRangeStartAlignHours;
		// Integer division floors the UTC hour to a multiple of the step; e.g. 14:35 with a 6-hour
		// step gives 12:00, and the offset minutes are added next. A step of 0 throws
		// ArithmeticException.
		c.set(Calendar.HOUR_OF_DAY, t*(hs/t));
		c.set(Calendar.MINUTE, 0);c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.MINUTE, tr.presentRangeStartOffsetMinutes);

		Date presentStart = c.getTime();
		presentRange = new TimeRange(presentStart, tr.presentRangeDurationMinutes);
		Date futureEnd = presentRange.endDate;
		for(int i=0; i<tr.futureRangeCount; i++){
			// Future ranges tile forward from the present end; with 60-minute ranges the second
			// starts 60 minutes after it.
			futureRanges.add(new TimeRange(FlightTimeConverter.addMinutes(futureEnd, i*tr.futureRangeDurationMinutes), tr.futureRangeDurationMinutes));
		}
		// The earliest past range starts count times duration minutes before the present start, so
		// the last one ends exactly at it.
		Date pastStart = FlightTimeConverter.addMinutes(presentRange.startDate, -1*tr.pastRangeCount*tr.pastRangeDurationMinutes);
		for(int i=0; i<tr.pastRangeCount; i++){
			pastRanges.add(new TimeRange(FlightTimeConverter.addMinutes(pastStart, i*tr.pastRangeDurationMinutes), tr.pastRangeDurationMinutes));
		}
	}

	/**
	 * Null when no future ranges were configured.
	 */
	public Date getFutureEnd(){
		if(futureRanges==null || futureRanges.isEmpty())
			return null;
		return futureRanges.get(futureRanges.size()-1).endDate;
	}
	public Date getPastStart(){
		if(pastRanges==null || pastRanges.isEmpty())
			return null;
		return pastRanges.get(0).startDate;
	}
}
