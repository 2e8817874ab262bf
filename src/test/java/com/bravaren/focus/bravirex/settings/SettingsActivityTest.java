/*
 * Drives the settings screen with a session for CGN and MUC and a device location near Munich
 * airport, so the airport section can be ordered by distance. The setup waits until that section
 * has items, because the list is filled after the activity starts. row finds a visible row by
 * title text, and the tests tap rows to switch the current airport, to open phone number entry and
 * to log out.
 */
package com.bravaren.focus.bravirex.settings;

import com.bravaren.focus.bravirex.BackgroundWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.core.BraviRexManager;
import app.core.UserSession;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.login.LoginActivity;
import com.bravaren.focus.bravirex.phonenumberentry.PhoneNumberEntryActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity activity;

    @Before
    public void start() throws InterruptedException {
        UserSession.instance = null;
        UserSession session = UserSession.getInstance();
        session.accessToken = "token";
        // CGN comes first in the session's list, which makes it the current airport until another
        // is chosen.
        session.airportCodes = Arrays.asList("CGN", "MUC");
        session.save();

        // the device stands at Munich airport
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadowed network provider is enabled and returns a recent fix near Munich as the
        // last known location, since 48.35 N and 11.79 E lie close to that airport.
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location munich = new Location(LocationManager.NETWORK_PROVIDER);
        munich.setLatitude(48.35);
        munich.setLongitude(11.79);
        munich.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, munich);
        BraviRexManager.getInstance().locationProvider = null;

        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // At most 100 rounds of 50 ms, idling the main looper until the first section has
        // airports.
        for (int i = 0; i < 100 && activity.adapter.sections.get(0).items.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(String title) {
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            View row = activity.recyclerView.getChildAt(i);
            TextView titleView = row.findViewById(R.id.textView);
            // Both the title and a switch1 view must match, so only rows that have that view are
            // returned and other views with the same text are passed over.
            if (titleView != null && title.equals(titleView.getText().toString()) && row.findViewById(R.id.switch1) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @After
    public void stopBackgroundWork() throws InterruptedException {
        BackgroundWork.stop();
    }

    @Test
    public void choosesAnAirportFromTheNearestFirst() {
        // MUC is first because the device stands near it, although the session lists CGN first.
        assertEquals(Arrays.asList("MUC", "CGN"), activity.adapter.sections.get(0).items);

        // the first of the user's airports is the current one until another is chosen
        assertTrue(((CheckBox) row("CGN").findViewById(R.id.airportSelectedView)).isChecked());

        row("MUC").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MUC", UserSession.getInstance().getCurrentAirport());
        assertTrue(((CheckBox) row("MUC").findViewById(R.id.airportSelectedView)).isChecked());
        assertFalse(((CheckBox) row("CGN").findViewById(R.id.airportSelectedView)).isChecked());
    }

    @Test
    public void changesThePhoneNumberAndLogsOut() {
        row(activity.getString(R.string.action_change_phone_number)).performClick();
        assertEquals(PhoneNumberEntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(activity.getString(R.string.action_logout_user)).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started in a new, cleared task, so no screen of the signed-in user
        // stays on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(UserSession.getInstance().getAccessToken());
    }
}
