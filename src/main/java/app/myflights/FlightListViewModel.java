/*
 * Builds the flight list query and exposes it as Room LiveData. loadFlights combines a scope
 * condition (tracked or registered flights, or one airport) with either a search window or a
 * display window on the latest departure time. It orders by that time and replaces flights with a
 * live result, so the adapter must observe the new LiveData after each call.
 */
package app.myflights;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.data.query.QueryBuilder;
import app.data.query.SortOrder;
import app.flight.dao.FlightDao2;
import app.flight.dao.FlightDaoImpl;
import app.flight.dao.FlightWithDetailsQuery;
import app.flight.model.FlightInfo;
import app.flights.data.DatabaseHolder;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.configuration.model.FocusConfiguration;
import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;
import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;

import java.util.Date;
import java.util.List;

/**
 * View model for the flights departing from an airport, or for the flights the user is registered
 * for, within the time range the configuration shows.
 */
public class FlightListViewModel extends ViewModel {

    public LiveData<List<FlightInfo>> flights;
    public FocusRoomDatabase database;

    public FlightListViewModel() {
        // The database is fetched once, when the view model is created, and reused for every
        // query.
        database = DatabaseHolder.getInstance(FocusApp.instance).database;
    }

    /**
     * Replaces flights with a new live result, so observe after loading. The latest departure
     * time (ltd) decides the range: upcoming flights up to showUpcomingFlightsUptoHours ahead,
     * departed ones until hideDepartedFlightsAfterMinutes, others until
     * hideOutdatedFlightsAfterHours. A search looks back hideSearchableFlightsAfterDays instead
     * and matches flight code or registration.
     */
    public void loadFlights(String airportCode, String searchText, boolean tracked) {

        FocusConfiguration configuration = FocusConfigurationManager.sharedConfiguration();
        long now = System.currentTimeMillis();
        String ltd = "latestTimeOfDepartureUtcDate";

        FlightDao2.FlightQueryBuilder builder = new FlightDao2.FlightQueryBuilder();
        if (tracked) {
            // The two flag tests are grouped so that their OR stays apart from the time conditions
            // added after them.
            builder.beginGroup();
            builder.addCondition(new QueryBuilder.BinaryCriterion(builder.columnName("isTracked"), "=", 1));
            builder.or();
            builder.addCondition(new QueryBuilder.BinaryCriterion("is_registered", "=", 1));
            builder.endGroup();
        } else {
            builder.addCondition(new QueryBuilder.BinaryCriterion(builder.columnName("airportCode"), "=", airportCode));
        }

        if (searchText != null && !searchText.trim().isEmpty()) {
            // The 24L makes the product a long. For 2 days the window reaches back 2 × 24 ×
            // 3,600,000 = 172,800,000 ms.
            builder.whereAfter(ltd, new Date(now - configuration.getHideSearchableFlightsAfterDays() * 24L * 3600000L));
            builder.beginGroup();
            // The pattern has a leading % only, so the text must match the end of a code or
            // registration: 123 matches AB123 but not 1234.
            builder.whereLike("flightCode", "%" + searchText.trim());
            builder.or();
            builder.whereLike("aircraftRegistration", "%" + searchText.trim());
            builder.endGroup();
        } else {
            // Every flight drops out once its latest departure lies more than
            // hideOutdatedFlightsAfterHours in the past; with 3 hours the cutoff is now minus
            // 10,800,000 ms.
            builder.whereAfter(ltd, new Date(now - configuration.getHideOutdatedFlightsAfterHours() * 3600000L));
            builder.addCondition(new QueryBuilder.BinaryCriterion(builder.columnName(ltd), "<",
                    now + configuration.getShowUpcomingFlightsUptoHours() * 3600000L));
            builder.beginGroup();
            // A flight with no actual departure always passes this group. A departed flight passes
            // only while its latest departure is within hideDepartedFlightsAfterMinutes, for
            // example 30 minutes, which is 1,800,000 ms.
            builder.whereIsNull("actualTimeOfDepartureUtc");
            builder.or();
            builder.whereAfter(ltd, new Date(now - configuration.getHideDepartedFlightsAfterMinutes() * 60000L));
            builder.endGroup();
        }
        builder.orderBy(new String[]{ltd}, new SortOrder[]{SortOrder.ASCENDING});

        // The cast reaches the DAO's own database field, whose invalidation tracker builds the
        // LiveData.
        FlightDaoImpl dao = (FlightDaoImpl) database.runwayDao();
        // Live result is recomputed whenever one of these tables changes
        flights = dao.database.getInvalidationTracker().createLiveData(
                new String[]{"flight_attributes", "flights", "messages"}, false,
                new FlightWithDetailsQuery(dao, builder.toSupportQuery()));
    }
}
