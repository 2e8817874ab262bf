/*
 * Builds and posts system notifications for flight details, telephony and messages. The
 * constructor prepares shared state once: a high-importance channel on Android 8.0 and later, a
 * launcher bitmap used as the large icon, and the attribute model FlightAlertHandler uses for
 * labels. showNotification picks a back stack by type and configures the builder for the running
 * API level. It then takes the next notification id from UserSession, saves it, and posts under
 * that id. The channel id string appears both at creation and in the builder, and the two must
 * match.
 */
package app.fetch.jobs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.TaskStackBuilder;

import app.core.UserSession;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.flightdetail.FlightDetailActivity;
import com.bravaren.focus.bravirex.telephony.TelephonyActivity;
import com.bravaren.focus.bravirex.view.model.FlightAttributeModel;
import com.bravaren.focus.bravirex.view.model.JsonFlightAttributeModelProvider;

public class FlightNotifier {
    /**
     * System default notification sound; the channel uses it on API 26 and later, and the builder
     * sets it directly below that.
     */
    public static final Uri defaultSound = Settings.System.DEFAULT_NOTIFICATION_URI;

    public enum NotificationType {
        FLIGHT_DETAIL,
        TELEPHONY,
        MESSAGE
    }

    public NotificationManager manager;
    public Bitmap largeIcon;
    public FlightAttributeModel attributeModel;

    public FlightNotifier() {
        this.manager = (NotificationManager) FocusApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);

        // on androids below API 26, these settings can be applied to the notification builder itself
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = FocusApp.instance.getString(R.string.notification_flight_updates_channel_name);
            String description = FocusApp.instance.getString(R.string.notification_flight_updates_channel_description);
            // Android keeps a channel's importance, lights, vibration and sound as first created,
            // so editing them here only takes effect on a device that has never created this
            // channel id.
            NotificationChannel channel = new NotificationChannel("FOCUS_FLIGHT_UPDATE_CHANNEL", name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.enableVibration(true);
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            channel.setSound(defaultSound, audioAttributes);

            this.manager.createNotificationChannel(channel);
        }

        // Uses the round launcher icon from API 25 on and the square one before that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            this.largeIcon = BitmapFactory.decodeResource(FocusApp.instance.getResources(), R.mipmap.ic_launcher);
        } else {
            this.largeIcon = BitmapFactory.decodeResource(FocusApp.instance.getResources(), R.mipmap.ic_launcher_round);
        }

        JsonFlightAttributeModelProvider provider = JsonFlightAttributeModelProvider.getInstance();
        this.attributeModel = new FlightAttributeModel();
        this.attributeModel.setProvider(provider);
    }

    /**
     * Pushes the flight detail screen with its declared parent activities; index 0, the root of
     * that chain, receives the registered-flights-only flag.
     */
    public final TaskStackBuilder createFlightDetailStack(String flightCode, String flightDate, String origin, String destination)
    {
        Intent intent = new Intent(FocusApp.instance, FlightDetailActivity.class).
            putExtra("flightCode", flightCode).
            putExtra("flightDate", flightDate).
            putExtra("origin", origin).
            putExtra("destination", destination).
            putExtra("renderOutboundFlight", true);

        TaskStackBuilder stack = TaskStackBuilder.create(FocusApp.instance);
        stack.addNextIntentWithParentStack(intent);
        Intent i2 = stack.editIntentAt(0);
        if (i2 != null) {
            i2.putExtra("showRegisteredFlightsOnly", true);
        }

        return stack;
    }

    public void showNotification(NotificationType type, String title, String body, String flightCode, String flightDate, String origin, String destination) {
        Bitmap icon;
        TaskStackBuilder tsb;

        // MESSAGE and FLIGHT_DETAIL open the same flight-detail stack and differ only in the title
        // and text the caller passes.
        switch (type) {

        case FLIGHT_DETAIL:
            icon = largeIcon;
            tsb = createFlightDetailStack(flightCode, flightDate, origin, destination);
            break;

        case TELEPHONY:
            icon = largeIcon;
            Intent intent = new Intent(FocusApp.instance, TelephonyActivity.class).
                putExtra("flightCode", flightCode).
                putExtra("flightDate", flightDate).
                putExtra("origin", origin).
                putExtra("destination", destination);
            tsb = TaskStackBuilder.create(FocusApp.instance);
            tsb.addNextIntentWithParentStack(intent);
            Intent i1 = tsb.editIntentAt(0);

            if (i1 != null) {
                i1.putExtra("showRegisteredFlightsOnly", true);
            }

            // Index 1 is the entry after the root in the built stack; it receives the same flight
            // extras, so that screen also targets the notified flight.
            Intent i2 = tsb.editIntentAt(1);

            if (i2 != null) {
                i2.putExtra("flightCode", flightCode);
                i2.putExtra("flightDate", flightDate);
                i2.putExtra("origin", origin);
                i2.putExtra("destination", destination);
                i2.putExtra("renderOutboundFlight", true);
            }

            break;

        case MESSAGE:
            icon = largeIcon;
            tsb = createFlightDetailStack(flightCode, flightDate, origin, destination);

            break;

        default:
            // Java requires icon and tsb to be definitely assigned after the switch, and this
            // return covers every other path.
            return;
        }

        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(FocusApp.instance, "FOCUS_FLIGHT_UPDATE_CHANNEL");
        } else {
            builder = new Notification.Builder(FocusApp.instance);
        }

        builder = builder.
            setSmallIcon(R.drawable.ic_notification_logo_white).
            setLargeIcon(icon).
            setContentTitle(title).
            setContentText(body).
            setStyle(new Notification.BigTextStyle().bigText(body)).
            setAutoCancel(true);

        // Below API 26 there is no channel, so priority, vibration, lights and sound are set on
        // each notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // set the defaults (vibrate, lights, sound) in the case of API < 26
            builder.setPriority(Notification.PRIORITY_MAX).
                setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).
                setSound(defaultSound);
        }

        // each notification gets the next persisted id
        UserSession session = UserSession.getInstance();
        // Post-increment: with 5 stored in the session, this posts id 5 and saves 6. The counter
        // is a plain int and wraps past Integer.MAX_VALUE.
        int notificationId = session.currentNotificationId++;
        SharedPreferences.Editor editor = session.preferences.edit();
        editor.putInt("KEY_CURRENT_NOTIFICATION_ID", session.currentNotificationId);
        // apply writes the new counter in the background, so the in-memory session value is the
        // one the next call reads.
        editor.apply();

        // throws IllegalStateException when no intents were added
        // The notification id is the request code, so each notification keeps the intent of its own flight.
        PendingIntent pi = tsb.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pi);
        Notification notification = builder.build();
        // A fresh id each time keeps earlier notifications visible instead of replacing them.
        this.manager.notify(notificationId, notification);
    }

}
