/*
 * Checks where SplashActivity sends the user for three session states. Without an access token it
 * starts login. With a token but no phone number it starts phone-number entry. With both it starts
 * the flight list, limited to registered flights. Each route call builds a fresh activity that
 * must finish itself, and returns the intent that activity started. The session singleton is reset
 * before each test and background work is stopped after it.
 */
package com.bravaren.focus.bravirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.core.UserSession;

import com.bravaren.focus.bravirex.flightlist.FlightListActivity;
import com.bravaren.focus.bravirex.login.LoginActivity;
import com.bravaren.focus.bravirex.phonenumberentry.PhoneNumberEntryActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void freshSession() {
        // getInstance then builds a new session, so no token or number left by another test
        // reaches the routing.
        UserSession.instance = null;
    }

    private static Intent route() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @After
    public void stopBackgroundWork() throws InterruptedException {
        BackgroundWork.stop();
    }

    @Test
    public void routesToLoginThenPhoneNumberThenMyFlights() {
        // Once the permission is granted and a line number is set, the splash can read the
        // device's own number. The test expects it in actualPhoneNumber, while the stored
        // phoneNumber stays unchanged.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("+49 221 5550123");
        UserSession session = UserSession.getInstance();
        session.phoneNumber = "+49 221 5550101";

        assertEquals(LoginActivity.class.getName(), route().getComponent().getClassName());
        assertEquals("+49 221 5550123", session.actualPhoneNumber);

        session.accessToken = "token";
        session.phoneNumber = null;
        assertEquals(PhoneNumberEntryActivity.class.getName(), route().getComponent().getClassName());

        session.phoneNumber = "+49 221 5550101";
        Intent myFlights = route();
        assertEquals(FlightListActivity.class.getName(), myFlights.getComponent().getClassName());
        assertTrue(myFlights.getBooleanExtra("showRegisteredFlightsOnly", false));
    }
}
