package com.bravaren.focus.bravirex.configuration.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

/**
 * Represents the entries of the group "announcements" in the configuration file<br>
 */
public class AnnouncementConfiguration
{
	/**
	 * Arrays.asList yields a fixed-size list, so add or remove on the initial values throws
	 * UnsupportedOperationException, while set works.
	 */
	@SerializedName("roles")
	public List<String> userRoles = Arrays.asList("Gate Supervisor" ,"Gate", "Guest", "Station Management", "PDO");
	/**
	 * The initial filter holds one role, and every entry is a string that also appears in the
	 * initial roles list.
	 */
	@SerializedName("roleFilter")
	public List<String> userRoleFilter = Arrays.asList("Gate");
	/**
	 * The initial value lists language codes in lower case.
	 */
	@SerializedName("languages")
	public List<String> languageFilter = Arrays.asList("de", "en");
	
	/**
	 * @return the languageFilter
	 */
	public List<String> getLanguageFilter()
	{
		return this.languageFilter;
	}

	/**
	 * @return the userRoleFilter
	 */
	public List<String> getUserRoleFilter()
	{
		return this.userRoleFilter;
	}

	/**
	 * @return the userRoles
	 */
	public List<String> getUserRoles()
	{
		return this.userRoles;
	}

	/**
	 * @param languageFilter the languageFilter to set
	 */
	public void setLanguageFilter( List <String> languageFilter )
	{
		this.languageFilter = languageFilter;
	}

	/**
	 * @param userRoleFilter the userRoleFilter to set
	 */
	public void setUserRoleFilter( List <String> userRoleFilter )
	{
		this.userRoleFilter = userRoleFilter;
	}

	/**
	 * @param userRoles the userRoles to set
	 */
	public void setUserRoles( List <String> userRoles )
	{
		this.userRoles = userRoles;
	}
	
}
