/*
 * Dialog button handler that asks the user for the CALL_PHONE permission for the activity,
 * whichever button was pressed.
 */
package telephony.roles;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.bravaren.focus.bravirex.telephony.TelephonyActivity;

public class CallPermissionListener implements DialogInterface.OnClickListener {

    private final TelephonyActivity activity;

    public CallPermissionListener(TelephonyActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        String[] permissions = new String[] { Manifest.permission.CALL_PHONE };

        // Request code 1 comes back in the activity's onRequestPermissionsResult, where the answer
        // has to be handled.
        ActivityCompat.requestPermissions(activity,
                permissions,
                1);
    }
}
