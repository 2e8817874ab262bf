package com.bravaren.focus.bravirex.configuration.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the entries of the group "backgroundFetch" in the configuration file<br>
 */
public class BackgroundFetchConfiguration
{
	/**
	 * Starts as null and its getter never creates one, so callers must check for null before
	 * reading the ranges.
	 */
	@SerializedName("flightTimeRanges")
	public FlightTimeRangesDefinition flightTimeRanges = null;
	/**
	 * The stale-minute values are boxed, and null stands for "not set". Unboxing a null value
	 * throws NullPointerException.
	 */
	@SerializedName("giantJobStaleMinutes")
	public Double giantJobStaleMinutes = null;
	@SerializedName("largeJobStaleMinutes")
	public Double largeJobStaleMinutes = null;
	/**
	 * Primitive fields always hold a value: loading progress starts enabled and the update pause
	 * starts at zero milliseconds.
	 */
	@SerializedName("showLoadingProgress")
	public boolean isShowLoadingProgressEnabled = true;
	@SerializedName("updateJobPauseMillis")
	public int updateJobPauseMillis = 0;
	/**
	 * Starts as null, so getAttributeTypeFilter can return null.
	 */
	@SerializedName("attributeTypeFilter")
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
