/*
 * Holds a flight's arrival and departure times and builds the event list once through a
 * TimelineProvider, then caches it. The arrival reference is the first non-null of actual,
 * on-blocks, touchdown, landing and base arrival. getEvents works out the ground seconds if they
 * are unset and passes the actual or base departure to the provider. It then links each event to
 * its neighbours' times. After changing any time, reset must be called so the next getEvents call
 * rebuilds.
 */
package app.turnaround.timeline;

import java.util.Date;
import java.util.List;

public class TimelineModel {

    public Date baseArrival;
    public Date landingTime;
    public Date touchdownTime;
    public Date onBlocksTime;
    public Date actualArrival;

    public Date scheduledDeparture;
    public Date baseDeparture;
    public Date estimatedDeparture;
    public Date actualDeparture;
    public Date overrideDeparture;

    public String turnaroundLabel;
    public TimelineProvider timelineProvider;

    /**
     * Null means derive it from the arrival and departure on the next getEvents call; a value set
     * here is used as is.
     */
    public Integer groundSeconds;

    /**
     * A null result is stored too, so getEvents retries the build on each call until a list is
     * produced.
     */
    public List<TimelineEvent> cachedEvents = null;

    public List<TimelineEvent> getEvents() {

        if (cachedEvents != null) {
            return cachedEvents;
        }

        // The default provider is kept in the field, so later calls reuse it.
        if (timelineProvider == null) {
            // Use default
            timelineProvider = new DefaultTimelineProvider();
        }

        TimelineProvider provider = timelineProvider;

        if (groundSeconds == null) {
            Date arrivalDate = getArrivalReference();
            int seconds = 0;

            if (arrivalDate != null) {
                Date departureReference = (null != actualDeparture)
                        ? actualDeparture
                        : (null != baseDeparture)
                        ? baseDeparture
                        : scheduledDeparture;
                // Milliseconds between the two dates divided down to seconds: arrival 10:00 and
                // departure 10:40 give 2400. The result is 0 when there is no departure date, and
                // the default provider then returns null.
                seconds = null == departureReference ? 0
                        : (int)(departureReference.getTime() - arrivalDate.getTime()) / 1000;
            }
            groundSeconds = seconds;
        }

        // Only the actual or base departure is passed as the departure reference, so estimated and
        // override departures do not affect the event times.
        List<TimelineEvent> events = provider.buildTimeline(
                groundSeconds.intValue(),
                getArrivalReference(),
                scheduledDeparture,
                null != actualDeparture ? actualDeparture : baseDeparture);

        if (events != null) {
            TimelineEvent lastEvent = null;
            Date previousEventDate = null;
            // Each event's previous time is the preceding event's scheduled time, and that
            // preceding event gets this one's time as its next. The first event has no previous
            // time and the last has no next.
            for (TimelineEvent event : events) {
                event.previousTime = previousEventDate;
                previousEventDate = event.scheduledTime;
                if (null != lastEvent) {
                    lastEvent.nextTime = previousEventDate;
                }
                lastEvent = event;
            }
        }

        cachedEvents = events;
        return events;
    }


    public Date getArrivalReference() {
        return (null != actualArrival)
                ? actualArrival
                : (null != onBlocksTime)
                ? onBlocksTime
                : (null != touchdownTime)
                ? touchdownTime
                : (null != landingTime)
                ? landingTime
                : baseArrival;
    }

    /**
     * Override first, then actual, estimated, base and scheduled. The adapter uses this for the
     * countdown and for the progress tint, not for the event times.
     */
    public Date getDepartureReference() {
        return (null != overrideDeparture)
                ? overrideDeparture
                : (null != actualDeparture)
                ? actualDeparture
                : (null != estimatedDeparture)
                ? estimatedDeparture
                : (null != baseDeparture)
                ? baseDeparture
                : scheduledDeparture;
    }


    /**
     * Both must be cleared: with the cache alone cleared, the old ground time would still pick the
     * layout.
     */
    public final void reset() {
        cachedEvents = null;
        groundSeconds = null;
    }
}
