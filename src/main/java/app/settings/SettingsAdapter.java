/*
 * Feeds a sticky-header list with three sections: one row per nearby airport, four settings rows,
 * and a title-only section. populateSections builds the sections from a distance-sorted entry list
 * and the current airport in UserSession. The bind methods fill rows by section and item index,
 * and the view holder's click and switch handlers write changes back to UserSession and its
 * preferences. Because populateSections only appends, a rebuild must clear sections first.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.core.NearbySorter;
import app.core.UserSession;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.login.LoginActivity;
import com.bravaren.focus.bravirex.phonenumberentry.PhoneNumberEntryActivity;
import com.bravaren.focus.bravirex.settings.SettingsActivity;

import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsAdapter extends SectioningAdapter {

    public interface SettingsCallback {

    }

    /**
     * onClick casts this to SettingsActivity.AdapterListener to reach its activity, so it must be
     * that type and set before settings rows 0 or 1 are tapped.
     */
    public SettingsCallback listener;

    public Context context;


    /**
     * Index of the checked row within the airport section, or -1 when no row matches.
     */
    public int selectedIndex = -1;

    public ArrayList<Section> sections = new ArrayList<>();

    /**
     * Looked up by row title when binding airport rows; a later entry with the same code replaces
     * an earlier one, and populateSections never clears it.
     */
    public HashMap<String, NearbySorter.DistanceEntry> airportsByCode = new HashMap<>();

    // ----------------------------------------------------------------------------
    //                              Section
    // ----------------------------------------------------------------------------

    public class Section {

        public String title;
        /**
         * Row titles by index; a null entry gets its title at bind time.
         */
        public ArrayList<String> items;

        private Section() {
            items = new ArrayList<>();
        }
    }

    // ############################################################################

    public SettingsAdapter(Context context, List<NearbySorter.DistanceEntry> data) {

        this.context = context;

        populateSections(data);
    }

    /**
     * Appends sections and never clears them, so a refresh must clear sections first.
     * selectedIndex is -1 unless a row matches the current airport.
     */
    public final void populateSections(List<NearbySorter.DistanceEntry> data) {

        // Reset so a rebuild without a matching airport leaves nothing checked.
        selectedIndex = -1;

        // ----------------------------------------------------------------------------
        //                              Section
        // ----------------------------------------------------------------------------

        int i = 0;
        // One row per entry, in the order given, with i tracking the row index.
        Section airportSection = new Section();
        airportSection.title = context.getString(R.string.section_current_airport);

        String code = UserSession.getInstance().getCurrentAirport();

        for (NearbySorter.DistanceEntry entry : data) {

            String airportCode = entry.name;

            airportsByCode.put(airportCode, entry);

            airportSection.items.add(airportCode);

            // If several entries share the current code, the last one is selected.
            if (airportCode.equals(code)) {
                selectedIndex = i;
            }

            ++i;
        }

        sections.add(airportSection);

        // ----------------------------------------------------------------------------
        //                              Section
        // ----------------------------------------------------------------------------

        Section settingsSection = new Section();
        settingsSection.title = context.getString(R.string.section_settings);


        // The order of these four rows matters: binding and both handlers switch on index 0 to 3.
        settingsSection.items.add(context.getString(R.string.action_change_phone_number));
        settingsSection.items.add(context.getString(R.string.action_logout_user));
        // Placeholder title; onBindItemViewHolder sets the text from displayUtcTime.
        settingsSection.items.add(null);
        settingsSection.items.add(context.getString(R.string.action_display_notifications));


        sections.add(settingsSection);

        // ----------------------------------------------------------------------------
        //                              Version
        // ----------------------------------------------------------------------------

        SettingsAdapter.Section versionSection = new SettingsAdapter.Section();
        // This section has a title but no items, so it shows as a header alone.
        versionSection.title = "Version 1.6.0.37";
        sections.add(versionSection);
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup container) {

        // Empty full-width view, so the ghost header has nothing of its own to draw.
        View view = new View(container.getContext());

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new GhostHeaderViewHolder(view);
    }

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup container, int type) {

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View rootView = inflater.inflate(R.layout.list_item_settings_header, container, false);

        return new HeaderViewHolder(rootView);
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup container, int type) {

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View rootView = inflater.inflate(R.layout.list_item_settings_item, container, false);

        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder holder, int groupPosition, int type) {

        Section section = sections.get(groupPosition);

        HeaderViewHolder sectionHolder = (HeaderViewHolder) holder;
        sectionHolder.titleView.setText(section.title);

    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, int groupPosition, int index, int type) {

        // groupPosition 0 is the airport section and 1 the settings section, matching the order in
        // which populateSections adds them.
        Section section = sections.get(groupPosition);

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        itemViewHolder.titleView.setText(section.items.get(index));

        // Holders are recycled, so the detail line is cleared before each bind.
        itemViewHolder.detailView.setText("");
        itemViewHolder.detailView.setVisibility(View.GONE);

        if (groupPosition == 0) {

            String code = section.items.get(index);

            NearbySorter.DistanceEntry entry = airportsByCode.get(code);

            if (entry != null) {

                StringBuilder sb = new StringBuilder();

                // Distance is divided by 1000 and shown with two decimals, so 1534 gives "1.53 km
                // " before the label; String.format uses the default locale's decimal separator.
                if (entry.distance > 0) {
                    sb.append(String.format("%.2f km", entry.distance / 1000F)).append(' ');
                }

                String details = sb.append(entry.label).toString();

                itemViewHolder.detailView.setText(details);
                itemViewHolder.detailView.setVisibility(View.VISIBLE);
            }

            itemViewHolder.selectionBox.setVisibility(View.VISIBLE);
            itemViewHolder.toggleSwitch.setVisibility(View.GONE);

            // Only the row at selectedIndex shows a check.
            itemViewHolder.selectionBox.setChecked(index == selectedIndex);

        } else if (groupPosition == 1) {

            itemViewHolder.selectionBox.setVisibility(View.GONE);

            boolean isChecked = false;
            boolean isShown = false;

            // Only rows 2 and 3 show a switch; rows 0 and 1 are plain actions.
            switch (index) {

                case 2:
                    isShown = true;
                    isChecked = UserSession.getInstance().displayUtcTime;
                    // Row 2's title names the mode currently in effect.
                    itemViewHolder.titleView.setText(context.getString(isChecked ? R.string.display_utc_time : R.string.display_local_time_at_station));
                    break;

                case 3:
                    isShown = true;
                    isChecked = UserSession.getInstance().sendNotifications;
                    break;
            }

            if (isShown) {
                itemViewHolder.toggleSwitch.setVisibility(View.VISIBLE);
                // setChecked fires onCheckedChanged, which returns early when the value already
                // matches the session.
                itemViewHolder.toggleSwitch.setChecked(isChecked);
            } else {
                itemViewHolder.toggleSwitch.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean doesSectionHaveHeader(int groupPosition) {
        // Sections with a null or empty title get no header.
        return !TextUtils.isEmpty(sections.get(groupPosition).title);
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int groupPosition) {
        return sections.get(groupPosition).items.size();
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {

        public TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        public TextView titleView;

        public TextView detailView;

        public CheckBox selectionBox;

        public Switch toggleSwitch;

        public ItemViewHolder(View itemView) {

            super(itemView);

            itemView.setOnClickListener(this);

            titleView = (TextView) itemView.findViewById(R.id.textView);
            detailView = (TextView) itemView.findViewById(R.id.detailTextView);
            selectionBox = (CheckBox) itemView.findViewById(R.id.airportSelectedView);
            // Not clickable, so taps fall through to the row's onClick.
            selectionBox.setClickable(false);

            toggleSwitch = (Switch) itemView.findViewById(R.id.switch1);
            toggleSwitch.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // -1 means the holder has no current position, for example while it is being removed.
            final int adapterPosition = getAdapterPosition();

            if (adapterPosition == -1) {
                return;
            }

            // Turns the flat adapter position into section and in-section index, as in onClick.
            int groupPosition = SettingsAdapter.this.getSectionForAdapterPosition(adapterPosition);
            int index = SettingsAdapter.this.getPositionOfItemInSection(groupPosition, adapterPosition);

            if (groupPosition == 1) {

                int groupIndex;

                switch (index) {

                    case 2:

                        // Returning when the value is unchanged skips the preference write and the
                        // row refresh that binding would trigger.
                        if (UserSession.getInstance().displayUtcTime == isChecked) {
                            return;
                        } else {
                            UserSession session = UserSession.getInstance();

                            if (session.displayUtcTime != isChecked) {
                                session.displayUtcTime = isChecked;
                                // commit writes the preference synchronously before the row is
                                // refreshed.
                                SharedPreferences.Editor editor = session.preferences.edit();
                                editor.putBoolean("KEY_DISPLAY_UTC_TIME", session.displayUtcTime);
                                editor.commit();
                            }
                        }

                        groupIndex = 2;
                        break;

                    case 3:

                        if (UserSession.getInstance().sendNotifications == isChecked) {
                            return;
                        } else {
                            UserSession session = UserSession.getInstance();

                            if (session.sendNotifications != isChecked) {
                                session.sendNotifications = isChecked;
                                SharedPreferences.Editor editor = session.preferences.edit();
                                editor.putBoolean("KEY_SEND_NOTIFICATIONS", session.sendNotifications);
                                editor.commit();
                            }
                        }

                        groupIndex = 3;
                        break;

                    default:
                        return;
                }

                // Rebinds the toggled row, so row 2's title switches between the UTC and
                // local-time strings.
                SettingsAdapter.this.notifySectionItemChanged(1, groupIndex);
            }
        }

        @Override
        public void onClick(View v) {

            final int adapterPosition = getAdapterPosition();

            if (adapterPosition == -1) {
                return;
            }

            int groupPosition = SettingsAdapter.this.getSectionForAdapterPosition(adapterPosition);
            int index = SettingsAdapter.this.getPositionOfItemInSection(groupPosition, adapterPosition);

            switch (groupPosition) {

                case 0:

                    // Tapping the already-selected airport does nothing.
                    if (index != selectedIndex) {

                        UserSession session = UserSession.getInstance();

                        // The tapped row's title text is stored as the airport code.
                        session.currentAirportCode = titleView.getText().toString();
                        session.save();

                        // The whole section is refreshed so both the old and the new checkmark
                        // update.
                        selectedIndex = index;

                        // Refresh the rows of the airport section
                        SettingsAdapter.this.notifySectionDataSetChanged(0);
                    }

                    break;

                case 1:

                    switch (index) {

                        case 0: {
                            Activity activity = ((SettingsActivity.AdapterListener) listener).activity;
                            activity.startActivity(new Intent(activity, PhoneNumberEntryActivity.class));
                            break;
                        }

                        case 1: {
                            Activity activity = ((SettingsActivity.AdapterListener) listener).activity;

                            // The session is cleared before login starts, and NEW_TASK with
                            // CLEAR_TASK removes the existing activities.
                            UserSession.getInstance().clear();

                            Intent i = new Intent(activity, LoginActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(i);

                            break;
                        }

                        case 2:
                        case 3:
                            // Tapping the row flips the switch, which goes through
                            // onCheckedChanged to save the setting.
                            toggleSwitch.setChecked(!toggleSwitch.isChecked());
                            break;
                    }
            }
        }
    }
}
