/*
 * Holds the housekeeping settings read from JSON. Most values are nullable wrappers, and several
 * have two getters: the no-argument one returns the raw value, which may be null, and the overload
 * that takes a default returns that default whenever the value is unset. Only the startup flag and
 * the interval start with values. The threshold and the attribute-deletion age have no getter that
 * takes a default.
 */
package com.bravaren.focus.bravirex.configuration.model;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the entries of the group "housekeeping" in the configuration file<br>
 */
public class HousekeepingConfiguration
{
	@SerializedName("executeHousekeepingOnStartup")
	public boolean isExecuteHousekeepingOnStartupEnabled = true;
	/**
	 * This is the only wrapper field with a non-null start value, so
	 * getExecuteHousekeepingIntervalMinutes(x) gives 15 unless the JSON or a setter changes it or
	 * sets it to null.
	 */
	@SerializedName("executeHousekeepingIntervalMinutes")
	public Integer executeHousekeepingIntervalMinutes = 15;
	/**
	 * These stay null when the JSON omits them; null means unset and is resolved by the getters
	 * that take a default.
	 */
	@SerializedName("removeOutdatedFlightDataAfterDays")
	public Integer removeOutdatedFlightDataAfterDays = null;
	@SerializedName("flightAttributeThreshold")
	public Long flightAttributeThreshold = null;
	@SerializedName("deleteFlightAttributesOnStoreGroundHandlingAfterDays")
	public Integer deleteFlightAttributesOnStoreGroundHandlingAfterDays = null;
	@SerializedName("maxRecordsPerRound")
	public Long maxRecordsPerRound = null;
	@SerializedName("maxRounds")
	public Integer maxRounds = null;
	@SerializedName("maxDuration")
	public Long maxDuration = null;

	/**
	 * @return the deleteFlightAttributesOnStoreGroundHandlingAfterDays
	 */
	public Integer getDeleteFlightAttributesOnStoreGroundHandlingAfterDays()
	{
		return deleteFlightAttributesOnStoreGroundHandlingAfterDays;
	}

	/**
	 * Example: with the field at 15, calling with 30 gives 15; after
	 * setExecuteHousekeepingIntervalMinutes(null), it gives 30. The null check comes first, so the
	 * Integer is never unboxed while null.
	 */
	public int getExecuteHousekeepingIntervalMinutes(int _default)
	{
		return executeHousekeepingIntervalMinutes != null ? executeHousekeepingIntervalMinutes : _default;
	}
	public Integer getExecuteHousekeepingIntervalMinutes()
	{
		return executeHousekeepingIntervalMinutes;
	}
	/**
	 * May return null, and no overload supplies a fallback for this value.
	 */
	public Long getFlightAttributeThreshold()
	{
		return flightAttributeThreshold;
	}

	public Long getMaxDuration()
	{
		return maxDuration;
	}
	/**
	 * Returns a Long that is never null, because the caller's default is used when maxDuration is
	 * unset; for example, getMaxDuration(500L) gives 500 when unset.
	 */
	public Long getMaxDuration(long _default)
	{
		return maxDuration != null ? maxDuration : _default;
	}

	/**
	 * Returns a primitive long, so the null check must stay ahead of the unboxing.
	 */
	public long getMaxRecordsPerRound(long _default)
	{
		return maxRecordsPerRound != null ? maxRecordsPerRound : _default;
	}
	public Long getMaxRecordsPerRound()
	{
		return maxRecordsPerRound;
	}
	public int getMaxRounds(int _default)
	{
		return maxRounds != null ? maxRounds : _default;
	}
	public Integer getMaxRounds()
	{
		return maxRounds;
	}
	/**
	 * @return the removeOutdatedFlightDataAfterDays
	 */
	public int getRemoveOutdatedFlightDataAfterDays(int _default)
	{
		// Falls back to the given number of days only when the field is null; a configured 0 is
		// returned as 0.
		return removeOutdatedFlightDataAfterDays != null ? removeOutdatedFlightDataAfterDays : _default;
	}
	public Integer getRemoveOutdatedFlightDataAfterDays()
	{
		return removeOutdatedFlightDataAfterDays;
	}
	
	/**
	 * @return the isExecuteHousekeepingOnStartupEnabled
	 */
	public boolean isExecuteHousekeepingOnStartupEnabled()
	{
		return this.isExecuteHousekeepingOnStartupEnabled;
	}
	
	/**
	 * @param deleteFlightAttributesOnStoreGroundHandlingAfterDays the deleteFlightAttributesOnStoreGroundHandlingAfterDays to set
	 */
	public void setDeleteFlightAttributesOnStoreGroundHandlingAfterDays( Integer deleteFlightAttributesOnStoreGroundHandlingAfterDays )
	{
		this.deleteFlightAttributesOnStoreGroundHandlingAfterDays = deleteFlightAttributesOnStoreGroundHandlingAfterDays;
	}
	
	/**
	 * @param executeHousekeepingIntervalMinutes
	 *            the executeHousekeepingIntervalMinutes to set
	 */
	public void setExecuteHousekeepingIntervalMinutes(Integer executeHousekeepingIntervalMinutes)
	{
		this.executeHousekeepingIntervalMinutes = executeHousekeepingIntervalMinutes;
	}

	/**
	 * @param isExecuteHousekeepingOnStartupEnabled the isExecuteHousekeepingOnStartupEnabled to set
	 */
	public void setExecuteHousekeepingOnStartupEnabled( boolean isExecuteHousekeepingOnStartupEnabled )
	{
		this.isExecuteHousekeepingOnStartupEnabled = isExecuteHousekeepingOnStartupEnabled;
	}

	public void setFlightAttributeThreshold( Long flightAttributeThreshold )
	{
		this.flightAttributeThreshold = flightAttributeThreshold;
	}

	public void setMaxDuration(Long maxDuration)
	{
		this.maxDuration = maxDuration;
	}
	public void setMaxRecordsPerRound(Long maxRecordsPerRound)
	{
		this.maxRecordsPerRound = maxRecordsPerRound;
	}
	public void setMaxRounds(Integer maxRounds)
	{
		this.maxRounds = maxRounds;
	}
	/**
	 * @param removeOutdatedFlightDataAfterDays
	 *            the removeOutdatedFlightDataAfterDays to set
	 */
	public void setRemoveOutdatedFlightDataAfterDays(Integer removeOutdatedFlightDataAfterDays)
	{
		this.removeOutdatedFlightDataAfterDays = removeOutdatedFlightDataAfterDays;
	}
}
