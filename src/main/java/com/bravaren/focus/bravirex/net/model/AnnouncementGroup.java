/*
 * Groups announcements under a title and sort position, holding them both as a list and as a map
 * keyed by title. The map is built from the list the first time it is read.
 * getOrCreateAnnouncement adds an entry to the map, then rebuilds the list from the map's values
 * sorted by sortIndex, so the two stay in step after each insertion.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class AnnouncementGroup implements Comparable<AnnouncementGroup> {

	@SerializedName("title")
	public String title = null;

	@SerializedName("sortIndex")
	public Integer sortIndex = 0;

	@SerializedName("hidden")
	public Boolean isHidden = null;

	@SerializedName("announcements")
	public ArrayList<Announcement> announcements = null;

	@SerializedName("announcementMap")
	public Map<String, Announcement> announcementMap = null;

    /**
     * Sorts the given list in place through Announcement.compareTo and returns that same list, so
     * callers can sort and assign in one step.
     */
    private ArrayList<Announcement> sortAnnouncements(ArrayList<Announcement> list) {
        Collections.sort(list);
        return list;
    }

	@Override
	public int compareTo(AnnouncementGroup announcementGroup) {
		return this.sortIndex.compareTo(announcementGroup.sortIndex);
	}

    /**
     * Builds the map only while it is null, so later changes to the list are not picked up.
     * Untitled announcements are left out, and when two share a title the later one wins.
     */
    public Map<String, Announcement> getAnnouncementMap() {

        if (announcementMap == null) {
            announcementMap = new HashMap<String, Announcement>();

            if(announcements != null) {
                for (Announcement announcement : announcements) {
                    if(announcement.getTitle() != null)
                        announcementMap.put(announcement.getTitle(), announcement);
                }
            }

        }

        return announcementMap;
    }

	/**
	 * Returns whether or not this group is hidden
	 *
	 * @return true if hidden, otherwise false
	 */
	public Boolean getHidden() {
		return isHidden;
	}

	public Announcement getOrCreateAnnouncement(String announcementTitle) {

		if(getAnnouncementMap().containsKey(announcementTitle)) {
			return announcementMap.get(announcementTitle);
		}

		if(announcementMap == null) {
			announcementMap = new HashMap<String, Announcement>();
		}

		Announcement announcement = new Announcement();
		announcement.setTitle(announcementTitle);
		// The new index is one past the current list size: with three announcements the new one
		// gets 4 and sorts last, and with no list yet it gets 1.
		announcement.setSortIndex(announcements != null ? announcements.size() + 1 : 1);
		announcementMap.put(announcementTitle, announcement);
		announcements = sortAnnouncements(new ArrayList<Announcement>(announcementMap.values()));

		return announcement;
	}

	/**
	 * Sorts the stored list in place before returning it, so the field itself ends up ordered.
	 */
	public ArrayList<Announcement> getOrderedAnnouncements() {
		return announcements != null ? sortAnnouncements(this.announcements) : null;
	}

	public Integer getSortIndex() {
		return sortIndex;
	}

	public String getTitle() {
		return title;
	}

	public boolean isHidden() {
		return Boolean.TRUE.equals(this.isHidden);
	}

	public void setAnnouncementMap(Map<String, Announcement> announcementMap) {
		this.announcementMap = announcementMap;
		// A null map leaves an empty list rather than null.
		this.announcements = announcementMap != null ? sortAnnouncements(new ArrayList<Announcement>(this.announcementMap.values())) : new ArrayList<Announcement>();
	}

	/**
	 * Sets whether or not this group is hidden
	 *
	 * @param hidden true if hidden, otherwise false
	 */
	public void setHidden(Boolean hidden) {
		isHidden = hidden;
	}

	public void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
