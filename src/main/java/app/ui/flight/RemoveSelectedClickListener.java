/*
 * On click, proceeds only when the adapter has a trip, then passes the adapter's primary leg,
 * which is not null-checked here, to onMessagesSelected.
 */
package app.ui.flight;

import android.view.View;

/**
 * Click listener for remove-selected action.
 */
public class RemoveSelectedClickListener implements View.OnClickListener {

    public final FlightDetailAdapter controller;

    public RemoveSelectedClickListener(FlightDetailAdapter controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.getFlight() != null) {
            controller.listener.onMessagesSelected(controller.getPrimaryLeg());
        }
    }
}
