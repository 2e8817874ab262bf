/*
 * Ignores the activity and the requested class, creating a new FlightDetailViewModel on every call
 * behind an unchecked cast to T.
 */
package app.turnaround.timeline;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ui.flight.FlightDetailViewModel;

import com.bravaren.focus.bravirex.turnaround.TurnaroundActivity;

public class TimelineViewModelFactory implements ViewModelProvider.Factory {

    public TimelineViewModelFactory(TurnaroundActivity activity) {
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new FlightDetailViewModel();
    }
}
