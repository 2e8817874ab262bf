/*
 * Models one announcement read from JSON by Gson: a title, a sort position, a hidden flag and
 * per-language content. Announcements compare by sortIndex, which is what lets a group sort them.
 * getOrCreateContent creates the language map the first time it is needed and fills in any missing
 * entries.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class Announcement implements Comparable<Announcement> {

	@SerializedName("title")
	public String title = null;

	@SerializedName("sortIndex")
	public Integer sortIndex = 0;

	@SerializedName("hidden")
	public Boolean isHidden = null;

	@SerializedName("contents")
	public Map<String, AnnouncementContent> contents = null;

    @Override
    public int compareTo(Announcement announcement) {
        return this.sortIndex.compareTo(announcement.sortIndex);
    }

    /**
     * Yields null both when no contents map has been loaded and when the language has no entry.
     */
    public AnnouncementContent getContent(String language) {
        return contents != null ? contents.get(language) : null;
    }

    public Map<String, AnnouncementContent> getContents() {
        return contents;
    }

	/**
	 * Returns whether this announcement is hidden or not
	 *
	 * @return true if hidden, otherwise false
	 */
	public Boolean getHidden() {
		return isHidden;
	}

    /**
     * Unlike getContent, never returns null: a missing language gets a new content whose language
     * field is set to the key, and that content is stored so later calls return the same object.
     */
    public AnnouncementContent getOrCreateContent(String language) {

        if (contents == null) {
            contents = new HashMap<String, AnnouncementContent>();
        }

        if (contents.containsKey(language)) {
            return contents.get(language);
        }

        AnnouncementContent content = new AnnouncementContent();
        content.setLanguage(language);
        contents.put(language, content);

        return content;
    }

	public Integer getSortIndex() {
		return sortIndex;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Treats a null flag as not hidden, whereas getHidden returns the raw value, which may be
	 * null.
	 */
	public boolean isHidden() {
		return Boolean.TRUE.equals(this.isHidden);
	}

	/**
	 * Set whether this announcement is hidden or not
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
