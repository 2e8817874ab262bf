/*
 * Checks for and asks for the READ_PHONE_STATE runtime permission. requestPhonePermission returns
 * true when the permission is already held or the platform is older than Android 6.0. Otherwise it
 * returns false, first starting a request when makeRequest is set: through an explanation dialog
 * whose positive button asks, when the system says a rationale should be shown, or directly
 * otherwise. The user's answer arrives later through the activity's permission result callback
 * with request code 1.
 */
package app.fetch.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bravaren.focus.bravirex.R;

public class PermissionHelper {
	public java.lang.String phoneNumber = null;
	public final Context context;
	public PermissionHelper(Context context) {
		this.context = context;
	}


	public static boolean requestPhonePermission(final Activity c, boolean makeRequest) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Permissions are granted by default.
			return true;
		}
		// checkSelfPermission exists only from API 23 on, which the version check above
		// guarantees.
		int permissionCheck = c.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			if(makeRequest) {
				// Permission is missing and must be requested.
				// Should we show an explanation?
				if (c.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
					// Show an explanation; its positive button requests the permission.
					AlertDialog.Builder builder = new AlertDialog.Builder(c);
					AlertDialog.Builder ad = builder.setIcon(R.mipmap.ic_launcher);

					ad.setTitle(R.string.permission_request_title_allow_read_phone_number);
					ad.setMessage(R.string.permission_request_message_allow_read_phone_number);
					ad.setPositiveButton(R.string.permission_request_positive_button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							ActivityCompat.requestPermissions(c,
									new String[]{Manifest.permission.READ_PHONE_STATE},
									1);
						}
					});
					// A null listener makes the negative button just dismiss the dialog without
					// requesting anything.
					ad.setNegativeButton(R.string.permission_request_negative_button, null);
					ad.create().show();
				} else {
					// No explanation needed, we can request the permission.
					c.requestPermissions(
							new String[]{Manifest.permission.READ_PHONE_STATE},
							1);
				}
			}
			// False even right after a request was started, since the answer comes asynchronously;
			// callers must check again once the result arrives.
			return false;
		}
	}
}
