/*
 * Holds the top-level settings read from the JSON configuration: five nested groups and a set of
 * flight display values. Each group field starts null, and its getter creates a default group on
 * the first call and stores it, so later calls return that same object and changes made through it
 * stay. Scalar fields keep their initial values when the JSON omits their keys, while the two
 * attribute type filters stay null and are returned as they are.
 */
package com.bravaren.focus.bravirex.configuration.model;

import com.google.gson.annotations.SerializedName;

public class FocusConfiguration
{
	/**
	 * Group fields stay null when the JSON has no such group, so read them through their getters
	 * rather than directly; the getters never hand out null.
	 */
	@SerializedName("turnaroundModel")
	public TurnaroundModelData turnaroundModel = null;
	@SerializedName("notification")
	public NotificationConfiguration notification = null;
	@SerializedName("backgroundFetch")
	public BackgroundFetchConfiguration backgroundFetch = null;
	@SerializedName("housekeeping")
	public HousekeepingConfiguration housekeepingConfiguration = null;
	@SerializedName("announcements")
	public AnnouncementConfiguration announcementConfiguration = null;
	/**
	 * Gson builds this object with the no-argument constructor and then sets only the keys present
	 * in the JSON, so these initial values act as defaults.
	 */
	@SerializedName("hideSearchableFlightsAfterDays")
	public int hideSearchableFlightsAfterDays = 1;
	@SerializedName("hideDepartedFlightsAfterMinutes")
	public int hideDepartedFlightsAfterMinutes = 10;
	@SerializedName("hideOutdatedFlightsAfterHours")
	public int hideOutdatedFlightsAfterHours = 12;
	@SerializedName("showUpcomingFlightsUptoHours")
	public int showUpcomingFlightsUptoHours = 24;
	/**
	 * The JSON key keeps the is prefix, while the bean accessors are
	 * isHighlightAircraftChangeEnabled and setHighlightAircraftChangeEnabled.
	 */
	@SerializedName("isHighlightAircraftChangeEnabled")
	public boolean isHighlightAircraftChangeEnabled = false;
	@SerializedName("hideAircraftChangeAfterMinutes")
	public int hideAircraftChangeAfterMinutes = 0;
	/**
	 * Integer rather than int, so an absent key stays null, which callers can tell apart from any
	 * configured number.
	 */
	@SerializedName("groundHandlingListAttributeTypeFilter")
	public Integer groundHandlingListAttributeTypeFilter = null;
	@SerializedName("groundHandlingDetailsAttributeTypeFilter")
	public Integer groundHandlingDetailsAttributeTypeFilter = null;

	/**
	 * Creates and keeps a default AnnouncementConfiguration when none was read or null was set; a
	 * second call returns the object made by the first.
	 */
	public AnnouncementConfiguration getAnnouncementConfiguration()
	{
		if (announcementConfiguration == null)
		{
			announcementConfiguration = new AnnouncementConfiguration();
		}
		return announcementConfiguration;
	}
	
	/**
	 * Uses the same lazy default as the other group getters: a null field is filled once with a
	 * new BackgroundFetchConfiguration whose own fields keep their defaults.
	 */
	public BackgroundFetchConfiguration getBackgroundFetch()
	{
		if (backgroundFetch == null)
		{
			backgroundFetch = new BackgroundFetchConfiguration();
		}
		return backgroundFetch;
	}
	
	/**
	 * There is no fallback here: the method returns null when the key was absent, so callers must
	 * check before unboxing.
	 */
	public Integer getGroundHandlingDetailsAttributeTypeFilter()
	{
		return groundHandlingDetailsAttributeTypeFilter;
	}

	public Integer getGroundHandlingListAttributeTypeFilter()
	{
		return groundHandlingListAttributeTypeFilter;
	}

	public int getHideAircraftChangeAfterMinutes()
	{
		return this.hideAircraftChangeAfterMinutes;
	}

	public int getHideDepartedFlightsAfterMinutes()
	{
		return this.hideDepartedFlightsAfterMinutes;
	}
	
	public int getHideOutdatedFlightsAfterHours()
	{
		return this.hideOutdatedFlightsAfterHours;
	}

	public int getHideSearchableFlightsAfterDays()
	{
		return this.hideSearchableFlightsAfterDays;
	}
	
	/**
	 * Lazily creates the housekeeping group, which starts with startup execution on and a
	 * 15-minute interval.
	 */
	public HousekeepingConfiguration getHousekeepingConfiguration()
	{
		if (housekeepingConfiguration == null)
		{
			housekeepingConfiguration = new HousekeepingConfiguration();
		}
		return housekeepingConfiguration;
	}
	
	/**
	 * Lazily creates a NotificationConfiguration whose lists and map start null, so callers still
	 * need null checks one level down.
	 */
	public NotificationConfiguration getNotification()
	{
		if (notification == null)
		{
			notification = new NotificationConfiguration();
		}
		return notification;
	}
	
