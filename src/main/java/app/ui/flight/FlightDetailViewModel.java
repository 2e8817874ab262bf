/*
 * Android view model exposing one flight pair as LiveData, read from the Room database by flight
 * date, code, origin and destination. getFlights returns the current field and creates an empty
 * MutableLiveData if none exists. loadFlights replaces the field with Room-tracked LiveData.
 * Observers of an earlier object do not see the new query, so loadFlights must run before
 * getFlights is observed.
 */
package app.ui.flight;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;

import app.flights.data.DatabaseHolder;
import app.flight.dao.FlightDaoImpl;
import app.flight.dao.FlightWithInboundQuery;
import app.flight.model.FlightPair;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;

/**
 * View model for flight pair, identified by flight date, flight code,
 * origin, destination.
 */
public class FlightDetailViewModel extends AndroidViewModel {

    public LiveData<FlightPair> flights;
    public FocusRoomDatabase database;

    /**
     * Falls back to FocusApp.instance so the view model can be built without an Application
     * argument.
     */
    public FlightDetailViewModel() {
        this(FocusApp.instance);
    }

    public FlightDetailViewModel(Application application) {
        super(application);
        database = DatabaseHolder.getInstance(application).database;
    }

    public LiveData<FlightPair> getFlights() {
        if (flights == null) {
            flights = new MutableLiveData<>();
        }

        return flights;
    }

    public void loadFlights(final String flightDate, final String flightCode, final String origin, final String destination) {

        // The cast exposes the dao's database field used below; any other dao implementation
        // throws ClassCastException here.
        FlightDaoImpl dao = (FlightDaoImpl) database.runwayDao();
        // The 4 is the number of bind arguments, one for each placeholder.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM flights WHERE flight_date = ? AND flight_code = ? AND origin = ? AND destination = ?", 4);
        // A null argument binds SQL NULL, and "= NULL" never matches, so a null key returns no
        // row.
        if (flightDate == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, flightDate);
        }
        if (flightCode == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, flightCode);
        }
        if (origin == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, origin);
        }
        if (destination == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, destination);
        }
        // Live result is recomputed whenever one of these tables changes
        flights = dao.database.getInvalidationTracker().createLiveData(
                new String[]{"flight_attributes", "message_contents", "flights", "messages"}, false,
                new FlightWithInboundQuery(dao, query));
    }
}
