package app.ui.flight;

import android.view.View;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import f.a.a.b_2;

/**
 * View holder for previous inbound flight.
 */
public class InboundFlightViewHolder extends b_2.e_2 {

    /**
     * Single text view for the inbound flight, looked up once when the holder is created.
     */
    public TextView inboundFlightView;

    public InboundFlightViewHolder(View itemView) {
        super(itemView);

        this.inboundFlightView = itemView.findViewById(R.id.textViewInboundFlight);
    }
}
