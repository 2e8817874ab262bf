/*
 * Keeps a stack of activity controllers whose top is the current screen. start pushes onto it, and
 * settle, run after the launch and after every script line, turns intents the app started into
 * pushes and finished activities into pops until nothing changes. Commands act on the current
 * activity, or through root on the window of a showing dialog. Each command reports with = and
 * errors with !, so a failing line never stops the script. Output that piles up (intents that
 * left, toasts, spoken text) is printed and cleared by show.
 */
package com.bravaren.focus.bravirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.bravaren.focus.standin.FocusBackend;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: the host's part of running the app here, with Robolectric as its Android. It starts the
 * stand-in backend on loopback, points the app's backend setting at it, launches SplashActivity as
 * the launcher would (Robolectric has created FocusApp from the manifest), follows every activity
 * that is started, and reads commands from the file named by -Dhost.script (start.sh hands it a
 * file, or standard input). A stand-in (stubs/android-host), not part of the test suite (its name
 * matches no test pattern); README: "The start".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents that left the app (no component, e.g. a call), until show prints them. */
    private final List<Intent> left = new ArrayList<>();
    /** The text-to-speech engine made ready last, and the permission request answered last. */
    private TextToSpeech engine;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        String url = FocusBackend.start(Integer.parseInt(System.getProperty("host.port", "0")));
        System.setProperty(FocusBackendService.BASE_URL_PROPERTY, url);
        // The device's text-to-speech engine speaks the languages of the texts, English and German.
        for (Locale locale : new Locale[]{Locale.US, Locale.GERMANY}) {
            ShadowTextToSpeech.addLanguageAvailability(locale);
            ShadowTextToSpeech.addVoice(new Voice(locale.toLanguageTag(), locale, Voice.QUALITY_NORMAL,
                    Voice.LATENCY_NORMAL, false, Collections.emptySet()));
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        start(launch);
        settle();
        BufferedReader in = new BufferedReader(new FileReader(System.getProperty("host.script")));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle();
        }
        FocusBackend.stop();
    }

    private Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** As Android does: the top activity pauses, the new one starts, then the old one stops (or ends). */
    private void start(Intent intent) throws ClassNotFoundException {
        Deque<ActivityController<? extends Activity>> old = new ArrayDeque<>(stack);
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) previous.pause();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(type, intent).setup());
        System.out.println("= started " + type.getSimpleName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : old) {
                if (controller == previous) controller.stop();
                end(controller);
            }
        } else if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) end(previous);
        }
    }

    private void end(ActivityController<? extends Activity> controller) {
        controller.destroy();
        stack.remove(controller);
        System.out.println("= finished " + controller.get().getClass().getSimpleName());
    }

    /**
     * Runs the main looper, starts what was started (in order; an intent without a component leaves
     * the app) and ends what finished, until nothing changes. A new text-to-speech engine gets
     * ready as Android's would: its init listener is called with success.
     */
    private void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (tts != null && tts != engine) {
                engine = tts;
                shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Deque<Intent> started = new ArrayDeque<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.push(next);
            }
            for (Intent next : started) {
                if (next.getComponent() != null) start(next);
                else left.add(next);
            }
            if (!started.isEmpty()) continue;
            ActivityController<? extends Activity> finished = null;
            for (ActivityController<? extends Activity> controller : stack) {
                if (controller.get().isFinishing()) finished = controller;
            }
            if (finished == null) return;
            if (finished == stack.peek()) {
                finished.pause();
                ActivityController<? extends Activity> below = stack.size() > 1 ? stack.toArray(new ActivityController[0])[1] : null;
                if (below != null) below.restart().resume();
                finished.stop();
            }
            end(finished);
        }
    }

    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        Activity activity = current();
        if (activity == null) {
            System.out.println("! (no activity)");
            return;
        }
        switch (words[0]) {
            case "show":
                show();
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "click":
                View view = find(line.substring(6).trim());
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
                break;
            case "menu":
                int id = "home".equals(words[1]) ? android.R.id.home : id(words[1]);
                shadowOf(activity).clickMenuItem(id);
                break;
            case "back":
                // A showing dialog is dismissed directly here, even one that is not cancelable,
                // and its cancel listener is never called. On Android the back key cancels a
                // dialog only when it is cancelable, and cancelling calls that listener before
                // dismissing.
                Dialog dialog = dialog();
                if (dialog != null) dialog.dismiss();
                else activity.onBackPressed();
                break;
            case "row":
                RecyclerView list = firstOf(root(), RecyclerView.class);
                if (list.findViewHolderForAdapterPosition(Integer.parseInt(words[1])) == null) {
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                }
                View row = list.findViewHolderForAdapterPosition(Integer.parseInt(words[1])).itemView;
                row.performClick();
                break;
            case "wait":
                for (int i = 0; i < 30; i++) {
                    Thread.sleep(100);
                    settle();
                }
                break;
            case "shot":
                shot(root(), words[1]);
                break;
            case "search":
                MenuItem search = firstOf(activity.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(id("action_search"));
                search.expandActionView();
                ((SearchView) search.getActionView()).setQuery(line.substring(7).trim(), true);
                break;
            case "refresh":
                // a pull: the spinner shows and the layout's listener is told
                SwipeRefreshLayout swipe = firstOf(activity.getWindow().getDecorView(), SwipeRefreshLayout.class);
                swipe.setRefreshing(true);
                ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
                break;
            case "grant":
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request == null || request == answered) throw new IllegalStateException("no permission request");
                answered = request;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                // A zero-filled result array means PERMISSION_GRANTED for each entry, so every
                // request is granted in full here, whereas on Android the user may deny some of
                // the permissions.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                break;
            case "sim":
                shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(line.substring(4).trim());
                break;
            case "location":
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(words[1]));
                fix.setLongitude(Double.parseDouble(words[2]));
                fix.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
                break;
            case "notifications":
                StatusBarNotification[] posted = notifications().getActiveNotifications();
                for (int i = 0; i < posted.length; i++) {
                    Bundle extras = posted[i].getNotification().extras;
                    System.out.println("  " + i + ": " + extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                break;
            case "tap":
                // as a tap in the shade: the content intent is sent, an auto-cancel notification goes
                StatusBarNotification tapped = notifications().getActiveNotifications()[Integer.parseInt(words[1])];
                tapped.getNotification().contentIntent.send();
                if ((tapped.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notifications().cancel(tapped.getTag(), tapped.getId());
                }
                break;
            case "change":
                String[] change = line.split("\\s+", 4);
                FocusBackend.change(change[1], change[2], change.length > 3 ? change[3] : "");
                break;
            case "offline":
                FocusBackend.stop();
                break;
            default:
                System.out.println("! unknown command (show, type ID TEXT, click ID-or-TEXT, menu ID, back, row N, wait, shot FILE.png,"
                        + " search TEXT, refresh, grant, sim NUMBER, location LAT LON, notifications, tap N,"
                        + " change FLIGHTCODE KEY VALUE, offline)");
        }
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    private int id(String name) {
        return current().getResources().getIdentifier(name, "id", current().getPackageName());
    }

    /** The visible, enabled view with this id name, else such a text view that shows this text. */
    private View find(String key) {
        int id = id(key);
        View view = id != 0 ? visible(root(), found -> found.getId() == id) : null;
        if (view == null) {
            view = visible(root(), found -> found instanceof TextView && key.equalsIgnoreCase(((TextView) found).getText().toString()));
        }
        if (view == null) throw new IllegalArgumentException("no view " + key);
        return view;
    }

    private static View visible(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.isEnabled() && match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void show() {
        Activity activity = current();
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("  toast: " + toast);
        ShadowToast.reset();
        for (Intent intent : left) {
            System.out.println("  intent: " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : ""));
        }
        left.clear();
        if (engine != null && shadowOf(engine).getLastSpokenText() != null) {
            // the engine keeps pitch and rate (times 100) in its parameters
            Bundle params = ReflectionHelpers.getField(engine, "mParams");
            System.out.println("  spoken: " + shadowOf(engine).getLastSpokenText() + " (pitch "
                    + params.getInt("pitch", 100) / 100f + ", rate " + params.getInt("rate", 100) / 100f + ")");
            shadowOf(engine).clearLastSpokenText();
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String name = view.getId() != View.NO_ID && view.getId() > 0 ? idName(view) : "";
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println(indent + "row " + list.getChildAdapterPosition(list.getChildAt(i)) + ":");
                print(list.getChildAt(i), indent + "  ");
            }
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            if (view instanceof EditText) {
                shown = "[" + shown + "]" + (text.getHint() != null ? " (" + text.getHint() + ")" : "");
            }
            if (!shown.isEmpty()) System.out.println(indent + (name.isEmpty() ? "" : name + ": ") + shown);
            if (text.getError() != null) System.out.println(indent + (name.isEmpty() ? "" : name + ": ") + "error: " + text.getError());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private static void shot(View root, String file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("= wrote " + file);
    }
}
