/*
 * Describes one turnaround model: display labels, ordered arrival and departure event lists whose
 * entries carry minMinutes and maxMinutes, and a minimum and a maximum gap. The min and max ground
 * time methods add the gap to the summed event minutes of both lists and return seconds.
 * createDefaultTurnaroundData builds a fixed model that TurnaroundModelData hands out when no
 * configured one matches.
 */
package com.bravaren.focus.bravirex.configuration.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TurnaroundData
{
	@SerializedName("name")
	public String name = null;
	@SerializedName("description")
	public String description = null;
	@SerializedName("onBlocksLabel")
	public String onBlocksLabel = "On Blocks";
	@SerializedName("arrivalEvents")
	public List<TurnaroundEventData> arrivalEvents = new ArrayList<>();
	@SerializedName("minGapMinutes")
	public int minGapMinutes = 5;
	@SerializedName("maxGapMinutes")
	public int maxGapMinutes = 6;
	@SerializedName("departureEvents")
	public List<TurnaroundEventData> departureEvents = new ArrayList<>();
	@SerializedName("departureLabel")
	public String departureLabel = "STD/ETD";

	/**
	 * Each call builds a new object, so callers may change the result without touching other
	 * copies; it holds three arrival and four departure events in the order they are added.
	 */
	public static TurnaroundData createDefaultTurnaroundData()
	{
		TurnaroundData data = new TurnaroundData();
		data.onBlocksLabel = "On Blocks";
		data.arrivalEvents.add( new TurnaroundEventData( "1st pax to de-board", 1, 1 ) );
		data.arrivalEvents.add( new TurnaroundEventData( "Start of fueling", 3, 3 ) );
		data.arrivalEvents.add( new TurnaroundEventData( "External cleaning o/b", 2, 2) );
		data.minGapMinutes = 5;
		data.maxGapMinutes = 6;
		data.departureEvents.add( new TurnaroundEventData( "PRM(s) on board", 1, 3) );
		data.departureEvents.add( new TurnaroundEventData( "Pax bus on position", 4, 1) );
		data.departureEvents.add( new TurnaroundEventData( "1st pax to board", 11, 15) );
		data.departureEvents.add( new TurnaroundEventData( "All doors closed", 3, 5) );
		data.departureLabel = "STD/ETD";
		return data;		
	}
	
	/**
	 * Replaces a null list, for instance after setArrivalEvents(null), with an empty one and
	 * stores it, so items added to the returned list become part of this model.
	 */
	public List<TurnaroundEventData> getArrivalEvents()
	{
		// ensure that this list object isn't null
		if( this.arrivalEvents == null )
		{
			this.arrivalEvents = new ArrayList<>();
		}
		return this.arrivalEvents;
	}

	public List<TurnaroundEventData> getDepartureEvents()
	{
		// ensure that this list object isn't null
		if( this.departureEvents == null )
		{
			this.departureEvents = new ArrayList<>();
		}
		return this.departureEvents;
	}

	public String getDepartureLabel()
	{
		return this.departureLabel;
	}

	public String getDescription()
	{
		return this.description;
	}
	
	/**
	 * Reads the field directly instead of calling getArrivalEvents, so a null list counts as 0 and
	 * is not replaced; an empty list also gives 0.
	 */
	public int getMaxArrivalEventMinutes()
	{
		int total = 0;
		if( this.arrivalEvents != null )
		{
			for( TurnaroundEventData data : arrivalEvents )
			{
				total += data.maxMinutes;
			}
		}
		return total;
	}
	
	public int getMaxDepartureEventMinutes()
	{
		int total = 0;
		if( this.departureEvents != null )
		{
			for( TurnaroundEventData data : departureEvents )
			{
				total += data.maxMinutes;
			}
		}
		return total;
	}
	
	public int getMaxGapMinutes()
	{
		return this.maxGapMinutes;
	}
	
	/**
	 * Example: maxGapMinutes 6, arrival maxMinutes 1 and 2, and departure maxMinutes 3 give (6 + 3
	 * + 3) * 60 = 720 seconds.
	 */
	public int getMaxRequiredGroundTime()
	{
		// minutes (maxGap + maxNonParallelEvents)
		int minutes = this.maxGapMinutes;
		minutes += getMaxArrivalEventMinutes();
		minutes += getMaxDepartureEventMinutes();
		// Converts minutes to seconds, as the min counterpart does.
		return minutes * 60;
	}
	
	public int getMinArrivalEventMinutes()
	{
		int total = 0;
		if( this.arrivalEvents != null )
		{
			for( TurnaroundEventData data : arrivalEvents )
			{
				total += data.minMinutes;
			}
		}
		return total;
	}
	public int getMinDepartureEventMinutes()
	{
		int total = 0;
		if( this.departureEvents != null )
		{
			for( TurnaroundEventData data : departureEvents )
			{
				total += data.minMinutes;
			}
		}
		return total;
	}
	
	public int getMinGapMinutes()
	{
		return this.minGapMinutes;
	}
	
	/**
	 * Example: minGapMinutes 5 with no events in either list gives 5 * 60 = 300 seconds, since
	 * both sums return 0 for empty or null lists.
	 */
	public int getMinRequiredGroundTime()
	{
		// minutes (minGap + minNonParallelEvents)
		int minutes = this.minGapMinutes;
		minutes += getMinArrivalEventMinutes();
		minutes += getMinDepartureEventMinutes();
		return minutes * 60; 
	}
	
	public String getName()
	{
		return this.name;
	}

	public String getOnBlocksLabel()
	{
		return this.onBlocksLabel;
	}

	/**
	 * A null list is allowed: the sum methods treat it as 0, and the getter replaces it with an
	 * empty list.
	 */
	public void setArrivalEvents( List<TurnaroundEventData> arrivalEvents )
	{
		this.arrivalEvents = arrivalEvents;
	}

	public void setDepartureEvents( List<TurnaroundEventData> departureEvents )
	{
		this.departureEvents = departureEvents;
	}

	public void setDepartureLabel( String departureLabel )
	{
		this.departureLabel = departureLabel;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	public void setMaxGapMinutes( int maxGapMinutes )
	{
		this.maxGapMinutes = maxGapMinutes;
	}

	public void setMinGapMinutes( int minGapMinutes )
	{
		this.minGapMinutes = minGapMinutes;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public void setOnBlocksLabel( String onBlocksLabel )
	{
		this.onBlocksLabel = onBlocksLabel;
	}
}