	/**
	 * @return the showUpcomingFlightsUptoHours
	 */
	public int getShowUpcomingFlightsUptoHours()
	{
		return this.showUpcomingFlightsUptoHours;
	}

	/**
	 * Lazily creates an empty TurnaroundModelData; its getTurnaroundData still falls back to a
	 * built-in default model.
	 */
	public TurnaroundModelData getTurnaroundModel()
	{
		if (turnaroundModel == null)
		{
			turnaroundModel = new TurnaroundModelData();
		}
		return turnaroundModel;
	}

	/**
	 * @return the isHighlightAircraftChangeEnabled
	 */
	public boolean isHighlightAircraftChangeEnabled()
	{
		return this.isHighlightAircraftChangeEnabled;
	}

	/**
	 * @param announcementConfiguration
	 *            the announcementConfiguration to set
	 */
	public void setAnnouncementConfiguration( AnnouncementConfiguration announcementConfiguration )
	{
		// Passing null is accepted and only resets the group: the next getter call creates a fresh
		// default object.
		this.announcementConfiguration = announcementConfiguration;
	}

	/**
	 * @param backgroundFetch the backgroundFetch to set
	 */
	public void setBackgroundFetch( BackgroundFetchConfiguration backgroundFetch )
	{
		this.backgroundFetch = backgroundFetch;
	}

	/**
	 * @param groundHandlingDetailsAttributeTypeFilter the groundHandlingDetailsAttributeTypeFilter to set
	 */
	public void setGroundHandlingDetailsAttributeTypeFilter( Integer groundHandlingDetailsAttributeTypeFilter )
	{
		this.groundHandlingDetailsAttributeTypeFilter = groundHandlingDetailsAttributeTypeFilter;
	}

	/**
	 * @param groundHandlingListAttributeTypeFilter the groundHandlingListAttributeTypeFilter to set
	 */
	public void setGroundHandlingListAttributeTypeFilter( Integer groundHandlingListAttributeTypeFilter )
	{
		this.groundHandlingListAttributeTypeFilter = groundHandlingListAttributeTypeFilter;
	}

	/**
	 * @param hideAircraftChangeAfterMinutes the hideAircraftChangeAfterMinutes to set
	 */
	public void setHideAircraftChangeAfterMinutes( int hideAircraftChangeAfterMinutes )
	{
		this.hideAircraftChangeAfterMinutes = hideAircraftChangeAfterMinutes;
	}

	/**
	 * @param hideDepartedFlightsAfterMinutes the hideDepartedFlightsAfterMinutes to set
	 */
	public void setHideDepartedFlightsAfterMinutes( int hideDepartedFlightsAfterMinutes )
	{
		this.hideDepartedFlightsAfterMinutes = hideDepartedFlightsAfterMinutes;
	}

	/**
	 * @param hideOutdatedFlightsAfterHours the hideOutdatedFlightsAfterHours to set
	 */
	public void setHideOutdatedFlightsAfterHours( int hideOutdatedFlightsAfterHours )
	{
		this.hideOutdatedFlightsAfterHours = hideOutdatedFlightsAfterHours;
	}
	
	/**
	 * @param hideSearchableFlightsAfterDays the hideSearchableFlightsAfterDays to set
	 */
	public void setHideSearchableFlightsAfterDays( int hideSearchableFlightsAfterDays )
	{
		this.hideSearchableFlightsAfterDays = hideSearchableFlightsAfterDays;
	}
	
	/**
	 * @param isHighlightAircraftChangeEnabled the isHighlightAircraftChangeEnabled to set
	 */
	public void setHighlightAircraftChangeEnabled( boolean isHighlightAircraftChangeEnabled )
	{
		// The setter drops the is prefix, as bean convention does for boolean properties, while
		// the field and the JSON key keep it.
		this.isHighlightAircraftChangeEnabled = isHighlightAircraftChangeEnabled;
	}
	
	/**
	 * @param housekeepingConfiguration the housekeepingConfiguration to set
	 */
	public void setHousekeepingConfiguration( HousekeepingConfiguration housekeepingConfiguration )
	{
		this.housekeepingConfiguration = housekeepingConfiguration;
	}
	
	/**
	 * @param notification the notification to set
	 */
	public void setNotification( NotificationConfiguration notification )
	{
		this.notification = notification;
	}
	
	/**
	 * @param showUpcomingFlightsUptoHours the showUpcomingFlightsUptoHours to set
	 */
	public void setShowUpcomingFlightsUptoHours( int showUpcomingFlightsUptoHours )
	{
		this.showUpcomingFlightsUptoHours = showUpcomingFlightsUptoHours;
	}
	
	/**
	 * @param turnaroundModel the turnaroundModel to set
	 */
	public void setTurnaroundModel( TurnaroundModelData turnaroundModel )
	{
		this.turnaroundModel = turnaroundModel;
	}
	
}
