/*
 * On run, clears the adapter's sections, rebuilds them from the given airport list and notifies
 * every section as changed; clearing comes first because populateSections only appends.
 */
package app.settings;

import com.bravaren.focus.bravirex.settings.SettingsActivity;

import java.util.List;

public class SettingsRefreshTask implements Runnable {

    public final SettingsActivity.AirportsCallback owner;
    public final List items;

    public SettingsRefreshTask(SettingsActivity.AirportsCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        SettingsAdapter adapter = owner.adapter;
        final List items = this.items;
        adapter.sections.clear();
        adapter.populateSections(items);
        adapter.notifyAllSectionsDataSetChanged();
    }
}
