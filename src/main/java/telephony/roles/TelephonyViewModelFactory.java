/*
 * Ignores both the activity and the requested class and always builds a FlightDetailViewModel; a
 * request for an unrelated type fails only where the result is used.
 */
package telephony.roles;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ui.flight.FlightDetailViewModel;

import com.bravaren.focus.bravirex.telephony.TelephonyActivity;

public class TelephonyViewModelFactory implements ViewModelProvider.Factory {

    public TelephonyViewModelFactory(TelephonyActivity activity) {}

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new FlightDetailViewModel();
    }
}
