package telephony.roles;

import a.h.d.a_2;

import android.Manifest;
import android.content.DialogInterface;

import com.bravaren.focus.bravirex.telephony.TelephonyActivity;

public class CallPermissionListener implements DialogInterface.OnClickListener {

    private final TelephonyActivity activity;

    public CallPermissionListener(TelephonyActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores which button was pressed and always passes the CALL_PHONE permission with request
     * code 1.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        String[] permissions = new String[] { Manifest.permission.CALL_PHONE };

        a_2.a(activity,
                permissions,
                1);
    }
}
