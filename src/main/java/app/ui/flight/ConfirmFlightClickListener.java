/*
 * On click, reads the adapter's current trip and, when present, hands it to the listener's
 * onTurnaroundSelected. With no trip the click is ignored.
 */
package app.ui.flight;

import android.view.View;

import app.cache.model.TripInfo;

/**
 * Click listener for confirm-flight action.
 */
public class ConfirmFlightClickListener implements View.OnClickListener {

    public final FlightDetailAdapter controller;

    public ConfirmFlightClickListener(FlightDetailAdapter controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        TripInfo trip = controller.getFlight();
        if (trip != null) {
            controller.listener.onTurnaroundSelected(trip);
        }
    }
}
