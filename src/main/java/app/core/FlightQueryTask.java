/*
 * Task action that captures a flight number, origin, destination, date and time in milliseconds at
 * construction. When the task runner executes it, these values are written through the
 * repository's saveStatus in that order.
 */
package app.core;

import app.flight.FlightRepository;
import app.flight.TaskAction;

public class FlightQueryTask implements TaskAction {
    public final long timeMillis;
    public final String destination;
    public final String flightNumber;
    public final String date;
    public final String origin;
    public FlightQueryTask(BraviRexManager braviRexManager, String flightNumber, String origin, String destination, String date, long timeMillis) {
        this.flightNumber = flightNumber;
        this.origin = origin;
        this.destination = destination;
        this.date = date;
        this.timeMillis = timeMillis;
    }
    @Override
    public void execute(FlightRepository repository) {
        repository.saveStatus(flightNumber, origin, destination, date, timeMillis);
    }
}
