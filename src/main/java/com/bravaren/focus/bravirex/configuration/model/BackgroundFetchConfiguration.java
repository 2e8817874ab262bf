package com.bravaren.focus.bravirex.configuration.model;

import b.d.c.b0.b_2;

/**
 * Represents the entries of the group "backgroundFetch" in the configuration file<br>
 */
public class BackgroundFetchConfiguration
{
	/**
	 * Starts as null and its getter never creates one, so callers must check for null before
	 * reading the ranges.
	 */
	@b_2("flightTimeRanges")
	public FlightTimeRangesDefinition flightTimeRanges = null;
	/**
	 * The stale-minute values are boxed, and null stands for "not set". Unboxing a null value
	 * throws NullPointerException.
	 */
	@b_2("giantJobStaleMinutes")
	public Double giantJobStaleMinutes = null;
	@b_2("largeJobStaleMinutes")
	public Double largeJobStaleMinutes = null;
	/**
	 * Primitive fields always hold a value: loading progress starts enabled and the update pause
	 * starts at zero milliseconds.
	 */
	@b_2("showLoadingProgress")
	public boolean isShowLoadingProgressEnabled = true;
	@b_2("updateJobPauseMillis")
	public int updateJobPauseMillis = 0;
	/**
	 * Starts as null, so getAttributeTypeFilter can return null.
	 */
	@b_2("attributeTypeFilter")
	public Integer attributeTypeFilter = null;

	/**
	 * @return the attributeTypeFilter
	 */
	public Integer getAttributeTypeFilter()
	{
		return this.attributeTypeFilter;
	}	

	/**
	 * @return the flightTimeRanges
	 */
	public FlightTimeRangesDefinition getFlightTimeRanges()
	{
		return this.flightTimeRanges;
	}

	/**
	 * @return the giantJobStaleMinutes
	 */
	public Double getGiantJobStaleMinutes()
	{
		return this.giantJobStaleMinutes;
	}

	/**
	 * @return the largeJobStaleMinutes
	 */
	public Double getLargeJobStaleMinutes()
	{
		return this.largeJobStaleMinutes;
	}
	
	/**
	 * @return the updateJobPauseMillis
	 */
	public int getUpdateJobPauseMillis()
	{
		return this.updateJobPauseMillis;
	}

	/**
	 * @return the isShowLoadingProgressEnabled
	 */
	public boolean isShowLoadingProgressEnabled()
	{
		return this.isShowLoadingProgressEnabled;
	}

	/**
	 * @param attributeTypeFilter
	 *            the attributeTypeFilter to set
	 */
	public void setAttributeTypeFilter(Integer attributeTypeFilter)
	{
		this.attributeTypeFilter = attributeTypeFilter;
	}

	/**
	 * @param flightTimeRanges
	 *            the flightTimeRanges to set
	 */
	public void setFlightTimeRanges(FlightTimeRangesDefinition flightTimeRanges)
	{
		this.flightTimeRanges = flightTimeRanges;
	}

	/**
	 * @param giantJobStaleMinutes
	 *            the giantJobStaleMinutes to set
	 */
	public void setGiantJobStaleMinutes(Double giantJobStaleMinutes)
	{
		this.giantJobStaleMinutes = giantJobStaleMinutes;
	}

	/**
	 * @param largeJobStaleMinutes
	 *            the largeJobStaleMinutes to set
	 */
	public void setLargeJobStaleMinutes(Double largeJobStaleMinutes)
	{
		this.largeJobStaleMinutes = largeJobStaleMinutes;
	}

	/**
	 * @param isShowLoadingProgressEnabled the isShowLoadingProgressEnabled to set
	 */
	public void setShowLoadingProgressEnabled( boolean isShowLoadingProgressEnabled )
	{
		this.isShowLoadingProgressEnabled = isShowLoadingProgressEnabled;
	}
	
	/**
	 * @param updateJobPauseMillis
	 *            the updateJobPauseMillis to set
	 */
	public void setUpdateJobPauseMillis(int updateJobPauseMillis)
	{
		this.updateJobPauseMillis = updateJobPauseMillis;
	}
	
}
