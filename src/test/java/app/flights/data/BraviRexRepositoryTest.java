/*
 * Tests BraviRexRepository against an in-memory Room database that is rebuilt before each test and
 * closed after it. One test parses a ground-handling JSON record with Gson, stores it, and reads
 * back the flights, gate, messages and trip built from it. The other tests create schedule entries
 * for an airport day or a time window, store them, and check that they are found again by key or
 * by request query, and not by other keys.
 */
package app.flights.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import app.cache.model.ScheduleEntry;
import app.cache.model.TripInfo;
import app.cache.source.EmptyDataSource;
import app.cache.source.FlightDataView;
import app.coverage.FlightDataRequest;
import app.domain.airport.Message;

import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;
import com.bravaren.focus.bravirex.net.model.GroundHandlingData;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BraviRexRepositoryTest {

    /**
     * Single quotes parse because Gson reads leniently; the 'dep.gte' value B12 becomes the
     * expected gate, and every outbound 'upd'/'u' is 200, which is the expected timestamp.
     */
    private static final String HANDLING = "{'tam':'TAM1',"
            + "'inbound':{'orig':'PMI','dest':'CGN','code':'EW0583','date':'20240301','reg':'D-AEWA','upd':100},"
            + "'outbound':{'orig':'CGN','dest':'PMI','code':'EW0582','date':'20240301','reg':'D-AEWA','upd':200,"
            + "'attr':{'dep.gte':{'v':'B12','p':'B10','u':200}},"
            + "'msgs':{'Msg.M1.Sender':{'v':'OPS','u':200},'Msg.M1.Title.en':{'v':'Gate change','u':200},"
            + "'Msg.M1.Content.en':{'v':'Now B12','u':200}}}}";

    private FocusRoomDatabase database;
    private BraviRexRepository repository;

    @Before
    public void open() {
        // Room refuses queries on the main thread unless they are allowed, and Robolectric runs
        // the test body on that thread.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FocusRoomDatabase.class)
                .allowMainThreadQueries().build();
        repository = new BraviRexRepository(database, new EmptyDataSource());
    }

    @After
    public void close() {
        // Closing discards the in-memory data, so each test starts from an empty database.
        database.close();
    }

    @Test
    public void groundHandlingListIsStoredWithAttributesAndMessages() {
        GroundHandlingData handling = new Gson().fromJson(HANDLING, GroundHandlingData.class);
        // One record in the list is expected to give a count of one.
        assertEquals(1, repository.countGroundHandling(Collections.singletonList(handling), null));

        FlightDataView outbound = (FlightDataView) repository.flightByKey("20240301", "EW0582", "CGN", "PMI");
        // The stored code EW0582 is expected back as the label "EW 582", with a space after the
        // carrier and the leading zero dropped.
        assertEquals("EW 582", outbound.getLabel());
        assertEquals("B12", outbound.getGate());
        assertEquals("TAM1", outbound.getServiceType());
        assertEquals(200L, outbound.getTimestamp());
        assertNotNull(repository.flightByKey("20240301", "EW0583", "PMI", "CGN"));

        // The message id M1 comes from the 'Msg.M1.*' keys, and findFlight ties it back to the
        // outbound flight that carried it.
        Message message = repository.getFlightRecord("M1");
        assertEquals("OPS", message.getSender());
        assertEquals("Gate change", message.getContents().get(0).getTitle());
        assertEquals("EW0582", repository.findFlight("M1").getFlightKey());
        assertEquals(1, outbound.getConnections().size());

        // The trip is rebuilt from the same parsed record, with the outbound and inbound legs
        // placed by their flight keys.
        TripInfo trip = repository.buildTripInfo(handling, null);
        assertEquals("EW0582", trip.getOutbound().getFlightKey());
        assertEquals("EW0583", trip.getInbound().getFlightKey());
    }

    @Test
    public void airportDayJobIsCreatedOnceAndFoundByItsRequest() {
        // An entry comes back even for a day never stored; the value set with setPriority is read
        // back through getSeatCount.
        ScheduleEntry today = repository.loadScheduleFor("CGN", "20240301");
        today.setPriority(15);
        today.setEnabled(true);
        repository.storeSchedule(today);

        ScheduleEntry again = repository.loadScheduleFor("CGN", "20240301");
        assertEquals(15, again.getSeatCount());
        assertTrue(again.isEnabled());
        assertFalse(repository.loadScheduleFor("CGN", "20240302").isEnabled());
        // Two distinct days were loaded, so a count of two shows that the second load for 20240301
        // reused its entry instead of creating a duplicate.
        assertEquals(2, repository.getSettings().updateJobCount);

        ScheduleEntry viaRequest = repository.loadSchedule(new FlightDataRequest("CGN", "20240301", false).query);
        assertEquals(15, viaRequest.getSeatCount());
    }

    @Test
    public void rangeJobsAreFoundByTheirWindow() {
        List<String> airports = Collections.singletonList("CGN");
        Date t10 = hour(10), t11 = hour(11), t12 = hour(12);
        // The window t10 to t11 keys this entry, and setDuration is read back through
        // getDurationMillis.
        ScheduleEntry job = repository.findLatestSchedule(t10, t11, airports, null, null, 255);
        job.setDuration(500);
        repository.storeSchedule(job);

        assertEquals(500, repository.findSchedule(t10, t11, airports, null, null, 255).getDurationMillis());
        // findSchedule matches only the exact window, so t10 to t12 gives null.
        assertNull(repository.findSchedule(t10, t12, airports, null, null, 255));
        assertEquals(500, repository.loadSchedule(
                new FlightDataRequest(t10, t11, airports, null, null, false, 255).query).getDurationMillis());
        // The window 9 to 12 covers the job's 10 to 11 and finds it; 11 to 12 only meets its end
        // and finds nothing, and the airport DUS finds nothing either.
        assertEquals(1, repository.searchSchedules(hour(9), t12, airports, null, null, 255).size());
        assertEquals(0, repository.searchSchedules(t11, t12, airports, null, null, 255).size());
        assertEquals(0, repository.searchSchedules(t10, t11, Collections.singletonList("DUS"), null, null, 255).size());
    }

    static Date hour(int hour) {
        // The 3600000L literal makes the product a long, so it cannot overflow int.
        return new Date(1709251200000L + hour * 3600000L); // 2024-03-01T00:00Z + hours
    }
}
