/*
 * Runs update-job checks under Robolectric. The first test works out the freshness window of a
 * BoardingInfo from plain dates. The second logs in against the test backend, runs one airport
 * cache refresh and polls the flights table until the expected rows appear. Database reads go
 * through a one-thread executor because the test thread is the main thread. BackgroundWork.stop
 * runs after each test so that work started here cannot reach the next test's database.
 */
package app.fetch.jobs;

import com.bravaren.focus.bravirex.BackgroundWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import app.core.BraviRexManager;
import app.core.UserSession;
import app.flight.model.BoardingInfo;
import app.flights.data.DatabaseHolder;
import app.status.RequestStatus;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.bravaren.focus.standin.FocusBackend;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FetchSchedulerTest {

    /** Read off the main thread, which runs the test and which Room refuses. */
    private static Set<String> storedFlightCodes() throws Exception {
        return Executors.newSingleThreadExecutor().submit(FetchSchedulerTest::readFlightCodes).get();
    }

    private static Set<String> readFlightCodes() {
        Set<String> codes = new HashSet<>();
        // Only the first selected column is read, and the cursor is closed once every row has been
        // collected.
        Cursor cursor = DatabaseHolder.getInstance(FocusApp.instance).database.query("SELECT flight_code FROM flights", null);
        while (cursor.moveToNext()) {
            codes.add(cursor.getString(0));
        }
        cursor.close();
        return codes;
    }

    @After
    public void stopBackgroundWork() throws InterruptedException {
        BackgroundWork.stop();
    }

    @Test
    public void anAnsweredJobStaysFreshForItsWindow() {
        BoardingInfo job = new BoardingInfo();
        job.enabled = true;
        job.windowSeconds = 30;
        // With a 30 s window, 1,011,000 lies 10 s after the answer and isBefore is false.
        // 1,032,000 lies 31 s after the answer (32 s after the request), and isBefore is true, so
        // the job turns due only after its window.
        job.lastUpdate = new Date(1_000_000L); // request sent
        job.boardingTime = new Date(1_001_000L); // answer received
        assertFalse(job.isBefore(new Date(1_011_000L)));
        assertTrue(job.isBefore(new Date(1_032_000L)));
    }

    @Test
    public void onePollStoresTheFlightsOfTheCurrentAirport() throws Exception {
        // The backend and the three singletons are reset in this order, so the login and the
        // refresh below use a session, manager and database built for this test alone.
        FocusBackend.startForTests();
        UserSession.instance = null;
        DatabaseHolder.instance = null; // a database of this test's own
        BraviRexManager.instance = new BraviRexManager();
        UserSession session = UserSession.getInstance();
        session.username = "gate.agent";
        session.sessionId = "boarding1";
        assertEquals(RequestStatus.OK, FocusBackendService.login());
        session.phoneNumber = "+49 221 5550101";
        // The test expects the airport and airline list saved here to decide which flights the
        // refresh keeps: XY flights touching CGN.
        session.currentAirportCode = "CGN";
        session.airlineIds = Arrays.asList("XY"); // as the user details answer gives them
        session.save();

        // what PeriodicPoller runs every 10 s
        BraviRexManager.getInstance().getAirportCache().refresh(false);
        // refresh(false) returns before its flights are stored, so the loop polls up to 200 times
        // at 50 ms (about 10 s). If XY2202 never appears, the loop simply ends and the assertions
        // below fail.
        for (int i = 0; i < 200 && !storedFlightCodes().contains("XY2202"); i++) {
            Thread.sleep(50);
        }

        Set<String> codes = storedFlightCodes();
        assertTrue(codes.contains("XY1102"));
        assertTrue(codes.contains("XY2202"));
        assertFalse(codes.contains("XY1103")); // MUC to HAM, handled at MUC
    }
}
