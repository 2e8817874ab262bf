/*
 * Runs AvailabilityService against an in-memory Room database opened fresh for each test and
 * closed after it. The job helper stores one enabled range with three values set through
 * setDuration, setEndMillis and setStartMillis. The assertions read those values back as a span's
 * start, end and step, or as an entry's duration, range start and range end. Coverage across
 * adjacent jobs takes the smallest of each value, and a gap or an uncovered end gives null.
 */
package app.coverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.Room;

import airport.timezone.FlightTimeConverter;
import app.cache.model.ScheduleEntry;
import app.cache.source.EmptyDataSource;
import app.flights.data.BraviRexRepository;

import com.bravaren.focus.bravirex.configuration.model.FlightTimeRangesDefinition;
import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;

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
public class AvailabilityServiceTest {

    private static final List<String> AIRPORTS = Collections.singletonList("CGN");

    private FocusRoomDatabase database;
    private BraviRexRepository repository;
    private AvailabilityService service;

    @Before
    public void open() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FocusRoomDatabase.class)
                .allowMainThreadQueries().build();
        repository = new BraviRexRepository(database, new EmptyDataSource());
        service = new AvailabilityService(repository);
    }

    @After
    public void close() {
        database.close();
    }

    /** A stored range job with its max_upd, max_upd_hdr and server time. */
    private ScheduleEntry job(int fromMinute, int toMinute, long maxUpdate, long maxHeader, long serverTime) {
        // Expects an entry for the range and stores it back with the three values and enabled set.
        ScheduleEntry job = repository.findLatestSchedule(at(fromMinute), at(toMinute), AIRPORTS, null, null, 255);
        job.setDuration(maxUpdate);
        job.setEndMillis(maxHeader);
        job.setStartMillis(serverTime);
        job.setEnabled(true);
        repository.storeSchedule(job);
        return job;
    }

    @Test
    public void adjacentJobsCoverARangeWithTheirSmallestValues() {
        job(600, 660, 500, 400, 300);
        // The ranges 600–660 and 660–720 meet at 660, so 630–690 is covered. The smallest values
        // are 200, 400 and 300, as asserted below.
        job(660, 720, 200, 600, 900);

        TimeSpan span = service.computeCoverage(at(630), at(690), AIRPORTS, null, null, 255);
        assertEquals(200, span.start);
        assertEquals(400, span.end);
        assertEquals(300, span.step);

        // a range without a stored job of its own is created from the coverage
        service.applyPadding = false;
        ScheduleEntry resolved = service.resolveJob(at(615), at(705), AIRPORTS, null, null, false, 255);
        assertEquals(200, repository.findSchedule(at(615), at(705), AIRPORTS, null, null, 255).getDurationMillis());
        assertEquals(400, resolved.getRangeStart());
    }

    @Test
    public void aGapOrAnUncoveredEndGivesNoCoverage() {
        job(600, 660, 500, 400, 300);
        // 660–690 is left uncovered, so 630–700 fails. 690–750 runs past the last job's end at
        // 720, so it fails as well.
        job(690, 720, 200, 600, 900);

        assertNull(service.computeCoverage(at(630), at(700), AIRPORTS, null, null, 255));
        assertNull(service.computeCoverage(at(690), at(750), AIRPORTS, null, null, 255));
        assertNull(service.resolveJob(at(630), at(700), AIRPORTS, null, null, false, 255));
    }

    @Test
    public void refreshCoversRaisesAndDisablesTheJobsInsideThePrimaryRange() {
        job(600, 720, 900, 800, 700);
        job(630, 660, 500, 400, 300);
        // The 630–660 job lies inside 600–720 and takes 900, 800 and 700 and is disabled. The
        // 690–780 job reaches past 720 and keeps its 100.
        job(690, 780, 100, 100, 100);

        service.refreshCovers(new FlightDataRequest(at(600), at(720), AIRPORTS, null, null, false, 255).query);

        ScheduleEntry covered = repository.findSchedule(at(630), at(660), AIRPORTS, null, null, 255);
        assertEquals(900, covered.getDurationMillis());
        assertEquals(800, covered.getRangeStart());
        assertEquals(700, covered.getRangeEnd());
        assertFalse(covered.isEnabled());
        ScheduleEntry overlapping = repository.findSchedule(at(690), at(780), AIRPORTS, null, null, 255);
        assertEquals(100, overlapping.getDurationMillis());
    }

    @Test
    public void timeRangesAlignToTheConfiguredHourStep() {
        FlightTimeRangesDefinition definition = new FlightTimeRangesDefinition();
        definition.presentRangeStartAlignHours = 6;
        definition.presentRangeStartOffsetMinutes = -60;
        definition.presentRangeDurationMinutes = 180;
        definition.futureRangeCount = 2;
        definition.futureRangeDurationMinutes = 120;
        definition.pastRangeCount = 1;
        definition.pastRangeDurationMinutes = 60;

        // At 14:20, aligning to 6 hours gives 12:00. The -60 offset makes that 11:00, and 180
        // minutes end it at 14:00. The two future ranges run 14:00–16:00 and 16:00–18:00, and the
        // past range runs 10:00–11:00.
        TimeRangeSet ranges = new TimeRangeSet(definition, at(14 * 60 + 20));
        assertEquals("20240301T1100 - 20240301T1400", ranges.presentRange.toString());
        assertEquals("20240301T1600 - 20240301T1800", ranges.futureRanges.get(1).toString());
        assertEquals(at(18 * 60), ranges.getFutureEnd());
        assertEquals("20240301T1000 - 20240301T1100", ranges.pastRanges.get(0).toString());
    }

    /** 2024-03-01 00:00 UTC plus the given minutes. */
    static Date at(int minutes) {
        // The 60000L literal makes the product a long, so large minute counts cannot overflow an
        // int.
        return new Date(1709251200000L + minutes * 60000L);
    }
}
