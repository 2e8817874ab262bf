/*
 * Dialog button handler that calls the stored number through an ACTION_CALL intent with a tel:
 * URI; which button was pressed is ignored.
 */
package telephony.roles;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.bravaren.focus.bravirex.telephony.TelephonyActivity;

public class CallNumberListener implements DialogInterface.OnClickListener {
    private final TelephonyActivity activity;
    private final String phoneNumber;

    public CallNumberListener(TelephonyActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + this.phoneNumber));
        // Without a granted CALL_PHONE permission the click does nothing and shows no error;
        // ACTION_CALL without that permission would make startActivity throw a SecurityException.
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED) {
            this.activity.startActivity(callIntent);
        }
    }
}
