/*
 * Holds one labelled time in the timeline. TimelineModel.getEvents fills in the neighbouring
 * events' times, and from them this class derives the midpoints and linear progress fractions that
 * the adapter turns into a progress bar.
 */
package app.turnaround.timeline;

import java.util.Date;

public class TimelineEvent {
    public String label;
    public Date scheduledTime;
    public Date previousTime;
    public Date nextTime;

    public TimelineEvent(String label, Date scheduledTime) {
        // A null label is stored as an empty string.
        this.label = label != null ? label : "";
        this.scheduledTime = scheduledTime;
        this.previousTime = null;
        this.nextTime = null;
    }

    /**
     * Linear and clamped: with start 10:00, end 10:10 and current time 10:04 the result is 0.4. It
     * is 0 before the start and 1 from the end on. Either bound null gives 0, and currentTime must
     * not be null.
     */
    public float progressBetween(Date currentTime, Date start, Date end) {
        float progress = 0;
        if (null != start && null != end) {
            if (currentTime.compareTo(start) <= 0) {
                progress = 0;
            } else  if (currentTime.compareTo(end) >= 0) {
                progress = 1;
            } else {
                float range = end.getTime() - start.getTime();
                progress = (currentTime.getTime() - start.getTime()) / range;
            }
        }
        return progress;
    }

    /**
     * Halfway back to the previous event: previous 10:00 and scheduled 10:06 give 10:03. The
     * result is null unless the previous time is strictly earlier.
     */
    public Date getStartMidpoint() {
        Date midpoint = null;
        if (scheduledTime != null && previousTime != null && scheduledTime.compareTo(previousTime) > 0) {
            long halfRange = -(scheduledTime.getTime() - previousTime.getTime()) / 2;
            midpoint = new Date(scheduledTime.getTime() + halfRange);
        }
        return midpoint;
    }

    /**
     * Halfway to the next event: scheduled 10:06 and next 10:16 give 10:11. The result is null
     * unless the next time is strictly later.
     */
    public Date getEndMidpoint() {
        Date midpoint = null;
        if (scheduledTime != null && nextTime != null && nextTime.compareTo(scheduledTime) > 0) {
            long halfRange = (nextTime.getTime() - scheduledTime.getTime()) / 2;
            midpoint = new Date(scheduledTime.getTime() + halfRange);
        }
        return midpoint;
    }
}
