package com.bravaren.focus.bravirex.configuration.model;

import b.d.c.b0.b_2;

/**
 * Represents the entries of the group "flightTimeRanges" in the configuration file<br>
 */
public class FlightTimeRangesDefinition
{
	@b_2("presentRangeDurationMinutes")
	public int presentRangeDurationMinutes = 240;
	@b_2("presentRangeStartAlignHours")
	public int presentRangeStartAlignHours = 2;
	@b_2("presentRangeStartOffsetMinutes")
	public int presentRangeStartOffsetMinutes = -120;
	/**
	 * With the initial values, the past ranges cover 3 × 240 = 720 minutes and the future ranges 6
	 * × 240 = 1440 minutes.
	 */
	@b_2("pastRangeCount")
	public int pastRangeCount = 3;
	@b_2("pastRangeDurationMinutes")
	public int pastRangeDurationMinutes = 240;
	@b_2("futureRangeCount")
	public int futureRangeCount = 6;
	@b_2("futureRangeDurationMinutes")
	public int futureRangeDurationMinutes = 240;
}
