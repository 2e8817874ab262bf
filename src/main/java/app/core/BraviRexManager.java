/*
 * Acts as the app's shared hub for flight, ground handling and location work. A static instance
 * holds process-wide state: last-seen times, dedupe keys for recorded actions, a lazily built
 * airport time-zone cache and the latest app update data. Lookups about the current user, airport
 * and aircraft read UserSession. Backend calls go through FocusBackendService as RxJava Singles
 * subscribed on the io scheduler. Their results either reach the caller's callback directly or are
 * handed to TaskRunner as TaskAction objects that later run against a FlightRepository.
 * fetchGroundHandlingList, for one, reports the list at once and its count later through onCount.
 */
package app.core;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;
import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.bravaren.focus.bravirex.net.model.AppUpdateData;
import com.bravaren.focus.bravirex.net.model.FlightData;
import com.bravaren.focus.bravirex.net.model.GroundHandlingData;
import com.bravaren.focus.bravirex.net.model.GroundHandlingDetailsResponse;
import com.bravaren.focus.bravirex.net.model.GroundHandlingListResponse;
import com.bravaren.focus.bravirex.net.model.PhoneRegistrationRequestData;
import com.bravaren.focus.bravirex.net.model.PhoneRegistrationResponse;

import airport.timezone.AirportTimeZones;
import airport.timezone.FlightTimeConverter;
import airport.timezone.TimeRepository;

