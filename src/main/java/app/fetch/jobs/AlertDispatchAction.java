/*
 * Task action that, when the task runner executes it against a FlightRepository, links one flight
 * record to one attribute and that attribute's current value. FlightAlertHandler queues it at high
 * priority before it shows an alert.
 */
package app.fetch.jobs;

import app.cache.model.FlightRecord;
import app.cache.model.SegmentInfo;
import app.flight.FlightRepository;
import app.flight.TaskAction;

public class AlertDispatchAction implements TaskAction {

    public final FlightRecord flight;
    public final SegmentInfo attribute;

    @Override
    public void execute(final FlightRepository repository) {
        repository.linkFlight(this.flight, this.attribute, this.attribute.getValue());
    }

    public AlertDispatchAction(final MonitoredAttributes monitor, final FlightRecord flight, final SegmentInfo attribute) {
        this.flight = flight;
        this.attribute = attribute;
    }

}
