/*
 * View holder for an announcement row in the sticky-header SectioningAdapter; it exposes only the
 * base itemView, so its text is reached through that view.
 */
package app.ui.flight;

import android.view.View;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import org.zakariya.stickyheaders.SectioningAdapter;

public class AirportAnnouncementViewHolder extends SectioningAdapter.ItemViewHolder {

    public AirportAnnouncementViewHolder(View itemView) {
        super(itemView);

        TextView airportAnnouncementView = itemView.findViewById(R.id.textViewAirportAnnouncement);
    }

}
