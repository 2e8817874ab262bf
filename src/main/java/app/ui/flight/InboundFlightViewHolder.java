/*
 * Holds the single text view of the previous inbound flight row, looked up once by id so binding
 * code can set its text directly.
 */
package app.ui.flight;

import android.view.View;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * View holder for previous inbound flight.
 */
public class InboundFlightViewHolder extends SectioningAdapter.ItemViewHolder {

    public TextView inboundFlightView;

    public InboundFlightViewHolder(View itemView) {
        super(itemView);

        this.inboundFlightView = itemView.findViewById(R.id.textViewInboundFlight);
    }
}
