/*
 * Shows the flights of FlightListViewModel as RecyclerView rows. loadFlights swaps the observed
 * LiveData for a new query. The observer turns each FlightInfo into a FlightDataView summary,
 * redraws every row and reports the count and airport code to the listener. onBindViewHolder fills
 * a row from the summary and the time converter, and a tap on a row hands that flight to the
 * listener.
 */
package app.myflights;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.model.SegmentInfo;
import app.cache.source.FlightDataView;
import app.core.BraviRexManager;
import app.flight.model.FlightInfo;
import app.theme.ColorPalette;
import app.ui.flight.FlightViewHolder;
import airport.timezone.FlightTimes;

import com.bravaren.focus.bravirex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per flight of the list view model. Each change of the list is reported to the listener
 * with the number of flights and the current airport.
 */
public class FlightListAdapter extends RecyclerView.Adapter<FlightViewHolder> implements FlightListMarker {

    public final LifecycleOwner owner;
    public final FlightActionListener listener;
    public final FlightListViewModel viewModel;
    public final ColorPalette palette;
    /**
     * These two are kept so that a refresh can repeat the last query; loadFlights updates both
     * before it queries.
     */
    public boolean tracked;
    public String searchText;
    /**
     * The observer replaces this list as a whole and never edits it in place. It starts empty, so
     * the count is zero before the first result.
     */
    public List<FlightDataView> flights = new ArrayList<>();
    public final Observer<List<FlightInfo>> flightsObserver;

    public FlightListAdapter(LifecycleOwner owner, FlightActionListener listener, FlightListViewModel viewModel,
                             ColorPalette palette, boolean tracked) {
        this.owner = owner;
        this.listener = listener;
        this.viewModel = viewModel;
        this.palette = palette;
        this.tracked = tracked;
        this.flightsObserver = new Observer<List<FlightInfo>>() {
            @Override
            public void onChanged(List<FlightInfo> result) {
                // A null result becomes an empty list, so the listener then receives zero.
                List<FlightDataView> views = new ArrayList<>();
                if (result != null) {
                    for (FlightInfo flight : result) {
                        views.add(flight.createSummary());
                    }
                }
                flights = views;
                notifyDataSetChanged();
                FlightListAdapter.this.listener.onItemAction(views.size(), BraviRexManager.getInstance().getAirportCode());
            }
        };
    }

    /**
     * Observes a new query in place of the previous one.
     */
    public void loadFlights(String searchText, boolean tracked) {
        this.searchText = searchText;
        this.tracked = tracked;
        // The old LiveData is unobserved before the view model replaces it; otherwise the previous
        // query would keep delivering results to the same observer. It is null on the first call.
        if (viewModel.flights != null) {
            viewModel.flights.removeObserver(flightsObserver);
        }
        viewModel.loadFlights(BraviRexManager.getInstance().getAirportCode(), searchText, tracked);
        // Bound to the owner's lifecycle, so results arrive only while the owner is at least
        // started, and observation ends when the owner is destroyed.
        viewModel.flights.observe(owner, flightsObserver);
    }

    public int getFlightCount() {
        return flights.size();
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public FlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_flight, parent, false);
        return new FlightViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FlightViewHolder holder, int position) {
        final FlightDataView flight = flights.get(position);
        FlightTimes times = BraviRexManager.getInstance().timeConverter.convert(flight);
        // The first attribute with the key dep.pos gives the position; when there is none, the
        // position text is cleared by setting null.
        SegmentInfo positionAttribute = flight.findFirstWithAnyKey("dep.pos");

        holder.flightNumberView.setText(flight.getLabel());
        holder.originView.setText(flight.getOrigin());
        holder.destinationView.setText(flight.getDestination());
        holder.scheduledDepartureView.setText(times.getStdText(true));
        holder.latestDepartureView.setText(times.getDepartureText(true));
        holder.registrationView.setText(flight.getTailNumber());
        holder.positionView.setText(positionAttribute != null ? positionAttribute.getValue() : null);
        holder.gateView.setText(flight.getGate());
        // Cancelled flights show their number in the palette's red and all others in black, so a
        // recycled row never keeps the previous color.
        holder.flightNumberView.setTextColor(flight.isCancelled() ? palette.red : palette.black);

        // The click listener is set again on every bind, replacing the one for the flight that the
        // recycled row showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecordAction(flight);
            }
        });
    }
}
