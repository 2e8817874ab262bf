package telephony.roles;

import a.m.t;
import a.m.u;

import app.ui.flight.FlightDetailViewModel;

import com.bravaren.focus.bravirex.telephony.TelephonyActivity;

public class TelephonyViewModelFactory implements u {

    public TelephonyViewModelFactory(TelephonyActivity activity) {}

    @SuppressWarnings("unchecked")
    @Override
    public <T extends t> T a(Class<T> modelClass) {
        return (T) new FlightDetailViewModel();
    }
}
