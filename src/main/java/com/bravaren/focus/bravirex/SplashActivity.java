/*
 * Chooses the first screen at launch and sets up location and phone-number tracking on the way.
 * Location and permission helpers live on the shared BraviRexManager, so they are created only if
 * absent and are reused when this activity runs again. The route is login when there is no access
 * token, phone number entry when there is a token but no phone number, and otherwise the flight
 * list limited to registered flights.
 */
package com.bravaren.focus.bravirex;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import app.core.BaseFocusActivity;
import app.core.BraviRexManager;
import app.core.UserSession;
import app.fetch.jobs.LocationService;
import app.fetch.jobs.PermissionHelper;

import com.google.common.base.Strings;

import com.bravaren.focus.bravirex.flightlist.FlightListActivity;
import com.bravaren.focus.bravirex.login.LoginActivity;
import com.bravaren.focus.bravirex.phonenumberentry.PhoneNumberEntryActivity;

public class SplashActivity extends BaseFocusActivity
{

    /**
     * Invoked on application launch.
     * @param savedInstanceState is the saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final UserSession userSession = UserSession.getInstance();
        final BraviRexManager braviRex = BraviRexManager.getInstance();
        // The location service is created once and kept in the shared BraviRexManager; updates
        // start only with location permission.
        if (braviRex.locationProvider == null)
        {
            braviRex.locationProvider = new LocationService(this);
        }
        if (LocationService.requestLocationPermission(this, false))
        {
            BraviRexManager.getInstance().startLocationUpdates();
        }

        // read the device phone number once if the phone state permission is granted
        final BraviRexManager phoneBraviRex = BraviRexManager.getInstance();
        if (phoneBraviRex.permissionHelper == null)
        {
            phoneBraviRex.permissionHelper = new PermissionHelper(this);
        }
        if (PermissionHelper.requestPhonePermission(this, false))
        {
            final PermissionHelper helper = BraviRexManager.getInstance().permissionHelper;
            // The number is read only once, because a stored number skips the lookup. Below API 23
            // permissions are granted at install time, so no runtime check is made; from API 23
            // on, 0 is PackageManager.PERMISSION_GRANTED.
            if (helper != null && helper.phoneNumber == null && (Build.VERSION.SDK_INT < 23
                    || helper.context.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0))
            {
                final TelephonyManager telephonyManager = (TelephonyManager) helper.context.getSystemService("phone");
                if (telephonyManager != null)
                {
                    final String line1Number = telephonyManager.getLine1Number();
                    if (line1Number != null && !line1Number.isEmpty())
                    {
                        // The number goes to the helper, which blocks later reads, and to the
                        // session, which is saved so the number is kept.
                        helper.phoneNumber = line1Number;
                        final UserSession session = UserSession.getInstance();
                        session.actualPhoneNumber = line1Number;
                        session.save();
                    }
                }
            }
        }

        final Intent startIntent;
        if (Strings.isNullOrEmpty(userSession.accessToken))
        {
            startIntent = new Intent(this, LoginActivity.class);
        }
        else
        {
            // Routing checks phoneNumber, not the actualPhoneNumber filled above, so a number read
            // from the device does not skip the entry screen.
            if (Strings.isNullOrEmpty(userSession.phoneNumber))
            {
                startIntent = new Intent(this, PhoneNumberEntryActivity.class);
            }
            else
            {
                startIntent = new Intent(this, FlightListActivity.class);
                startIntent.putExtra("showRegisteredFlightsOnly", true);
            }
        }

        // launch the selected activity
        startActivity(startIntent);
        // Finishing removes the splash from the back stack, so pressing back on the chosen screen
        // does not return here.
        finish();
    }


}
