/*
 * Robolectric tests that start a bare BaseFocusActivity and wait for the background work it
 * triggers. Each test gets a fresh login and database from signIn, which clears the shared
 * singletons first so no session or manager state carries over. Work finishes on OkHttp threads,
 * executors and the main looper, so tests loop over settle or sleep with a cap before they assert.
 * BackgroundWork.stop after each test ends the polling a started screen leaves running.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import app.cache.source.EmptyDataSource;
import app.flight.FlightRepository;
import app.flights.data.BraviRexRepository;
import app.flights.data.DatabaseHolder;
import app.status.RequestStatus;

import com.bravaren.focus.bravirex.BackgroundWork;
import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.flightdetail.FlightDetailActivity;
import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.bravaren.focus.bravirex.net.model.FlightData;
import com.bravaren.focus.bravirex.service.FlightDataUpdateService;
import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;
import com.bravaren.focus.bravirex.view.model.JsonFlightAttributeModelProvider;
import com.bravaren.focus.standin.FocusBackend;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The work every screen starts through BaseFocusActivity.onStart, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BaseFocusActivityTest {

    /**
     * Empty subclass, so only the base class's start logic runs.
     */
    public static class Screen extends BaseFocusActivity {
    }

    private FlightRepository repository;

    @Before
    public void signIn() throws Exception {
        FocusBackend.startForTests();
        // Nulling these makes the getInstance calls below build new objects. DatabaseHolder gets
        // this test's own database.
        UserSession.instance = null;
        DatabaseHolder.instance = null; // a database of this test's own
        BraviRexManager.instance = new BraviRexManager();
        // Zero makes the next screen start count as the first. One test sets 1 to act as a later
        // screen.
        BaseFocusActivity.startCount.set(0);
        UserSession session = UserSession.getInstance();
        session.username = "gate.agent";
        session.sessionId = "boarding1";
        // Username and sessionId must be set before login. The other fields stand in for what
        // later requests would fill in.
        assertEquals(RequestStatus.OK, FocusBackendService.login());
        session.focusUsername = "gate.agent";
        session.phoneNumber = "+49 221 5550101";
        session.currentAirportCode = "CGN";
        session.airlineIds = Arrays.asList("XY"); // as the user details answer gives them
        session.save();
        // Reads the same database the app writes to. EmptyDataSource means lookups only see stored
        // rows.
        repository = new BraviRexRepository(DatabaseHolder.getInstance(FocusApp.instance).database, new EmptyDataSource());
    }

    @After
    public void stopPolling() throws InterruptedException {
        BackgroundWork.stop();
    }

    /** Room refuses the main thread, which runs the test. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        // A new executor for every call. get blocks, and a failure in the work comes back as an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Lets the network calls, the queued tasks and the main looper run until all are done. */
    private static void settle() throws Exception {
        // Assumes the service's call factory is an OkHttpClient, whose dispatcher shows the calls
        // still running or queued.
        Dispatcher dispatcher = ((OkHttpClient) FocusBackendService.client.callFactory()).dispatcher();
        // Three rounds, because a finished call can post looper work that starts new calls. Each
        // round sleeps 100 ms and idles the main looper until the dispatcher is empty, so one
        // settle takes at least 300 ms.
        for (int i = 0; i < 3; i++) {
            do {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0);
        }
    }

    @Test
    public void aDownloadAnsweredNotModifiedKeepsTheStoredModel() throws Exception {
        // a stored configuration that differs from the served one but carries the served etag
        String etag = FocusBackendService.getDataService().requestFocusConfiguration(null).execute()
                .headers().get("etag");
        FocusConfigurationManager.getInstance().storeFocusConfiguration(
                new ByteArrayInputStream("{\"hideDepartedFlightsAfterMinutes\": 42}".getBytes()), etag);

        Robolectric.buildActivity(Screen.class).setup();
        settle();

        // 42 surviving shows the start did not replace the stored configuration.
        assertEquals(42, FocusConfigurationManager.sharedConfiguration().getHideDepartedFlightsAfterMinutes());
        // the bundled attribute model has another etag and is replaced by the served one
        for (int i = 0; i < 50 && JsonFlightAttributeModelProvider.getInstance().getSections().size() != 3; i++) {
            settle();
        }
        assertEquals(3, JsonFlightAttributeModelProvider.getInstance().getSections().size());
    }

    @Test
    public void theHourlyUpdateIsScheduledOnStartAndStoresTheAirportsFlights() throws Exception {
        // Built directly with empty input data and run synchronously on the test thread.
        FlightDataUpdateService worker = new FlightDataUpdateService(FocusApp.instance, new WorkerParameters(UUID.randomUUID(),
                Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0, null, null, null, null, null));
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        // the refresh stores CGN's flights from the stand-in, XY1102 with its message
        for (int i = 0; i < 100 && offMain(() -> repository.findFlight("M1001")) == null; i++) {
            settle();
        }
        assertEquals("XY1102", offMain(() -> repository.findFlight("M1001")).getFlightKey());

        Robolectric.buildActivity(Screen.class).setup();
        // One entry that is ENQUEUED means the start scheduled the periodic update under this
        // unique name and did not run it at once.
        List<WorkInfo> work = WorkManager.getInstance(FocusApp.instance).getWorkInfosForUniqueWork("FLIGHT_DATA_UPDATE").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void theServersAppUpdateIsShownOnTheNextStart() throws Exception {
        UserSession session = UserSession.getInstance();
        session.username = "ramp.lead"; // the stand-in asks this user to update app version 1.0
        session.sessionId = "turnaround";
        // A second login replaces the session signIn created for the other user.
        assertEquals(RequestStatus.OK, FocusBackendService.login());
        // Stopping this screen lets the next setup count as a new start. The update data arrives
        // in between, so the loop waits until it is set.
        Robolectric.buildActivity(Screen.class).setup().stop();
        for (int i = 0; i < 100 && BraviRexManager.getInstance().appUpdateData == null; i++) {
            settle();
        }

        Robolectric.buildActivity(Screen.class).setup();
        AlertDialog update = null;
        // Keeps the last AlertDialog shown, in case other dialogs were shown first.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                update = (AlertDialog) dialog;
            }
        }
        assertNotNull(update);
        assertEquals("Visit", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.VISIBLE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void aNewLoginGetsItsAirportsWhileAnotherScreenIsStarted() throws Exception {
        // as after the login and phone number screens: the next screen starts before they stop
        UserSession.getInstance().airportCodes = null;
        // One already-started screen, so this start is not the first.
        BaseFocusActivity.startCount.set(1);
        Robolectric.buildActivity(Screen.class).setup();
        for (int i = 0; i < 100 && UserSession.getInstance().airportCodes == null; i++) {
            settle();
        }
        assertEquals(Arrays.asList("CGN", "MUC"), UserSession.getInstance().airportCodes);
    }

    @Test
    public void housekeepingDeletesOldFlights() throws Exception {
        Gson gson = new Gson();
        // XY9001 dated 2020 and XY9002 dated 2099 let the test check that housekeeping removes
        // only the old flight.
        offMain(() -> repository.flightFor(gson.fromJson("{'code':'XY9001','date':'20200101','orig':'CGN','dest':'MUC',"
                + "'ltd':'2020-01-01T10:00:00Z','attr':{'dep.gte':{'v':'A1'}}}", FlightData.class), UserSession.getInstance()));
        offMain(() -> repository.flightFor(gson.fromJson("{'code':'XY9002','date':'20990101','orig':'CGN','dest':'MUC',"
                + "'ltd':'2099-01-01T10:00:00Z'}", FlightData.class), UserSession.getInstance()));
        assertNotNull(offMain(() -> repository.flightByKey("20200101", "XY9001", "CGN", "MUC")));

        Robolectric.buildActivity(Screen.class).setup();
        // Waits up to 100 × 50 ms, five seconds in all, for the old row to go; it does not settle.
        for (int i = 0; i < 100 && offMain(() -> repository.flightByKey("20200101", "XY9001", "CGN", "MUC")) != null; i++) {
            Thread.sleep(50);
        }

        assertNull(offMain(() -> repository.flightByKey("20200101", "XY9001", "CGN", "MUC")));
        assertNotNull(offMain(() -> repository.flightByKey("20990101", "XY9002", "CGN", "MUC")));
    }

    @Test
    public void aChangedAttributeOfATrackedFlightPostsANotificationThatOpensIt() throws Exception {
        // the poller started with the screen stores CGN's flights; XY1102 is the user's (Phone.User.Gate)
        // and its gate changed from B10 to B12
        Robolectric.buildActivity(Screen.class).setup();
        NotificationManager manager = (NotificationManager) FocusApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification gate = null;
        // Up to 150 settles, matching a notification whose text ends with the new gate.
        for (int i = 0; i < 150 && gate == null; i++) {
            settle();
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                if (String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).endsWith(": B12")) {
                    gate = notification;
                }
            }
        }

        assertNotNull(gate);
        // The last saved intent is the one opened on tap; any earlier ones form the back stack
        // under it.
        Intent[] stack = shadowOf(gate.contentIntent).getSavedIntents();
        Intent tap = stack[stack.length - 1];
        assertEquals(FlightDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("XY1102", tap.getStringExtra("flightCode"));
        assertTrue(shadowOf(gate.contentIntent).isActivityIntent());
    }
}
