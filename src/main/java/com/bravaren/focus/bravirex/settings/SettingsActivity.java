package com.bravaren.focus.bravirex.settings;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseFocusActivity;
import app.core.BraviRexManager;
import app.core.NearbyAirportsTask;
import app.core.NearbySorter;
import app.core.UserSession;
import app.data.executor.TaskPriority;
import app.fetch.jobs.LocationService;
import app.settings.SettingsAdapter;
import app.settings.SettingsRefreshTask;
import app.support.TaskRunner;

import com.bravaren.focus.bravirex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class SettingsActivity extends BaseFocusActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String TAG = SettingsActivity.class.getSimpleName();
    public RecyclerView recyclerView;
    public SettingsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // ensure that the location provider exists
        BraviRexManager braviRexManager = BraviRexManager.getInstance();
        // The provider is created lazily so that getLastLocation below has one to use. It is built
        // with this activity as its context.
        if (braviRexManager.locationProvider == null) {
            braviRexManager.locationProvider = new LocationService(this);
        }

        // request the location permission
        if (LocationService.requestLocationPermission(this, true)) {
            // if the permissions are granted, get the location directly
            BraviRexManager.getInstance().getLastLocation();
        }


        // prepare the data list
        List<NearbySorter.DistanceEntry> dataList = new ArrayList<>();

        // the settings adapter
        adapter = new SettingsAdapter(this, dataList);

        // setup the recycler view
        recyclerView = findViewById(R.id.recyclerView);

        // initialize the items
        loadItems();

        // our layout manager
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();

        recyclerView.setLayoutManager(layoutManager);

        // the layout manager raises the elevation, on sections which stick to the top
        layoutManager.setHeaderPositionChangedCallback(new StickyHeaderLayoutManager.HeaderPositionChangedCallback() {
            @Override
            public void onHeaderPositionChanged(int sectionIndex, View header, StickyHeaderLayoutManager.HeaderPosition oldStatus, StickyHeaderLayoutManager.HeaderPosition newStatus) {
                boolean sticky = (newStatus == StickyHeaderLayoutManager.HeaderPosition.STICKY);

                // change header elevation on-the-fly:
                float hiElevation = (sticky ? 8 : 0);
                header.setElevation(hiElevation);
            }
        });

        // The listener is cleared again in onDestroy.
        adapter.listener = new AdapterListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void loadItems() {
        if (adapter != null) {

            BraviRexManager braviRexManager = BraviRexManager.getInstance();
            BraviRexManager.ResultCallback resultCallback = new AirportsCallback() {
                @Override
                public void onResult(Object resultList, Throwable e) {
                    @SuppressWarnings({"ConstantConditions", "unchecked"})
                    List<NearbySorter.DistanceEntry> distanceEntries = (List<NearbySorter.DistanceEntry>) resultList;
                    // The error argument is not checked. A null result leaves the list unchanged.
                    if (distanceEntries != null) {

                        // convert the result to UI data
                        SettingsRefreshTask refreshTask = new SettingsRefreshTask(this, distanceEntries);
                        // The callback can run off the main thread, so the UI update is posted to
                        // it.
                        SettingsActivity.this.runOnUiThread(refreshTask);

                    }
                }
            };

            // request the current location
            braviRexManager.getLastLocation();

            // get currently selected airports
            List<String> selectedAirports = UserSession.getInstance().readList("KEY_AIRPORTCODES");
            if (selectedAirports == null) {
                selectedAirports = Collections.emptyList();
            }

            // get the nearby airports on a background thread
            NearbyAirportsTask nearbyAirport = new NearbyAirportsTask(braviRexManager, resultCallback);
            TaskRunner.submit(TaskPriority.LOW, nearbyAirport);
        }
    }

    @Override
    public void onDestroy() {
        // The listener and adapter are detached before super.onDestroy so they no longer reference
        // the destroyed activity.
        adapter.listener = null;
        recyclerView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * This runs for any request code and whether or not the permission was granted. It reloads
     * only once a last location is available.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {

        // after this, we should get the last known location
        Location lastLocation = BraviRexManager.getInstance().getLastLocation();
        if (lastLocation != null) {
            String meg = "Location update. " + lastLocation;

            // we have the new location. So reload the items once again.
            loadItems();
        }

    }

    /**
     * Hands the settings rows the activity they start other screens from.
     */
    public static class AdapterListener implements SettingsAdapter.SettingsCallback {
        public final Activity activity;

        public AdapterListener(Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Receives the nearby airports for the adapter of this screen.
     */
    public abstract class AirportsCallback implements BraviRexManager.ResultCallback {
        public final SettingsAdapter adapter = SettingsActivity.this.adapter;
    }

}
