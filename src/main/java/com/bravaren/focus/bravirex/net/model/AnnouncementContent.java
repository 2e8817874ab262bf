package com.bravaren.focus.bravirex.net.model;

import b.d.c.b0.b_2;

@SuppressWarnings("unused")
public class AnnouncementContent {

	@b_2("language")
	public String language = null;

	@b_2("text")
	public String text = null;

	@b_2("marker")
	public String marker = null;

	@b_2("hidden")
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
