/*
 * Holds the text views of one flight row in the day list, found by id once when the holder is
 * created, so binding code can set them without repeated lookups. The views cover arrival and
 * departure times, flight number, route and aircraft, the registration, position and gate values,
 * and their labels.
 */
package app.ui.flight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaren.focus.bravirex.R;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * View holder for flight item in day list.
 */
public class FlightViewHolder extends SectioningAdapter.ItemViewHolder {

    public TextView originView;
    public TextView destinationView;
    public TextView scheduledArrivalView;
    public TextView latestArrivalView;
    public TextView scheduledDepartureView;
    public TextView latestDepartureView;
    public TextView arrivalTimeView;
    public TextView departureTimeView;
    public TextView actualArrivalView;

    public TextView flightNumberView;
    public TextView routeView;
    public TextView aircraftView;

    public TextView registrationView;
    public TextView positionView;
    public TextView gateView;

    public TextView registrationLabelView;
    public TextView positionLabelView;
    public TextView gateLabelView;
    public TextView aircraftLabel;
    public TextView positionLabel;
    public TextView gateLabel;

    public FlightViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null when the inflated layout lacks an id, leaving that field null.
        this.originView = itemView.findViewById(R.id.textViewOrigin);
        this.destinationView = itemView.findViewById(R.id.textViewDestination);
        this.scheduledArrivalView = itemView.findViewById(R.id.textViewScheduledArrival);
        this.latestArrivalView = itemView.findViewById(R.id.textViewLatestArrival);
        this.scheduledDepartureView = itemView.findViewById(R.id.textViewScheduledDeparture);
        this.latestDepartureView = itemView.findViewById(R.id.textViewLatestDeparture);
        this.arrivalTimeView = itemView.findViewById(R.id.textViewArrival);
        this.departureTimeView = itemView.findViewById(R.id.textViewDeparture);
        this.actualArrivalView = itemView.findViewById(R.id.textViewActualArrival);

        this.flightNumberView = itemView.findViewById(R.id.textViewFlightNumber);
        this.routeView = itemView.findViewById(R.id.textViewRoute);
        this.aircraftView = itemView.findViewById(R.id.textViewAircraft);

        this.positionView = itemView.findViewById(R.id.textViewPosition);
        this.registrationView = itemView.findViewById(R.id.textViewRegistration);
        this.gateView = itemView.findViewById(R.id.textViewGate);

        // positionLabelView and positionLabel are found by the same id, as are gateLabelView and
        // gateLabel, so each pair refers to one view; a change through either field shows on the
        // same label.
        this.positionLabelView = itemView.findViewById(R.id.labelPosition);
        this.registrationLabelView = itemView.findViewById(R.id.labelRegistration);
        this.gateLabelView = itemView.findViewById(R.id.labelGate);
        // aircraftLabel has no second field, unlike position and gate.
        this.aircraftLabel = itemView.findViewById(R.id.labelAircraft);
        this.positionLabel = itemView.findViewById(R.id.labelPosition);
        this.gateLabel = itemView.findViewById(R.id.labelGate);

        ImageView warningView = itemView.findViewById(R.id.imageViewWarning);
    }
}
