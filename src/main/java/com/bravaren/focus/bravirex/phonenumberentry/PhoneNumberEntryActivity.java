/*
 * Collects the user's phone number on a form, either typed or read from the device's line-1
 * number, and stores it in the shared UserSession singleton. onCreate prefills the field from the
 * session and wires three inputs: the read button, the keyboard's done action and the continue
 * button. The done action and the continue button both go through submitPhoneNumber, which checks
 * the text, saves it and finishes the screen. Reading the device number needs the phone
 * permission; when it isn't held yet, the read resumes in onRequestPermissionsResult after the
 * grant. A device read that returns a number fills the field, and a non-empty one is also stored
 * as actualPhoneNumber, separate from the phoneNumber that submitting saves.
 */
package com.bravaren.focus.bravirex.phonenumberentry;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.core.BaseFocusActivity;
import app.core.UserSession;
import app.fetch.jobs.PermissionHelper;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.flightlist.FlightListActivity;

/**
 * used initially to get the phone number of the device
 */
public class PhoneNumberEntryActivity extends BaseFocusActivity {

    // UI references.
    public EditText phoneNumberField;
    public Button continueButton;
    public Button requestPhoneNumberButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_entry);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow appears only when another activity lies below this one in the task, because
        // a root screen has nothing to go up to.
        actionBar.setDisplayHomeAsUpEnabled(!isTaskRoot());

        // Set up the phone number form.
        phoneNumberField = findViewById(R.id.phoneNumber);
        continueButton = findViewById(R.id.buttonContinue);
        requestPhoneNumberButton = findViewById(R.id.buttonRequestPhoneNumber);

        // Prefilling from the session lets a user who opens this screen again edit the number
        // already saved.
        String savedPhoneNumber = UserSession.getInstance().getPhoneNumber();
        phoneNumberField.setText(savedPhoneNumber);


        requestPhoneNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the helper reports the permission as already held, the number is read at
                // once; otherwise the read waits for onRequestPermissionsResult to report a grant
                // for request code 1.
                if (PermissionHelper.requestPhonePermission(PhoneNumberEntryActivity.this, true)) {
                    PhoneNumberEntryActivity.retryPhoneNumberRead(PhoneNumberEntryActivity.this);

                }
            }
        });

        phoneNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL covers the hardware Enter key, so both it and the soft keyboard's Done
                // action submit; any other action returns false and keeps its default handling.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    PhoneNumberEntryActivity.submitPhoneNumber(PhoneNumberEntryActivity.this);
                    return true;
                }
                return false;
            }
        });
        phoneNumberField.requestFocus();
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneNumberEntryActivity.submitPhoneNumber(PhoneNumberEntryActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Home is the toolbar up arrow, handled the same as the back button.
        onBackPressed();
        return true;
    }

    public static void submitPhoneNumber(PhoneNumberEntryActivity activity) {
        activity.phoneNumberField.setError(null);
        String phoneNumber = activity.phoneNumberField.getText().toString();

        // Check for a valid phone number.
        int requiredLength = 6;
        // Zero means no error was found; any other value is the string resource shown on the
        // field.
        @StringRes int messageId = 0;
        // An empty field gets the required-field error. A non-empty entry must be longer than six
        // characters: "123456" gets the invalid-number error, while "1234567" is accepted.
        if (TextUtils.isEmpty(phoneNumber)) {
            messageId = R.string.error_field_required;
        }
        else if (phoneNumber == null || phoneNumber.length() <= requiredLength) {
            messageId = R.string.error_invalid_phonenumber;
        }

        // no errors, so save the phone number and use it
        if (messageId == 0) {
            UserSession userSession = UserSession.getInstance();
            userSession.phoneNumber = phoneNumber;
            userSession.save();

            // if this is the root activity, launch the flight list activity
            if (activity.isTaskRoot()) {
                Intent intent = new Intent(activity, FlightListActivity.class);
                intent.putExtra("showRegisteredFlightsOnly", true);
                activity.startActivity(intent);
            }
            activity.finish();
        }
        // there is an error. Present it to the user
        else {
            // The previous error was cleared at the start, so only a current failure is shown, and
            // focusing the field lets the user correct the text right away.
            activity.phoneNumberField.setError(activity.getString(messageId));
            activity.phoneNumberField.requestFocus();
        }
    }

    public final void showPhoneNumberReadError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        String title = getString(R.string.action_read_phone_number).toUpperCase();
        builder.setTitle(title);
        builder.setMessage(R.string.message_number_read_error);
        builder.setNegativeButton("OK", null);
        builder.show();
    }

    public final void readPhoneNumberFromDevice() {
        // get the phone number of the device
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            showPhoneNumberReadError();
            return;
        }

        // A null number is reported through the same error dialog as a missing telephony service.
        String actualPhoneNumber = telephonyManager.getLine1Number();
        if (actualPhoneNumber == null) {
            showPhoneNumberReadError();
        }
        else {
            // update and persist the actual phone number
            if (!actualPhoneNumber.isEmpty()) {
                // Only a non-empty number is saved, and it goes to actualPhoneNumber; the
                // session's phoneNumber stays untouched until the user submits the field.
                UserSession userSession = UserSession.getInstance();
                userSession.actualPhoneNumber = actualPhoneNumber;
                userSession.save();
            }

            // reset the text view
            phoneNumberField.setText(null);

            // set the phone number
            phoneNumberField.append(actualPhoneNumber);
        }
    }

    public static void retryPhoneNumberRead(PhoneNumberEntryActivity activity) {

        activity.readPhoneNumberFromDevice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        switch (requestCode) {
            // phone permission request
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResult.length == 1) {
                    // A cancelled request delivers empty arrays and is skipped by the length
                    // check; a denial also ends here without reading.
                    switch (grantResult[0]) {
                        case PackageManager.PERMISSION_GRANTED: {
                                readPhoneNumberFromDevice();

                                break;

                        }
                    }
                }
                break;
            }
        }
    }
}
