/*
 * Shows the phone roles of one flight and lets the user call, assign or clear each role's number.
 * onCreate reads the flight's date, code, origin and destination from the intent extras, has the
 * FlightDetailViewModel load the matching flights, and observes the result. Each outbound flight
 * it receives replaces the record held in the RoleProvider shared with the RoleAdapter and redraws
 * the list. Row actions come back from the adapter through the RoleActionListener methods.
 * Assigning or clearing a number sends the change through BraviRexManager and sets
 * registrationPending, which blocks list rebuilds until the manager's callback resets it.
 */
package com.bravaren.focus.bravirex.telephony;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.model.FlightRecord;
import app.cache.source.FlightDataView;
import app.core.BaseFocusActivity;
import app.core.BraviRexManager;
import app.core.UserSession;
import app.flight.model.FlightPair;
import app.bravirex.sections.RoleProvider;
import app.theme.ColorPalette;
import app.ui.flight.FlightDetailViewModel;

import com.google.common.base.Strings;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.view.model.TelephonyViewModel;

import telephony.roles.CallNumberListener;
import telephony.roles.CallPermissionListener;
import telephony.roles.RoleAdapter;
import telephony.roles.TelephonyViewModelFactory;

public class TelephonyActivity extends BaseFocusActivity implements RoleAdapter.RoleActionListener {

    public RecyclerView recyclerView;
    public RoleAdapter adapter;
    /**
     * Created lazily by getUiState, which onCreate calls while building the adapter; methods that
     * read this field directly rely on that having happened first.
     */
    public RoleProvider uiState;
    public Observer<FlightPair> observer;

    /**
     * These four are passed to loadFlights as they are, so they stay null when the intent carries
     * no flightCode.
     */
    public String flightDate = null;
    public String flightCode = null;
    public String origin = null;
    public String destination = null;

