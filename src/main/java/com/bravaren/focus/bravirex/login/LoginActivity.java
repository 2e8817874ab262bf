/*
 * Runs the sign-in screen. It fills the form from the stored UserSession and writes edits back to
 * it. It checks the entered values, then runs the backend login in a background AsyncTask while a
 * progress view replaces the form. The single loginTask field allows only one attempt at a time:
 * attemptLogin returns early while it is set, and the task clears it when it finishes or is
 * cancelled. On success the screen either returns to the activity that started it for a result, or
 * moves on to phone number entry or the registered-flights list; failures bring back the form with
 * an error or a toast.
 */
package com.bravaren.focus.bravirex.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.core.BaseFocusActivity;
import app.core.UserSession;
import app.status.RequestStatus;

import com.google.common.base.Strings;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.flightlist.FlightListActivity;
import com.bravaren.focus.bravirex.layoutextension.ClearableEditText;
import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.bravaren.focus.bravirex.phonenumberentry.PhoneNumberEntryActivity;

/**
 * A login screen that offers login via username/password.
 */
public class LoginActivity extends BaseFocusActivity {

    // UI references.
    public ClearableEditText   usernameField;
    public EditText            passwordField;
    public View                loginBoxView;
    public View                loginProgressView;
    public TextView            noteTextView;
    public TextView            imprintTextView;

    /**
     * Non-null exactly while a login request is running. attemptLogin refuses to start another
     * until onPostExecute or onCancelled sets it back to null.
     */
    public LoginTask           loginTask = null;

