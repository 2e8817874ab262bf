/*
 * Checks the start-up work FocusApp does under Robolectric. The bundled configuration, attribute
 * model and announcement model are already loaded when the test begins, and the airport data
 * reaches the database shortly afterwards. Database reads run on a one-thread executor, and the
 * test polls for the data because the import runs as a background task.
 */
package com.bravaren.focus.bravirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.airport.announcement.AnnouncementCache;
import app.cache.source.EmptyDataSource;
import app.flight.FlightRepository;
import app.flights.data.BraviRexRepository;
import app.flights.data.DatabaseHolder;

import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;
import com.bravaren.focus.bravirex.view.model.JsonFlightAttributeModelProvider;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusAppTest {

    /** Room refuses the main thread, which runs the test. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Robolectric has run FocusApp.onCreate from the manifest before the test. */
    @Test
    public void startUpLoadsTheBundledModels() throws Exception {
        assertEquals(Integer.valueOf(7), FocusConfigurationManager.sharedConfiguration()
                .getHousekeepingConfiguration().removeOutdatedFlightDataAfterDays);
        assertEquals(2, JsonFlightAttributeModelProvider.getInstance().getSections().size());
        assertEquals("Boarding", AnnouncementCache.getInstance().loadModel().groups.get(0).title);

        // the airport data goes to the database as a low priority task
        FlightRepository repository = new BraviRexRepository(
                DatabaseHolder.getInstance(FocusApp.instance).database, new EmptyDataSource());
        // Polls up to 100 times at 50 ms (about 5 s) for MUC. If the import has not finished by
        // then, the final assertion fails.
        for (int i = 0; i < 100 && offMain(() -> repository.findAirport("MUC")) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(offMain(() -> repository.findAirport("MUC")));
    }
}
