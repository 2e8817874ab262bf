package com.bravaren.focus.bravirex.login;

import com.bravaren.focus.bravirex.BackgroundWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.UserSession;

import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.phonenumberentry.PhoneNumberEntryActivity;
import com.bravaren.focus.standin.FocusBackend;

import java.io.IOException;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void start() throws IOException {
        FocusBackend.startForTests();
        UserSession.instance = null;
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void signIn(String username, String password) throws InterruptedException {
        activity.usernameField.setText(username);
        activity.passwordField.setText(password);
        activity.findViewById(R.id.login_button).performClick();
        // At most 400 rounds of 25 ms, about 10 s. When validation fails no task starts, so a null
        // loginTask ends the loop at once.
        for (int i = 0; i < 400 && activity.loginTask != null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void stopBackgroundWork() throws InterruptedException {
        BackgroundWork.stop();
    }

    @Test
    public void signsInAndAsksForThePhoneNumber() throws InterruptedException {
        signIn("gate.agent", "boarding1");
        assertNotNull(UserSession.getInstance().getAccessToken());
        assertEquals(PhoneNumberEntryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsWhyItDoesNotSignIn() throws InterruptedException {
        // An empty password fails before any request, so no login task is left behind.
        signIn("gate.agent", "");
        assertEquals(activity.getString(R.string.error_field_required), activity.passwordField.getError());
        assertNull(activity.loginTask);

        signIn("gate.agent", "wrong-password");
        assertEquals(activity.getString(R.string.error_incorrect_password), activity.passwordField.getError());
        assertNull(UserSession.getInstance().getAccessToken());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
