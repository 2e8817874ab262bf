package app.core;

import android.location.Location;

import app.flight.FlightRepository;
import app.flight.TaskAction;

import java.util.Collections;
import java.util.List;

/**
 * A {@link TaskAction} that builds the airport entries for the last known location and passes
 * them to a {@link BraviRexManager.ResultCallback}.
 */
public class NearbyAirportsTask implements TaskAction {
    public final BraviRexManager service;
    public final BraviRexManager.ResultCallback callback;

    public NearbyAirportsTask(BraviRexManager service, BraviRexManager.ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    /**
     * Gets the last location from the {@link BraviRexManager} and passes it, together with the
     * stored airport codes, to a {@link NearbySorter} built on the {@link FlightRepository}.
     *
     * The resulting List, or the exception thrown on the way, is passed to
     * {@link BraviRexManager.ResultCallback#onResult(Object, Exception)}.
     */
    @Override
    public void execute(FlightRepository repo) {
        // Any exception thrown on the way, including from the location lookup, reaches the
        // callback with a null result.
        try {
            NearbySorter sorter = new NearbySorter(repo);

            Location lastKnownLocation = service.getLastLocation();

            // readList returns null when the key was never stored. The empty list replaces it so
            // buildEntries always gets a list.
            List<String> codeFilter = UserSession.getInstance().readList("KEY_AIRPORTCODES");
            if (codeFilter == null) {
                codeFilter = Collections.emptyList();
            }

            List<NearbySorter.DistanceEntry> entries = sorter.buildEntries(lastKnownLocation, codeFilter);
            callback.onResult(entries, null);
        } catch (Exception e) {
            callback.onResult(null, e);
        }
    }
}
