/*
 * Base activity that, on each start, sets up app-wide background work on FocusApp if it is
 * missing, subscribes to progress events, and counts started activities in a static counter shared
 * by every subclass. onStart and onStop move that counter up and down, and updateSyncState turns
 * it into running or pausing the PeriodicPoller, so each start must be paired with a stop. When
 * BraviRexManager reports a phone, onStart also sends backend requests and queues housekeeping,
 * each throttled by a last-run Date kept on that singleton. Whenever the manager holds
 * AppUpdateData, every start shows an update dialog.
 */
package app.core;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.airport.announcement.AnnouncementCache;
import app.data.executor.TaskPriority;
import app.fetch.jobs.FlightAlertHandler;
import app.fetch.jobs.FlightNotifier;
import app.fetch.jobs.FlightTimesAction;
import app.fetch.jobs.HousekeepingJob;
import app.fetch.jobs.MonitoredAttributes;
import app.fetch.jobs.PeriodicPoller;
import app.flight.dao.FlightDao;
import app.flight.dao.FlightNotificationsQuery;
import app.flights.data.DatabaseHolder;
import app.progress.ProgressEvent;
import app.progress.ProgressEventManager;
import app.support.TaskRunner;
import app.text.StringAppender;
import airport.timezone.FlightTimeConverter;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.configuration.model.HousekeepingConfiguration;
import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;
import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.bravaren.focus.bravirex.net.model.AppUpdateData;
import com.bravaren.focus.bravirex.net.model.MobileUserDetailsRequestData;
import com.bravaren.focus.bravirex.phonenumberentry.PhoneNumberEntryActivity;
import com.bravaren.focus.bravirex.service.FlightDataUpdateService;
import com.bravaren.focus.bravirex.view.model.AirportDataModelManager;
import com.bravaren.focus.bravirex.view.model.FlightAttributeModelManager;
import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Subclasses that override onStart or onStop must call super, or startCount drifts and the poller
 * is left running or paused.
 */
public abstract class BaseFocusActivity extends AppCompatActivity {
    /**
     * Started activities across all subclasses; 0 means none is started. Being static and atomic,
     * one counter is shared by every instance.
     */
    public static AtomicInteger startCount = new AtomicInteger(0);

    /**
     * Read from the ProgressEventManager singleton when each activity object is constructed.
     */
    public Observable<ProgressEvent> eventSource = ProgressEventManager.getInstance().events;

    public Disposable subscription;

    /**
     * Looked up by the tag "RetainedFragment" in onCreate; null when the fragment manager holds no
     * such fragment.
     */
    public ProgressDialogFragment retainedFragment;

    /**
     * Builds the spinner dialog from the ProgressEvent stored under the argument key "event";
     * requireArguments throws if the fragment was created without arguments.
     */
    public static class ProgressDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            ProgressEvent event = (ProgressEvent) requireArguments().getParcelable("event");

