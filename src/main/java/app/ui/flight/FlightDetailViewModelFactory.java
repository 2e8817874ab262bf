package app.ui.flight;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.bravaren.focus.bravirex.flightdetail.FlightDetailActivity;

/**
 * Builds a FlightDetailViewModel through its no-argument constructor for any requested class, cast
 * unchecked to T.
 */
public class FlightDetailViewModelFactory implements ViewModelProvider.Factory {
    public FlightDetailViewModelFactory(FlightDetailActivity activity) {
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new FlightDetailViewModel();
    }

}
