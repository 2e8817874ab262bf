/*
 * Task action that passes a set of schedule times to the FlightRepository when executed. execute
 * reads the repository's Counts before and after, and runs four window checks on the start,
 * departure, arrival and estimated times using the same timestamp, offset and window. It then
 * records the actual time as the last sync. All inputs are fixed in the constructor.
 */
package app.fetch.jobs;

import app.core.SessionBinding;
import app.flight.FlightRepository;
import app.flight.TaskAction;

import java.util.Calendar;

public class FlightTimesAction implements TaskAction {

    public final HousekeepingJob owner;
    public final Calendar startTime;
    public final int offset;
    public final long timestamp;
    public final long window;
    public final Calendar departure;
    public final Calendar arrival;
    public final Calendar estimated;
    public final Calendar actual;
    public final ScheduleSource listener;

    @Override
    public void execute(final FlightRepository repository) {

        long BEGIN = System.currentTimeMillis();

        Counts prev = repository.getSettings();

        repository.isOutsideWindow(this.startTime, this.timestamp, this.offset, this.window);
        repository.isStale(this.departure, this.timestamp, this.offset, this.window);
        repository.isWithinWindow(this.arrival, this.timestamp, this.offset, this.window);

        repository.isExpired(this.estimated, this.timestamp, this.offset, this.window);

        // Comes after the four checks, so every check runs before the last-sync time changes.
        repository.setLastSync(this.actual);

        long END = System.currentTimeMillis();

        Counts updated = repository.getSettings();

        // Takes the larger of the two readings; for example, 3 before and 7 after gives 7.
        long score = Math.max(prev.score, updated.score);

        ScheduleSource l = this.listener;
        if (l != null) {

            SessionBinding b = (SessionBinding) l;

        }

    }

    /**
     * The parameter order puts timestamp before offset, while the repository checks take them as
     * timestamp, offset, window, so callers must match this signature.
     */
    public FlightTimesAction(final HousekeepingJob owner, final Calendar startTime, final long timestamp, final int offset, final long window, final Calendar departure, final Calendar arrival, final Calendar estimated, final Calendar actual, final ScheduleSource listener) {
        this.owner = owner;
        this.startTime = startTime;
        this.timestamp = timestamp;
        this.offset = offset;
        this.window = window;
        this.departure = departure;
        this.arrival = arrival;
        this.estimated = estimated;
        this.actual = actual;
        this.listener = listener;
    }

}
