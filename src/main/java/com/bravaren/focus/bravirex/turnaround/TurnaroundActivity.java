/*
 * Screen for one flight's turnaround timeline. onCreate reads the flight key from the intent,
 * binds a TimelineAdapter to a shared TimelineModel and starts loading the flight pair.
 * applyFlightPair parses the arriving and departing times into that model, picks the turnaround
 * model and resets it. While resumed, the screen requests ground handling details once and redraws
 * the list every second.
 */
package com.bravaren.focus.bravirex.turnaround;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import airport.timezone.DateConverter;
import app.cache.source.FlightDataView;
import app.core.BaseFocusActivity;
import app.core.BraviRexManager;
import app.flight.model.FlightPair;
import app.theme.ColorPalette;
import app.turnaround.timeline.TimelineAdapter;
import app.turnaround.timeline.TimelineModel;
import app.turnaround.timeline.TimelineViewModelFactory;
import app.turnaround.timeline.TurnaroundErrorHandler;
import app.turnaround.timeline.TurnaroundTimelineProvider;
import app.ui.flight.FlightDetailViewModel;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the turnaround timeline of one flight: a countdown to its departure and the steps between
 * the arrival of its inbound leg and its departure, from its configured turnaround model or the
 * default one.
 */
public class TurnaroundActivity extends BaseFocusActivity {

    public RecyclerView recyclerView;
    public TimelineAdapter adapter;
    /**
     * The adapter gets this same model object, so applyFlightPair changes it in place and then
     * only needs to notify.
     */
    public TimelineModel timeline = new TimelineModel();
    public FlightDetailViewModel viewModel;
    public Timer refreshTimer;

    /**
     * These stay null when the intent has no extras, and onResume then skips the ground handling
     * request.
     */
    public String flightDate = null;
    public String flightCode = null;
    public String origin = null;
    public String destination = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnaround);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // All four values are read only when the flightCode key is present.
        if (extras != null && extras.containsKey("flightCode")) {
            flightDate = extras.getString("flightDate");
            flightCode = extras.getString("flightCode");
            origin = extras.getString("origin");
            destination = extras.getString("destination");
        }

        adapter = new TimelineAdapter(timeline, ColorPalette.fromResources(getResources()));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The factory supplies this activity to the view model, and the provider keeps the
        // instance across configuration changes.
        viewModel = new ViewModelProvider(this, new TimelineViewModelFactory(this)).get(FlightDetailViewModel.class);
        viewModel.loadFlights(flightDate, flightCode, origin, destination);
        // With the activity as owner, pairs arrive only while it is started, and each one rebuilds
        // the timeline.
        viewModel.getFlights().observe(this, this::applyFlightPair);
    }

    /**
     * The departing leg is the flight itself, the arriving leg its linked inbound flight.
     */
    public void applyFlightPair(FlightPair pair) {
        // Without a pair or an outbound flight, the screen keeps what it already shows.
        FlightDataView departure = pair != null ? (FlightDataView) pair.getOutbound() : null;
        if (departure == null) {
            return;
        }
        getSupportActionBar().setTitle(departure.describeRoute());

        // The flight row keeps its times as the server's UTC strings: STA and ATA of the arriving
        // leg, STD, ETD and ATD of the departing one.
        DateConverter dates = DateConverter.instance;
        FlightDataView arrival = (FlightDataView) pair.getInbound();
        // Without an inbound leg, the arrival times keep their earlier values.
        if (arrival != null) {
            timeline.baseArrival = dates.parse(arrival.getRemark());
            timeline.actualArrival = dates.parse(arrival.getStatusDetail());
        }
        // parse gives null for null input and for dashed text that matches neither pattern, which
        // leaves that time unset in the model.
        timeline.scheduledDeparture = dates.parse(departure.getScheduleId());
        timeline.estimatedDeparture = dates.parse(departure.getEstimatedTime());
        timeline.actualDeparture = dates.parse(departure.getGateName());

        // The flight's turnaround model id picks the configured model; an unknown one gives the
        // default.
        TurnaroundTimelineProvider provider = new TurnaroundTimelineProvider();
        provider.turnaround = FocusConfigurationManager.sharedConfiguration().getTurnaroundModel().getTurnaroundData(departure.getServiceType());
        timeline.timelineProvider = provider;
        // reset runs only after the times and the provider are assigned, and the notify that
        // follows redraws every step.
        timeline.reset();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (flightDate != null && flightCode != null) {
            Integer typeFilter = FocusConfigurationManager.sharedConfiguration().getGroundHandlingDetailsAttributeTypeFilter();
            // Passes 1 and the configured attribute type filter, falling back to 255 when none is
            // configured; errors go to a TurnaroundErrorHandler for this screen.
            BraviRexManager.getInstance().fetchGroundHandlingDetails(flightCode, origin, destination, flightDate, 1,
                    typeFilter != null ? typeFilter : 255, new TurnaroundErrorHandler(this));
        }

        // The countdown and the progress bars move with the clock.
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's background thread, and the RecyclerView may only
                // be updated on the UI thread.
                runOnUiThread(() -> adapter.notifyDataSetChanged());
            }
        }, 1000, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticks while the screen is hidden; onResume always comes before onPause, so the
        // timer exists here.
        refreshTimer.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here, and it acts as back.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
