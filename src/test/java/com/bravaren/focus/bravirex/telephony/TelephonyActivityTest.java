package com.bravaren.focus.bravirex.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import app.core.BaseFocusActivity;
import app.core.BraviRexManager;
import app.core.UserSession;
import app.flights.data.DatabaseHolder;
import app.status.RequestStatus;

import com.bravaren.focus.bravirex.BackgroundWork;
import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.bravaren.focus.standin.FocusBackend;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import telephony.roles.RoleViewHolder;

/** The roles of a stored flight, one registered and unregistered through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TelephonyActivityTest {

    @After
    public void stopPolling() throws InterruptedException {
        BackgroundWork.stop();
    }

    /**
     * At most 300 rounds of 100 ms, about 30 s, and a final check that fails the test on timeout.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !holds(condition); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A row that is being rebuilt is not there yet. */
    private static boolean holds(BooleanSupplier condition) {
        // Only a NullPointerException means not ready; any other exception ends the test.
        try {
            return condition.getAsBoolean();
        } catch (NullPointerException notYet) {
            return false;
        }
    }

    /**
     * Reads the date straight from the flights table; null means the flight is not stored yet,
     * which is what the first await polls on.
     */
    private static String storedFlightDate(String code) {
        Cursor cursor = DatabaseHolder.getInstance(FocusApp.instance).database
                .query("SELECT flight_date FROM flights WHERE flight_code = ?", new Object[]{code});
        String date = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return date;
    }

    private static RoleViewHolder row(TelephonyActivity screen, String role) {
        // The row is found by the role's index in the screen's role list, so it is correct only
        // while that list and the adapter order match.
        int position = screen.getUiState().getRoles().indexOf(role);
        screen.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.recyclerView;
        // After a data change the list may not be laid out yet, so it is measured and laid out at
        // its current size to create the holder.
        if (list.findViewHolderForAdapterPosition(position) == null) { // a data change not laid out yet
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        return (RoleViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void rolesOfAStoredFlightAreListedAndTheUserRegistersForOne() throws Exception {
        FocusBackend.startForTests();
        UserSession.instance = null;
        // A null holder makes the app build a database of its own, separate from any database an
        // earlier test left behind.
        DatabaseHolder.instance = null; // a database of this test's own
        BraviRexManager.instance = new BraviRexManager();
        BaseFocusActivity.startCount.set(0);
        UserSession session = UserSession.getInstance();
        session.username = "gate.agent";
        session.sessionId = "boarding1";
        assertEquals(RequestStatus.OK, FocusBackendService.login());
        session.focusUsername = "gate.agent";
        session.roles = Arrays.asList("Gate");
        session.phoneNumber = "+49 221 5550111";
        session.currentAirportCode = "CGN";
        // The airline list limits which flights the airport cache stores; XY is the prefix of
        // XY2202.
        session.airlineIds = Arrays.asList("XY"); // as the user details answer gives them
        session.save();
        // The refresh runs in the background, so the next line polls until the flight row exists.
        BraviRexManager.getInstance().getAirportCache().refresh(false);
        await(() -> storedFlightDate("XY2202") != null);

        // XY2202: Ramp is held by ramp.lead, Gate (the user's role) is free
        Intent open = new Intent(FocusApp.instance, TelephonyActivity.class).putExtra("flightCode", "XY2202")
                .putExtra("flightDate", storedFlightDate("XY2202")).putExtra("origin", "CGN").putExtra("destination", "PMI");
        TelephonyActivity screen = Robolectric.buildActivity(TelephonyActivity.class, open).setup().get();
        // The UI state gets its attributes only after the flight is loaded, and only then are the
        // roles complete.
        await(() -> screen.getUiState().attributes != null);
        assertTrue(screen.getUiState().getRoles().containsAll(Arrays.asList("Gate", "Ramp")));
        // Before the user registers, the holder of another role is shown only as Registered and
        // cannot be called.
        assertEquals("Registered", row(screen, "Ramp").usernameText.getText().toString());
        assertFalse(row(screen, "Ramp").callButton.isEnabled());
        assertEquals(View.VISIBLE, row(screen, "Gate").registerButton.getVisibility());

        row(screen, "Gate").registerButton.performClick();
        await(() -> row(screen, "Gate").unregisterButton.getVisibility() == View.VISIBLE);
        // registered to the flight, the user now sees who holds the other roles and may call them
        assertEquals("Rafael Ramp", row(screen, "Ramp").usernameText.getText().toString());
        assertTrue(row(screen, "Ramp").callButton.isEnabled());

        // calling a role: confirmed, then dialled
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(screen, "Ramp").callButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+49 221 5550202", call.getDataString());

        // unregistering frees the role again
        row(screen, "Gate").unregisterButton.performClick();
        await(() -> row(screen, "Gate").registerButton.getVisibility() == View.VISIBLE);
    }
}
