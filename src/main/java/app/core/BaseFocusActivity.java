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

import androidx.appcompat.app.AlertController;
import androidx.lifecycle.LiveData;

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

/**
 * Base for the app's activities. It counts started instances across all of them, drives the poller
 * from that count, and on start schedules background fetches, each under its own time limit.
 */
public abstract class BaseFocusActivity extends a.b.k.h {
    /**
     * Shared by every subclass. It is raised in onStart and lowered in onStop, so it holds the
     * number of started activities.
     */
    public static AtomicInteger startCount = new AtomicInteger(0);

    public c.a.e_2<ProgressEvent> eventSource = ProgressEventManager.getInstance().events;

    public c.a.k.b_2 subscription;

    public ProgressDialogFragment retainedFragment;

    public static class ProgressDialogFragment extends a.k.a.c_2 {

        @Override
        public Dialog f(Bundle savedInstanceState) {

            ProgressEvent event = (ProgressEvent) j.getParcelable("event");

            ProgressDialog progress = new ProgressDialog(j());
            // Not cancellable by back or touch, so it stays until code dismisses it.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.setMessage(event.message);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // A progress of 0 shows an indeterminate spinner. Otherwise it is a fraction: 0.42
            // sets 42 of 100.
            progress.setIndeterminate(event.progress == 0.0);
            progress.setMax(100);
            progress.setProgress((int) (event.progress * 100f));
            return progress;
        }
    }

