package app.ui.flight;

import android.view.View;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import f.a.a.b_2;

/**
 * View holder for an airport announcement item in the flight list.
 */
public class AirportAnnouncementViewHolder extends b_2.e_2 {

    public AirportAnnouncementViewHolder(View itemView) {
        super(itemView);

        TextView airportAnnouncementView = itemView.findViewById(R.id.textViewAirportAnnouncement);
    }

}
