/*
 * Exercises the Room database in memory. Each test opens a fresh instance and closes it
 * afterwards, so no rows carry over between tests. The tests upsert through the DAOs and read back
 * with raw SQL or with generated query classes. They check row counts, joined child rows, the
 * mapping of message dates to targets, the insert order that master data needs, housekeeping
 * deletes and query-builder lookups of update jobs. The entity helpers fill their fields in the
 * column order given in the comment above each helper.
 */
package app.flight.dao;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.query.QueryBuilder;
import app.domain.airport.NotificationTarget;
import app.flight.model.*;

import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FocusRoomDatabaseTest {

    private FocusRoomDatabase db;

    @Before
    public void open() {
        // allowMainThreadQueries is needed because the test itself runs on the main thread, where
        // Room otherwise refuses queries.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FocusRoomDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    // flight_id, flight_code, flight_date, origin, destination, registration, ltd, inbound_flight_id, is_tracked
    private static FlightDetails flight(String id, long ltd, String registration, String inboundId) {
        // Each assignment fills the column at the same place in the list above, so origin holds
        // the date, destination the origin and status the registration. The lookups and getters
        // below read them back under the column meaning. landed is set to true so that is_tracked
        // is 1, which the notifications query requires.
        FlightDetails f = new FlightDetails();
        f.flightId = id;
        f.flightNumber = "EW0" + id;
        f.origin = "2024-05-01";
        f.destination = "CGN";
        f.aircraftType = "PMI";
        f.status = registration;
        f.scheduledTime = new Date(ltd);
        f.note = inboundId;
        f.landed = true;
        return f;
    }

    private static Remark remark(String flightId, String name, String value) {
        Remark r = new Remark();
        r.code = flightId;
        r.text = name;
        r.value = value;
        return r;
    }

    // msg_id, flight_id, created, sender
    private static FlightTimes message(String id, String flightId, long created) {
        FlightTimes m = new FlightTimes();
        m.flightNumber = id;
        m.airportCode = flightId;
        m.estimatedIn = new Date(created);
        m.equipment = "ops";
        return m;
    }

    /**
     * Exactly one argument slot is acquired and bound at index 1, so every SQL passed here must
     * contain exactly one placeholder.
     */
    private static RoomSQLiteQuery query(String sql, String arg) {
        RoomSQLiteQuery q = RoomSQLiteQuery.acquire(sql, 1);
        q.bindString(1, arg);
        return q;
    }

    /**
     * The table name is concatenated into the SQL, and only this class's literal table names are
     * passed in. Try-with-resources closes the cursor.
     */
    private long count(String table) {
        try (Cursor c = db.query("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void upsertTwiceRewritesOneRowAndQueriesJoinTheChildren() throws Exception {
        // The DAO getters are cast to the types the calls below use. runwayDao serves flights,
        // airportUpdateDao attributes, and gateDao messages.
        FlightDaoImpl flights = (FlightDaoImpl) db.runwayDao();
        FlightDao attributes = (FlightDao) db.airportUpdateDao();
        MessageDao messages = (MessageDao) db.gateDao();
        flights.upsert(flight("F0", 1000L, "D-AAAA", null));
        flights.upsert(flight("F1", 1000L, "D-AAAA", "F0"));
        // F1 is written a second time with a new time and registration. The counts expect a single
        // F1 row that holds these second values.
        flights.upsert(flight("F1", 2000L, "D-BBBB", "F0"));
        attributes.upsertAll(Arrays.asList(remark("F1", "dep.gte", "A1"), remark("F1", "leg.cxx", "N")));
        // dep.gte is written again with B2, so attributes stay at two rows and the dep.gte row is
        // replaced.
        attributes.upsertAll(Collections.singletonList(remark("F1", "dep.gte", "B2")));
        messages.upsert(message("M1", "F1", 1000L));
        messages.upsert(message("M1", "F1", 1500L));
        LocalizedText text = new LocalizedText();
        text.key = "M1";
        text.language = "en";
        text.title = "Gate change";
        db.terminalDao().upsert(text);
        db.terminalDao().upsert(text);

        // Two flights (F0, F1), two attributes and one message: every upsert of an existing key
        // replaced its row instead of adding one.
        assertEquals(2, count("flights"));
        assertEquals(2, attributes.countAll().intValue());
        assertEquals(1, count("messages"));
        FlightDetails found = flights.findFlight("2024-05-01", "EW0F1", "CGN", "PMI");
        assertEquals("D-BBBB|2000|CGN", found.getRegistration() + "|" + found.getScheduledTime().getTime() + "|" + found.getOrigin());

        // findWithDetails attaches the flight's remarks and its message legs. The leg shows the
        // second message upsert (1500) together with the text keyed by M1.
        FlightInfo info = flights.findWithDetails("2024-05-01", "EW0F1", "CGN", "PMI");
        assertEquals("F1", info.details.flightId);
        assertEquals(2, info.remarks.size());
        FlightLeg leg = info.legs.get(0);
        assertEquals(1500L, leg.times.getValidFrom().getTime());
        assertEquals("ops|Gate change|F1", leg.times.getSender() + "|" + leg.texts.get(0).title + "|" + leg.details.flightId);

        // The generated callable runs the raw query for F1 and also loads F0, the flight named by
        // F1's inbound id.
        FlightPair pair = new FlightWithInboundQuery(flights, query("SELECT * FROM flights WHERE flight_id = ?", "F1")).call();
        assertEquals("F1|F0|1", pair.outbound.details.flightId + "|" + pair.inbound.details.flightId + "|" + pair.outbound.legs.size());

        List<FlightLeg> legs = (List<FlightLeg>) new NotificationLoader(messages,
                query("SELECT * FROM messages WHERE msg_id IN (?) ORDER BY published DESC", "M1")).call();
        assertEquals("F1", legs.get(0).details.flightId);
        FlightLeg bundle = (FlightLeg) new MessageBundleQuery(messages, query("SELECT * FROM messages WHERE msg_id = ?", "M1")).call();
        assertEquals("en", bundle.texts.get(0).language);

        Venue notified = new Venue();
        notified.name = "F1";
        notified.city = "leg.cxx";
        notified.country = "N";
        db.zoneDao().upsert(notified);
        // The notification row for leg.cxx holds N, which equals the stored value, so the
        // condition a.value <> n.notification_value drops it. dep.gte has no notification row, so
        // it is the one change left, with value B2.
        List<RemarkEntry> changed = new FlightNotificationsQuery(attributes, query("SELECT a.flight_id, a.name, a.value, a.prev, a.upd,"
                + " n.notification_value FROM flight_attributes a LEFT JOIN notifications n ON a.flight_id == n.flight_id"
                + " AND a.name == n.name LEFT JOIN flights f ON a.flight_id == f.flight_id WHERE a.flight_id = ?"
                + " AND (n.notification_value IS NULL OR a.value <> n.notification_value) AND f.is_tracked == 1", "F1")).call();
        assertEquals(1, changed.size());
        assertEquals("B2|F1", changed.get(0).getValue() + "|" + changed.get(0).flight.details.flightId);

        // The field aircraftRegistration is mapped to its column. Only F1 holds D-BBBB after its
        // second upsert, and the listed row carries both of its remarks.
        FlightDao2.FlightQueryBuilder list = new FlightDao2.FlightQueryBuilder();
        list.addCondition(new QueryBuilder.BinaryCriterion(list.columnName("aircraftRegistration"), "=", "D-BBBB"));
        List<FlightInfo> listed = (List<FlightInfo>) new FlightWithDetailsQuery(flights, list.toSupportQuery()).call();
        assertEquals(1, listed.size());
        assertEquals(2, listed.get(0).remarks.size());
    }

    @Test
    public void messageTargetsReadTheColumnsTheRepositoryWrites() {
        // The five date columns, dsp_badge through conf_date, get the values 1 to 5 in order. The
        // loop then expects target i to return i + 1 ms, so each target reads its own column, and
        // none returns null.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO messages (msg_id, ack_status, explicit_confirm,"
                + " pub_all_dep_flights, pub_all_roles, pub_unreg_users, max_duration, total_duration, dsp_badge, dsp_title,"
                + " dsp_content, auto_confirm, conf_date) VALUES (?, 0, 0, 0, 0, 0, 0, 0, ?, ?, ?, ?, ?)",
                new Object[]{"M", 1, 2, 3, 4, 5});
        FlightTimes m = db.gateDao().findFlight("M");
        NotificationTarget[] targets = {NotificationTarget.badge, NotificationTarget.title, NotificationTarget.body,
                NotificationTarget.auto, NotificationTarget.confirmation};
        for (int i = 0; i < targets.length; i++) {
            assertEquals(targets[i].name(), i + 1, m.getDateForTarget(targets[i]).getTime());
        }
        assertNull(m.getDateForTarget(NotificationTarget.none));
    }

    @Test
    public void masterDataIsStoredCountriesFirst() {
        CountryInfo country = new CountryInfo();
        country.code = "DE";
        CityInfo city = new CityInfo();
        city.code = "CGN";
        city.label = "DE";
        AirportInfo airport = new AirportInfo();
        airport.iataCode = "CGN";
        airport.countryCode = "CGN";
        airport.localName = "Köln/Bonn";
        airport.name = "Cologne Bonn";
        // While its city is missing, the airport insert fails with a constraint error. Countries,
        // then cities, then airports must therefore be stored in that order.
        try {
            db.airportDao().upsertAll(Collections.singletonList(airport));
            fail("an airport needs its city");
        } catch (SQLiteConstraintException expected) {
        }
        db.countryDao().upsertAll(Collections.singletonList(country));
        db.cityDao().upsertAll(Collections.singletonList(city));
        db.airportDao().upsertAll(Collections.singletonList(airport));
        airport.alternateName = "Cologne";
        // The upsert with alternateName set replaces the row. One row remains, with localName in
        // name_de, alternateName in name_en and countryCode in city_code.
        db.airportDao().upsertAll(Collections.singletonList(airport));
        try (Cursor c = db.query("SELECT name_de, name, name_en, city_code FROM airports", null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals("Köln/Bonn|Cologne Bonn|Cologne|CGN", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
        }
    }

    @Test
    public void housekeepingDeletesOldestRowsUpToTheLimit() {
        // Three generations at 1000, 2000 and 3000 ms, each with a flight, an attribute and a
        // message.
        for (int i = 1; i <= 3; i++) {
            db.runwayDao().upsert(flight("F" + i, i * 1000L, null, null));
            db.airportUpdateDao().upsert(remark("F" + i, "dep.gte", "A" + i));
            db.gateDao().upsert(message("M" + i, "F" + i, i * 1000L));
        }
        // F1 and F2 both lie before the 2500 cutoff. deleteBetween with limit 1 removes only one
        // of them, and deleteBefore removes the other, which leaves F3.
        assertEquals(1, db.airportUpdateDao().deleteBetween(2500L, 1));
        assertEquals(1, db.airportUpdateDao().deleteBefore(2500L));
        assertEquals(1, db.runwayDao().deleteBetween(2500L, 1));
        assertEquals(1, db.runwayDao().deleteBefore(2500L));
        assertEquals(2, db.gateDao().countFlightsBetween(2500L, 5));
        assertEquals("F3", db.runwayDao().findFlight("2024-05-01", "EW0F3", "CGN", "PMI").flightId);
        assertEquals(1, count("flight_attributes"));
        assertEquals(1, count("messages"));

        UpdateJobDao jobs = (UpdateJobDao) db.metadataDao();
        BoardingInfo job = new BoardingInfo();
        job.remarks = "old";
        job.lastUpdate = new Date(1000L);
        jobs.upsert(job);
        // deleteOldQuery is a shared statement. It is acquired, bound with the 2000 cutoff, run
        // and then released for reuse. The job updated at 1000 is the one row deleted.
        SupportSQLiteStatement statement = jobs.deleteOldQuery.acquire();
        statement.bindLong(1, 2000L);
        assertEquals(1, statement.executeUpdateDelete());
        jobs.deleteOldQuery.release(statement);
    }

    @Test
    public void updateJobsAreFoundWithTheColumnMapper() {
        BoardingInfo job = new BoardingInfo();
        job.carrier = "CGN";
        job.gates = "EW,4U";
        job.remarks = "CGN|2024-05-01";
        job.windowSeconds = 30;
        db.metadataDao().upsert(job);
        job.windowSeconds = 300;
        // Upserting the same job with 300 replaces it rather than adding a second CGN row.
        db.metadataDao().upsert(job);
        BoardingInfo other = new BoardingInfo();
        other.carrier = "PMI";
        other.remarks = "PMI|2024-05-01";
        db.metadataDao().upsert(other);

        // airportCode is mapped to its column, so only the CGN job matches. It comes back with
        // windowSeconds read through getSeatCount as 300, and gates split by getOrigins into EW
        // and 4U.
        JobDao.JobColumnMapper query = new JobDao.JobColumnMapper();
        query.addCondition(new QueryBuilder.BinaryCriterion(query.columnName("airportCode"), "=", "CGN"));
        List<BoardingInfo> found = db.metadataDao().loadJobs(query.toSupportQuery());
        assertEquals(1, found.size());
        assertEquals(300, found.get(0).getSeatCount());
        assertEquals(Arrays.asList("EW", "4U"), found.get(0).getOrigins());
    }
}