    /**
     * Any started activity resumes the poller, starting it on first use. A count of 0 or less
     * pauses it without stopping it.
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
        // Runs once per process, because the poller assigned below marks the setup as done.
        if (((FocusApp) app).appResources == null) {

            // hourly flight data update, only while connected
            a.w.c_2.a_2 constraintsBuilder = new a.w.c_2.a_2();
            constraintsBuilder.c = a.w.m.CONNECTED;
            a.w.c_2 constraints = new a.w.c_2(constraintsBuilder);

            // 3600000 ms; workSpec.g below is set to the same value.
            a.w.o.a_2 requestBuilder = new a.w.o.a_2(
                    FlightDataUpdateService.class,
                    3600000L, TimeUnit.MILLISECONDS);
            a.w.w.q.p workSpec = requestBuilder.c;
            workSpec.j = constraints;
            workSpec.g = TimeUnit.MILLISECONDS.toMillis(3600000L);
            // Both checks throw before the request is built, so an invalid builder never enqueues
            // anything.
            if (requestBuilder.a_4 && Build.VERSION.SDK_INT >= 23 && requestBuilder.c.j.c) {
                throw new IllegalArgumentException("Cannot set backoff criteria on an idle mode job");
            }
            a.w.w.q.p currentSpec = requestBuilder.c;
            if (currentSpec.q && Build.VERSION.SDK_INT >= 23 && currentSpec.j.c) {
                throw new IllegalArgumentException("Cannot run in foreground with an idle mode constraint");
            }
            a.w.o request = new a.w.o(requestBuilder);
            // After request is built, the builder gets a fresh random id and a new spec carrying
            // that id.
            requestBuilder.b = UUID.randomUUID();
            (requestBuilder.c = new a.w.w.q.p(requestBuilder.c)).a_4 = requestBuilder.b.toString();

            a.w.w.j workManager = a.w.w.j.a(app);
            a.w.f_2 policy = a.w.f_2.REPLACE;
            // policy is fixed to REPLACE, so this always yields a.w.g_2.REPLACE.
            a.w.g_2 workPolicy = policy == a.w.f_2.KEEP ? a.w.g_2.KEEP : a.w.g_2.REPLACE;
            a.w.w.f_2 continuation = new a.w.w.f_2(workManager, "FLIGHT_DATA_UPDATE", workPolicy,
                    Collections.singletonList(request));
            // When continuation.h is set, nothing is enqueued and only the ids in continuation.e
            // are logged.
            if (!continuation.h) {
                a.w.w.r.d_2 enqueueRunnable = new a.w.w.r.d_2(continuation);
                ((a.w.w.r.p.b_2) continuation.a_4.d).a.execute(enqueueRunnable);
                continuation.i = enqueueRunnable.f;
            } else {
                a.w.l.a().d(a.w.w.f_2.j, String.format("Already enqueued work ids (%s)",
                        TextUtils.join(", ", continuation.e)));
            }


            app.appResources = new PeriodicPoller();
            ((FocusApp) app).appResources.start2();

        }

        // Runs once per process, since appSettings is set right below, before the query is built.
        if (((FocusApp) app).appSettings == null) {
            BraviRexManager manager = BraviRexManager.getInstance();

            if (manager.locationHolder == null)
                manager.locationHolder = new FlightNotifier();

            MonitoredAttributes monitored = new MonitoredAttributes(
                    manager.locationHolder,
                    UserSession.getInstance());
            ((FocusApp) app).appSettings = monitored;

            if (monitored.liveData == null) {
                FocusRoomDatabase database = DatabaseHolder.getInstance(FocusApp.instance).database;
                // A sorted set merges names from the three sources without duplicates. Each source
                // may be null.
                TreeSet attributeNames = new TreeSet<>();
                if (monitored.getPrimaryAttributes() != null) {
                    attributeNames.addAll(monitored.getPrimaryAttributes());
                }
                if (monitored.getSecondaryAttributes() != null) {
                    attributeNames.addAll(monitored.getSecondaryAttributes());
                }
                if (monitored.getAttributeMap() != null) {
                    attributeNames.addAll(monitored.getAttributeMap().keySet());
                }
                ArrayList<String> nameList = new ArrayList<>(attributeNames);
                FlightDao dao = (FlightDao) database.flightDao();

                // attributes of tracked or registered flights whose value differs from the last notification
                StringBuilder builder = StringAppender.startBuilder("SELECT a.flight_id, a.name, a.value, a.prev, a.upd, n.notification_value FROM flight_attributes a LEFT JOIN notifications n ON a.flight_id == n.flight_id AND a.name == n.name LEFT JOIN flights f ON a.flight_id == f.flight_id WHERE (a.name IN (");
                // size is passed with the SQL, and the loop binds exactly size names from index 1
                // in nameList order. The two counts must stay equal.
                int size = nameList.size();
                a.p.q.c_2.a(builder, size);
                // Besides the listed names, every Phone.Name.* and Msg.*.Published attribute
                // qualifies. Empty values never do.
                a.p.k query = a.p.k.a(builder.append(") OR a.name LIKE 'Phone.Name.%' OR (a.name LIKE 'Msg.%' AND a.name LIKE '%.Published')) AND a.value IS NOT NULL AND a.value <> '' AND (n.notification_value IS NULL OR a.value <> n.notification_value) AND (f.is_tracked == 1 OR f.is_registered == 1)")
                        .toString(), size + 0);
                int index = 1;
                for (String name : nameList) {
                    if (name == null) {
                        query.bindNull(index);
                    } else {
                        query.bindString(index, name);
                    }
                    index++;
                }
                LiveData liveData = dao.database.e.a(new String[]{"flight_attributes", "message_contents", "flights",
                        "messages", "notifications"}, false, new FlightNotificationsQuery(dao, query));
                monitored.liveData = liveData;

                // observe forever
                FlightAlertHandler handler = new FlightAlertHandler(monitored);
                LiveData.a("observeForever");
                LiveData.c_2 wrapper = liveData.new b_2(handler);
                LiveData.c_2 existing = (LiveData.c_2) liveData.b_4.b(handler, wrapper);
                if (existing instanceof LiveData.LifecycleBoundObserver) {
                    throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
                }
                // wrapper.a(true) runs only for a new registration; registering the same handler
                // again changes nothing here.
                if (existing == null) {
                    wrapper.a(true);
                }
            }
        }

        // Compared by exact class name, so the phone entry screen does not subscribe, but a
        // subclass of it would.
        if(!getClass().getName().equals(PhoneNumberEntryActivity.class.getName())){
            c.a.e_2<ProgressEvent> source = eventSource;
            SpinnerEventHandler onNext = new SpinnerEventHandler(this);
            c.a.m.b_2 onError = c.a.n.b.a_2.d;
            c.a.m.a_2 onComplete = c.a.n.b.a_2.b;
            c.a.m.b_2 onSubscribe = c.a.n.b.a_2.c_4;
            c.a.n.b.b_2.a(onNext, "onNext is null");
            c.a.n.b.b_2.a(onError, "onError is null");
            c.a.n.b.b_2.a(onComplete, "onComplete is null");
            c.a.n.b.b_2.a(onSubscribe, "onSubscribe is null");
            c.a.n.d.d_2 observer = new c.a.n.d.d_2<>(onNext, onError, onComplete, onSubscribe);
            source.a(observer);
            // Kept so onStop can call b() on it. It stays null for the phone entry screen, hence
            // the null check there.
            subscription = observer;
        }

        // Read once and reused, so the sync state and the first-start work see the same value.
        int count = startCount.addAndGet(1);

        updateSyncState(count);

        // True only when an activity starts after all others were stopped, or at launch.
        if (count == 1) {
            BraviRexManager manager = BraviRexManager.getInstance();

            if (manager.hasPhone()) {

                FocusBackendService.UserService service = FocusBackendService.getUserService();

                MobileUserDetailsRequestData data = FocusBackendService.buildUserDetailsRequest();

                Location location = manager.getLastLocation();
                if (location != null) {
                    // Five decimals is about 1 m of latitude, for example 50.94069. The decimal
                    // separator follows the default locale.
                    String lat = String.format("%.5f", location.getLatitude());
                    String lng = String.format("%.5f", location.getLongitude());

                    data.setLatitude(lat);
                    data.setLongitude(lng);

                }

                service.requestUserDetailsPost(data).a(c.a.p.a_2.a).a(new UserDetailsSubscriber(manager));
            }

            BraviRexManager checkManager = BraviRexManager.getInstance();
            MessageCheckCallback checkCallback = new MessageCheckCallback(checkManager);
            ArrayList checkList = new ArrayList<>();
            a.b.k.r.a(TaskPriority.LOW, new MessageCheckTask(checkManager, checkList, 50, checkCallback));
        }

        if (BraviRexManager.getInstance().hasPhone()) {

            // configuration, at most every 10 minutes
            BraviRexManager configManager = BraviRexManager.getInstance();
            if (configManager.hasPhone()) {
                Date now = new Date();
                Date lastFetch = configManager.lastConfigFetch;
                // Throttled to 600 s, i.e. 10 minutes. The time is stored before the request is
                // sent, so a failed request still waits the full interval.
                if (lastFetch == null || FlightTimeConverter.secondsBetween(now, lastFetch) >= 600) {
                    configManager.lastConfigFetch = now;
                    if (configManager.hasPhone()) {
                        FocusConfigurationManager configuration = FocusConfigurationManager.getInstance();
                        FocusBackendService.getDataService()
                                .requestFocusConfiguration(configuration.getFocusConfigurationEtag())
                                .a(new ConfigurationCallback(configManager, configuration));
                    }
                }
            }

            // flight attribute model, at most every 10 minutes
            BraviRexManager attributeManager = BraviRexManager.getInstance();
            if (attributeManager.hasPhone()) {
                Date now = new Date();
                Date lastFetch = attributeManager.lastAttributeModelFetch;
                if (lastFetch == null || FlightTimeConverter.secondsBetween(now, lastFetch) >= 600) {
                    // Stored before sending, as for the configuration, so a failure also waits 10
                    // minutes.
                    attributeManager.lastAttributeModelFetch = now;
                    if (attributeManager.hasPhone()) {
                        String modelKey = FocusApp.getModelKey();
                        FlightAttributeModelManager models = FlightAttributeModelManager.getInstance();
                        FocusBackendService.getDataService()
                                .requestFlightAttributeModel(modelKey, models.getFlightAttributeModelEtag(modelKey))
                                .a(new AttributeModelCallback(attributeManager, models, modelKey));
                    }
                }
            }

            // airport data, at most every 15 minutes
            BraviRexManager airportManager = BraviRexManager.getInstance();
            if (airportManager.hasPhone()) {
                Date now = new Date();
                Date lastFetch = airportManager.lastAirportDataFetch;
                // 900 s, i.e. 15 minutes. One timestamp covers both airport requests below.
                if (lastFetch == null || FlightTimeConverter.secondsBetween(now, lastFetch) >= 900) {
                    airportManager.lastAirportDataFetch = now;
                    if (airportManager.hasPhone()) {
                        AirportDataModelManager airports = AirportDataModelManager.getInstance();
                        FocusBackendService.getDataService()
                                .requestInitialAirportDataModel(airports.getInitialAirportDataModelEtag())
                                .a(new InitialAirportDataCallback(airportManager, airports));
                        long latestFrom = AirportDataModelManager.getInstance().getLatestFrom();
                        // The device language is appended when missing, so "fr" gives xx, en, de,
                        // fr.
                        List<String> defaultLanguages = Arrays.asList(new String[]{"xx", "en", "de"});
                        ArrayList<String> languages = new ArrayList<>(defaultLanguages);
                        String language = Locale.getDefault().getLanguage();
                        if (language != null && !languages.contains(language)) {
                            languages.add(language);
                        }
                        String[] languageArray = new String[languages.size()];
                        languages.toArray(languageArray);
                        String codes = BraviRexManager.join((String[]) null);
                        String languageList = BraviRexManager.join(languageArray);
                        FocusBackendService.getDataService()
                                .requestAirportDataModel(codes, languageList, latestFrom, true).a(c.a.p.a_2.a)
                                .a(new AirportDataCallback(airportManager));
                    }
                }
            }

            // housekeeping of outdated flight data
            BraviRexManager housekeepingManager = BraviRexManager.getInstance();
            Integer executeHousekeepingIntervalMinutes = FocusConfigurationManager.getInstance()
                    .getCurrentConfiguration().getHousekeepingConfiguration().getExecuteHousekeepingIntervalMinutes();
            // A null interval switches housekeeping off. Otherwise minutes become seconds: 30
            // gives 1800.
            if (executeHousekeepingIntervalMinutes != null) {
                int intervalSeconds = executeHousekeepingIntervalMinutes.intValue() * 60;
                Date now = new Date();
                Date lastRun = housekeepingManager.lastHousekeeping;
                if (lastRun == null || FlightTimeConverter.secondsBetween(now, lastRun) >= intervalSeconds) {
                    // Recorded before the job runs, so a failing job still waits the full
                    // interval.
                    housekeepingManager.lastHousekeeping = now;
                    HousekeepingJob job = new HousekeepingJob();
                    HousekeepingCallback callback = new HousekeepingCallback(housekeepingManager);
                    HousekeepingConfiguration housekeepingConfiguration = FocusConfigurationManager.getInstance()
                            .getCurrentConfiguration().getHousekeepingConfiguration();
                    // Retention is never below 3 days. With 7 the limits are 7, 10, 14 and 21 days
                    // ago, plus the fixed 3-day minimum.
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
                    FlightTimesAction action = new FlightTimesAction(job, flightLimit, maxRecordsPerRound, maxRounds,
                            maxDuration, secondLimit, thirdLimit, fourthLimit, minimumLimit, callback);
                    a.b.k.r.a(TaskPriority.LOW, action);
                }
            }

            // announcements, at most every 10 minutes
            BraviRexManager announcementManager = BraviRexManager.getInstance();
            if (announcementManager.hasPhone()) {
                Date now = new Date();
                Date lastFetch = announcementManager.lastAnnouncementFetch;
                // Also 10 minutes, with the timestamp stored before sending.
                if (lastFetch == null || FlightTimeConverter.secondsBetween(now, lastFetch) >= 600) {
                    announcementManager.lastAnnouncementFetch = now;
                    if (announcementManager.hasPhone()) {
                        FocusApp.getModelKey();
                        AnnouncementCache cache = AnnouncementCache.getInstance();
                        FocusBackendService.AnnouncementService announcementService =
                                FocusBackendService.client.a(FocusBackendService.AnnouncementService.class);
                        // Computed only while cache.etag is null. A missing file leaves stream
                        // null, the read throws into the catch, and the request goes out with a
                        // null etag, to be computed again next time.
                        if (cache.etag == null) {
                            // etag is the quoted base64 MD5 of the stored model
                            InputStream stream = null;
                            try {
                                stream = FocusApp.instance.openFileInput("AnnouncementModel.json");
                            } catch (FileNotFoundException ex) {
                            }
                            byte[] digest = null;
                            try {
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
                                // Flag 2 is Base64.NO_WRAP, so no line break ends up inside the
                                // quotes.
                                cache.etag = StringAppender.startBuilder("\"").append(Base64.encodeToString(digest, 2))
                                        .append("\"").toString();
                            }
                        }
                        announcementService.requestAnnouncementModel(cache.etag)
                                .a(new AnnouncementCallback(announcementManager, cache));
                    }
                }
            }
        }
        AppUpdateData appUpdateData = BraviRexManager.getInstance().appUpdateData;
        // Shown on every start while appUpdateData is set. Each missing text falls back to a
        // built-in default.
        if (appUpdateData != null) {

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

            a.b.k.g_2.a_2 builder = new a.b.k.g_2.a_2(this);
            builder.a_4.c = R.mipmap.ic_launcher;
            builder.a_4.f = title;
            builder.a_4.h = message;

            boolean updatePage = (appUpdateData.getUpdatePage() != null);
            boolean installLink = (appUpdateData.getInstallLink() != null);

            DialogInterface.OnClickListener installLinkL = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int i) {
                    // A malformed link, or no app to open it, is ignored rather than crashing.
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

            // With both links, install goes through builder.a and the update page is set straight
            // on the params. With one link, only that one goes through builder.a.
            if (updatePage && installLink) {
                builder.a(installLinkTitle,
                        installLinkL);
                AlertController.b_2 params = builder.a_4;
                params.m = updatePageTitle;
                params.n = updatePageL;
            } else {
                if(installLink) {
                    builder.a(installLinkTitle,
                            installLinkL);
                }
                if(updatePage) {
                    builder.a(updatePageTitle,
                            updatePageL);
                }
            }

            // When stop-working is enabled there is no cancel button, so only the link buttons
            // remain.
            if (!appUpdateData.isStopWorkingEnabled()) {
                builder.a(R.string.action_cancel, null);
            }
            builder.b();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        retainedFragment = (ProgressDialogFragment) f()
                .a("RetainedFragment");

        StringAppender.startBuilder("onCreate mDisplayFragment: ").append(retainedFragment).toString();
    }


    @Override
    public void onStop() {
        super.onStop();

        // Null for the phone entry screen, which never subscribes.
        if (subscription != null) {
            subscription.b();
        }

        // Lowered after the activity stops; reaching 0 pauses the poller.
        int count = startCount.addAndGet(-1);

        updateSyncState(count);
    }
}
