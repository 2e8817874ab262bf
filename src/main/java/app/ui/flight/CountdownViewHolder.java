/*
 * Shows a signed hh:mm:ss countdown to an event time and tints the text, clock icon and row
 * background from a ColorPalette according to the time left. updateCountdown does nothing for a
 * null event time, so the row keeps its previous look.
 */
package app.ui.flight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ColorPalette;
import app.turnaround.timeline.TimelineModel;

import com.bravaren.focus.bravirex.R;

import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.Date;

/**
 * View holder for flight countdown card.
 */
public class CountdownViewHolder extends SectioningAdapter.ItemViewHolder {

    public TimelineModel timeFormatter = new TimelineModel();

    public TextView counterView;
    public ImageView clockView;

    public CountdownViewHolder(View itemView) {
        super(itemView);

        this.counterView = itemView.findViewById(R.id.textViewCounter);
        this.clockView = itemView.findViewById(R.id.imageViewClock);
    }

    public void updateCountdown(Date eventTime, ColorPalette palette) {

        if (eventTime != null) {
            Date now = new Date();
            long delta = eventTime.getTime() - now.getTime();
            // Milliseconds truncate toward zero: 1,500 ms gives 1 and -1,500 ms gives -1.
            // Differences beyond the int range, about 24.8 days, wrap around.
            final int deltaSeconds = (int) (delta / 1000);

            long seconds = deltaSeconds;
            int absSeconds = seconds >= 0L ? deltaSeconds : -deltaSeconds;
            // Hours are not capped at 24, e.g. 90,061 seconds prints 25:01:01.
            int hours = absSeconds / 3600;
            int minutes = absSeconds / 60 % 60;
            int secs = absSeconds % 60;
            String time = String.format("%02d:%02d:%02d", hours, minutes, secs);
            // The sign comes only from the prefix, e.g. -65 seconds prints "-00:01:05".
            String counterText = seconds < 0L ? "-" + time : time;
            counterView.setText(counterText);

            // Palette color ids: 10 once the event time has passed, 1 before
            int textColor = palette.colorAt(seconds < 0L ? 10 : 1);
            counterView.setTextColor(textColor);

            int colorFilter = palette.colorAt(seconds < 0L ? 10 : 1);
            clockView.setColorFilter(colorFilter);

            // Background color id by remaining seconds
            double remaining = deltaSeconds;
            int colorId = 1;
            // 1,140 s or more gives 8, 840 to 1,139 gives 9, 0 to 839 gives 10, and a past event
            // keeps 1, unlike the text, which uses 10 once past.
            if (remaining >= 1140.0) {
                colorId = 8;
            } else if (remaining >= 840.0) {
                colorId = 9;
            } else if (!(remaining < 0.0)) {
                colorId = 10;
            }
            int bgColor = palette.colorAt(colorId);
            this.itemView.setBackgroundColor(bgColor);
        }
    }

}
