/*
 * Gson-mapped phonetic replacement entry: a pattern, a text, a names map and a reverse-names map
 * under the key RN. getLocalizedNames wraps the two maps into a LocalizedNames object on its first
 * call and returns that same object on later calls.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import com.bravaren.focus.bravirex.dto.LocalizedNames;

import java.util.HashMap;
import java.util.List;

public class PhoneticReplacement {

    @SerializedName("Names") public HashMap<String, String> names;
    @SerializedName("Pattern") public String pattern = null;
    /**
     * RN maps a string to a list of strings. This class only passes it, together with names, into
     * LocalizedNames.
     */
    @SerializedName("RN") public HashMap<String, List<String>> reverseNames;
    @SerializedName("Text") public String text = null;

    /** Built lazily from the names and reverse names maps. */
    public LocalizedNames localizedNames;


    public PhoneticReplacement() {
    }

    public LocalizedNames getLocalizedNames() {

        // Once the object exists, later edits to names or reverseNames do not reach it. Calling
        // setLocalizedNames(null) makes the next call rebuild it from the current maps.
        if (this.localizedNames == null) {

            this.localizedNames = new LocalizedNames(names, reverseNames);
        }

        return this.localizedNames;
    }

    public String getPattern() {
        return pattern;
    }

    public String getText() {
        return text;
    }


    public void setLocalizedNames(LocalizedNames localizedNames) {
        this.localizedNames = localizedNames;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setText(String text) {
        this.text = text;
    }
}
