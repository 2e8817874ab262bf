/*
 * Drives the flight detail screen under Robolectric against an in-memory Room database that is
 * filled through the repository, without a server. Each test first waits for the adapter to show
 * five sections, because Room delivers on a background thread and the main looper must be idled
 * before the rows appear. One test checks the fixed rows and the attribute sections. The other
 * collapses a section, stores a changed gate so the screen reloads the flight, and checks that the
 * collapsed state survives the reload.
 */
package com.bravaren.focus.bravirex.flightdetail;

import com.bravaren.focus.bravirex.BackgroundWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import app.cache.source.EmptyDataSource;
import app.core.UserSession;
import app.flights.data.BraviRexRepository;
import app.flights.data.DatabaseHolder;
import app.ui.flight.FlightDetailAdapter;

import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;
import com.bravaren.focus.bravirex.net.model.GroundHandlingData;
import com.google.gson.Gson;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlightDetailActivityTest {

    /**
     * Gson parses this single-quoted JSON. The first %d fills the outbound update stamp, %s the
     * departure gate, and the second %d that gate's own update stamp, so each call to store()
     * describes one newer version of the same handling.
     */
    private static final String HANDLING = "{"
            + "'inbound':{'orig':'MUC','dest':'CGN','code':'XY7101','date':'20240301','reg':'D-AEWA','upd':100},"
            + "'outbound':{'orig':'CGN','dest':'MUC','code':'XY7102','date':'20240301','reg':'D-AEWA','upd':%d,"
            + "'attr':{'dep.gte':{'v':'%s','u':%d},'leg.reg':{'v':'D-AEWA','u':100}}}}";

    private BraviRexRepository repository;
    private ActivityController<FlightDetailActivity> controller;
    private FlightDetailAdapter adapter;

    /**
     * Both update values get the same number, so storing a later call with a higher number, such
     * as 300 after 200, replaces the gate of the earlier one. The null second argument is passed
     * as it stands.
     */
    private void store(String gate, long update) {
        repository.countGroundHandling(Collections.singletonList(new Gson().fromJson(
                String.format(HANDLING, update, gate, update), GroundHandlingData.class)), null);
    }

    /** Waits for Room's background query until the adapter shows the given number of sections. */
    private void awaitSections(int sections) throws InterruptedException {
        // Polls at most 100 times with 20 ms sleeps, about 2 s, idling the main looper each round
        // so LiveData results posted from Room's thread reach the adapter.
        for (int i = 0; i < 100 && adapter.getNumberOfSections() != sections; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle drains work posted by the last delivery before the count is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sections, adapter.getNumberOfSections());
    }

    /**
     * Looks a section up by its title in the adapter's model, so the tests do not depend on
     * section order; an unknown title fails the test.
     */
    private int section(String title) {
        for (int i = 0; i < adapter.getNumberOfSections(); i++) {
            if (title.equals(adapter.getModel().rows.get(i).title)) {
                return i;
            }
        }
        throw new AssertionError("no section " + title);
    }

    /**
     * Scrolls to the last item first so the list binds the attribute headers near the end; only
     * views that are currently attached can be found by getChildAt.
     */
    private View header(int section) {
        RecyclerView list = controller.get().recyclerView;
        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // Only attribute header holders are matched, because item rows of the same section
            // also map to that section index.
            if (holder instanceof FlightDetailAdapter.FlightAttributeViewHolder
                    && adapter.getSectionForAdapterPosition(holder.getAdapterPosition()) == section) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no header for section " + section);
    }

    /**
     * Resets the session singleton and swaps in an in-memory database before the activity is
     * built, because the activity reads DatabaseHolder.instance and the token while it starts.
     */
    @Before
    public void start() {
        UserSession.instance = null;
        UserSession.getInstance().accessToken = "token";
        DatabaseHolder holder = new DatabaseHolder(RuntimeEnvironment.getApplication());
        // Main-thread queries are allowed so the repository can write from the test thread.
        holder.database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FocusRoomDatabase.class)
                .allowMainThreadQueries().build();
        DatabaseHolder.instance = holder;
        repository = new BraviRexRepository(holder.database, new EmptyDataSource());
        // Stores the flight with gate B12 at update 200 before the screen opens, so its first
        // query already finds it.
        store("B12", 200);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightDetailActivity.class);
        intent.putExtra("flightDate", "20240301");
        intent.putExtra("flightCode", "XY7102");
        intent.putExtra("origin", "CGN");
        intent.putExtra("destination", "MUC");
        intent.putExtra("renderOutboundFlight", true);
        // The extras select the outbound flight XY7102 from CGN to MUC, which is the outbound half
        // of the stored handling.
        controller = Robolectric.buildActivity(FlightDetailActivity.class, intent).setup();
        adapter = controller.get().adapter;
    }

    @After
    public void stop() throws InterruptedException {
        // Background work is stopped before the activity is torn down and the shared holder is
        // cleared, so the next test starts with a fresh database.
        BackgroundWork.stop();
        controller.pause().stop().destroy();
        DatabaseHolder.instance = null;
    }

    @Test
    public void showsTheFixedRowsAndTheAttributeSections() throws InterruptedException {
        // overview, register for the flight and the inbound flight, then the two attribute sections
        awaitSections(5);
        // Three fixed header rows; together with the two attribute sections this gives the five
        // sections that awaitSections waits for.
        assertEquals(3, adapter.getModel().headerCount);
        assertEquals("XY7101", adapter.getFlight().getInbound().getFlightKey());
        assertEquals(1, adapter.getNumberOfItemsInSection(section("Departure")));
    }

    @Test
    public void aCollapsedSectionStaysCollapsedAfterARefresh() throws InterruptedException {
        awaitSections(5);
        int departure = section("Departure");
        assertFalse(adapter.isSectionCollapsed(departure));

        // a tap on the section header collapses it
        header(departure).performClick();
        assertTrue(adapter.isSectionCollapsed(departure));

        // a changed gate reloads the flight; the section keeps its state, the fixed rows stay shown
        Object before = adapter.getFlight();
        store("B14", 300);
        // Waits until the adapter holds a new flight object, which shows that the stored update
        // reached the screen, before sections are checked again.
        for (int i = 0; i < 100 && adapter.getFlight() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(before, adapter.getFlight());
        awaitSections(5);
        assertTrue(adapter.isSectionCollapsed(section("Departure")));
        // Section 0 is a fixed row, which must stay expanded while the Departure section is
        // collapsed.
        assertFalse(adapter.isSectionCollapsed(0));
    }
}
