/*
 * Swipe-to-refresh callback that forwards each pull to FlightDetailActivity's static
 * refreshFlightDetails with the activity given at construction.
 */
package app.ui.flight;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bravaren.focus.bravirex.flightdetail.FlightDetailActivity;

public class FlightDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final FlightDetailActivity activity;

    public FlightDetailRefreshListener(FlightDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        FlightDetailActivity.refreshFlightDetails(activity);
    }
}
