/*
 * Gson model of one turnaround step. The serialized names equal the field names, so the JSON keys
 * label, minMinutes and maxMinutes fill them; the constructor sets all three.
 */
package com.bravaren.focus.bravirex.configuration.model;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a turnaround: its label and the minutes it takes at least and at most.
 */
public class TurnaroundEventData {

	@SerializedName("label")
	public String label;
	@SerializedName("minMinutes")
	public int minMinutes;
	@SerializedName("maxMinutes")
	public int maxMinutes;

	public TurnaroundEventData(String label, int minMinutes, int maxMinutes) {
		this.label = label;
		this.minMinutes = minMinutes;
		this.maxMinutes = maxMinutes;
	}
}
