/*
 * Shows a TimelineModel in a RecyclerView: row 0 is a countdown to the model's departure
 * reference, and each later row shows the event one position earlier. Binding an event row formats
 * its time in airport local time or UTC, sets its progress bar from the midpoints toward its
 * neighbours, and colours the text by whether the event is upcoming, current or passed. Events
 * come from the model's cached list, so rows change only after the model is reset and rebuilt.
 */
package app.turnaround.timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import airport.timezone.FlightTimeConverter;
import airport.timezone.UtcTimeFormatter;
import airport.timezone.ZoneFormatter;
import app.core.BraviRexManager;
import app.theme.ColorPalette;
import app.ui.flight.CountdownViewHolder;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.turnaround.VerticalProgressView;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind; replacing the model needs a data-change notification for the rows to
     * follow.
     */
    public TimelineModel model;
    public ColorPalette colors;

    // The first row shows the countdown, all others show timeline events
    @Override
    public int getItemViewType(int position) {
        // Type 1 is the countdown and type 2 an event; onCreateViewHolder treats every type other
        // than 1 as an event.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    public TimelineAdapter(TimelineModel model, ColorPalette colors) {
        this.model = model;
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        // Zero rows, not even the countdown, when there is no model or no event list; otherwise
        // the events plus one countdown row.
        int count = 0;
        if (model != null) {
            List<TimelineEvent> events = model.getEvents();
            if (events != null) {
                count = events.size() + 1;
            }
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                View countdownView = inflater.inflate(R.layout.list_item_turnaround_counter, parent, false);
                return new CountdownViewHolder(countdownView);
            default:
                View eventView = inflater.inflate(R.layout.list_item_turnaround_event, parent, false);
                return new EventViewHolder(eventView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                // Without a departure reference the countdown holder is left untouched on this
                // bind.
                if (model != null && null != model.getDepartureReference()) {
                    ((CountdownViewHolder)holder).updateCountdown(model.getDepartureReference(), colors);
                }
                break;
            default:
                if (model != null) {
                    // Shifts past the countdown row: adapter position 3 shows events.get(2).
                    position -= 1;
                    List<TimelineEvent> events = model.getEvents();
                    if (events.size() > position) {
                        TimelineEvent event = events.get(position);
                        EventViewHolder eventHolder = (EventViewHolder) holder;
                        TimelineModel timeline = model;
                        ColorPalette palette = colors;
                        if (event != null) {
                            Date now = new Date();
                            String label = event.label == null ? "" : event.label;
                            // The start value is the share of time elapsed from the midpoint with
                            // the previous event up to this event. The end value covers this event
                            // to the midpoint with the next one. Each lies between 0 and 1, and is
                            // 0 when that midpoint is null.
                            float startProgress = event.progressBetween(now, event.getStartMidpoint(), event.scheduledTime);
                            float endProgress = event.progressBetween(now, event.scheduledTime, event.getEndMidpoint());
                            eventHolder.eventText.setText(label);

                            String time = null;
                            if (event.scheduledTime != null) {
                                FlightTimeConverter converter = BraviRexManager.getInstance().timeConverter;
                                if (converter.isAllowed()) {
                                    // Local time assumes the converter's timeZoneSource is the
                                    // BraviRexManager; any other type fails this cast.
                                    BraviRexManager manager = (BraviRexManager) converter.provider;
                                    TimeZone zone = manager.getTimeZone(manager.getAirportCode());
                                    time = ZoneFormatter.forZone(zone == null ? TimeZone.getDefault() : zone).formatTimeOrDate(event.scheduledTime);
                                } else {
                                    // UTC formatting is used when the converter does not allow
                                    // local times.
                                    time = UtcTimeFormatter.formatUtc(event.scheduledTime);
                                }
                            } else {
                                time = "---";
                            }
                            eventHolder.timeText.setText(time);

                            if (eventHolder.progressView != null) {
                                boolean hasStart = event.getStartMidpoint() != null;
                                boolean hasEnd = event.getEndMidpoint() != null;
                                // 0: previous and next event, 1: no previous, 2: no next, 3: neither
                                int mode = 0;
                                if (hasStart) {
                                    if (!hasEnd) {
                                        mode = 2;
                                    }
                                } else if (hasEnd) {
                                    mode = 1;
                                } else {
                                    mode = 3;
                                }
                                VerticalProgressView progressView = eventHolder.progressView;
                                progressView.progressMode = mode;
                                if (mode == 1) {
                                    // First row: only the lower half can fill, so progress runs
                                    // from 0.5 to 1; endProgress 0.4 gives 0.7.
                                    progressView.setProgress((endProgress + 1.0F) / 2.0F);
                                } else {
                                    // Middle rows average both halves: start 1 and end 0.4 give
                                    // 0.7. The last row uses its start half alone, and a row with
                                    // neither neighbour averages two zeros to 0.
                                    progressView.setProgress(mode != 2 ? (startProgress + endProgress) / 2.0F : startProgress);
                                }
                                // The fill uses palette colour 5 only when a departure reference
                                // exists; otherwise it matches the grey track.
                                if (timeline.getDepartureReference() != null) {
                                    eventHolder.progressView.setProgressTintColor(palette.colorAt(5));
                                } else {
                                    eventHolder.progressView.setProgressTintColor(palette.lightGrey);
                                }
                                eventHolder.progressView.setTrackTintColor(palette.lightGrey);
                            }

                            // Text is burgundy when the event is now or later, and grey once the
                            // next event's time has passed, which wins over burgundy. An event
                            // whose time has passed but whose next event is still ahead stays
                            // black, as does the last event after its time.
                            int textColor = palette.black;
                            Date scheduledTime = event.scheduledTime;
                            if (scheduledTime != null && scheduledTime.compareTo(now) >= 0) {
                                textColor = palette.darkBurgundy;
                            }
                            Date nextTime = event.nextTime;
                            if (nextTime != null && nextTime.compareTo(now) <= 0) {
                                textColor = palette.lightGrey;
                            }
                            eventHolder.eventText.setTextColor(textColor);
                            eventHolder.timeText.setTextColor(textColor);
                        }
                    }
                }
                break;
        }
    }
}
