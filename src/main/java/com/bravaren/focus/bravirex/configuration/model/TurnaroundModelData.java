/*
 * Maps lookup keys to turnaround models and resolves a model by key, falling back to a built-in
 * default.
 */
package com.bravaren.focus.bravirex.configuration.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.TreeMap;

public class TurnaroundModelData
{
	@SerializedName("turnaroundModels")
	public Map<String, TurnaroundData> turnaroundModels = null;
	
	public TurnaroundData getTurnaroundData(String parkingStand)
	{
		// Mapping null to "default" avoids calling get(null), which a TreeMap from
		// getTurnaroundModels would reject.
		if(parkingStand == null)
		{
			// default
			parkingStand = "default";
		}
		
		if(turnaroundModels != null)
		{
			TurnaroundData data = turnaroundModels.get(parkingStand);
			if(data != null)
			{
				return data;
			}
		}
		// The fallback is new on each call and is not put into the map.
		return TurnaroundData.createDefaultTurnaroundData();
	}
	
	public Map<String, TurnaroundData> getTurnaroundModels()
	{
		// ensure that this map object isn't null
		if( this.turnaroundModels == null )
		{
			this.turnaroundModels = new TreeMap<>();
		}
		return this.turnaroundModels;
	}
	
	public void setTurnaroundModels( Map<String, TurnaroundData> turnaroundModels )
	{
		this.turnaroundModels = turnaroundModels;
	}
}
