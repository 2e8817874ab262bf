/*
 * Wraps location permission handling and location retrieval. The static requestLocationPermission
 * reports whether fine-location access is already granted. When asked to prompt, it starts the
 * system request, first showing an explanatory dialog if Android says a rationale is due.
 * getLocation, on an instance built with a Context, checks the same permission, registers this
 * object for network and GPS updates, and returns the last known location, preferring the network
 * provider. The LocationListener callbacks leave the stored fields unchanged.
 */
package app.fetch.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bravaren.focus.bravirex.R;

public class LocationService  extends Service
        implements LocationListener {

    /**
     * Returns true only when permission is already granted. A false result means any request is
     * still pending, and the user's answer arrives later through the activity's
     * onRequestPermissionsResult with request code 123.
     */
    public static boolean requestLocationPermission(final Activity activity, final boolean prompt)
    {
        int result = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION);

        boolean requestRequired = result != PackageManager.PERMISSION_GRANTED;

        if (requestRequired) {
            boolean needCheck = prompt;

            if (needCheck) {
                // Android reports a rationale after an earlier denial without "don't ask again";
                // in that case only the dialog's positive button starts the request.
                boolean hasRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.ACCESS_FINE_LOCATION);

                if (hasRationale) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(activity);
                    ab.setIcon(R.mipmap.ic_launcher);
                    ab.setTitle(R.string.permission_request_title_allow_location_access);
                    ab.setMessage(R.string.permission_request_message_allow_location_access);
                    ab.setPositiveButton(R.string.permission_request_positive_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ok button click-handler
                            ActivityCompat.requestPermissions(
                                activity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                123);
                        }
                    });

                    // The negative button has no listener, so it just closes the dialog and no
                    // request is made.
                    ab.setNegativeButton(R.string.permission_request_negative_button, null);
                    ab.show();
                } else {
                    // No rationale required; simply ask for permission.
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            123);
                }
            } // prompt
            return false;
        }
        return true;
    }

    /**
     * Supplies the permission checks and the system location service, so getLocation depends on
     * this context rather than on the Service's own.
     */
    public final Context context;

    // flag for GPS status
    public boolean gpsEnabled = false;

    // flag for network status
    public boolean networkEnabled = false;

    /**
     * Last location returned by getLocation. It persists between calls, so a later call where no
     * provider yields a location returns the previous value.
     */
    public Location location; // location

    // the best fix kept by BraviRexManager.getLastLocation
    public Location currentLocation;

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute

    // Declaring a Location Manager
    public LocationManager locationManager;

    public LocationService(Context context) {
        this.context = context;
    }

    public final Location getLocation() {
        try {
            int result = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION);

            boolean requestRequired = result != PackageManager.PERMISSION_GRANTED;

            // Without permission the method returns null before touching the location manager, so
            // no updates are registered.
            if (requestRequired) {

                return null;
            }

            locationManager = (LocationManager) context
                    .getSystemService(LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // The network provider is tried first; GPS is queried only while location is still
            // null, so a location kept from an earlier call also skips GPS.
            if (gpsEnabled || networkEnabled) {
                if (networkEnabled) {
                    // provider based location
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            location.getLatitude();
                            location.getLongitude();
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (gpsEnabled) {
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                location.getLatitude();
                                location.getLongitude();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a SecurityException from the provider calls, is printed and the
            // current field value is returned.
            e.printStackTrace();
        }

        return location;
    }

    public long lastUpdate = 0L;

    @Override
    public void onLocationChanged(Location location) {
        String log = "onLocationChanged " + location;
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Binding is not supported; returning null tells the system that no client can bind.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

}
