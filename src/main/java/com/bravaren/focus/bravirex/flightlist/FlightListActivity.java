/*
 * Shows a scrollable list of flights in one of two modes, chosen by the
 * "showRegisteredFlightsOnly" intent extra: the user's registered flights, or all flights at the
 * current airport with a search box. A FlightListAdapter drives the list and wraps a
 * FlightListViewModel kept in this activity's ViewModel store. The adapter calls back through
 * onItemAction to update the header and empty-state text, and through onRecordAction to open a
 * flight's details. Flights reload on every resume, on each change to the search query, and on
 * pull-to-refresh through FlightListRefreshListener. In airport mode a typed query is saved across
 * recreation and submitted again when the menu is rebuilt.
 */
package com.bravaren.focus.bravirex.flightlist;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.BaseFocusActivity;
import app.core.BraviRexManager;
import app.core.UserSession;
import app.cache.model.FlightData2;
import app.flight.model.FlightInfo;
import app.myflights.FlightActionListener;
import app.myflights.FlightListAdapter;
import app.myflights.FlightListMarker;
import app.myflights.FlightListRefreshListener;
import app.myflights.FlightListViewModel;
import app.theme.ColorPalette;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.flightdetail.FlightDetailActivity;
import com.bravaren.focus.bravirex.settings.SettingsActivity;

import java.util.List;

/**
 * An activity representing a list of Flights. Touching an item leads to a
 * {@link FlightDetailActivity} representing the item details.
 */
public class FlightListActivity extends BaseFocusActivity implements FlightActionListener {

    public SearchView searchView;
    /**
     * Holds the query saved in onSaveInstanceState and read back in onCreate. onCreateOptionsMenu
     * applies it and then sets it to null, so a later menu rebuild does not submit it again.
     */
    public String         searchText;
    /**
     * Mode flag read once from the intent in onCreate. It decides the title, which menu items
     * show, whether the search query is saved and which empty-list message appears. It must be set
     * before the first getPresenter call, because the adapter takes its value when it is built.
     */
    public boolean        showRegisteredFlightsOnly = false;

    public AppCompatTextView                showFlightsTextView;
    public AppCompatTextView                emptyTextView;

    public RecyclerView                     recyclerView;
    public FlightListMarker                  presenter;
    public SwipeRefreshLayout               swipeRefreshLayout;
    public long                             lastRequestId = 1L;

    public View                             showFlightsAtAirportView;

    /**
     * Builds the adapter lazily on the first call and returns the same one afterwards. The view
     * model is fetched under the key ViewModelProvider uses by default for this class, so a
     * recreated activity gets the instance already in its store. The factory runs only when the
     * store has none.
     */
    public final FlightListMarker getPresenter() {
        if( presenter == null) {
            ColorPalette palette = ColorPalette.fromResources( getResources());
            ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
                @Override
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    return (T)new FlightListViewModel();
                }
            };

            String canonicalName = FlightListViewModel.class.getCanonicalName();
            if( canonicalName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
            Class<FlightListViewModel> viewModelClass = FlightListViewModel.class;
            // Look up the view model in the store and create it if missing
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            ViewModel viewModel = new ViewModelProvider( this, factory).get( key, viewModelClass);

            // This activity is passed in twice, and the boolean showRegisteredFlightsOnly is
            // copied by value at this moment, so later changes to the field never reach an adapter
            // that already exists.
            presenter = new FlightListAdapter( this, this, (FlightListViewModel)viewModel, palette, showRegisteredFlightsOnly);
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flight_list);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar( myToolbar);

        Bundle intentExtras = getIntent().getExtras();
        // The extra is optional; without it the activity opens in airport mode, with the default
        // false.
        if( intentExtras != null && intentExtras.containsKey("showRegisteredFlightsOnly")) {
            showRegisteredFlightsOnly = intentExtras.getBoolean("showRegisteredFlightsOnly", false);
        }

