/*
 * Gson-mapped container that holds one PhoneticReplacement per airport code under the Replacements
 * key.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class PhoneticReplacements {

    @SerializedName("Replacements") public HashMap<String, PhoneticReplacement> replacementMap = null;

    public PhoneticReplacements() {
    }

    // Creates the map if missing; returns the stored replacement or null, without adding one.
    public PhoneticReplacement getOrAddReplacement(String airportCode) {

        // Because the map is created here, getReplacementMap returns an empty map rather than null
        // after any lookup.
        if (replacementMap == null) {
            replacementMap = new HashMap<>();
        }

        // A key mapped to null also yields null, so callers cannot tell an absent code from a null
        // entry.
        if (replacementMap.containsKey(airportCode)) {

            return replacementMap.get(airportCode);
        }

        return null;
    }

    public HashMap<String, PhoneticReplacement> getReplacementMap() {
        return replacementMap;
    }
}
