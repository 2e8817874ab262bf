/*
 * Turns a list of airport codes into DistanceEntry objects sorted nearest first, using the
 * airports the repository finds for those codes. Found airports get the city code as label and,
 * when both coordinates and the given location exist, a distance in meters from
 * Location.distanceTo. Codes with no found airport are added afterwards with distance 0. Sorting
 * uses DistanceEntry.compareTo, which orders by whole-meter distance difference and then by code.
 */
package app.core;

import android.location.Location;

import app.cache.model.AirportInfo;
import app.flight.FlightRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class NearbySorter {

    public FlightRepository repository;

    public NearbySorter(FlightRepository repository) {

        this.repository = repository;
    }

    public List<DistanceEntry> buildEntries(Location location, List<String> list) {

        // The repository result is filtered again below, so an airport whose code is not in list
        // is dropped.
        List<AirportInfo> airportList = repository.findAirports(list);
        ArrayList<DistanceEntry> entries = new ArrayList<DistanceEntry>();
        for (AirportInfo entry : airportList) {
            // Only non-null codes are checked here; an airport with a null code passes but yields
            // no entry below.
            if (entry.getIataCode() != null && list.contains(entry.getIataCode()) == false)
                continue;

            DistanceEntry fe = null;

            // airports without a code are skipped
            if (entry.getIataCode() != null) {
                fe = new DistanceEntry(entry.getIataCode());
                fe.label = entry.getCityCode();
                Double lat = entry.getLatitude();
                Double lng = entry.getLongitude();


                if (lat != null && lng != null) {
                    Location locat = new Location("");
                    locat.setLatitude(lat);
                    locat.setLongitude(lng);

                    // With a null location or missing coordinates, distance stays 0.
                    if (location != null)
                        fe.distance = locat.distanceTo(location);
                }
            }

            // a maximum distance of 0 disables the distance filter
            float maxDist = 0f;
            if (fe != null && (maxDist > 0.0 && fe.distance > 0.0)) {
                fe = null;
            }
            if (fe != null)
                entries.add(fe);
        }
        Collections.sort(entries);

        HashSet<String> entryCodes = new HashSet<String>();
        for (DistanceEntry fe : entries)
            entryCodes.add(fe.name);

        // Leftovers are the codes in list with no found airport; removeAll drops every occurrence
        // of a found code, but a leftover code listed twice gives two entries.
        ArrayList<String> leftoverList = new ArrayList<String>(list);
        leftoverList.removeAll(entryCodes);

        if (leftoverList.size() > 0) {
            for (String name : leftoverList)
                entries.add(new DistanceEntry(name));

        }
        // Leftovers have distance 0, so they sort ahead of any airport 1 m or more away: XYZ at 0
        // comes before FRA at 1200.5.
        Collections.sort(entries);

        return entries;
    }

    public static class DistanceEntry implements Comparable {

        public float distance = 0.0F;

        public String name;
        public String label;

        public DistanceEntry(String name) {
            this.name = name;
        }

        @Override
        public int compareTo(Object o) {
            DistanceEntry entry = (DistanceEntry) o;
            // The float difference is truncated toward zero, so distances less than 1 m apart
            // compare equal and fall back to name order: 10.2 against 10.9 gives (int) -0.7, which
            // is 0.
            int diff = (int) (this.distance - entry.distance);
            if (diff == 0)
                diff = this.name.compareTo(entry.name);
            return diff;
        }
    }
}
