/*
 * View model for the message detail screen that gets the Room database from DatabaseHolder for the
 * application it was built with.
 */
package app.messagedetail;

import androidx.lifecycle.AndroidViewModel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.flights.data.DatabaseHolder;
import app.flight.model.FlightLeg;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;

public class MessageDetailViewModel extends AndroidViewModel {

    public FocusRoomDatabase database;
    public LiveData<FlightLeg> message;

    /**
     * Used by MessageDetailViewModelFactory; the application comes from FocusApp.instance, which
     * must be set before this runs.
     */
    public MessageDetailViewModel() {
        this(FocusApp.instance);
    }

    public MessageDetailViewModel(final Application application) {
        super(application);

        database = DatabaseHolder.getInstance(application).database;
    }

}
