/*
 * On click, takes the adapter's primary leg and, when there is one, passes it to the adapter
 * listener's onCallSelected. A null leg makes the click do nothing.
 */
package app.ui.flight;

import android.view.View;

import app.cache.model.FlightRecord;

/**
 * Click listener for add-flight action.
 */
public class AddFlightClickListener implements View.OnClickListener {

    public final FlightDetailAdapter controller;

    public AddFlightClickListener(FlightDetailAdapter controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        FlightRecord flight = controller.getPrimaryLeg();
        if (flight != null) {
            controller.listener.onCallSelected(flight);
        }
    }
}