        // The up arrow shows only in airport mode; in registered-flights mode the menu offers the
        // settings item instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled( ! showRegisteredFlightsOnly);

        showFlightsAtAirportView = (View) findViewById( R.id.showFlightsAtAirport);
        if( showRegisteredFlightsOnly) {
            getSupportActionBar().setTitle( R.string.title_activity_my_flights);
            showFlightsAtAirportView.setVisibility( View.VISIBLE);

            // Opens a new copy of this activity in airport mode on top of the current one.
            showFlightsAtAirportView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    Intent intent = new Intent( FlightListActivity.this, FlightListActivity.class);
                    intent.putExtra( "showRegisteredFlightsOnly", false);
                    FlightListActivity.this.startActivity( intent);
                }
            });
        } else {
            BraviRexManager manager = BraviRexManager.getInstance();
            String airportCode = manager.getAirportCode();
            // In airport mode the title comes from BraviRexManager, while the header text set by
            // refreshHeader uses the current airport from UserSession.
            getSupportActionBar().setTitle( airportCode);

            showFlightsAtAirportView.setVisibility( View.GONE);
        }

        showFlightsTextView = (AppCompatTextView)findViewById(R.id.showFlightsTextView);
        emptyTextView       = (AppCompatTextView)findViewById(R.id.emptyView);
        // Stays hidden until onItemAction reports an empty list.
        emptyTextView.setVisibility( View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // 1 = vertical orientation
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager( this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager( layoutManager);
        // getPresenter runs here, after the intent extra has been read above, so the adapter is
        // built in the right mode.
        recyclerView.setAdapter( (FlightListAdapter) getPresenter());
        recyclerView.setHasFixedSize(true);

        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Turning off change animations stops rows from cross-fading each time the adapter reports
        // that an item changed.
        simpleItemAnimator.setSupportsChangeAnimations( false);
        // The presenter exists by now, so the header shows its current flight count and the empty
        // view shows the matching message.
        refreshHeader();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorAccent
        );

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The pull distance is 128 density-independent pixels turned into pixels; on a screen with
        // density 2.0 the user must drag 256 px before a refresh starts.
        swipeRefreshLayout.setDistanceToTriggerSync( (int) (metrics.density * 128.0F));
        swipeRefreshLayout.setOnRefreshListener( new FlightListRefreshListener( this));

        if (savedInstanceState != null) {
            // Only airport mode has a search box, so only there is a saved query read back. It is
            // applied later in onCreateOptionsMenu.
            if( ! showRegisteredFlightsOnly) {
                searchText = savedInstanceState.getString("keySearchText", null);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.flight_list_menu, menu);

        MenuItem settingsMenuItem = menu.findItem( R.id.action_settings);
        // Settings shows only in registered-flights mode and search only in airport mode, so each
        // mode shows exactly one of the two items.
        settingsMenuItem.setVisible( showRegisteredFlightsOnly);

        MenuItem searchMenuItem   = menu.findItem( R.id.action_search);
        searchMenuItem.setVisible( ! showRegisteredFlightsOnly);
        searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit( String query) {
                // Submitting runs the same reload as typing, so every keystroke already filters
                // the list and a submit just repeats the reload.
                return onQueryTextChange( query);
            }

            @Override
            public boolean onQueryTextChange( String newText) {
                FlightListAdapter presenter = (FlightListAdapter)getPresenter();
                // Reloads with the new text and passes the adapter's current tracked value through
                // unchanged.
                presenter.loadFlights( newText, presenter.tracked);
                return true;
            }
        });
        if( searchText != null) {
            // Restore the saved search query
            searchMenuItem.expandActionView();
            // Passing true submits the query, which calls onQueryTextSubmit and reloads the list
            // filtered by the restored text.
            searchView.setQuery( searchText, true);
            searchText = null;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if( searchView != null) {
            // Detaching the listener keeps late query callbacks from reaching a destroyed
            // activity.
            searchView.setOnQueryTextListener(null);
        }
        if( presenter != null) {
            FlightListAdapter adapter = (FlightListAdapter)presenter;
            FlightListViewModel viewModel = adapter.viewModel;
            if( viewModel != null) {
                LiveData<List<FlightInfo>> flights = viewModel.flights;
                if( flights != null) {
                    // The view model lives in the ViewModel store and can outlive this activity
                    // across a configuration change. The adapter's observer is therefore removed
                    // here, so flight updates no longer reach the adapter of a destroyed screen.
                    flights.removeObserver( adapter.flightsObserver);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch( item.getItemId()) {
            // Respond to navigation bar back (top-left arrow)
            case android.R.id.home:
                // Treats the toolbar up arrow like the system back button.
                onBackPressed();
                return true;
            case R.id.action_settings:
                Intent intent = new Intent( this, SettingsActivity.class);
                startActivity( intent);
                // Starts the settings screen but still reports the item as not handled; any other
                // id also returns false.
                return false;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        FlightListAdapter presenter = (FlightListAdapter)getPresenter();
        // A null query reloads the unfiltered list each time the screen comes back to the
        // foreground.
        presenter.loadFlights( null, presenter.tracked);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if( ! showRegisteredFlightsOnly) {
            if (searchView != null) {
                // An empty query is not saved, so on restore the key is missing and searchText
                // stays null.
                if (searchView.getQuery().length() > 0) {
                    outState.putString("keySearchText", searchView.getQuery().toString());
                }
            }
        }
    }

    @Override
    public void onItemAction(int numFlights, String airportCode) {
        // The header always names the airport passed in, whatever the count.
        showFlightsTextView.setText( getString( R.string.show_flights_at_airport_code, airportCode));

        if( numFlights > 0) {
            emptyTextView.setVisibility(View.GONE);
        } else {
            // With no flights, the message depends on the mode and on the airport cache.
            // Registered mode names the airport. In airport mode a null lastJobId gives the
            // loading text, and any other value gives the no-flights-in-range text. For example,
            // numFlights 0 in airport mode with lastJobId still null shows the loading message.
            emptyTextView.setText(showRegisteredFlightsOnly
                            ? getString( R.string.no_flights_registered,    airportCode)
                            :
                            ( BraviRexManager.getInstance().getAirportCache().lastJobId == null
                                ? getString( R.string.loading_flights)
                                : getString( R.string.no_flights_in_present_range)
                            )
            );
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static helper that only updates the header and the empty view; it does not reload any data.
     */
    public static void refreshFlights( FlightListActivity activity) {
        activity.refreshHeader();
    }

    /**
     * Returns the activity's presenter and creates it first if it does not exist yet.
     */
    public static FlightListMarker presenterOf( FlightListActivity activity) {
        return activity.getPresenter();
    }

    @Override
    public void onRecordAction( FlightData2 flightData2) {
        if( flightData2 != null) {
            // The value from getStatus is sent as the "flightDate" extra, and getFlightKey is sent
            // as "flightCode".
            String date = flightData2.getStatus();
            String flightId = flightData2.getFlightKey();

            // Let the intent reflect the selection
            Intent intent = new Intent( this, FlightDetailActivity.class);
            intent.putExtra( "flightDate", date);
            intent.putExtra( "flightCode", flightId);
            intent.putExtra( "origin",      flightData2.getOrigin());
            intent.putExtra( "destination", flightData2.getDestination());
            // Always asks the detail screen to render the outbound flight.
            intent.putExtra( "renderOutboundFlight", true);

            startActivity( intent);
        }
    }

    public final void refreshHeader() {
        // Reads the field instead of calling getPresenter, so calling this before the adapter
        // exists reports zero flights rather than creating the adapter.
        FlightListMarker presenter = this.presenter;
        onItemAction( presenter != null ? ((FlightListAdapter)presenter).getFlightCount() : 0, UserSession.getInstance().getCurrentAirport());
    }
}
