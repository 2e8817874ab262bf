/*
 * Posts two flight-detail notifications in a row and checks them through Robolectric's
 * notification shadows. Each notification's content intent must still carry its own flight code,
 * so posting the second one cannot have overwritten the extras of the first one's pending intent.
 */
package app.fetch.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.core.UserSession;

import com.bravaren.focus.bravirex.FocusApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlightNotifierTest {

    @Test
    public void anEarlierNotificationStillOpensItsOwnFlight() {
        UserSession.instance = null;
        FlightNotifier notifier = new FlightNotifier();
        notifier.showNotification(FlightNotifier.NotificationType.FLIGHT_DETAIL, "XY1102", "Gate: B12", "XY1102", "20240301", "CGN", "MUC");
        notifier.showNotification(FlightNotifier.NotificationType.FLIGHT_DETAIL, "XY2202", "Gate: C3", "XY2202", "20240301", "CGN", "PMI");

        NotificationManager manager = (NotificationManager) FocusApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // getSavedIntents gives the intent stack the pending intent was built from. The test
            // compares the last intent's flightCode with the notification title.
            Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
            assertEquals(notification.extras.getCharSequence(Notification.EXTRA_TITLE),
                    stack[stack.length - 1].getStringExtra("flightCode"));
        }
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }
}
