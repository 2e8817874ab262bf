/*
 * Drives the phone number screen under Robolectric with a fresh session. One test shows that a
 * short number is refused with a field error, and that a valid one is saved and opens the flight
 * list limited to registered flights. The other fills the field from the SIM number that the
 * shadowed TelephonyManager reports once the phone state permission is granted.
 */
package com.bravaren.focus.bravirex.phonenumberentry;

import com.bravaren.focus.bravirex.BackgroundWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.core.UserSession;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.flightlist.FlightListActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberEntryActivityTest {

    private PhoneNumberEntryActivity activity;

    @Before
    public void start() {
        UserSession.instance = null;
        activity = Robolectric.buildActivity(PhoneNumberEntryActivity.class).setup().get();
    }

    @After
    public void stopBackgroundWork() throws InterruptedException {
        BackgroundWork.stop();
    }

    @Test
    public void savesAValidNumberAndOpensMyFlights() {
        // Six digits without a country code are refused: the error is shown and the screen stays
        // open.
        activity.phoneNumberField.setText("555012");
        activity.continueButton.performClick();
        assertEquals(activity.getString(R.string.error_invalid_phonenumber), activity.phoneNumberField.getError());
        assertFalse(activity.isFinishing());

        activity.phoneNumberField.setText("+49 221 5550101");
        activity.continueButton.performClick();
        assertEquals("+49 221 5550101", UserSession.getInstance().getPhoneNumber());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightListActivity.class.getName(), next.getComponent().getClassName());
        // The false default means this passes only when the extra is present and true.
        assertTrue(next.getBooleanExtra("showRegisteredFlightsOnly", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void takesTheNumberFromTheSim() {
        // The permission is granted before the tap, because the button reads the line number
        // through TelephonyManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("+49 221 5550123");

        activity.requestPhoneNumberButton.performClick();
        assertEquals("+49 221 5550123", activity.phoneNumberField.getText().toString());
        // The SIM number is kept in actualPhoneNumber as well as being shown in the field.
        assertEquals("+49 221 5550123", UserSession.getInstance().actualPhoneNumber);
    }
}
