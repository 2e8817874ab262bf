package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AnnouncementContent {

	@SerializedName("language")
	public String language = null;

	@SerializedName("text")
	public String text = null;

	@SerializedName("marker")
	public String marker = null;

	@SerializedName("hidden")
	public Boolean isHidden = null;

	/**
	 * Returns whether or not this content is hidden for this language
	 *
	 * @return true if hidden, otherwise false
	 */
	public Boolean getHidden() {
		return isHidden;
	}

	public String getLanguage() {
		return language;
	}

	public String getMarker() {
		return marker;
	}

	public String getText() {
		return text;
	}

	/**
	 * A null flag counts as not hidden.
	 */
	public boolean isHidden() {
		return Boolean.TRUE.equals(this.isHidden);
	}

	/**
	 * Sets whether or not this content is hidden for this language
	 *
	 * @param hidden true if hidden, otherwise false
	 */
	public void setHidden(Boolean hidden) {
		isHidden = hidden;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}

	public void setText(String text) {
		this.text = text;
	}

}
