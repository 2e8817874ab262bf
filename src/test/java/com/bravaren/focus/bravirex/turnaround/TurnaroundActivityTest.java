package com.bravaren.focus.bravirex.turnaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.core.BaseFocusActivity;
import app.core.BraviRexManager;
import app.core.UserSession;
import app.flights.data.DatabaseHolder;
import app.status.RequestStatus;
import app.turnaround.timeline.TimelineEvent;
import app.turnaround.timeline.TurnaroundTimelineProvider;

import com.bravaren.focus.bravirex.BackgroundWork;
import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.configuration.model.TurnaroundData;
import com.bravaren.focus.bravirex.configuration.model.TurnaroundEventData;
import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.bravaren.focus.standin.FocusBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The turnaround timeline of a stored flight: its steps in order, from its configured model. */
@RunWith(RobolectricTestRunner.class)
public class TurnaroundActivityTest {

    private ActivityController<TurnaroundActivity> controller;

    @After
    public void stopPolling() throws InterruptedException {
        // The controller stays null when the test fails before the activity is built; then only
        // the background work is stopped.
        if (controller != null) {
            controller.pause().stop().destroy(); // stops the screen's 1 s timer
        }
        BackgroundWork.stop();
    }

    /**
     * Checks the condition before the first sleep, so a condition that already holds returns at
     * once. Otherwise it tries up to 300 rounds of 100 ms, about 30 s, idling the main looper each
     * round so that posted callbacks can run. The final assert fails the test if the condition is
     * still false.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Only a row with an inbound flight id counts, that is, a flight stored as part of a
     * turnaround. The result is null when no such row exists, and the cursor is closed before
     * returning either way.
     */
    private static String storedFlightDate(String code) {
        Cursor cursor = DatabaseHolder.getInstance(FocusApp.instance).database
                .query("SELECT flight_date FROM flights WHERE flight_code = ? AND inbound_flight_id IS NOT NULL", new Object[]{code});
        String date = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return date;
    }

    @Test
    public void theTimelineOfAFlightShowsItsStepsInOrder() throws Exception {
        FocusBackend.startForTests();
        UserSession.instance = null;
        DatabaseHolder.instance = null; // a database of this test's own
        BraviRexManager.instance = new BraviRexManager();
        BaseFocusActivity.startCount.set(0);
        UserSession session = UserSession.getInstance();
        session.username = "ramp.lead";
        session.sessionId = "turnaround";
        // Login runs with only the user name and session id set. The remaining session fields are
        // filled in and saved only after it has returned OK.
        assertEquals(RequestStatus.OK, FocusBackendService.login());
        session.phoneNumber = "+49 221 5550202";
        session.currentAirportCode = "CGN";
        session.airlineIds = Arrays.asList("XY"); // as the user details answer gives them
        session.save();
        BraviRexManager.getInstance().getAirportCache().refresh(false);
        // The intent below needs the stored date, so this waits until the flight has actually
        // reached the database.
        await(() -> storedFlightDate("XY1102") != null);

        // XY1102 departs after XY1101 (STA +40 min, STD +95 min) under turnaround model "default"
        Intent open = new Intent(FocusApp.instance, TurnaroundActivity.class).putExtra("flightCode", "XY1102")
                .putExtra("flightDate", storedFlightDate("XY1102")).putExtra("origin", "CGN").putExtra("destination", "MUC");
        controller = Robolectric.buildActivity(TurnaroundActivity.class, open).setup();
        TurnaroundActivity screen = controller.get();
        // More than two child rows means the countdown row plus at least two timeline steps are on
        // screen.
        await(() -> screen.timeline.timelineProvider != null && screen.recyclerView.getChildCount() > 2);

        // The cast throws ClassCastException if the screen was given any other kind of provider.
        TurnaroundData model = ((TurnaroundTimelineProvider) screen.timeline.timelineProvider).turnaround;
        assertEquals("Standard", model.getName());
        // The order is On Blocks, then the model's arrival steps, then its departure steps, then
        // STD. For example, 2 arrival and 3 departure events give 7 labels.
        List<String> steps = new ArrayList<>();
        steps.add("On Blocks");
        for (TurnaroundEventData step : model.getArrivalEvents()) steps.add(step.label);
        for (TurnaroundEventData step : model.getDepartureEvents()) steps.add(step.label);
        steps.add("STD");

        List<TimelineEvent> events = screen.timeline.getEvents();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            labels.add(events.get(i).label);
            // Equal neighbouring times pass; only a time earlier than the one before it fails.
            if (i > 0) assertFalse(events.get(i).scheduledTime.before(events.get(i - 1).scheduledTime));
        }
        assertEquals(steps, labels);
        // row 0 counts down to the departure, row 1 is the first step
        screen.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(screen.recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.recyclerView.getHeight(), View.MeasureSpec.EXACTLY));
        screen.recyclerView.layout(screen.recyclerView.getLeft(), screen.recyclerView.getTop(), screen.recyclerView.getRight(), screen.recyclerView.getBottom()); // lay out the last data change
        // findViewHolderForAdapterPosition gives null for a position without a laid-out view, so
        // without the layout pass above this line could throw NullPointerException.
        TextView first = screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textViewEvent);
        assertEquals("On Blocks", first.getText().toString());
        TextView counter = screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textViewCounter);
        // Requires exactly two digits in each of three fields, for example 01:34:59. A negative
        // value or a value of three-digit hours fails the match.
        assertTrue(counter.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }
}
