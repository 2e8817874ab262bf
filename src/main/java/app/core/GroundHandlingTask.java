/*
 * Task action that counts ground handling entries. When run, it asks the repository to count the
 * given list for the current user session. It reports that count to the TimedCallback, with the
 * max last update and server time captured at construction.
 */
package app.core;

import app.flight.FlightRepository;
import app.flight.TaskAction;

import java.util.List;

public class GroundHandlingTask implements TaskAction {
    public final long serverTime;
    public final long maxLastUpdate;
    public final BraviRexManager.TimedCallback listener;
    public final List run;

    public GroundHandlingTask(BraviRexManager braviRexManager, List run, BraviRexManager.TimedCallback listener, long maxLastUpdate, long serverTime) {
        this.run = run;
        this.listener = listener;
        this.maxLastUpdate = maxLastUpdate;
        this.serverTime = serverTime;
    }

    @Override
    public void execute(FlightRepository repository) {
        // Counted for the session as it is at run time, so onCount comes after
        // fetchGroundHandlingList has already delivered the list.
        int count = repository.countGroundHandling(run, UserSession.getInstance());
        listener.onCount(count, maxLastUpdate, serverTime);
    }
}
