/*
 * On click, reads the adapter's current trip and, when present, passes it to the listener's
 * onFlightSelected. With no trip the click is ignored.
 */
package app.ui.flight;

import android.view.View;

import app.cache.model.TripInfo;

/**
 * Click listener for open-flight action.
 */
public class OpenFlightClickListener implements View.OnClickListener {

    public final FlightDetailAdapter controller;

    public OpenFlightClickListener(FlightDetailAdapter controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        TripInfo trip = controller.getFlight();
        if (trip != null) {
            controller.listener.onFlightSelected(trip);
        }
    }
}
