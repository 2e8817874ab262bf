package com.bravaren.focus.bravirex.configuration.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Represents the entries of the group "notification" in the configuration file<br>
 */
public class NotificationConfiguration
{
	/**
	 * All three entries start as null and have no lazy creation, so each getter can return null.
	 */
	@SerializedName("monitoredFlightAttributeKeys")
	public List<String> monitoredFlightAttributeKeys = null;
	@SerializedName("monitoredFlightAttributeUpdateKeys")
	public List<String> monitoredFlightAttributeUpdateKeys = null;
	/**
	 * Maps a flight attribute key to a value, both as strings.
	 */
	@SerializedName("monitoredFlightAttributeValues")
	public Map<String, String> monitoredFlightAttributeValues = null;
	
	/**
	 * @return the monitoredFlightAttributeKeys
	 */
	public List<String> getMonitoredFlightAttributeKeys()
	{
		return this.monitoredFlightAttributeKeys;
	}

	/**
	 * @return the monitoredFlightAttributeUpdateKeys
	 */
	public List<String> getMonitoredFlightAttributeUpdateKeys()
	{
		return this.monitoredFlightAttributeUpdateKeys;
	}

	/**
	 * @return the monitoredFlightAttributeValues
	 */
	public Map<String, String> getMonitoredFlightAttributeValues()
	{
		return this.monitoredFlightAttributeValues;
	}

	/**
	 * @param monitoredFlightAttributeKeys the monitoredFlightAttributeKeys to set
	 */
	public void setMonitoredFlightAttributeKeys(List<String> monitoredFlightAttributeKeys) {
		this.monitoredFlightAttributeKeys = monitoredFlightAttributeKeys;
	}
	
	/**
	 * @param monitoredFlightAttributeUpdateKeys the monitoredFlightAttributeUpdateKeys to set
	 */
	public void setMonitoredFlightAttributeUpdateKeys(List<String> monitoredFlightAttributeUpdateKeys) {
		this.monitoredFlightAttributeUpdateKeys = monitoredFlightAttributeUpdateKeys;
	}
	
	/**
	 * @param monitoredFlightAttributeValues the monitoredFlightAttributeValues to set
	 */
	public void setMonitoredFlightAttributeValues(Map<String, String> monitoredFlightAttributeValues) {
		this.monitoredFlightAttributeValues = monitoredFlightAttributeValues;
	}

}
