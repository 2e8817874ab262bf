/*
 * An interval given by a start date and a length in minutes. Both ends are also kept as compact
 * strings, which toString joins with " - ".
 */
package app.coverage;

import airport.timezone.FlightTimeConverter;

import java.util.Date;

public class TimeRange {
	public Date startDate;
	public Date endDate;
	public String startLabel;
	public String endLabel;
	public TimeRange(Date startDate, int duration){
		this.startDate = startDate;
		this.endDate = FlightTimeConverter.addMinutes(startDate, duration);
		this.startLabel = FlightTimeConverter.formatCompact(startDate);
		this.endLabel = FlightTimeConverter.formatCompact(endDate);
	}

	@Override
	public String toString(){
		return startLabel+" - "+endLabel;
	}
}