import app.cache.model.AirportInfo;
import app.cache.model.FlightRecord;
import app.cache.model.TripInfo;
import app.cache.source.EmptyDataSource;
import app.cache.source.FlightBundle;
import app.cache.source.FlightDataView;
import app.data.executor.TaskPriority;
import app.domain.airport.Message;
import app.domain.airport.MessageAttributes;
import app.domain.airport.NotificationTarget;
import app.fetch.jobs.FetchScheduler;
import app.fetch.jobs.FlightNotifier;
import app.fetch.jobs.LocationService;
import app.fetch.jobs.PermissionHelper;
import app.flight.FlightRepository;
import app.flight.TaskAction;
import app.flights.data.DatabaseHolder;
import app.flights.data.BraviRexRepository;
import app.bravirex.sections.RoleEntry;
import app.bravirex.sections.RoleProvider;
import app.support.TaskRunner;
import app.text.StringAppender;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BraviRexManager implements TimeRepository {

    /**
     * Gets either a result with a null error or a null result with the error, as loadFlightData
     * shows.
     */
    public interface ResultCallback<T> {
        void onResult(T result, Throwable error);
    }

    public interface ErrorCallback {
        void onResult(FlightRecord trip, Throwable t);
    }

    public interface FlightCallback {
        void onResult(TripInfo trip, Throwable error);
    }

    /**
     * Gets the ground handling count from GroundHandlingTask, together with the server's max last
     * update and server time of the reply the list came from.
     */
    public interface TimedCallback {
        void onCount(int counter, long lastUpdate, long serverTime);
    }

    /**
     * Receives the list first and then, through onCount, the count computed on the task runner; on
     * error both times are zero and onCount is not called.
     */
    public interface GroundHandlingListCallback extends TimedCallback {
        void onResult(List<GroundHandlingData> result, long lastUpdate, long serverTime, Throwable error);
    }

    /**
     * Created when the class loads; getInstance builds a new one only if this field has been set
     * to null.
     */
    public static BraviRexManager instance = new BraviRexManager();
    public FetchScheduler serviceHolder;
    public FlightNotifier locationHolder;
    public LocationService locationProvider;
    public PermissionHelper permissionHelper;
    public FlightTimeConverter timeConverter;
    /**
     * Keyed by a flight's buildLabel(); getLastSeenTime reads it and gives 0 for an unknown key.
     */
    public HashMap<String, Long> lastSeenTimes;
    /**
     * Holds the check strings already handled by recordAction in this process, so repeated calls
     * for the same key and target queue no second save.
     */
    public HashSet<String> seenKeys;
    /**
     * Set by UserDetailsSubscriber when the fetched user details carry app update data.
     */
    public AppUpdateData appUpdateData;
    public Date lastConfigFetch;
    public Date lastAttributeModelFetch;
    public Date lastAirportDataFetch;
    public Date lastHousekeeping;
    public Date lastAnnouncementFetch;
    public HashSet<String> keys;
    public HashSet<String> missingTtsLanguages;
    /**
     * Backs getTimeZone with a code-to-zone-id map built on first use and a cache of TimeZone
     * objects per zone id.
     */
    public AirportTimeZones timeZoneCache;

    public interface Listener {
    }

    /**
     * The observer of a phone registration; FlightQueryJob hands the stored flight to its callback.
     */
    public static abstract class FlightQueryHolder implements SingleObserver<Object> {
        public final ErrorCallback callback;

        public FlightQueryHolder(ErrorCallback callback) {
            this.callback = callback;
        }
    }

    public BraviRexManager() {
        // The converter gets this manager as its TimeRepository.
        timeConverter = new FlightTimeConverter(this);
        lastSeenTimes = new HashMap<>();
        seenKeys = new HashSet<>();
        appUpdateData = null;
        lastConfigFetch = null;
        lastAttributeModelFetch = null;
        lastAirportDataFetch = null;
        lastHousekeeping = null;
        lastAnnouncementFetch = null;
        keys = new HashSet<>();
        missingTtsLanguages = new HashSet<>();
        timeZoneCache = new AirportTimeZones();
    }

    /**
     * Sorts the given array in place before joining, so the caller's array is reordered: {"b","a"}
     * gives "a,b", and null or an empty array gives an empty string.
     */
    public static String joinSorted(String[] value) {
        StringBuilder sb = new StringBuilder();
        if (value != null) {
            Arrays.sort(value);
            for (String s : value) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    public static BraviRexManager getInstance() {
        if (instance == null) {
            instance = new BraviRexManager();
        }
        return instance;
    }

    /**
     * Compares the main looper's thread with the current one; true only on the UI thread.
     */
    public static boolean isMainThread() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return true;
        }
        return false;
    }

    public String getAirportCode() {
        return UserSession.getInstance().getCurrentAirport();
    }

    /**
     * Returns the aircraft registration held in the session, which isDeviceRegisteredToFlight
     * compares with the flight's aircraft and registration.
     */
    public String getServerName() {
        return UserSession.getInstance().currentAircraftRegistration;
    }

    /**
     * True only when the session registration is non-null and non-empty and equals the flight's
     * aircraft or its registration. The record must be a FlightDataView or the cast throws.
     */
    public boolean isDeviceRegisteredToFlight(FlightRecord flightView) {
        String serverName = getServerName();
        if (serverName != null) {
            if (serverName.isEmpty()) {
                return false;
            }
            if (flightView == null) {
                return false;
            }
            FlightDataView localView = (FlightDataView) flightView;
            if (serverName.equals(localView.getAircraft())) {
                return true;
            }
            if (serverName.equals(localView.getRegistration())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A role entry counts only when it holds the current username and a non-empty name for its
     * role. Without such an entry, the result falls back to the registration match.
     */
    public boolean isOwnedBy(FlightRecord flightView) {
        // A null username skips the role scan and goes straight to the registration check.
        String name = UserSession.getInstance().getFocusUsername();
        if (name != null) {
            Iterator<RoleEntry> entries = RoleProvider.getRoleEntries(flightView).values().iterator();
            while (entries.hasNext()) {
                RoleEntry entry = entries.next();
                if (name.equals(entry.code) && !TextUtils.isEmpty(entry.label)) {
                    return true;
                }
            }
        }
        return isDeviceRegisteredToFlight(flightView);
    }

    /**
     * Creates the FetchScheduler on the first call and reuses it after that.
     */
    public FetchScheduler getAirportCache() {
        if (serviceHolder == null) {
            serviceHolder = new FetchScheduler(this);
        }
        return serviceHolder;
    }

    /**
     * Returns the service's best known fix and requests a new one when it is stale; null when no
     * location service is set.
     */
    public Location getLastLocation() {
        LocationService service = locationProvider;
        if (service != null) {
            Location current = service.currentLocation;
            boolean isBetter = true;
            // ask for a new fix when there is none or the last request is older than five minutes
            if (!(current != null && service.lastUpdate != 0L && System.currentTimeMillis() - service.lastUpdate <= 300000L)) {
                // Stamped before the request, so a failing getLocation does not trigger a new
                // request on every call within the next five minutes.
                service.lastUpdate = System.currentTimeMillis();
                try {
                    Location location = service.getLocation();
                    if (location != null) {
                        Location previous = service.currentLocation;
                        if (previous != null) {
                            // Milliseconds between the two fixes' timestamps; a gap of more than
                            // 120000 ms, two minutes, in either direction decides the case
                            // outright.
                            long timeDelta = location.getTime() - previous.getTime();
                            boolean significantlyNewer = timeDelta > 120000L;
                            boolean significantlyOlder = timeDelta < -120000L;
                            boolean newer = timeDelta > 0L;
                            // A fix more than two minutes newer is always taken, and one more than
                            // two minutes older is always rejected; in between, accuracy and
                            // provider decide.
                            if (!significantlyNewer) {
                                if (!significantlyOlder) {
                                    // The float difference in accuracy radius is truncated to int;
                                    // a positive value means the new fix is less accurate.
                                    int accuracyDelta = (int) (location.getAccuracy() - previous.getAccuracy());
                                    boolean lessAccurate = accuracyDelta > 0;
                                    boolean moreAccurate = accuracyDelta < 0;
                                    boolean significantlyLessAccurate = accuracyDelta > 200;
                                    String provider = location.getProvider();
                                    String previousProvider = previous.getProvider();
                                    boolean sameProvider = provider == null ? previousProvider == null : provider.equals(previousProvider);
                                    // Rejects a fix that is not newer unless it is more accurate.
                                    // A newer fix is rejected only if it is less accurate and
                                    // either worse by over 200 or from another provider. Example:
                                    // previous at 0 ms with accuracy 10, new at 60000 ms with
                                    // accuracy 50 from the same provider gives a delta of 40, so
                                    // the new fix is kept.
                                    if (!moreAccurate && (!newer || lessAccurate) && (!newer || significantlyLessAccurate || !sameProvider)) {
                                        isBetter = false;
                                    }
                                } else {
                                    isBetter = false;
                                }
                            }
                        }
                        if (isBetter) {
                            service.currentLocation = location;
                            System.currentTimeMillis();
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                // With a fresh fix already stored, the service is unregistered from further
                // updates.
                LocationManager manager = service.locationManager;
                if (manager != null) {
                    manager.removeUpdates(service);
                }
            }
            // Returns the stored fix, which is left unchanged when the new one was rejected or
            // getLocation threw.
            return service.currentLocation;
        }
        return null;
    }

    /**
     * Registers the location service for updates; without one nothing happens.
     */
    public void startLocationUpdates() {
        if (locationProvider != null) {
            locationProvider.getLocation();
        }
    }

    /**
     * True when the session phone number is neither null nor empty.
     */
    public boolean hasPhone() {
        UserSession session = UserSession.getInstance();
        if (TextUtils.isEmpty(session.phoneNumber)) {
            return false;
        }
        return true;
    }

    public long getLastSeenTime(FlightRecord face) {
        // The record must be a FlightDataView; its label is the lookup key.
        FlightDataView view = (FlightDataView) face;
        String key = view.buildLabel();
        if (lastSeenTimes.containsKey(key)) {
            return lastSeenTimes.get(key).longValue();
        }
        return 0L;
    }

    public TimeZone getTimeZone(String airport) {
        AirportTimeZones zones = this.timeZoneCache;
        // The code map is filled once, on the first call, from the flat table.
        if (zones.zoneIdsByCode == null) {
            zones.zoneIdsByCode = new TreeMap<>();
            // the table holds key and zone id one after the other
            int index = 0;
            while (true) {
                String[] table = AirportTimeZones.airportZones;
                // Stops when fewer than two entries remain, so a trailing unpaired entry is
                // ignored: a table of five entries gives two pairs.
                if (index >= table.length - 1) {
                    break;
                }
                int next = index + 1;
                String code = table[index];
                String pairZone = table[next];
                zones.zoneIdsByCode.put(code, pairZone);
                index = next + 1;
            }
        }
        // An airport not found in the table gets the device's default time zone.
        String zoneId = zones.zoneIdsByCode.get(airport);
        TimeZone zone;
        if (zoneId != null) {
            zone = zones.timeZonesByCode.get(zoneId);
            // TimeZone objects are created once per zone id and then served from the cache.
            if (zone == null) {
                // TimeZone.getTimeZone returns GMT rather than null for an id it does not
                // recognise.
                zone = TimeZone.getTimeZone(zoneId);
                if (zone != null) {
                    zones.timeZonesByCode.put(zoneId, zone);
                }
            }
        } else {
            zone = TimeZone.getDefault();
        }
        return zone;
    }

    /**
     * Registers a phone number for a role with the backend. The callback always gets a null
     * flight, with a null error on success or the exception on failure.
     */
    public final void updateRolePhoneNumber(String uniqueId, String userName, String origin, String destination, String phoneNumber, String role, String clientIdentifier, final ErrorCallback callback) {
        FocusBackendService.UserService service = FocusBackendService.getUserService();
        PhoneRegistrationRequestData requestData = new PhoneRegistrationRequestData();
        requestData.setClientIdentifier(clientIdentifier);
        requestData.setDestination(destination);
        requestData.setOrigin(origin);
        requestData.setPhoneNumber(phoneNumber);
        requestData.setRole(role);
        // Subscribed on the io scheduler with no observeOn, so the callback runs off the main
        // thread.
        service.registerPhoneNumberPost(uniqueId, userName, requestData).subscribeOn(Schedulers.io()).subscribe(new FlightQueryHolder(callback) {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(Object responseData) {
                PhoneRegistrationResponse response = (PhoneRegistrationResponse) responseData;
                FlightData data = response.getFlight();
                if (data != null) {
                    // When the reply carries a flight, it is handed to a low-priority job; the
                    // callback below is called without waiting for that job.
                    TaskRunner.submit(TaskPriority.LOW, new FlightQueryJob(this, data));
                }
                callback.onResult(null, null);
            }

            @Override
            public void onError(Throwable exception) {
                callback.onResult(null, exception);
            }
        });
    }

    /**
     * Records that a message was handled for a target at most once per key and target in this
     * process. The record is written only if neither the message nor the stored status already has
     * a date for that target.
     */
    public void recordAction(NotificationTarget targetType, final Message message, final String key) {
        // A null key records nothing.
        if (key != null) {
            String check = StringAppender.startBuilderPair(key, ".").append(targetType.name()).toString();
            if (seenKeys.contains(check)) {
                return;
            }
            // Added before the message check, so a later call for the same key and target returns
            // early even when this call stops because the message already has a date.
            seenKeys.add(check);
            if (message != null) {
                boolean exists = message.getDateForTarget(targetType) != null;
                if (exists) {
                    return;
                }
            }
            // Date and username are taken on the calling thread, so the saved date is the time of
            // the call, not of the task run.
            final Date messageDate = new Date();
            final String focusUsername = UserSession.getInstance().getFocusUsername();
            TaskRunner.submit(TaskPriority.LOW, new TaskAction() {
                @Override
                public void execute(FlightRepository helper) {
                    MessageAttributes status = helper.getFlightRecord(key);
                    if (status != null) {
                        // The stored status is checked as well as the message, since the message
                        // passed in may be null or may lack a date the repository already holds.
                        if (status.getDateForTarget(targetType) != null) {
                            return;
                        }
                    }
                    String groupType = null;
                    // The group type stays null unless the flight exists, a username is set and
                    // the status has at least one tag matching the user's phone keys; in that case
                    // the first tag the set's iterator yields is used.
                    FlightRecord face = helper.findFlight(key);
                    if (face != null) {
                        String phoneUserKey = focusUsername;
                        if (phoneUserKey != null) {
                            List<String> localKeys = ((FlightDataView) face).getPhoneUserKeys(phoneUserKey);
                            if (localKeys != null && status != null) {
                                Set<String> matches = status.getMatchingTags(localKeys);
                                if (matches != null) {
                                    if (matches.size() > 0) {
                                        String match = matches.iterator().next();
                                        groupType = match;
                                    }
                                }
                            }
                        }
                    }
                    helper.saveRecord(targetType, key, messageDate, groupType, UserSession.getInstance());
                }
            });
        }
    }

    /**
     * Runs on the task runner, and the bundle carries whatever the three lookups return. An
     * exception from the lookups is passed to the callback as the error. One thrown by the
     * callback itself causes a second call with a null result.
     */
    public void loadFlightData(final String airlineCode, final String flightNumber, final String originCode, final String destinationCode, final ResultCallback<FlightBundle> callback) {
        TaskRunner.submit(TaskPriority.LOW, new TaskAction() {
            @Override
            public void execute(FlightRepository helper) {
                try {
                    FlightBundle bundle = new FlightBundle();
                    FlightRecord trip = helper.flightByKey(airlineCode, flightNumber, originCode, destinationCode);
                    AirportInfo origin = helper.findAirport(originCode);
                    AirportInfo destination = helper.findAirport(destinationCode);
                    bundle.flight = trip;
                    bundle.origin = origin;
                    bundle.destination = destination;
                    callback.onResult(bundle, null);
                } catch (Exception e) {
                    callback.onResult(null, e);
                }
            }
        });
    }

    /**
     * Requests one flight's ground handling details and turns them into a TripInfo for the current
     * session.
     */
    public void fetchGroundHandlingDetails(final String flightKey, final String origin, final String destination, final String date, long aircraftId, Integer lastUpdate, final FlightCallback callback) {
        FocusBackendService.getGroundHandlingService().requestGroundHandlingDetails(flightKey, origin, destination, date, aircraftId, false, lastUpdate).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(Object responseData) {
                GroundHandlingDetailsResponse response = (GroundHandlingDetailsResponse) responseData;
                GroundHandlingData data = response.getGroundHandlingDetails();
                FocusRoomDatabase database = DatabaseHolder.getInstance(FocusApp.instance).database;
                // A fresh repository is made for each reply, over the app's Room database with an
                // empty data source.
                BraviRexRepository repository = new BraviRexRepository(database, new EmptyDataSource());
                try {
                    // An exception while building the trip is reported as the error; one thrown by
                    // the callback itself likewise leads to a second call with a null trip.
                    callback.onResult(repository.buildTripInfo(data, UserSession.getInstance()), null);
                } catch (Exception e) {
                    callback.onResult(null, e);
                }
            }

            @Override
            public void onError(Throwable exception) {
                callback.onResult(null, exception);
            }
        });
    }

    /**
     * Requests the ground handling list for an airport and date, and reports the list at once and
     * the count from GroundHandlingTask later through onCount.
     */
    public void fetchGroundHandlingList(final String airportCode, final String date, final long aircraftId, boolean resetListBeforeCall, Integer lastUpdate, final GroundHandlingListCallback callback) {
        FocusBackendService.getGroundHandlingService().requestGroundHandlingList(airportCode, date, Long.valueOf(aircraftId), Boolean.valueOf(resetListBeforeCall), lastUpdate).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(Object responseData) {
                GroundHandlingListResponse response = (GroundHandlingListResponse) responseData;
                List<GroundHandlingData> data = response.getGroundHandlingList();
                // This local shadows the lastUpdate parameter, so the server's max last update,
                // not the requested value, goes to the callback and the task.
                long lastUpdate = response.getMaxLastUpdateServer();
                long serverTime = response.getServerTimeMillis();
                callback.onResult(data, lastUpdate, serverTime, null);
                // Scheduled after onResult, so the caller sees the list before the count.
                scheduleGroundHandlingTask(BraviRexManager.this, data, aircraftId, lastUpdate, serverTime, callback);
            }

            @Override
            public void onError(Throwable exception) {
                callback.onResult(null, 0L, 0L, exception);
            }
        });
    }

    /**
     * Queues a GroundHandlingTask through the submit overload that takes no priority.
     */
    public static void scheduleGroundHandlingTask(BraviRexManager manager, List run, long aircraftId, long maxLastUpdate, long serverTime, TimedCallback callback) {
        TaskRunner.submit(new GroundHandlingTask(manager, run, callback, maxLastUpdate, serverTime));
    }
}