    /**
     * Shared by the keyboard Go action on the password field and by the login button.
     */
    public static void attemptLogin( LoginActivity activity) {
        if( activity.loginTask != null) {
            return;
        }

        // Reset errors.
        activity.usernameField.setError(null);
        activity.passwordField.setError(null);

        // Store values at the time of the login attempt.
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();

        // The typed values are written to the session and saved before validation, so even
        // rejected input is kept and reappears in onStart; the password is stored in sessionId.
        UserSession userSession = UserSession.getInstance();
        userSession.username  = username;
        userSession.email     = userSession.email;
        userSession.sessionId = password;
        userSession.save();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if ( TextUtils.isEmpty(password)) {
            activity.passwordField.setError( activity.getString( R.string.error_field_required));
            focusView = activity.passwordField;
            cancel = true;
        } else if ( password.length() <= 4) {
            activity.passwordField.setError( activity.getString( R.string.error_invalid_password));
            focusView = activity.passwordField;
            cancel = true;
        }


        // Check for a valid username.
        if( TextUtils.isEmpty(username)) {
            activity.usernameField.setError( activity.getString( R.string.error_field_required));
            focusView = activity.usernameField;
            cancel = true;
        } else if ( username.length() <= 4) {
            activity.usernameField.setError( activity.getString( R.string.error_invalid_username));
            focusView = activity.usernameField;
            cancel = true;
        }

        // focusView is always set whenever cancel is true, so requestFocus is never called on
        // null.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            activity.showProgress( true);
            // The task is an inner class, so its callbacks can reach this activity's fields and
            // views.
            activity.loginTask = activity.new LoginTask();
            // The field is set before execute, so any further attemptLogin call returns early
            // while the request runs.
            activity.loginTask.execute((Void) null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs each time the screen becomes visible and refills both fields from the saved
        // session, including the password stored as sessionId.
        UserSession userSession = UserSession.getInstance();
        usernameField.setText( userSession.getUsername());
        passwordField.setText( userSession.sessionId);
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public final void showProgress( final boolean show) {
            // Visibility is set at once and set again when each fade ends. INVISIBLE rather than
            // GONE keeps both views' layout space, so the screen does not shift while they swap.
            int shortAnimTime = getResources().getInteger( android.R.integer.config_shortAnimTime);

            loginBoxView.setVisibility( show ? View.INVISIBLE : View.VISIBLE);
            loginBoxView.animate().setDuration( shortAnimTime).alpha(
                    show ? 0 : 1
            ).setListener( new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    loginBoxView.setVisibility( show ? View.INVISIBLE : View.VISIBLE);
                }
            });

            loginProgressView.setVisibility( show ? View.VISIBLE : View.INVISIBLE);
            loginProgressView.animate().setDuration( shortAnimTime).alpha(
                    show ? 1 : 0
            ).setListener( new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    loginProgressView.setVisibility( show ? View.VISIBLE : View.INVISIBLE);
                }
            });
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        setContentView( R.layout.activity_login);

        // Set up the login form.
        usernameField = (ClearableEditText) findViewById(R.id.username);
        usernameField.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged( Editable s) {
                // Every edit to the username is saved to the session right away, so onStart can
                // restore it later.
                UserSession userSession = UserSession.getInstance();
                userSession.username = s.toString();
                userSession.save();
            }
        });

        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView textView, int id, KeyEvent keyEvent) {
                // IME_ACTION_GO comes from the keyboard's action key; IME_NULL is what a hardware
                // Enter key reports.
                if (id == EditorInfo.IME_ACTION_GO || id == EditorInfo.IME_NULL) {
                    attemptLogin( LoginActivity.this);
                    // Returning true consumes the action, so the keyboard does nothing further
                    // with it.
                    return true;
                }
                return false;
            }
        });

        Button usernameSignInButton = (Button) findViewById(R.id.login_button);
        usernameSignInButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                attemptLogin( LoginActivity.this);
            }
        });

        loginBoxView = findViewById(R.id.loginBoxContent);
        loginProgressView = findViewById(R.id.loginProgress);

        noteTextView         = (TextView) findViewById( R.id.noteTextView);
        imprintTextView      = (TextView) findViewById( R.id.imprintTextView);

        noteTextView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=com.example.app"));
                startActivity( browserIntent);
            }
        });

        imprintTextView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://www.airline.example"));
                startActivity( browserIntent);
            }
        });

        // The resource string is parsed as HTML, so markup in it is shown as styled text.
        imprintTextView.setText( Html.fromHtml( getString( R.string.message_imprint)));
    }

    /**
     * Asynchronous login task used to authenticate the user.
     */
    public class LoginTask extends AsyncTask<Void, Void, RequestStatus> {

        @Override
        public RequestStatus doInBackground( Void... params) {
            // Runs on a background thread; the returned status goes to onPostExecute on the main
            // thread.
            return FocusBackendService.login();
        }

        @Override
        public void onPostExecute( final RequestStatus requestStatus) {
            // Cleared first, so every outcome below leaves the screen ready for a new attempt.
            loginTask = null;

            switch( requestStatus) {
                case OK: {
                    // getCallingActivity is null when this screen was started with plain
                    // startActivity; then login moves on to the next screen. Otherwise the screen
                    // only finishes and returns to the caller that asked for a result.
                    if( getCallingActivity() == null) {
                        // Without a phone number the user has to enter one first
                        Intent intent;
                        // A missing or empty phone number sends the user to phone number entry;
                        // otherwise the flight list opens in registered-flights mode.
                        if( Strings.isNullOrEmpty( UserSession.getInstance().phoneNumber)) {
                            intent = new Intent( LoginActivity.this, PhoneNumberEntryActivity.class);
                        } else {
                            intent = new Intent( LoginActivity.this, FlightListActivity.class);
                            intent.putExtra("showRegisteredFlightsOnly", true);
                        }
                        startActivity( intent);
                    }
                    // Finishing in both cases removes the login screen from the back stack.
                    finish();
                    break;
                }

                case UNAUTHORIZED: {
                    showProgress( false);
                    // Wrong credentials bring the form back, with the error shown on the password
                    // field.
                    passwordField.setError( getString( R.string.error_incorrect_password));
                    passwordField.requestFocus();
                    break;
                }

                case INTERNET_FAILED: {
                    showProgress( false);

                    Toast toast = Toast.makeText( getApplicationContext(), getString( R.string.no_network_connection), Toast.LENGTH_LONG);
                    // Modify where the toast appears on the screen
                    toast.setGravity( Gravity.TOP, 0, 0);
                    toast.show();
                    break;
                }

                default:
                    // Any other status just brings the form back, without a message.
                    showProgress( false);
                    break;
            }
        }

        @Override
        public void onCancelled() {
            // Cancelling restores the form and allows a new attempt, the same as a finished
            // request.
            loginTask = null;
            showProgress( false);
        }
    }
}
