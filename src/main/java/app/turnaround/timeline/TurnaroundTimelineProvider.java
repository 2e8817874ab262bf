/*
 * Builds a turnaround timeline from a configured TurnaroundData: an on-blocks event, the arrival
 * events, the departure events and a final departure event. The long, short or full layout is
 * chosen as in DefaultTimelineProvider, but the thresholds come from the turnaround's minimum and
 * maximum required ground times. Offsets are running sums of each event's min or max minutes. An
 * empty list rather than null is returned when no layout applies.
 */
package app.turnaround.timeline;

import airport.timezone.FlightTimeConverter;

import com.bravaren.focus.bravirex.configuration.model.TurnaroundData;
import com.bravaren.focus.bravirex.configuration.model.TurnaroundEventData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TurnaroundTimelineProvider implements TimelineProvider {

    /**
     * Must be set before buildTimeline; left null, the first line of buildTimeline throws
     * NullPointerException.
     */
    public TurnaroundData turnaround = null;

    @Override
    public List<TimelineEvent> buildTimeline(long groundSeconds, Date arrivalReference, Date scheduledDeparture, Date departureReference) {
        List<TimelineEvent> events = new ArrayList<>();

        // Both values are compared directly with groundSeconds.
        int minRequiredGroundSeconds = turnaround.getMinRequiredGroundTime();
        int maxRequiredGroundSeconds = turnaround.getMaxRequiredGroundTime();

        boolean departureIsEstimate = false;

        if (groundSeconds > 0) {
            if (null != arrivalReference) {
                if (null != departureReference) {
                    // Departure reference known, so the departure time is an estimate
                    if (groundSeconds >= minRequiredGroundSeconds) {
                        events = buildLongTimeline(arrivalReference, departureReference);
                    } else {
                        events = buildShortTimeline(arrivalReference, departureReference);
                    }
                    departureIsEstimate = true;
                } else {
                    if (null != scheduledDeparture) {
                        // Above the maximum, the arrival events are spaced by their max minutes
                        // and the departure events are anchored to the scheduled departure.
                        if (groundSeconds > maxRequiredGroundSeconds) {
                            // Ground time more than sufficient for full turnaround
                            events = new ArrayList<>();
                            String onBlocksLabel = turnaround.onBlocksLabel != null ? turnaround.onBlocksLabel : "On Blocks";
                            events.add(createEvent(onBlocksLabel, arrivalReference, 0));
                            int startAfterArrival = 0;
                            List<TurnaroundEventData> arrivalEvents = turnaround.arrivalEvents;
                            if (arrivalEvents != null) {
                                for (TurnaroundEventData arrivalEvent : arrivalEvents) {
                                    // Running sum from arrival: max minutes 2, 3 and 5 put the
                                    // events at +2, +5 and +10.
                                    startAfterArrival += arrivalEvent.maxMinutes;
                                    events.add(createEvent(arrivalEvent.label, arrivalReference, startAfterArrival));
                                }
                            }
                            // Departure events start this many minutes before the scheduled
                            // departure and step forward by each event's max minutes: a value of
                            // 20 with steps 4 and 16 puts events at -20 and -16.
                            startAfterArrival = turnaround.getMaxDepartureEventMinutes() * -1;
                            List<TurnaroundEventData> departureEvents = turnaround.departureEvents;
                            if (departureEvents != null) {
                                for (TurnaroundEventData departureEvent : departureEvents) {
                                    events.add(createEvent(departureEvent.label, scheduledDeparture, startAfterArrival));
                                    startAfterArrival += departureEvent.maxMinutes;
                                }
                            }
                            String departureLabel = turnaround.departureLabel != null ? turnaround.departureLabel : "STD/ETD";
                            events.add(createEvent(departureLabel, scheduledDeparture, 0));

                        } else {
                            // Long ground time aligns departure events to departure, short to arrival
                            if (groundSeconds >= minRequiredGroundSeconds) {
                                events = buildLongTimeline(arrivalReference, scheduledDeparture);
                            } else {
                                events = buildShortTimeline(arrivalReference, scheduledDeparture);
                            }
                        }
                    }
                }
            }

            // Renamed only when the configured label is literally STD/ETD. When departureLabel is
            // null, the fallback text STD/ETD is shown unchanged, because equals on the configured
            // null fails.
            if ("STD/ETD".equals(turnaround.departureLabel) && events.size() > 0) {
                events.get(events.size() - 1).label = departureIsEstimate ? "ETD" : "STD";
            }
        }

        return events;
    }

    public final TimelineEvent createEvent(String label, Date date, int minutesFromDate) {
        // The label is stored as given; TimelineEvent turns null into an empty string.
        return new TimelineEvent(label, FlightTimeConverter.addMinutes(date, minutesFromDate));
    }

    /**
     * Everything except the final event follows arrival, spaced by min minutes: arrival events at
     * +1 and +4 (steps 1 and 3), a gap of 2, then departure events at +6 and +11 (the first taking
     * 5 minutes).
     */
    public final List<TimelineEvent> buildShortTimeline(Date arrivalReference, Date departureReference) {
        ArrayList<TimelineEvent> events = new ArrayList<>();
        String onBlocksLabel = turnaround.onBlocksLabel != null ? turnaround.onBlocksLabel : "On Blocks";
        events.add(createEvent(onBlocksLabel, arrivalReference, 0));
        int startAfterArrival = 0;
        List<TurnaroundEventData> arrivalEvents = turnaround.arrivalEvents;
        if (arrivalEvents != null) {
            for (TurnaroundEventData arrivalEvent : arrivalEvents) {
                startAfterArrival += arrivalEvent.minMinutes;
                events.add(createEvent(arrivalEvent.label, arrivalReference, startAfterArrival));
            }
        }
        // The gap separates the last arrival event from the first departure event in this layout
        // only.
        startAfterArrival += turnaround.minGapMinutes;
        List<TurnaroundEventData> departureEvents = turnaround.departureEvents;
        if (departureEvents != null) {
            for (TurnaroundEventData departureEvent : departureEvents) {
                events.add(createEvent(departureEvent.label, arrivalReference, startAfterArrival));
                startAfterArrival += departureEvent.minMinutes;
            }
        }
        String departureLabel = turnaround.departureLabel != null ? turnaround.departureLabel : "STD/ETD";
        events.add(createEvent(departureLabel, departureReference, 0));
        return events;
    }

    /**
     * Arrival events are placed as in the short layout, while the departure events count forward
     * from the minimum departure total before the departure reference.
     */
    public final List<TimelineEvent> buildLongTimeline(Date arrivalReference, Date departureReference) {
        ArrayList<TimelineEvent> events = new ArrayList<>();
        String onBlocksLabel = turnaround.onBlocksLabel != null ? turnaround.onBlocksLabel : "On Blocks";
        events.add(createEvent(onBlocksLabel, arrivalReference, 0));
        int startAfterArrival = 0;
        List<TurnaroundEventData> arrivalEvents = turnaround.arrivalEvents;
        if (arrivalEvents != null) {
            for (TurnaroundEventData arrivalEvent : arrivalEvents) {
                startAfterArrival += arrivalEvent.minMinutes;
                events.add(createEvent(arrivalEvent.label, arrivalReference, startAfterArrival));
            }
        }
        // With a total of 15 and min steps 3 and 12, departure events fall at -15 and -12 before
        // the departure reference.
        startAfterArrival = turnaround.getMinDepartureEventMinutes() * -1;
        List<TurnaroundEventData> departureEvents = turnaround.departureEvents;
        if (departureEvents != null) {
            for (TurnaroundEventData departureEvent : departureEvents) {
                events.add(createEvent(departureEvent.label, departureReference, startAfterArrival));
                startAfterArrival += departureEvent.minMinutes;
            }
        }
        String departureLabel = turnaround.departureLabel != null ? turnaround.departureLabel : "STD/ETD";
        events.add(createEvent(departureLabel, departureReference, 0));
        return events;
    }
}
