/*
 * Task action that keeps the airport update data given at construction and, when the task runner
 * executes it, passes that data to the repository's updateAirport.
 */
package app.core;

import com.bravaren.focus.bravirex.dto.AirportUpdateResponseData;

import app.flight.FlightRepository;
import app.flight.TaskAction;

public class AirportUpdateTask implements TaskAction {
    public final AirportUpdateResponseData data;
    public AirportUpdateTask(AirportUpdateSubscriber subscriber, AirportUpdateResponseData data) {
        this.data = data;
    }
    @Override
    public void execute(FlightRepository repository) {
        repository.updateAirport(data);
    }
}
