/*
 * Accepts flight results and errors and does nothing with them; the activity passed in is not
 * kept.
 */
package app.turnaround.timeline;

import app.cache.model.TripInfo;
import app.core.BraviRexManager;

import com.bravaren.focus.bravirex.turnaround.TurnaroundActivity;

public class TurnaroundErrorHandler implements BraviRexManager.FlightCallback {

    public TurnaroundErrorHandler(TurnaroundActivity activity) {
    }

    @Override
    public void onResult(TripInfo tripInfo, Throwable error) {

    }
}
