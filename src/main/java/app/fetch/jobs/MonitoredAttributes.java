/*
 * Holds the settings FlightAlertHandler consults: the notifier, the user session, an enabled
 * switch and three sets of watched keys. Each getter reads the shared FocusConfigurationManager
 * configuration on every call. It falls back to built-in defaults only when the configured value
 * is null, so an empty configured list turns that category off rather than restoring the defaults.
 */
package app.fetch.jobs;

import androidx.lifecycle.LiveData;

import app.core.UserSession;
import app.flight.model.RemarkEntry;

import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MonitoredAttributes {

    public LiveData<List<RemarkEntry>> flights;
    public FlightNotifier notifier;
    public UserSession prefs;

    /**
     * When false, FlightAlertHandler ignores every delivered remark list.
     */
    public boolean enabled = true;
    /**
     * Lazily filled fallback for getMonitoredValues; it stays null until a call finds no
     * configured values.
     */
    public Map<String,String> defaultValues = null;

    public MonitoredAttributes(final FlightNotifier notifier, final UserSession prefs) {
        this.notifier = notifier;
        this.prefs = prefs;
    }

    public final List<String> getMonitoredKeys() {
        List<String> keysConfiguration = FocusConfigurationManager.sharedConfiguration().getNotification().getMonitoredFlightAttributeKeys();
        if (keysConfiguration == null) {
            // A new fallback list is built on each call while no configuration is set.
            keysConfiguration = Arrays.asList(new String[] {

                    // Arrival/departure
                    "arv.att",
                    "arv.ett",
                    "dep.ett",
                    "dep.att",

                    // Cancellation
                    "leg.cxx",

                    "dep.rtr"

            });
        }

        return keysConfiguration;
    }

    public final List<String> getMonitoredUpdateKeys() {
        //  this is a list of keys to output when they have been updated
        List<String> keysConfiguration = FocusConfigurationManager.sharedConfiguration().getNotification().getMonitoredFlightAttributeUpdateKeys();
        if (keysConfiguration == null) {
            // Keys here alert only when a previous value exists, which FlightAlertHandler checks
            // through the remark's type field.
            keysConfiguration = Arrays.asList(new String[] {

                    "leg.reg"
                    ,"dep.gte"
                    ,"dep.pos"

            });
        }

        return keysConfiguration;
    }

    public final Map<String,String> getMonitoredValues() {
        Map<String,String> valuesConfiguration = FocusConfigurationManager.sharedConfiguration().getNotification().getMonitoredFlightAttributeValues();
        if (valuesConfiguration == null) {
            // The default map is built once and then reused, so edits made to it through the
            // returned reference persist across calls.
            if (this.defaultValues == null) {
                this.defaultValues = new TreeMap<>();
                // "leg.cxx" is also in the default key list, but FlightAlertHandler checks the
                // value map first, so with defaults it alerts only on "Y".
                this.defaultValues.put("leg.cxx", "Y");
                this.defaultValues.put("FlightStatus.Definition", "Flight Cancelled");
                this.defaultValues.put("nav.CKISTATUS", "Canceled");
            }
            valuesConfiguration = this.defaultValues;
        }
        return valuesConfiguration;
    }

}
