/*
 * Runs the flight list screen under Robolectric on an in-memory database filled with departures
 * whose times are set relative to now. The setup signs in at CGN, stores four handlings and opens
 * the list of all flights, not only registered ones. awaitRows polls the looper until the adapter
 * count settles and then forces a layout, so view holders exist for clicks. The tests check which
 * departures are listed, that tapping one starts the detail screen with its keys, and that a
 * search query shrinks the list.
 */
package com.bravaren.focus.bravirex.flightlist;

import com.bravaren.focus.bravirex.BackgroundWork;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.room.Room;

import app.cache.source.EmptyDataSource;
import app.core.UserSession;
import app.flights.data.BraviRexRepository;
import app.flights.data.DatabaseHolder;

import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;
import com.bravaren.focus.bravirex.flightdetail.FlightDetailActivity;
import com.bravaren.focus.bravirex.net.model.GroundHandlingData;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlightListActivityTest {

    private FlightListActivity activity;

    /** A departure whose latest departure time lies the given hours from now. */
    static GroundHandlingData departure(String code, String origin, String destination, double hours) {
        // The time is formatted in UTC with a literal Z, so the stored 'ltd' value does not depend
        // on the machine's time zone.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Hours are turned into milliseconds as a double before the cast, so fractions work: 1.5
        // hours gives 5,400,000 ms, and -20 gives a time twenty hours ago.
        String ltd = iso.format(new Date(System.currentTimeMillis() + (long) (hours * 3600000L)));
        return new Gson().fromJson("{'outbound':{'orig':'" + origin + "','dest':'" + destination + "','code':'" + code
                + "','date':'20240301','reg':'D-AEWA','upd':100,'ltd':'" + ltd + "'}}", GroundHandlingData.class);
    }

    /** Stores the handlings in an in-memory database that the app's screens use. */
    static void store(GroundHandlingData... handlings) {
        // Builds a fresh in-memory database each call and installs it as the shared holder, which
        // replaces any database a previous call installed.
        DatabaseHolder holder = new DatabaseHolder(RuntimeEnvironment.getApplication());
        holder.database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FocusRoomDatabase.class)
                .allowMainThreadQueries().build();
        DatabaseHolder.instance = holder;
        // Copies the varargs into a list because the repository method takes a list.
        List<GroundHandlingData> list = new ArrayList<>();
        for (GroundHandlingData handling : handlings) {
            list.add(handling);
        }
        new BraviRexRepository(holder.database, new EmptyDataSource()).countGroundHandling(list, null);
    }

    /** Lets Room's background query deliver until the list shows the expected number of rows. */
    private void awaitRows(int rows) throws InterruptedException {
        // Polls at most 100 times with 20 ms sleeps, idling the main looper each round so Room's
        // background result reaches the adapter.
        for (int i = 0; i < 100 && activity.recyclerView.getAdapter().getItemCount() != rows; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Measures and lays out the list at its current size, so view holders for the latest data
        // exist before findViewHolderForAdapterPosition is used.
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(activity.recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(activity.recyclerView.getHeight(), View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(activity.recyclerView.getLeft(), activity.recyclerView.getTop(), activity.recyclerView.getRight(), activity.recyclerView.getBottom()); // lay out the last data change
        assertEquals(rows, activity.recyclerView.getAdapter().getItemCount());
    }

    @Before
    public void start() {
        UserSession.instance = null;
        UserSession session = UserSession.getInstance();
        session.accessToken = "token";
        // The current airport picks which departures are listed; saving puts the session where the
        // activity reads it.
        session.currentAirportCode = "CGN";
        session.save();
        // Of these four, the tests expect two rows, XY7102 and XY7202, the CGN departures in the
        // next hours. The MUC departure and the CGN one twenty hours ago are not expected in the
        // list.
        store(departure("XY7102", "CGN", "MUC", 1), departure("XY7202", "CGN", "PMI", 2),
                departure("XY7103", "MUC", "HAM", 1), departure("XY7002", "CGN", "HAM", -20));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightListActivity.class);
        intent.putExtra("showRegisteredFlightsOnly", false);
        activity = Robolectric.buildActivity(FlightListActivity.class, intent).setup().get();
    }

    @After
    public void stop() throws InterruptedException {
        BackgroundWork.stop();
        DatabaseHolder.instance = null;
    }

    @Test
    public void showsTheAirportsDeparturesAndOpensOne() throws InterruptedException {
        awaitRows(2);

        // Position 1 is expected to hold XY7202, whose departure lies two hours ahead, after
        // XY7102 at one hour.
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("XY7202", detail.getStringExtra("flightCode"));
        assertEquals("20240301", detail.getStringExtra("flightDate"));
        assertEquals("PMI", detail.getStringExtra("destination"));
    }

    @Test
    public void searchNarrowsTheList() throws InterruptedException {
        awaitRows(2);
        // Searching by part of the flight code leaves only XY7202, so the list drops to one row.
        activity.searchView.setQuery("7202", false);
        awaitRows(1);
    }
}
