/*
 * Top-level announcement document bound to JSON by Gson: title, version, text modules, two
 * phonetic replacement tables, footnotes and the announcement groups. Groups are held both as a
 * list and as a map keyed by title, and the map is built from the list the first time it is read.
 * getOrCreateGroup adds a group to the map, then rebuilds the list from the map sorted by
 * sortIndex.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class AnnouncementModel {

	@SerializedName("title")
	public String title = null;

	@SerializedName("version")
	public String version = null;

	@SerializedName("modules")
	public AnnouncementTextModules modules = null;

	@SerializedName("groups")
	public ArrayList<AnnouncementGroup> groups = null;

	@SerializedName("phonemes")
	public PhoneticReplacements phoneticReplacements = null;

	/**
	 * A second replacement table of the same type, read from the airlines key and kept apart from
	 * the general phoneme table.
	 */
	@SerializedName("airlines")
	public PhoneticReplacements airlinePhoneticReplacements = null;

	@SerializedName("footNotes")
	public String footNotes = null;

	@SerializedName("groupMap")
	public Map<String, AnnouncementGroup> groupMap = null;

    private ArrayList<AnnouncementGroup> sortAnnouncementGroups(ArrayList<AnnouncementGroup> list) {
        Collections.sort(list);
        return list;
    }

	public PhoneticReplacements getAirlinePhoneticReplacements() {
		return airlinePhoneticReplacements;
	}

	public String getFootNotes() {
		return footNotes;
	}

    /**
     * Builds the map from groups only while it is null. Untitled groups are skipped, and a
     * repeated title keeps the last group.
     */
    public Map<String, AnnouncementGroup> getGroupMap() {

        if (groupMap == null) {
            groupMap = new HashMap<String, AnnouncementGroup>();

            if(groups != null) {
                for (AnnouncementGroup group : groups) {
                    if(group.getTitle() != null)
                        groupMap.put(group.getTitle(), group);
                }
            }

        }

        return groupMap;
    }

	public AnnouncementTextModules getModules() {
		return modules;
	}

	public AnnouncementGroup getOrCreateGroup(String groupTitle) {

		if(getGroupMap().containsKey(groupTitle)) {
			return groupMap.get(groupTitle);
		}

		if(groupMap == null) {
			groupMap = new HashMap<String, AnnouncementGroup>();
		}

		AnnouncementGroup group = new AnnouncementGroup();
		group.setTitle(groupTitle);
		// With two groups the new one gets 3, and with no list yet it gets 1.
		group.setSortIndex(groups != null ? groups.size() + 1 : 1);
		groupMap.put(groupTitle, group);
		// Rebuilt from every map value, so the list also picks up groups that were only ever in
		// the map.
		groups = sortAnnouncementGroups(new ArrayList<AnnouncementGroup>(groupMap.values()));

		return group;
	}

	/**
	 * Sorts in place on each call, and this is where groups supplied through setGroupMap become
	 * ordered.
	 */
	public ArrayList<AnnouncementGroup> getOrderedGroups() {
		return groups != null ? sortAnnouncementGroups(this.groups) : null;
	}

	public PhoneticReplacements getPhoneticReplacements() {
		return phoneticReplacements;
	}

	public String getTitle() {
		return title;
	}

    public String getVersion() {
        return version;
    }

	public void setAirlinePhoneticReplacements(PhoneticReplacements airlinePhoneticReplacements) {
		this.airlinePhoneticReplacements = airlinePhoneticReplacements;
	}

	public void setFootNotes(String footNotes) {
		this.footNotes = footNotes;
	}

	public void setGroupMap(Map<String, AnnouncementGroup> groupMap) {
		this.groupMap = groupMap;
		// Unlike the group's setter, this copies the map values without sorting them. A null map
		// gives an empty list.
		this.groups = groupMap != null ? new ArrayList<AnnouncementGroup>(this.groupMap.values()) : new ArrayList<AnnouncementGroup>();
	}

	public void setModules(AnnouncementTextModules modules) {
		this.modules = modules;
	}

	public void setPhoneticReplacements(PhoneticReplacements phoneticReplacements) {
		this.phoneticReplacements = phoneticReplacements;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    public void setVersion(String version) {
        this.version = version;
    }
}
