/*
 * Builds a timeline's events from ground seconds, the arrival reference, the scheduled departure
 * and an optional departure reference.
 */
package app.turnaround.timeline;

import java.util.Date;
import java.util.List;

public interface TimelineProvider {
    public List<TimelineEvent> buildTimeline(long groundSeconds, Date arrivalReference, Date scheduledDeparture, Date departureReference);
}
