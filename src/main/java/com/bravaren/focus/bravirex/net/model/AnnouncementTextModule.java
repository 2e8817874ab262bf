/*
 * A named piece of reusable announcement text, with an optional condition and content for each
 * language, read through Gson. Content is looked up by language code, and getOrCreateContent adds
 * an empty entry tagged with its language.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@SuppressWarnings("unused")
public class AnnouncementTextModule {

	@SerializedName("name")
	public String name = null;

	@SerializedName("condition")
	public String condition = null;

	@SerializedName("contents")
	public Map<String, AnnouncementContent> contents = null;

	public String getCondition() {
		return condition;
	}

	public AnnouncementContent getContent(String language) {
		return contents != null ? contents.get(language) : null;
	}

	/**
	 * Returns the key-set view of the contents map, or a new empty set when no map is loaded, so
	 * callers can iterate without a null check.
	 */
	public Collection<String> getLanguages() {
		return contents != null ? contents.keySet() : new HashSet<String>();
	}

	public String getName() {
		return name;
	}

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

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setName(String name) {
		this.name = name;
	}


}