            ProgressDialog progress = new ProgressDialog(requireContext());
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.setMessage(event.message);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // A progress of exactly 0.0 shows an indeterminate spinner; any other value is shown
            // as a fixed amount.
            progress.setIndeterminate(event.progress == 0.0);
            progress.setMax(100);
            // Scaled by 100 against a maximum of 100, so progress 0.42 shows as 42; the int cast
            // truncates, so 0.999 shows as 99.
            progress.setProgress((int) (event.progress * 100f));
            return progress;
        }
    }

    /**
     * Maps the started-activity count onto the app's PeriodicPoller: a positive count starts it
     * when it has no task yet or clears paused, and zero or less sets paused on an existing task.
     * Does nothing while FocusApp has no poller. Example: the last activity stops, the count is 0
     * and the task is paused; the next start gives 1 and paused becomes false.
     */
    public final void updateSyncState(int count) {
        PeriodicPoller mod = ((FocusApp) this.getApplicationContext()).appResources;
        if (mod != null) {
            if (count > 0) {
                if (mod.task == null) {
                    mod.start2();
                } else {
                    mod.task.paused = false;
                }
            } else {
                if (mod.task != null)
                    mod.task.paused = true;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        FocusApp app = FocusApp.instance;
        // Runs only while FocusApp holds no poller, so the WorkManager job and the poller are set
        // up once until that field is cleared.
        if (((FocusApp) app).appResources == null) {

            // hourly flight data update, only while connected
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
            Constraints constraints = constraintsBuilder.build();

            // 3600000 ms; the initial delay below is set to the same value.
            PeriodicWorkRequest.Builder requestBuilder = new PeriodicWorkRequest.Builder(
                    FlightDataUpdateService.class,
                    3600000L, TimeUnit.MILLISECONDS);
            requestBuilder.setConstraints(constraints);
            requestBuilder.setInitialDelay(TimeUnit.MILLISECONDS.toMillis(3600000L), TimeUnit.MILLISECONDS);
            PeriodicWorkRequest request = requestBuilder.build();

            WorkManager workManager = WorkManager.getInstance(app);
            ExistingPeriodicWorkPolicy policy = ExistingPeriodicWorkPolicy.REPLACE;
            // REPLACE cancels any existing work with this unique name before enqueuing, so there
            // is a single FLIGHT_DATA_UPDATE job and its first run is again an hour away.
            workManager.enqueueUniquePeriodicWork("FLIGHT_DATA_UPDATE", policy, request);


            // The poller is started before startCount is raised; updateSyncState further down then
            // applies the new count to it.
            app.appResources = new PeriodicPoller();
            ((FocusApp) app).appResources.start2();

        }

        // Likewise built only once: the MonitoredAttributes combine the manager's FlightNotifier,
        // created here if absent, with the UserSession.
        if (((FocusApp) app).appSettings == null) {
            BraviRexManager manager = BraviRexManager.getInstance();

            if (manager.locationHolder == null)
                manager.locationHolder = new FlightNotifier();

            MonitoredAttributes monitored = new MonitoredAttributes(
                    manager.locationHolder,
                    UserSession.getInstance());
            ((FocusApp) app).appSettings = monitored;

            // The flight query is created only if monitored has no LiveData yet, so this block
            // attaches at most one observer per MonitoredAttributes.
            if (monitored.flights == null) {
                FocusRoomDatabase database = DatabaseHolder.getInstance(FocusApp.instance).database;
                // The TreeSet merges the three key sources, dropping duplicates and sorting them:
                // keys {A, B}, update keys {B, C} and value keys {D} give A, B, C, D and four
                // placeholders.
                TreeSet attributeNames = new TreeSet<>();
                if (monitored.getMonitoredKeys() != null) {
                    attributeNames.addAll(monitored.getMonitoredKeys());
                }
                if (monitored.getMonitoredUpdateKeys() != null) {
                    attributeNames.addAll(monitored.getMonitoredUpdateKeys());
                }
                if (monitored.getMonitoredValues() != null) {
                    attributeNames.addAll(monitored.getMonitoredValues().keySet());
                }
                ArrayList<String> nameList = new ArrayList<>(attributeNames);
                FlightDao dao = (FlightDao) database.airportUpdateDao();

                // attributes of tracked or registered flights whose value differs from the last notification
                StringBuilder builder = StringAppender.startBuilder("SELECT a.flight_id, a.name, a.value, a.prev, a.upd, n.notification_value FROM flight_attributes a LEFT JOIN notifications n ON a.flight_id == n.flight_id AND a.name == n.name LEFT JOIN flights f ON a.flight_id == f.flight_id WHERE (a.name IN (");
                int size = nameList.size();
                // Writes one "?" per name, comma separated, for example "?,?,?" for three names,
                // inside the IN list.
                StringUtil.appendPlaceholders(builder, size);
                // The argument count passed to acquire must equal the number of placeholders,
                // which is size; the fixed LIKE patterns take no arguments.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(") OR a.name LIKE 'Phone.Name.%' OR (a.name LIKE 'Msg.%' AND a.name LIKE '%.Published')) AND a.value IS NOT NULL AND a.value <> '' AND (n.notification_value IS NULL OR a.value <> n.notification_value) AND (f.is_tracked == 1 OR f.is_registered == 1)")
                        .toString(), size + 0);
                // SQLite bind positions start at 1, and the loop binds names in the same sorted
                // order used for the placeholders.
                int index = 1;
                for (String name : nameList) {
                    if (name == null) {
                        query.bindNull(index);
                    } else {
                        query.bindString(index, name);
                    }
                    index++;
                }
                // Room's invalidation tracker reruns FlightNotificationsQuery whenever any of
                // these five tables changes; false means the query is not wrapped in a
                // transaction.
                LiveData liveData = dao.database.getInvalidationTracker().createLiveData(new String[]{"flight_attributes", "message_contents", "flights",
                        "messages", "notifications"}, false, new FlightNotificationsQuery(dao, query));
                monitored.flights = liveData;

                // observe forever
                FlightAlertHandler handler = new FlightAlertHandler(monitored);
                // observeForever has no lifecycle owner, so FlightAlertHandler keeps getting
                // results after this activity stops or is destroyed.
                liveData.observeForever(handler);
            }
        }

        // The check matches the exact class name, so only PhoneNumberEntryActivity itself skips
        // the progress subscription; a subclass of it would still subscribe.
        if(!getClass().getName().equals(PhoneNumberEntryActivity.class.getName())){
            Observable<ProgressEvent> source = eventSource;
            SpinnerEventHandler onNext = new SpinnerEventHandler(this);
            // Kept so onStop can call dispose() on it. It stays null for the phone entry screen,
            // hence the null check there.
            subscription = source.subscribe(onNext);
        }

        // The value after the increment: 1 for the first started activity, 2 if another is still
        // started.
        int count = startCount.addAndGet(1);

        updateSyncState(count);

        // True only when an activity starts after all others were stopped, or at launch.
        // Also while the session has no airports, so that a new login gets them at once.
        if (count == 1 || UserSession.getInstance().airportCodes == null) {
            BraviRexManager manager = BraviRexManager.getInstance();

            if (manager.hasPhone()) {

                FocusBackendService.UserService service = FocusBackendService.getUserService();

                MobileUserDetailsRequestData data = FocusBackendService.buildUserDetailsRequest();

                Location location = manager.getLastLocation();
                if (location != null) {
                    // Five decimals is about 1 m of latitude, for example 50.94069, always with a
                    // decimal point.
                    String lat = String.format(Locale.US, "%.5f", location.getLatitude());
                    String lng = String.format(Locale.US, "%.5f", location.getLongitude());

                    data.setLatitude(lat);
                    data.setLongitude(lng);

                }

                // subscribeOn moves the POST to the io scheduler; with no observeOn,
                // UserDetailsSubscriber is also called on an io thread.
                service.requestUserDetailsPost(data).subscribeOn(Schedulers.io()).subscribe(new UserDetailsSubscriber(manager));
            }

            // Only for count 1, not when the start was let through by missing airportCodes; a
            // MessageAccessTracker with an empty list and a TraceContext callback goes to the LOW
            // priority queue.
            if (count == 1) {
                BraviRexManager checkManager = BraviRexManager.getInstance();
                TraceContext checkCallback = new TraceContext(checkManager);
                ArrayList checkList = new ArrayList<>();
                TaskRunner.submit(TaskPriority.LOW, new MessageAccessTracker(checkManager, checkList, 50, checkCallback));
            }
        }

        // Each fetch below follows one pattern: skip unless the stored Date is null or at least
        // the interval in seconds old, and store now before sending, so the interval counts from
        // the send. With 600, a secondsBetween result of 599 skips and 600 sends.
        if (BraviRexManager.getInstance().hasPhone()) {

            // configuration, at most every 10 minutes
            BraviRexManager configManager = BraviRexManager.getInstance();
            if (configManager.hasPhone()) {
                Date now = new Date();
                Date lastFetch = configManager.lastConfigFetch;
                if (lastFetch == null || FlightTimeConverter.secondsBetween(now, lastFetch) >= 600) {
                    configManager.lastConfigFetch = now;
                    if (configManager.hasPhone()) {
                        FocusConfigurationManager configuration = FocusConfigurationManager.getInstance();
                        // The configuration etag stored by FocusConfigurationManager goes with the
                        // request; FocusConfigCallback receives both singletons.
                        FocusBackendService.getDataService()
                                .requestFocusConfiguration(configuration.getFocusConfigurationEtag())
                                .enqueue(new FocusConfigCallback(configManager, configuration));
                    }
                }
            }

            // flight attribute model, at most every 10 minutes
            BraviRexManager attributeManager = BraviRexManager.getInstance();
            if (attributeManager.hasPhone()) {
                Date now = new Date();
                Date lastFetch = attributeManager.lastAttributeModelFetch;
                if (lastFetch == null || FlightTimeConverter.secondsBetween(now, lastFetch) >= 600) {
                    attributeManager.lastAttributeModelFetch = now;
                    if (attributeManager.hasPhone()) {
                        // The current language is the model key and also selects the etag, so the
                        // etag sent is the one stored for that language.
                        String modelKey = FocusApp.getCurrentLanguage();
                        FlightAttributeModelManager models = FlightAttributeModelManager.getInstance();
                        FocusBackendService.getDataService()
                                .requestFlightAttributeModel(modelKey, models.getFlightAttributeModelEtag(modelKey))
                                .enqueue(new FlightAttributeCallback(attributeManager, models, modelKey));
                    }
                }
            }

            // airport data, at most every 15 minutes
            BraviRexManager airportManager = BraviRexManager.getInstance();
            if (airportManager.hasPhone()) {
                Date now = new Date();
                Date lastFetch = airportManager.lastAirportDataFetch;
                // Airport data uses 900 seconds, 15 minutes, instead of 600.
                if (lastFetch == null || FlightTimeConverter.secondsBetween(now, lastFetch) >= 900) {
                    airportManager.lastAirportDataFetch = now;
                    if (airportManager.hasPhone()) {
                        AirportDataModelManager airports = AirportDataModelManager.getInstance();
                        FocusBackendService.getDataService()
                                .requestInitialAirportDataModel(airports.getInitialAirportDataModelEtag())
                                .enqueue(new AirportDataCallback(airportManager, airports));
                        // Two requests go out: the initial model through enqueue, and an update
                        // from latestFrom through an io-scheduled Observable handled by
                        // AirportUpdateSubscriber.
                        long latestFrom = AirportDataModelManager.getInstance().getLatestFrom();
                        // The language list always holds the three fixed entries and adds the
                        // device language only if it is not one of them: "fr" gives four entries,
                        // "de" leaves three.
                        List<String> defaultLanguages = Arrays.asList(new String[]{"xx", "en", "de"});
                        ArrayList<String> languages = new ArrayList<>(defaultLanguages);
                        String language = Locale.getDefault().getLanguage();
                        if (language != null && !languages.contains(language)) {
                            languages.add(language);
                        }
                        String[] languageArray = new String[languages.size()];
                        languages.toArray(languageArray);
                        String codes = BraviRexManager.joinSorted((String[]) null);
                        String languageList = BraviRexManager.joinSorted(languageArray);
                        FocusBackendService.getDataService()
                                .requestAirportDataModel(codes, languageList, latestFrom, true).subscribeOn(Schedulers.io())
                                .subscribe(new AirportUpdateSubscriber(airportManager));
                    }
                }
            }

            // housekeeping of outdated flight data
            BraviRexManager housekeepingManager = BraviRexManager.getInstance();
            // A null interval skips housekeeping; otherwise minutes become seconds for the same
            // throttle check, so 30 minutes gives 1800.
            Integer executeHousekeepingIntervalMinutes = FocusConfigurationManager.getInstance()
                    .getCurrentConfiguration().getHousekeepingConfiguration().getExecuteHousekeepingIntervalMinutes();
            if (executeHousekeepingIntervalMinutes != null) {
                int intervalSeconds = executeHousekeepingIntervalMinutes.intValue() * 60;
                Date now = new Date();
                Date lastRun = housekeepingManager.lastHousekeeping;
                if (lastRun == null || FlightTimeConverter.secondsBetween(now, lastRun) >= intervalSeconds) {
                    housekeepingManager.lastHousekeeping = now;
                    HousekeepingJob job = new HousekeepingJob();
                    SessionBinding callback = new SessionBinding(housekeepingManager);
                    HousekeepingConfiguration housekeepingConfiguration = FocusConfigurationManager.getInstance()
                            .getCurrentConfiguration().getHousekeepingConfiguration();
                    // max is at least 3 days whatever the configuration returns. With 7 the limits
                    // are 7, 10, 14 and 21 days back, plus a fixed 3-day minimum; with 1 they are
                    // 3, 6, 10 and 17.
                    int max = Math.max(3, housekeepingConfiguration.getRemoveOutdatedFlightDataAfterDays(7));
                    long maxRecordsPerRound = housekeepingConfiguration.getMaxRecordsPerRound(0L);
                    int maxRounds = housekeepingConfiguration.getMaxRounds(0);
                    long maxDuration = housekeepingConfiguration.getMaxDuration(0L);
                    int flightDays = Math.max(3, Math.abs(max));
                    int secondDays = flightDays + 3;
                    int thirdDays = secondDays + 4;
                    Calendar flightLimit = HousekeepingJob.daysAgo(flightDays);
                    Calendar secondLimit = HousekeepingJob.daysAgo(secondDays);
                    Calendar thirdLimit = HousekeepingJob.daysAgo(thirdDays);
                    Calendar fourthLimit = HousekeepingJob.daysAgo(thirdDays + 7);
                    Calendar minimumLimit = HousekeepingJob.daysAgo(3);
                    // All four limits, the round, record and duration caps and the SessionBinding
                    // callback go to FlightTimesAction, submitted at LOW priority.
                    FlightTimesAction action = new FlightTimesAction(job, flightLimit, maxRecordsPerRound, maxRounds,
                            maxDuration, secondLimit, thirdLimit, fourthLimit, minimumLimit, callback);
                    TaskRunner.submit(TaskPriority.LOW, action);
                }
            }

            // announcements, at most every 10 minutes
            BraviRexManager announcementManager = BraviRexManager.getInstance();
            if (announcementManager.hasPhone()) {
                Date now = new Date();
                Date lastFetch = announcementManager.lastAnnouncementFetch;
                if (lastFetch == null || FlightTimeConverter.secondsBetween(now, lastFetch) >= 600) {
                    announcementManager.lastAnnouncementFetch = now;
                    if (announcementManager.hasPhone()) {
                        FocusApp.getCurrentLanguage();
                        AnnouncementCache cache = AnnouncementCache.getInstance();
                        FocusBackendService.AnnouncementService announcementService =
                                FocusBackendService.client.create(FocusBackendService.AnnouncementService.class);
                        // The etag is computed from the file only while the cache has none; later
                        // fetches reuse cache.etag.
                        if (cache.etag == null) {
                            // etag is the quoted base64 MD5 of the stored model
                            InputStream stream = null;
                            try {
                                // If the file is absent or unreadable, the catch below ends with
                                // digest null, so etag stays null for this request and is computed
                                // again on a later fetch.
                                stream = FocusApp.instance.openFileInput("AnnouncementModel.json");
                            } catch (FileNotFoundException ex) {
                            }
                            byte[] digest = null;
                            try {
                                // Reads 4096-byte chunks until read returns -1; only positive
                                // counts feed the digest.
                                byte[] buffer = new byte[4096];
                                MessageDigest md5 = MessageDigest.getInstance("MD5");
                                int read = 0;
                                while (read != -1) {
                                    read = stream.read(buffer);
                                    if (read > 0) {
                                        md5.update(buffer, 0, read);
                                    }
                                }
                                stream.close();
                                digest = md5.digest();
                            } catch (Throwable ex) {
                            }
                            if (digest != null) {
                                // Flag 2 is Base64.NO_WRAP, so no line break ends up between the
                                // quotes; the 16-byte MD5 becomes 24 characters, 26 with the
                                // quotes.
                                cache.etag = StringAppender.startBuilder("\"").append(Base64.encodeToString(digest, 2))
                                        .append("\"").toString();
                            }
                        }
                        // The request is sent even when etag is still null.
                        announcementService.requestAnnouncementModel(cache.etag)
                                .enqueue(new GroundHandlingCallback(announcementManager, cache));
                    }
                }
            }
        }
        // Checked on every start, so while appUpdateData stays set each activity start shows the
        // dialog again.
        AppUpdateData appUpdateData = BraviRexManager.getInstance().appUpdateData;
        if (appUpdateData != null) {

            // Each text falls back to a built-in default when the update data leaves it null.
            String title = "App Update";
            if (appUpdateData.getTitle() != null) {
                title = appUpdateData.getTitle();
            }

            String message = "An app update is required. Please contact support.";
            if (appUpdateData.getMessage() != null) {
                message = appUpdateData.getMessage();
            }

            String updatePageTitle = "Visit";
            if (appUpdateData.getUpdatePageTitle() != null) {
                updatePageTitle = appUpdateData.getUpdatePageTitle();
            }

            String installLinkTitle = "Install";
            if (appUpdateData.getInstallLinkTitle() != null) {
                installLinkTitle = appUpdateData.getInstallLinkTitle();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(title);
            builder.setMessage(message);

            // A link counts as present when non-null; an empty string still counts and gets a
            // button.
            boolean updatePage = (appUpdateData.getUpdatePage() != null);
            boolean installLink = (appUpdateData.getInstallLink() != null);

            DialogInterface.OnClickListener installLinkL = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int i) {
                    // If no app can open the parsed link, startActivity throws, the catch swallows
                    // it and the click does nothing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(appUpdateData.getInstallLink()));
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                }
            };

            DialogInterface.OnClickListener updatePageL = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int i) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(appUpdateData.getUpdatePage()));
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                }
            };

            // With both links, install is the positive button and the update page the neutral
            // one. With one link, only that one is the positive button.
            if (updatePage && installLink) {
                builder.setPositiveButton(installLinkTitle,
                        installLinkL);
                builder.setNeutralButton(updatePageTitle, updatePageL);
            } else {
                if(installLink) {
                    builder.setPositiveButton(installLinkTitle,
                            installLinkL);
                }
                if(updatePage) {
                    builder.setPositiveButton(updatePageTitle,
                            updatePageL);
                }
            }

            // With stop-working enabled there is no cancel button; if neither link exists either,
            // the dialog has no buttons at all.
            if (!appUpdateData.isStopWorkingEnabled()) {
                builder.setNegativeButton(R.string.action_cancel, null);
            }
            builder.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        retainedFragment = (ProgressDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("RetainedFragment");

        StringAppender.startBuilder("onCreate mDisplayFragment: ").append(retainedFragment).toString();
    }


    @Override
    public void onStop() {
        super.onStop();

        if (subscription != null) {
            subscription.dispose();
        }

        // Switching activities starts the new one before stopping the old, so the count goes 1, 2,
        // 1 and the poller is not paused; it reaches 0 only once every started activity has
        // stopped.
        int count = startCount.addAndGet(-1);

        updateSyncState(count);
    }
}
