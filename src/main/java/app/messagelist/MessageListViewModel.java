/*
 * View model for the message list that holds a LiveData list of flight legs and looks up the Room
 * database through DatabaseHolder for its application.
 */
package app.messagelist;

import androidx.lifecycle.AndroidViewModel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.flights.data.DatabaseHolder;
import app.flight.model.FlightLeg;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;

import java.util.List;

public class MessageListViewModel extends AndroidViewModel {

    public LiveData<List<FlightLeg>> messages;

    /**
     * The application comes from FocusApp.instance, which must already be set.
     */
    public MessageListViewModel() {
        this(FocusApp.instance);
    }

    public MessageListViewModel(final Application application) {
        super(application);

        FocusRoomDatabase database = DatabaseHolder.getInstance(application).database;
    }

}
