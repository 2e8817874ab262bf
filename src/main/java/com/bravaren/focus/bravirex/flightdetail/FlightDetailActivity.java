/*
 * Shows the ground handling details of one flight leg, picked by the flightDate, flightCode,
 * origin and destination intent extras, as collapsible sections in a RecyclerView. onCreate wires
 * a GroundHandlingSectionBuilder into a FlightDetailAdapter and observes the FlightPair from a
 * FlightDetailViewModel; each emission rebuilds the sections, sets the title and call action, and
 * decides whether boarding is still running. onResume fetches the leg and starts a one-second
 * timer that refreshes the turnaround counter row and refetches while boarding lasts; onPause
 * records the viewed version, queues a low-priority query and stops the timer. The adapter's
 * listener callbacks open the message, call, announcement, turnaround and nested flight screens.
 */
package com.bravaren.focus.bravirex.flightdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.BaseFocusActivity;
import app.core.FlightQueryTask;
import app.core.BraviRexManager;
import app.core.UserSession;
import app.data.executor.TaskPriority;
import app.flight.model.FlightPair;
import app.cache.model.FlightRecord;
import app.cache.model.TripInfo;
import app.cache.source.FlightDataView;
import app.ui.flight.FlightDetailAdapter;
import app.ui.flight.FlightDetailRefreshListener;
import app.ui.flight.FlightDetailViewModel;
import app.ui.flight.FlightDetailViewModelFactory;
import app.domain.airport.MessageAttributes;
import app.domain.airport.Message;
import app.bravirex.sections.GroundHandlingSectionBuilder;
import app.theme.ColorPalette;

import app.support.TaskRunner;

