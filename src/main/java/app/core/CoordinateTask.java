/*
 * Task action holding a latitude and a label that, when run, saves them through the repository's
 * saveCoordinate.
 */
package app.core;

import app.flight.FlightRepository;
import app.flight.TaskAction;

public class CoordinateTask implements TaskAction {
    public final double latitude;
    public final String label;
    public CoordinateTask(BraviRexManager braviRexManager, double latitude, String label) {
        this.latitude = latitude;
        this.label = label;
    }
    @Override
    public void execute(FlightRepository repository) {
        repository.saveCoordinate(latitude, label);
    }
}
