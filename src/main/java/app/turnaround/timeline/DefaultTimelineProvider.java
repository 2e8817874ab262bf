/*
 * Builds a fixed nine-event turnaround schedule from the ground time and the arrival and departure
 * dates, choosing one of three layouts. With only a scheduled departure and more than 36 minutes
 * on the ground, the last five events count back from the scheduled departure. From 1800 seconds
 * up to that limit, the long layout is used, and below 1800 seconds the short one. Whenever a
 * departure reference is given, the 1800-second threshold alone picks long or short. The final
 * event's label is then replaced by ETD or STD, and null is returned when no layout applies.
 */
package app.turnaround.timeline;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DefaultTimelineProvider implements TimelineProvider {

    /**
     * Label text looked up by slot index in createEvent, so the order must match slots 0 to 8.
     * Slot 8's text is overwritten with ETD or STD whenever a list is built.
     */
    public String[] labels = {
            "On Blocks",
            "1st pax to de-board",
            "Start of fueling",
            "External cleaning o/b",
            "PRM(s) on board",
            "Pax bus on position",
            "1st pax to board",
            "All doors closed",
            "STD/ETD"
    };

    @Override
    public List<TimelineEvent> buildTimeline(long groundSeconds, Date arrivalReference, Date scheduledDeparture, Date departureReference) {
        // Stays null when ground time is zero or negative, when the arrival is null, or when both
        // departure dates are null.
        List<TimelineEvent> events = null;
        boolean departureIsEstimate = false;

        if (groundSeconds > 0) {
            if (null != arrivalReference) {
                if (null != departureReference) {
                    // Departure reference known, so the departure time is an estimate
                    if (groundSeconds >= 1800) {
                        // Thirty minutes is the dividing line: 1800 seconds exactly already takes
                        // the long layout.
                        events = buildLongTimeline(arrivalReference, departureReference);
                    } else {
                        events = buildShortTimeline(arrivalReference, departureReference);
                    }
                    // Set only on this branch, so the final label becomes ETD here and STD on the
                    // scheduled-departure branches.
                    departureIsEstimate = true;
                } else {
                    if (null != scheduledDeparture) {
                        // 36 * 60 is 2160 seconds. For example, 2400 seconds (40 minutes) takes
                        // this layout, while 2000 seconds falls through to the long one.
                        if ((groundSeconds > (36 * 60)) ) {
                            // Ground time more than sufficient for full turnaround
                            events = new ArrayList<>();
                            events.add(createEvent(0, arrivalReference, 0));
                            events.add(createEvent(1, arrivalReference, 1));
                            events.add(createEvent(2, arrivalReference, 4));
                            events.add(createEvent(3, arrivalReference, 6));
                            // Counting back from the scheduled departure: with STD 11:00 these
                            // events fall at 10:36, 10:39, 10:40 and 10:55, and the last one at
                            // 11:00.
                            events.add(createEvent(4, scheduledDeparture, -24));
                            events.add(createEvent(5, scheduledDeparture, -21));
                            events.add(createEvent(6, scheduledDeparture, -20));
                            events.add(createEvent(7, scheduledDeparture, -5));
                            events.add(createEvent(8, scheduledDeparture, 0));

                        } else {
                            // Long ground time aligns departure events to departure, short to arrival
                            if (groundSeconds >= 1800) {
                                events = buildLongTimeline(arrivalReference, scheduledDeparture);
                            } else {
                                events = buildShortTimeline(arrivalReference, scheduledDeparture);
                            }
                        }
                    }
                }
            }

            // Each layout adds nine events, so a non-null list is never empty here.
            if (events != null && events.size() > 0) {
                events.get(events.size() - 1).label = departureIsEstimate ? "ETD" : "STD";
            }
        }

        return events;
    }

    /**
     * The index must be 0 to 8 or the label lookup throws ArrayIndexOutOfBoundsException. The
     * minutes are added in the default calendar's time zone, and negative values move earlier:
     * 10:00 with -24 gives 09:36.
     */
    public final TimelineEvent createEvent(int index, Date date, int minutesFromDate) {
        String label = labels[index];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutesFromDate);
        Date eventDate = calendar.getTime();
        return new TimelineEvent(label, eventDate);
    }

    /**
     * Slots 0 to 7 are fixed offsets from arrival no matter how long the stop is: arrival 10:00
     * gives 10:00, 10:01, 10:04, 10:06, 10:11, 10:12, 10:16 and 10:27. Only slot 8 uses the
     * departure date.
     */
    public final ArrayList<TimelineEvent> buildShortTimeline(Date arrivalReference, Date departureReference) {
        ArrayList<TimelineEvent> events = new ArrayList<>();
        events.add(createEvent(0, arrivalReference, 0));
        events.add(createEvent(1, arrivalReference, 1));
        events.add(createEvent(2, arrivalReference, 4));
        events.add(createEvent(3, arrivalReference, 6));
        events.add(createEvent(4, arrivalReference, 11));
        events.add(createEvent(5, arrivalReference, 12));
        events.add(createEvent(6, arrivalReference, 16));
        events.add(createEvent(7, arrivalReference, 27));
        events.add(createEvent(8, departureReference, 0));
        return events;
    }

    /**
     * The first four slots follow arrival, the rest precede departure: arrival 10:00 and departure
     * 10:35 give 10:00, 10:01, 10:04 and 10:06, then 10:16, 10:17, 10:21, 10:32 and 10:35.
     */
    public final ArrayList<TimelineEvent> buildLongTimeline(Date arrivalReference, Date departureReference) {
        ArrayList<TimelineEvent> events = new ArrayList<>();
        events.add(createEvent(0, arrivalReference, 0));
        events.add(createEvent(1, arrivalReference, 1));
        events.add(createEvent(2, arrivalReference, 4));
        events.add(createEvent(3, arrivalReference, 6));
        events.add(createEvent(4, departureReference, -19));
        events.add(createEvent(5, departureReference, -18));
        events.add(createEvent(6, departureReference, -14));
        events.add(createEvent(7, departureReference, -3));
        events.add(createEvent(8, departureReference, 0));
        return events;
    }
}