import com.google.common.base.Strings;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.airportannouncement.AirportAnnouncementActivity;
import com.bravaren.focus.bravirex.messagelist.MessageListActivity;
import com.bravaren.focus.bravirex.telephony.TelephonyActivity;
import com.bravaren.focus.bravirex.configuration.model.FocusConfiguration;
import com.bravaren.focus.bravirex.turnaround.TurnaroundActivity;
import com.bravaren.focus.bravirex.view.model.FlightAttributeModel;
import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;
import com.bravaren.focus.bravirex.view.model.JsonFlightAttributeModelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FlightDetailActivity extends BaseFocusActivity implements FlightDetailAdapter.Listener {

    /**
     * The four leg keys are filled only when the extras contain flightCode; otherwise they stay
     * null and loadFlightDetails returns without fetching.
     */
    public String flightDate;
    public String flightCode;
    public String origin;
    public String destination;

    /**
     * Kept in a field so the same observer instance stays registered with the ViewModel's flights
     * data for this activity's lifecycle.
     */
    public Observer<FlightPair> flightObserver;
    public FlightDetailViewModel viewModel;

    public FlightDetailAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Version sent with each fetch; it only grows, e.g. 1 becomes 4 after a result reporting 4,
     * and a later result of 3 leaves it at 4.
     */
    public long lastVersion = 1;
    /**
     * Set at the start of every loadFlightDetails call; the timer compares against it to space
     * boarding reloads.
     */
    public long lastFetchTime = 0;

    public MenuItem callMenuItem;
    /**
     * Stored because the menu may not exist yet when the observer decides visibility;
     * onCreateOptionsMenu applies it later.
     */
    public boolean callVisible = false;
    public boolean renderOutboundFlight = false;

    /**
     * Restored from saved state; a true entry marks a section that was expanded, since
     * onSaveInstanceState stores the negation of isSectionCollapsed.
     */
    public boolean[] collapsedSections;

    public Timer refreshTimer;

    /**
     * Written by the flight observer and read by the timer runnable, both on the UI thread.
     */
    public boolean boardingInProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_detail);
        Toolbar appBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("flightCode")) {
            flightDate = extras.getString("flightDate");
            flightCode = extras.getString("flightCode");
            origin = extras.getString("origin");
            destination = extras.getString("destination");
            // Defaults to false, so without this extra the inbound leg is shown.
            renderOutboundFlight = extras.getBoolean("renderOutboundFlight", false);
        }

        ColorPalette palette = ColorPalette.fromResources(getResources());

        // Create configured section data source
        GroundHandlingSectionBuilder sectionBuilder = new GroundHandlingSectionBuilder();

        JsonFlightAttributeModelProvider attributeModelProvider = JsonFlightAttributeModelProvider.getInstance();
        FlightAttributeModel attributeModel = new FlightAttributeModel();
        attributeModel.setProvider(attributeModelProvider);
        sectionBuilder.attributeModel = attributeModel;
        // The builder's inbound flag takes the renderOutboundFlight value; the observer reads it
        // back through adapter.sectionSource to decide whether messages are attached.
        sectionBuilder.inbound = renderOutboundFlight;
        // Runs before any flightInfo is assigned; the observer assigns flightInfo and calls
        // rebuildSections again on every emission.
        sectionBuilder.rebuildSections();

        // The adapter keeps the builder as its sectionSource and reports taps back through this
        // activity's Listener methods.
        adapter = new FlightDetailAdapter(sectionBuilder, palette, FlightDetailActivity.this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(50);
        // View types 7 and 8 get a pool of 50 recycled views each, alongside the 50-item view
        // cache above.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(7, 50);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(8, 50);

        // Disable change animations to prevent elements from "jumping" during updates.
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Item animation durations in milliseconds
        recyclerView.getItemAnimator().setAddDuration(80L);
        recyclerView.getItemAnimator().setChangeDuration(120L);
        recyclerView.getItemAnimator().setMoveDuration(120L);
        recyclerView.getItemAnimator().setRemoveDuration(80L);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // Converts 128 dp to pixels, e.g. density 2.0 gives a pull distance of 256 px before a
        // refresh fires.
        int swipeDistance = (int) (FlightDetailActivity.this.getResources().getDisplayMetrics().density * 128);
        swipeRefreshLayout.setDistanceToTriggerSync(swipeDistance);

        FlightDetailRefreshListener listener = new FlightDetailRefreshListener(FlightDetailActivity.this);
        swipeRefreshLayout.setOnRefreshListener(listener);

        // Only non-null when the activity is being re-created, so collapse states are restored
        // only then.
        if (savedInstanceState != null) {
            collapsedSections = savedInstanceState.getBooleanArray("collapsed_sections");
        }

        FlightDetailViewModelFactory flightDetailFactory = new FlightDetailViewModelFactory((FlightDetailActivity) FlightDetailActivity.this);
        String canonicalName = FlightDetailViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Same key that ViewModelProvider.get(Class) builds by default, so this returns the
        // instance kept across configuration changes.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        ViewModel storedViewModel = new ViewModelProvider(this, flightDetailFactory).get(key, FlightDetailViewModel.class);
        viewModel = (FlightDetailViewModel) storedViewModel;

        // Loading starts before the observer is attached; observe delivers the latest value once
        // the activity is started.
        viewModel.loadFlights(flightDate, flightCode, origin, destination);
        flightObserver = (final FlightPair flightResults) -> {

            // Until the flight is stored there is nothing to show; the fetch started in onResume
            // stores it and the query then emits again.
            if (flightResults == null || (renderOutboundFlight ? flightResults.getOutbound() == null
                    : flightResults.getInbound() == null)) {
                return;
            }

            // The call action is offered only for the outbound view of a leg that BraviRexManager
            // reports as owned.
            callVisible = BraviRexManager.getInstance().isOwnedBy(flightResults.getOutbound())
                    && renderOutboundFlight;

            // Null until onCreateOptionsMenu has run.
            if (callMenuItem != null) {
                callMenuItem.setVisible(callVisible);
            }

            String titleString = null;
            if (renderOutboundFlight) {
                // The title comes from whichever leg this screen renders; the null check above
                // guarantees that leg exists.
                titleString = ((FlightDataView) flightResults.getOutbound()).describeRoute();
            } else {
                titleString = ((FlightDataView) flightResults.getInbound()).describeRoute();
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(titleString);
            }

            GroundHandlingSectionBuilder sections = adapter.sectionSource;
            sections.flightInfo = flightResults;
            // A failing rebuild is printed and swallowed so the title, messages and boarding state
            // below are still updated.
            try {
                sections.rebuildSections();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With the inbound flag set, messages come from the outbound leg for the current
            // username; if that leg is null the previous messages are kept.
            if (adapter.sectionSource.inbound) {
                FlightRecord msgSource = flightResults.getOutbound();
                if (msgSource != null) {
                    String flightUser = UserSession.getInstance().getFocusUsername();
                    adapter.messages = ((FlightDataView) msgSource).getFlightsForUser(flightUser);
                }
            } else {
                adapter.messages = null;
            }
            // The model is cleared before the notify, and the loop below reads it again through
            // getModel().
            adapter.model = null;
            adapter.notifyAllSectionsDataSetChanged();

            // Expand sections by default
            for (int j=0; j<adapter.getModel().rows.size(); j++) {
                String sectionId = adapter.getModel().rows.get(j).title;

                // Header rows are passed false; other rows are passed true unless expandedStates
                // holds TRUE for their title. With headerCount 2 and five rows, rows 0 and 1 get
                // false and rows 2 to 4 get true unless stored as TRUE.
                boolean shouldExpand = j >= adapter.getModel().headerCount &&
                        !Boolean.TRUE.equals(adapter.expandedStates.get(sectionId));

                adapter.setExpanded(j, shouldExpand);
            }
            // Boarding counts as finished when there is no outbound leg, when Strings.isNullOrEmpty accepts the
            // value, or when it starts with "100". For example, "87" keeps the periodic reload
            // active and "100" stops it.
            FlightRecord outboundLeg = flightResults.getOutbound();
            String boardedPax;
            // The assignment inside the condition plus short-circuit evaluation means startsWith
            // is reached only for a non-empty value.
            if (outboundLeg == null
                    || Strings.isNullOrEmpty(boardedPax = ((FlightDataView) outboundLeg).getAttributeValue("nsk.BoardedPax.Percent"))
                    || boardedPax.startsWith("100")) {
                boardingInProgress = false;
            } else {
                // Boarding is not finished yet.
                boardingInProgress = true;
            }

            // Saved states override the defaults set above, only when the section count still
            // matches, and are cleared so later emissions use the defaults.
            if (collapsedSections != null && collapsedSections.length == adapter.getNumberOfSections()) {
                for (int i = 0; i < collapsedSections.length; i++) {
                    adapter.setExpanded(i, collapsedSections[i]);
                }
                collapsedSections = null;
            }
        };
        viewModel.getFlights().observe(this, flightObserver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume triggers a fresh fetch, including the first one after onCreate.
        loadFlightDetails();

        // Updates the turnaround counter row and reloads the flight while boarding is in progress
        Runnable updateReportsRunnable = new Runnable() {
            @Override
            public void run() {
                // Null when the current model has no turnaround counter row, in which case nothing
                // is redrawn.
                Integer currentPosition = adapter.getModel().rowIndexByType.get(FlightDetailAdapter.TYPE_TURNAROUND_COUNTER);
                if (currentPosition != null) {
                    FlightDetailAdapter.Row currentRow = adapter.getRowItem(currentPosition.intValue(), 0);
                    // Only a row of view type 3 at that section's first position is redrawn, so
                    // its counter advances each tick.
                    if (currentRow != null && currentRow.viewType == 3) {
                        adapter.notifySectionItemChanged(currentPosition.intValue(), 0);
                    }
                }

                if (FlightDetailActivity.this.boardingInProgress) {
                    long currentMillis = System.currentTimeMillis();
                    // Ticks come every 1000 ms, so with a fetch at 0 the tick at 5000 does not
                    // reload (not greater) and the tick at 6000 does.
                    if (currentMillis - FlightDetailActivity.this.lastFetchTime > 5000) {
                        FlightDetailActivity.this.loadFlightDetails();
                    }
                }
            }
        };

        // A new timer is made on each resume; onPause cancels it, so ticks run only while the
        // activity is in the foreground.
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the adapter work is posted to the
                // UI thread.
                FlightDetailActivity.this.runOnUiThread(updateReportsRunnable);
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (this.refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        if (adapter != null) {

            // Null when the adapter has no flight yet, in which case nothing is recorded or
            // queued.
            TripInfo trip = adapter.getFlight();
            if (trip != null) {
                BraviRexManager braviRex = BraviRexManager.getInstance();
                FlightDataView outbound = (FlightDataView) trip.getOutbound();
                // Records the outbound version the user has viewed, keyed by label, then
                // hands a LOW priority FlightQueryTask with that version to r.a.
                braviRex.lastSeenTimes.put(outbound.buildLabel(), outbound.getTimestamp());
                TaskRunner.submit(TaskPriority.LOW, new FlightQueryTask(braviRex, trip.getFlightDate(), trip.getFlightCode(),
                        trip.getOriginCode(), trip.getDestinationCode(),
                        ((FlightDataView) trip.getOutbound()).getTimestamp()));
            }
        }
        // onResume always precedes onPause, so the timer field is set here; cancelling it again in
        // onDestroy has no effect.
        refreshTimer.cancel();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {

        super.onSaveInstanceState(state);

        // Stores true for each expanded section; the observer passes these values straight back to
        // setExpanded.
        int sections = adapter.getNumberOfSections();
        boolean[] collapsedSections = new boolean[sections];
        for (int i=0; i<sections; i++) {
            collapsedSections[i] = !adapter.isSectionCollapsed(i);
        }
        state.putBooleanArray("collapsed_sections", collapsedSections);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.flight_detail_menu, menu);
        // Kept so the observer can toggle the call action after the menu exists.
        callMenuItem = menu.findItem(R.id.action_call);
        callMenuItem.setVisible(callVisible);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_call:
                // With no primary leg the tap does nothing beyond the default handling below.
                FlightDataView leg = (FlightDataView) adapter.getPrimaryLeg();
                if (leg != null) {
                    onCallButtonClicked(leg);
                }
                // Breaks instead of returning, so the call item also reaches the superclass
                // handler.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCallSelected(FlightRecord leg) {

        // Adapter row taps and the toolbar call action share onCallButtonClicked.
        onCallButtonClicked(leg);
    }

    @Override
    public void onMessagesSelected(FlightRecord leg) {

        if (leg != null) {

            String flightUser = UserSession.getInstance().getFocusUsername();

            List<Message> messagesSource = ((FlightDataView)leg).getFlightsForUser(flightUser);
            // A null message list starts nothing; an empty list still opens the list screen with
            // an empty id array.
            if (messagesSource != null) {
                // Collect the ids of all messages into an array
                List<String> ids = new ArrayList<>();
                for (Message message : messagesSource) {
                    ids.add(message.getId());
                }
                // The ids are passed as a String array because the extra is read as such by the
                // message list screen.
                String[] messageIds = ids.toArray(new String[0]);

                Intent messageListIntent = new Intent(FlightDetailActivity.this, MessageListActivity.class);
                messageListIntent.putExtra("messageIds", messageIds);

                startActivity(messageListIntent);
            }
        }
    }

    @Override
    public void onFlightSelected(TripInfo trip) {

        if (trip != null) {

            String fltDate = trip.getFlightDate();
            String fltCode = trip.getFlightCode();
            String orign = trip.getOriginCode();
            String dest = trip.getDestinationCode();

            // Opens another instance of this screen for the selected trip, always showing its
            // inbound leg.
            Intent showAirportFlightIntent = new Intent(FlightDetailActivity.this, FlightDetailActivity.class);
            showAirportFlightIntent.putExtra("flightDate", fltDate);
            showAirportFlightIntent.putExtra("flightCode", fltCode);
            showAirportFlightIntent.putExtra("origin", orign);
            showAirportFlightIntent.putExtra("destination", dest);
            showAirportFlightIntent.putExtra("renderOutboundFlight", false);

            startActivity(showAirportFlightIntent);
        }
    }

    @Override
    public void onAnnouncementSelected(TripInfo trip) {

        if (trip != null) {

            String fltDate = trip.getFlightDate();
            String fltCode = trip.getFlightCode();
            String orign = trip.getOriginCode();
            String dest = trip.getDestinationCode();

            // Passes the same four leg keys this screen reads from its own extras.
            Intent showAirportFlightIntent = new Intent(FlightDetailActivity.this, AirportAnnouncementActivity.class);
            showAirportFlightIntent.putExtra("flightDate", fltDate);
            showAirportFlightIntent.putExtra("flightCode", fltCode);
            showAirportFlightIntent.putExtra("origin", orign);
            showAirportFlightIntent.putExtra("destination", dest);

            startActivity(showAirportFlightIntent);
        }
    }

    @Override
    public void onTurnaroundSelected(TripInfo trip) {

        if (trip != null) {

            String fltDate = trip.getFlightDate();
            String fltCode = trip.getFlightCode();
            String orign = trip.getOriginCode();
            String dest = trip.getDestinationCode();

            // Same four leg keys as the other trip screens; no direction flag is passed.
            Intent showAirportFlightIntent = new Intent(FlightDetailActivity.this, TurnaroundActivity.class);
            showAirportFlightIntent.putExtra("flightDate", fltDate);
            showAirportFlightIntent.putExtra("flightCode", fltCode);
            showAirportFlightIntent.putExtra("origin", orign);
            showAirportFlightIntent.putExtra("destination", dest);

            startActivity(showAirportFlightIntent);
        }
    }

    /**
     * Null legs are ignored, so callers can pass adapter values without checking.
     */
    private void onCallButtonClicked(FlightRecord leg) {
        if (leg != null) {

            FlightDataView legView = (FlightDataView) leg;
            // The flightDate extra is filled from getStatus() and flightCode from getFlightKey()
            // of the leg view.
            String fltDate = legView.getStatus();
            String fltCode = legView.getFlightKey();
            String orign = legView.getOrigin();
            String dest = legView.getDestination();

            Intent callIntent = new Intent(FlightDetailActivity.this, TelephonyActivity.class);
            callIntent.putExtra("flightDate", fltDate);
            callIntent.putExtra("flightCode", fltCode);
            callIntent.putExtra("origin", orign);
            callIntent.putExtra("destination", dest);

            startActivity(callIntent);
        }
    }

    /**
     * Static entry point that lets code holding the activity trigger a fetch.
     */
    public static void refreshFlightDetails(FlightDetailActivity activity) {
        activity.loadFlightDetails();
    }

    public final void loadFlightDetails() {

        // Without date and code there is no leg to query.
        if (flightDate == null || flightCode == null) {
            return;
        }

        // Stamped when the request starts, not when it returns, so the five-second gap is measured
        // between request starts.
        lastFetchTime = System.currentTimeMillis();

        FocusConfiguration configuration = FocusConfigurationManager.sharedConfiguration();
        Integer typeFilter = configuration.getGroundHandlingDetailsAttributeTypeFilter();
        // When the configuration has no filter, 255 is sent.
        if (typeFilter == null) {
            typeFilter = 255;
        }
        BraviRexManager.getInstance().fetchGroundHandlingDetails(flightCode,
                origin, destination, flightDate, lastVersion, typeFilter, new BraviRexManager.FlightCallback() {

                    @Override
                    public void onResult(TripInfo result, Throwable error) {

                        // The result is handled on the UI thread because it touches
                        // swipeRefreshLayout and lastVersion.
                        FlightDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (result != null) {
                                    // The version is read from getDurationMinutes() and only
                                    // raises lastVersion, so an older or equal result never lowers
                                    // it.
                                    long resultVersion = result.getDurationMinutes();
                                    if (resultVersion > lastVersion) {
                                        lastVersion = result.getDurationMinutes();
                                    }
                                }
                                // Runs for both results and errors, so the pull-to-refresh spinner
                                // always stops after a fetch completes.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                });
    }
}