    /**
     * The ViewModelProvider keeps this model across configuration changes, but onCreate calls
     * loadFlights again each time the activity is recreated.
     */
    public FlightDetailViewModel telephonyViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephony);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // set up the role list
        ColorPalette colorPalette = ColorPalette.fromResources(getResources());
        // getUiState creates the RoleProvider here, so the adapter and this activity share one
        // instance.
        adapter = new RoleAdapter(getUiState(), this, colorPalette);
        
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // read the flight from the intent extras
        Bundle extras = getIntent().getExtras();

        // All four values are read only when flightCode is present; if any of the other keys is
        // missing, its value is null.
        if (extras != null && extras.containsKey("flightCode")) {
            flightDate = extras.getString("flightDate");
            flightCode = extras.getString("flightCode");
            origin = extras.getString("origin");
            destination = extras.getString("destination");

        }

        // get the view model using a factory
        TelephonyViewModelFactory factory = new TelephonyViewModelFactory(this);
        String canonicalName = FlightDetailViewModel.class.getCanonicalName();
        // getCanonicalName returns null for local and anonymous classes, which cannot provide a
        // key.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key has the same form as the one ViewModelProvider.get(Class) builds, so this
        // resolves the same stored model as the one-argument get; the factory is only used if no
        // model is stored yet.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        telephonyViewModel = new ViewModelProvider(this, factory).get(key, FlightDetailViewModel.class);

        // load the flights
        telephonyViewModel.loadFlights(flightDate, flightCode, origin, destination);

        // observe the flights
        observer = flightPair -> {
             // update the UI with the loaded flight
            applyFlightState(flightPair != null ? flightPair.getOutbound() : null);
        };
        // Observing with the activity as lifecycle owner delivers values only while it is at least
        // started. A null pair, or one whose outbound flight is null, leads to
        // applyFlightState(null), which changes nothing.
        telephonyViewModel.getFlights().observe(this, observer);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    public void applyFlightState(FlightRecord flightRecord) {
        // a flight that is not stored (yet, or any more) leaves the screen as it is
        if (flightRecord == null) {
            return;
        }
        // While an update for a role is in flight, registrationPending stays true and incoming flight
        // states are ignored, so the list is not rebuilt under the pending change.
        if (!this.uiState.registrationPending) {
            // The cast assumes every record delivered here is a FlightDataView; any other
            // FlightRecord would throw ClassCastException.
            FlightDataView attributes = (FlightDataView) flightRecord;
            String title = attributes.describeRoute();
            getSupportActionBar().setTitle(title);

            // Replacing the record and nulling roles and roleMap discards what was derived from
            // the previous flight, and notifyDataSetChanged then rebinds every row against the new
            // record.
            getUiState().attributes = flightRecord;
            getUiState().roles = null;
            getUiState().roleMap = null;
            adapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onCallPhoneNumber(TelephonyViewModel model) {
        String phoneNumber = model.phoneNumber;
        if (!Strings.isNullOrEmpty(phoneNumber)) {
            
            // Check for the Phone Call permission. This is only needed for Android 6.0 and later
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            // The value must match the case 1 handled in onRequestPermissionsResult.
            int REQUEST_CODE_CALL_PHONE = 1;

            boolean phoneCallPermissionGranted;
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                phoneCallPermissionGranted = false;    
            }
            else {
                phoneCallPermissionGranted = true;     
            }


            // If permission is already granted, ask the user to complete this.
            // Otherwise check to see if we should show a rationale for requesting permission
            // and if yes, show the one.
            // if not, then request permission directly.
            if (!phoneCallPermissionGranted) {
                // This is true when the user has denied the permission before. In that case an
                // explanation dialog comes first, and its positive button hands off to
                // CallPermissionListener.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    //Show an explanation to the user *asynchronously*
                    //After the user sees the explanation, try again to request the permission.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle(R.string.permission_request_title_allow_call_phone);
                    builder.setMessage(R.string.permission_request_message_allow_call_phone);
                    builder.setPositiveButton(R.string.permission_request_positive_button,
                            new CallPermissionListener(this));
                    builder.setNegativeButton(R.string.permission_request_negative_button, null);
                    builder.show();
                }
                else {
                    // Without a rationale, the system permission dialog opens directly; its answer
                    // arrives in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
                }
            }
            else {
                // Show the phone call interface directly and pre-populate the number.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // With the permission held, a confirmation dialog shows the number, and the call
                // itself is left to CallNumberListener when the positive button is tapped.
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(R.string.alert_call_phone_number_title);
                builder.setMessage(phoneNumber);
                builder.setPositiveButton(R.string.alert_call_phone_number_positive_button,
                        new CallNumberListener(this, phoneNumber));
                builder.setNegativeButton(R.string.alert_call_phone_number_negative_button, null);
                builder.show();
            }
        }
    }

    @Override
    public void onAssignPhoneNumber(TelephonyViewModel model) {
        FlightRecord record = getUiState().attributes;
        // Nothing happens before a flight has arrived, since there is no record to attach the
        // number to.
        if (model != null && record != null) {
            String phoneNumber = model.phoneNumber;
            
            // A non-empty number on the role means it is already assigned, so the user confirms
            // before it is replaced. The record captured here is the one that is sent, even if a
            // newer flight state arrives while the dialog is open.
            if (!Strings.isNullOrEmpty(phoneNumber)) {
                // a phone number is already set. confirm overwrite
                // show the dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(R.string.action_overwrite_phone_number_dialog_title);
                builder.setMessage(R.string.action_overwrite_phone_number_dialog_message);
                builder.setPositiveButton(R.string.action_override_phone_number, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TelephonyActivity.updatePhoneNumberFromDialog(TelephonyActivity.this, model, record);
                    }
                });
                builder.setNegativeButton(R.string.action_cancel, null);
                builder.show();
            }
            else {
                // Both paths send this device's number saved in UserSession, not the number
                // currently shown on the role.
                sendPhoneNumberUpdate(model, record);
            }
        }
    }

    @Override
    public void onClearPhoneNumber(TelephonyViewModel model) {
        FlightRecord record = getUiState().attributes;
        if (model != null && record != null) {
            String role = model.roleName;
            // registrationPending is set before sending so that flight updates are skipped until
            // onFinished resets it. The reset happens on success and failure alike, since the
            // error is not checked.
            uiState.registrationPending = true;
            // The rows are redrawn right after the flag is set, before the request is sent.
            adapter.notifyDataSetChanged();
            BraviRexManager instance = BraviRexManager.getInstance();

            BraviRexManager.ErrorCallback errorCallback = new BraviRexManager.ErrorCallback() {
                @Override
                public void onResult(FlightRecord flightEntry, Throwable e) {
                    TelephonyActivity.this.uiState.registrationPending = false;
                }
            };

            FlightDataView flight = (FlightDataView) record;
            // An empty string is sent as the phone number for the role. A missing origin or
            // destination is also sent as an empty string.
            instance.updateRolePhoneNumber(
                    flight.getFlightKey(), flight.getStatus(),
                    // handle null destination or origin
                    flight.getOrigin() != null ? flight.getOrigin() : "",
                    flight.getDestination() != null ? flight.getDestination() : "",
                    // no phone number
                    "", role, UserSession.getInstance().deviceIdentifier,
                    errorCallback);
        }
    }

    /**
     * Static entry point called by the overwrite dialog's positive button.
     */
    public static void updatePhoneNumberFromDialog(TelephonyActivity activity, TelephonyViewModel model, FlightRecord record) {
        activity.sendPhoneNumberUpdate(model, record);
    }
    

    // Update the role with the entered phone number
    public final void sendPhoneNumberUpdate(TelephonyViewModel model, FlightRecord record) {
        String role = model.roleName;
        
        // The flag goes up before sending, so applyFlightState ignores any flight states that
        // arrive in the meantime.
        uiState.registrationPending = true;
        adapter.notifyDataSetChanged();
        BraviRexManager instance = BraviRexManager.getInstance();

        BraviRexManager.ErrorCallback errorCallback = new BraviRexManager.ErrorCallback() {
            @Override
            public void onResult(FlightRecord flightEntry, Throwable e) {
                // The flag is reset whether or not the update failed. The callback does not redraw
                // the list, so the rows are rebuilt by the next flight state that arrives after
                // the reset.
                TelephonyActivity.this.uiState.registrationPending = false;
            }
        };


        FlightDataView flight = (FlightDataView) record;

        // The number sent is the one saved through the entry screen, together with the role name
        // and this device's identifier.
        instance.updateRolePhoneNumber(
                flight.getFlightKey(), flight.getStatus(),
                // handle null destination or origin
                flight.getOrigin() != null ? flight.getOrigin() : "",
                flight.getDestination() != null ? flight.getDestination() : "",
                UserSession.getInstance().getPhoneNumber(), role, UserSession.getInstance().deviceIdentifier,
                errorCallback);
    }

    public RoleProvider getUiState() {
        // Created with a null argument on first access; later calls return the same instance.
        if (uiState == null) {
            uiState = new RoleProvider(null);
        }
        return this.uiState;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        switch (requestCode) {
            // Request code 1 is the CALL_PHONE request from onCallPhoneNumber. A grant is only
            // accepted here and no call is placed, so the user taps the number again to get the
            // call dialog.
            case 1: {
                // Check the permissions
                if (grantResult.length == 1) {
                    int phoneCallPermissionResultCode = grantResult[0];
                    if (phoneCallPermissionResultCode == PackageManager.PERMISSION_GRANTED) {
                        // Everything fine.
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
