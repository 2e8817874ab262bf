/*
 * Handles the pull-to-refresh gesture of the flight list. It asks the airport cache for a forced
 * refresh, reruns the adapter's last query, has the activity refresh its flights and then stops
 * the spinner.
 */
package app.myflights;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.BraviRexManager;

import com.bravaren.focus.bravirex.flightlist.FlightListActivity;

public class FlightListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final FlightListActivity activity;

    public FlightListRefreshListener(FlightListActivity activity) {
        this.activity = activity;
    }

    /**
     * A swipe asks for a forced fetch of the airport's flights and reloads the list from the
     * database, keeping the current search.
     */
    @Override
    public void onRefresh() {
        BraviRexManager.getInstance().getAirportCache().refresh(true);
        // The activity's presenter must be a FlightListAdapter, or this cast throws.
        FlightListAdapter presenter = (FlightListAdapter) FlightListActivity.presenterOf(activity);
        presenter.loadFlights(presenter.searchText, presenter.tracked);
        FlightListActivity.refreshFlights(activity);
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
