/*
 * Holds the time range settings read from JSON: one present range with a duration, a start
 * alignment and a start offset, plus a count and a duration for the past ranges and for the future
 * ranges, each a plain int with an initial value that stays when its key is absent.
 */
package com.bravaren.focus.bravirex.configuration.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the entries of the group "flightTimeRanges" in the configuration file<br>
 */
public class FlightTimeRangesDefinition
{
	@SerializedName("presentRangeDurationMinutes")
	public int presentRangeDurationMinutes = 240;
	@SerializedName("presentRangeStartAlignHours")
	public int presentRangeStartAlignHours = 2;
	@SerializedName("presentRangeStartOffsetMinutes")
	public int presentRangeStartOffsetMinutes = -120;
	@SerializedName("pastRangeCount")
	public int pastRangeCount = 3;
	@SerializedName("pastRangeDurationMinutes")
	public int pastRangeDurationMinutes = 240;
	@SerializedName("futureRangeCount")
	public int futureRangeCount = 6;
	@SerializedName("futureRangeDurationMinutes")
	public int futureRangeDurationMinutes = 240;
}
