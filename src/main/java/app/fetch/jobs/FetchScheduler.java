/*
 * Decides which flight schedule data needs fetching and queues one load task per request on a
 * serial executor, so loads run one after another. refresh compares the session's airport code and
 * registration with the last values it saw. When either changes it drops queued work, and when
 * nothing is queued it hands planning to a low-priority background action. That action picks
 * requests by the current strategy: by airport and local flight date, or through fetchJobs, which
 * splits time around a start date into past, present and future ranges and checks each against
 * stored ScheduleEntry records. Every entry examined gets a priority and an enabled flag and is
 * stored back, and the day offset and lastJobId fields carry state from one call to the next.
 */
package app.fetch.jobs;

import android.os.AsyncTask;

import app.core.BraviRexManager;
import app.core.UserSession;
import app.flight.FlightRepository;
import app.flight.TaskAction;
import app.cache.model.ScheduleEntry;
import app.data.executor.TaskPriority;
import app.support.TaskRunner;
import app.coverage.AvailabilityService;
import app.coverage.FlightDataLoadTask;
import app.coverage.FlightDataRequest;
import app.coverage.TimeRange;
import app.coverage.TimeRangeSet;
import airport.timezone.FlightTimeConverter;
import airport.timezone.ZoneFormatter;

import com.bravaren.focus.bravirex.configuration.model.BackgroundFetchConfiguration;
import com.bravaren.focus.bravirex.configuration.model.FlightTimeRangesDefinition;
import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Plans and dispatches schedule fetch jobs.
 */
public class FetchScheduler {
    /**
     * Priority given to the today, giant spanning and present entries; the other three constants
     * are used for past and aggregate entries (30), yesterday and older past ranges (300) and
     * tomorrow (600).
     */
    private static final int PRIORITY_ACTIVE = 15;
    private static final int PRIORITY_OLD = 300;
    private static final int PRIORITY_PAST_SMALL = 30;
    private static final int PRIORITY_TOMORROW = 600;

    /**
     * Shared queue for FlightDataLoadTask runs; refresh clears its waiting tasks when the airport
     * or registration changes, and plans new work only when nothing is waiting in it.
     */
    public SerialExecutor executor = new SerialExecutor();
    public BraviRexManager session;

    /**
     * Read only by the flight-date strategy: when true, tomorrow's entry with rangeStart 0 gets
     * its end reset and its request shows progress; when false, tomorrow's request suppresses
     * progress.
     */
    public boolean fullRangeEnabled;
    /**
     * When true, fetchJobs resets the present entry's end to 1 even if that entry already has a
     * loaded range.
     */
    public boolean forceRefetch;

    /**
     * Last airport code and registration seen by refresh, used to detect changes; lastJobId is
     * reset to null on either change and refilled in fetchJobs from an entry priority.
     */
    public String lastAirportCode;
    public String lastRegistration;
    public Integer lastJobId;

    /**
     * none is not planned for: the planning action switches it to fetchByAirportCodeAndFlightDate
     * and dispatches nothing that round.
     */
    public enum FetchStrategy {
        fetchByAirportCodeAndFlightDate, fetchByAirportCodeInUtcTimeFrames, fetchByAircraftRegistration, fetchGlobalFlights, none
    }

    /**
     * dayOffset shifts the fetchJobs start date by whole days of 24 hours; it advances through
     * minDayOffset..maxDayOffset after each accepted giant job, but only when that window is not
     * just zero.
     */
    public int dayOffset;
    public int minDayOffset;
    public int maxDayOffset;

    /**
     * Starts with the UTC time-frame strategy, full range on, no forced refetch and no remembered
     * airport, registration or job id.
     */
    public FetchScheduler(BraviRexManager session) {
        this.fullRangeEnabled = true;
        this.forceRefetch = false;
        this.lastAirportCode = null;
        this.lastRegistration = null;
        this.lastJobId = null;
        this.dayOffset = 0;
        this.minDayOffset = 0;
        this.maxDayOffset = 0;
        this.strategy = FetchStrategy.fetchByAirportCodeInUtcTimeFrames;
        this.session = session;
    }

    /**
     * Read inside the background action when it runs, not when it is submitted, so a change made
     * in between takes effect.
     */
    public FetchStrategy strategy;

    /**
     * changed forces the today or present request even when the stored entry is not outdated; it
     * is also set to true here whenever the airport or registration changes. Without a phone
     * nothing happens.
     */
    public void refresh(boolean changed) {
        if (!session.hasPhone()) {
            return;
        }

        String currentAirport = session.getAirportCode();
        // Null-aware comparison: null to a code, a code to null, or one code to another all count
        // as a change. Clearing drops only queued tasks; a running task finishes.
        if (currentAirport == null ? lastAirportCode != null : !currentAirport.equals(lastAirportCode)) {
            executor.clear();
            changed = true;
            lastAirportCode = currentAirport;
            lastJobId = null;
        }

        String currentRegistration = session.getServerName();
        // A non-null registration switches to registration fetching and forgets the airport, so
        // the next airport value is seen as a change; a registration going back to null clears the
        // queue but keeps the strategy.
        if (currentRegistration == null ? lastRegistration != null : !currentRegistration.equals(lastRegistration)) {
            if (currentRegistration != null) {
                lastAirportCode = null;
                strategy = FetchStrategy.fetchByAircraftRegistration;
            }
            executor.clear();
            changed = true;
            lastRegistration = currentRegistration;
            lastJobId = null;
        }

        // isIdle counts only tasks waiting in the queue, not the running one, so planning can go
        // ahead while a single load is still in flight.
        if (!executor.isIdle()) {
            return;
        }

        final List<String> airports = new ArrayList<>();
        final List<String> registrations = new ArrayList<>();
        // Airline codes come from the stored list; when nothing is stored, two fixed codes are
        // used instead.
        List<String> storedAirlineCodes = UserSession.getInstance().readList("KEY_AIRLINE_IDS");
        final List<String> airlineCodes = storedAirlineCodes == null
                ? Arrays.asList("EW", "4U")
                : storedAirlineCodes;
        if (currentAirport != null) {
            airports.add(currentAirport);
        }
        if (currentRegistration != null) {
            registrations.add(currentRegistration);
        }

        // forceLoad captures whether anything changed above, including a changed airport or
        // registration.
        final boolean forceLoad = changed;
        final String airportCode = currentAirport;

        // The action runs later on a low-priority worker and reads strategy, fullRangeEnabled and
        // the other scheduler fields at that time.
        TaskRunner.submit(TaskPriority.LOW, new TaskAction() {
            @Override
            public void execute(FlightRepository flightRepository) {
                List<FlightDataRequest> jobs = null;
                switch (strategy) {
                    case fetchByAirportCodeAndFlightDate: {
                        // Dates come from the device calendar and are formatted in the airport's
                        // time zone. Adding 1 day and then -2 days gives yesterday, so the keys
                        // are the airport-local dates for now, now plus one day and now minus one
                        // day.
                        Date now = new Date();
                        List<FlightDataRequest> dateJobs = new ArrayList<>();
                        ZoneFormatter formatter = ZoneFormatter.forZone(session.getTimeZone(airportCode));
                        Calendar calendar = Calendar.getInstance();
                        Date today = calendar.getTime();
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                        Date tomorrow = calendar.getTime();
                        calendar.add(Calendar.DAY_OF_YEAR, -2);
                        Date yesterday = calendar.getTime();
                        String todayKey = formatter.formatDate(today);
                        String tomorrowKey = formatter.formatDate(tomorrow);
                        String yesterdayKey = formatter.formatDate(yesterday);
                        // A null today key plans nothing, so the job list stays empty.
                        if (todayKey != null) {
                            ScheduleEntry todayEntry = flightRepository.loadScheduleFor(airportCode, todayKey);
                            todayEntry.setPriority(PRIORITY_ACTIVE);
                            todayEntry.setEnabled(true);
                            // An entry whose rangeStart is 0 gets its end millis set to 1 before
                            // the isBefore check.
                            if (todayEntry.getRangeStart() == 0) {
                                todayEntry.setEndMillis(1);
                            }
                            // Today's request keeps progress visible (false is passed). It is
                            // added when the entry is outdated or the refresh was forced;
                            // yesterday and tomorrow are never forced.
                            if (todayEntry.isBefore(now) || forceLoad) {
                                dateJobs.add(new FlightDataRequest(airportCode, todayKey, false));
                            }
                            flightRepository.storeSchedule(todayEntry);
                            // Neighbouring days are only fetched once today's schedule has been loaded
                            if (todayEntry.getRangeStart() > 1) {
                                if (yesterdayKey != null) {
                                    // Yesterday gets priority 300 and its request always
                                    // suppresses progress.
                                    ScheduleEntry yesterdayEntry = flightRepository.loadScheduleFor(airportCode, yesterdayKey);
                                    yesterdayEntry.setPriority(PRIORITY_OLD);
                                    yesterdayEntry.setEnabled(true);
                                    if (yesterdayEntry.isBefore(now)) {
                                        dateJobs.add(new FlightDataRequest(airportCode, yesterdayKey, true));
                                    }
                                    flightRepository.storeSchedule(yesterdayEntry);
                                }
                                if (tomorrowKey != null) {
                                    ScheduleEntry tomorrowEntry = flightRepository.loadScheduleFor(airportCode, tomorrowKey);
                                    tomorrowEntry.setPriority(PRIORITY_TOMORROW);
                                    tomorrowEntry.setEnabled(true);
                                    boolean suppressProgress;
                                    if (fullRangeEnabled) {
                                        if (tomorrowEntry.getRangeStart() == 0) {
                                            tomorrowEntry.setEndMillis(1);
                                        }
                                        suppressProgress = false;
                                    } else {
                                        suppressProgress = true;
                                    }
                                    if (tomorrowEntry.isBefore(now)) {
                                        dateJobs.add(new FlightDataRequest(airportCode, tomorrowKey, suppressProgress));
                                    }
                                    flightRepository.storeSchedule(tomorrowEntry);
                                }
                            }
                        }
                        // Empty when the today key was null, otherwise holds up to three requests
                        // in today, yesterday, tomorrow order.
                        jobs = dateJobs;
                        break;
                    }
                    case fetchByAirportCodeInUtcTimeFrames:
                        // An empty airports list (no current airport) with null registrations
                        // makes fetchJobs use its fixed hourly ranges, the same as the global
                        // strategy, which passes null for all three lists.
                        jobs = FetchScheduler.fetchJobs(FetchScheduler.this, flightRepository, airports, null, airlineCodes, forceLoad);
                        break;
                    case fetchByAircraftRegistration:
                        jobs = FetchScheduler.fetchJobs(FetchScheduler.this, flightRepository, null, registrations, airlineCodes, forceLoad);
                        break;
                    case fetchGlobalFlights:
                        jobs = FetchScheduler.fetchJobs(FetchScheduler.this, flightRepository, null, null, null, forceLoad);
                        break;
                    default:
                        // No jobs are built this round, so the loop below is skipped.
                        strategy = FetchStrategy.fetchByAirportCodeAndFlightDate;
                        break;
                }
                if (jobs != null) {
                    for (FlightDataRequest job : jobs) {
                        // Each request gets its own FlightDataLoadTask on the serial executor, so
                        // requests run one at a time in list order.
                        new FlightDataLoadTask(session).executeOnExecutor(executor, new FlightDataRequest[]{job});
                    }
                }
            }
        });
    }

    /**
     * Builds the request list for the range strategies. It first tries one giant job over the
     * whole span; if that is accepted, nothing else is planned and the day offset advances.
     * Otherwise it plans the present range, then tries aggregate future and past jobs, and falls
     * back to per-range jobs for each side whose aggregate was not accepted. Every entry examined
     * is stored back, whether or not a request is created.
     */
    public static List<FlightDataRequest> fetchJobs(FetchScheduler scheduler, FlightRepository flightRepository, List<String> airports, List<String> registrations, List<String> airlineCodes, boolean forceLoad) {
        Date now = new Date();
        List<FlightDataRequest> jobs = new ArrayList<>();
        BackgroundFetchConfiguration fetchConfig = FocusConfigurationManager.sharedConfiguration().getBackgroundFetch();
        Integer attributeTypeFilter = fetchConfig.getAttributeTypeFilter();
        // 0xFF is used when the configuration gives no filter.
        int typeFilter = attributeTypeFilter == null
                ? 0xFF
                : attributeTypeFilter;

        FlightTimeRangesDefinition timeRanges;
        if (fetchConfig.getFlightTimeRanges() != null) {
            timeRanges = fetchConfig.getFlightTimeRanges();
        } else {
            timeRanges = new FlightTimeRangesDefinition();
        }
        // Applies when both lists are null or empty: the global strategy, and also the airport
        // strategy when there is no current airport.
        if ((registrations == null || registrations.isEmpty()) &&
                (airports == null || airports.isEmpty())) {
            // A fresh definition, so the configured ranges are left as they are.
            timeRanges = new FlightTimeRangesDefinition();
            // Three past and six future ranges of 60 minutes each around a 60-minute present
            // range.
            timeRanges.presentRangeDurationMinutes = 60;
            timeRanges.presentRangeStartAlignHours = 1;
            timeRanges.presentRangeStartOffsetMinutes = 0;
            timeRanges.pastRangeCount = 3;
            timeRanges.pastRangeDurationMinutes = 60;
            timeRanges.futureRangeCount = 6;
            timeRanges.futureRangeDurationMinutes = 60;
        }
        // Used only for the present request's progress flag.
        boolean hideProgress = fetchConfig.isShowLoadingProgressEnabled() == false;

        // For example, dayOffset -1 starts 24 hours before now and 2 starts 48 hours ahead; at 0
        // the current time is used directly.
        Date startDate = (scheduler.dayOffset != 0) ? FlightTimeConverter.hoursFromNow(scheduler.dayOffset * 24) : now;
        TimeRangeSet timeRangeSet;
        try {
            // Any failure while building the ranges returns the empty list, so no jobs run this
            // round.
            timeRangeSet = new TimeRangeSet(timeRanges, startDate);
        } catch (Exception exception) {
            return jobs;
        }
        AvailabilityService availabilityService = new AvailabilityService(flightRepository);
        // Defaults are 5 minutes for the giant job and 10 for the aggregate future and past jobs;
        // each is replaced when the configuration sets it.
        int staleGiantMinutes = 5;
        if (fetchConfig.getGiantJobStaleMinutes() != null) {
            staleGiantMinutes = fetchConfig.getGiantJobStaleMinutes().intValue();
        }

        int staleJobMinutes = 10;
        if (fetchConfig.getLargeJobStaleMinutes() != null) {
            staleJobMinutes = fetchConfig.getLargeJobStaleMinutes().intValue();
        }
        // retryDelay is static, so a positive configured pause applies to every FlightDataRequest;
        // zero or less keeps the current value.
        if (fetchConfig.getUpdateJobPauseMillis() > 0) {
            FlightDataRequest.retryDelay = fetchConfig.getUpdateJobPauseMillis();
        }
        boolean processedPresent = false;
        Date spanningStart = timeRangeSet.getPastStart();
        Date spanningEnd = timeRangeSet.getFutureEnd();
        if (spanningStart != null && spanningEnd != null) {
            // One job covering the whole past-to-future span
            ScheduleEntry spanningEntry = availabilityService.resolveJob(spanningStart, spanningEnd, airports, registrations, airlineCodes, true, typeFilter);
            if (spanningEntry != null) {
                boolean validRange = false;
                String logEntry = "GIANT SPANNING JOB " + spanningEntry;
                // Accepted only when rangeStart is above 2. If validFrom is set and
                // secondsBetween(validFrom, now) is below -300 (with the default 5 minutes), the
                // entry counts as stale and is accepted only when current millis minus rangeEnd is
                // at most 300000.
                if (spanningEntry.getRangeStart() > 2) {
                    if (spanningEntry.getValidFrom() != null && FlightTimeConverter.secondsBetween(spanningEntry.getValidFrom(), now) < -60 * staleGiantMinutes) {
                        logEntry = "# STALE GIANT JOB " + spanningEntry;
                        validRange = System.currentTimeMillis() - spanningEntry.getRangeEnd() <= staleGiantMinutes * 60 * 1000L;
                    } else {
                        validRange = true;
                    }
                }
                if (validRange) {
                    spanningEntry.setPriority(PRIORITY_ACTIVE);
                    spanningEntry.setEnabled(true);
                    if (spanningEntry.isBefore(now)) {
                        // A request is made only for an outdated entry; it suppresses progress.
                        FlightDataRequest request = scheduler.createJob(spanningStart, spanningEnd, airports, registrations, airlineCodes, false, typeFilter);
                        if (request != null) {
                            request.suppressProgress = true;
                            jobs.add(request);
                        }
                    }
                    // Set even when no request was made because the entry was not outdated, which
                    // still skips all present, aggregate and per-range planning.
                    processedPresent = true;
                }
                // Only filled if still null; it holds the entry's priority, which is 15 when the
                // entry was accepted.
                if (scheduler.lastJobId == null) {
                    scheduler.lastJobId = spanningEntry.getPriority();
                }
                flightRepository.storeSchedule(spanningEntry);
            }
        }
        if (processedPresent) {
            // With min -1 and max 1, starting at 0, successive accepted giant jobs move the offset
            // to 1, then -1 (2 is past max, so it wraps to min), then 0, then 1 again.
            if (scheduler.minDayOffset < 0 || scheduler.maxDayOffset > 0) {
                scheduler.dayOffset++;
                if (scheduler.dayOffset > scheduler.maxDayOffset) {
                    scheduler.dayOffset = scheduler.minDayOffset;
                }
            }
        } else {
            Date presentStart = null;
            Date presentEnd = null;
            TimeRange presentRange = timeRangeSet.presentRange;
            if (presentRange != null) {
                presentStart = presentRange.startDate;
                presentEnd = presentRange.endDate;
            }
            if (presentStart != null && presentEnd != null) {
                // When resolveJob returns null, the latest stored schedule is used; the result is
                // dereferenced without a null check, so findLatestSchedule must return an entry.
                ScheduleEntry presentEntry = availabilityService.resolveJob(presentStart, presentEnd, airports, registrations, airlineCodes, false, typeFilter);
                if (presentEntry == null) {
                    presentEntry = flightRepository.findLatestSchedule(presentStart, presentEnd, airports, registrations, airlineCodes, typeFilter);
                }
                presentEntry.setPriority(PRIORITY_ACTIVE);
                presentEntry.setEnabled(true);
                // && binds tighter than ||, so forceRefetch resets the end regardless of
                // rangeStart and duration.
                if (presentEntry.getRangeStart() < 2 && presentEntry.getDurationMillis() > 0 || scheduler.forceRefetch) {
                    presentEntry.setEndMillis(1);
                }
                if (presentEntry.isBefore(now) || forceLoad) {
                    FlightDataRequest request = scheduler.createJob(presentStart, presentEnd, airports, registrations, airlineCodes, false, typeFilter);
                    if (request != null) {
                        // Only the present request is marked to show progress, and its suppression
                        // follows the configuration.
                        request.showProgress = true;
                        request.suppressProgress = hideProgress;
                        jobs.add(request);
                    }
                }
                flightRepository.storeSchedule(presentEntry);
                // Always overwritten here, with 15 since the priority was just set.
                scheduler.lastJobId = presentEntry.getPriority();
            }
            Date futureStart = null;
            Date futureEnd = null;
            boolean fetchFutureRanges = true;
            List<TimeRange> futureRanges = timeRangeSet.futureRanges;
            // The aggregate future span runs from the first future range's start to the set's
            // future end.
            if (futureRanges != null && !futureRanges.isEmpty()) {
                futureStart = timeRangeSet.futureRanges.get(0).startDate;
            }
            futureEnd = timeRangeSet.getFutureEnd();
            if (futureStart != null && futureEnd != null) {
                ScheduleEntry futureEntry = availabilityService.resolveJob(futureStart, futureEnd, airports, registrations, airlineCodes, false, typeFilter);
                if (futureEntry != null) {
                    boolean validFuture = false;
                    String logEntry = "SPANNING JOB " + futureEntry;
                    if (futureEntry.getRangeStart() > 2) {
                        // Same staleness rule as the giant job, but with staleJobMinutes; for
                        // example 10 gives -600 seconds and 600000 millis.
                        if (futureEntry.getValidFrom() != null && FlightTimeConverter.secondsBetween(futureEntry.getValidFrom(), now) < -60 * staleJobMinutes) {
                            logEntry = "# STALE LARGE JOB " + futureEntry;
                            validFuture = System.currentTimeMillis() - futureEntry.getRangeEnd() <= 1000 * 60 * staleJobMinutes;
                        } else {
                            validFuture = true;
                        }
                    }
                    if (validFuture) {
                        // An accepted aggregate gets priority 30 and turns off per-range future
                        // planning, even when it is not outdated and no request is made.
                        futureEntry.setPriority(PRIORITY_PAST_SMALL);
                        futureEntry.setEnabled(true);
                        if (futureEntry.isBefore(now)) {
                            FlightDataRequest request = scheduler.createJob(futureStart, futureEnd, airports, registrations, airlineCodes, false, typeFilter);
                            if (request != null) {
                                request.suppressProgress = true;
                                jobs.add(request);
                            }
                        }
                        fetchFutureRanges = false;
                    }
                    // Stored even when rejected, keeping whatever priority resolveJob gave it.
                    flightRepository.storeSchedule(futureEntry);
                }
            }
            Date pastStart = timeRangeSet.getPastStart();
            Date pastEnd = null;
            boolean fetchPastRanges = true;
            List<TimeRange> pastRanges = timeRangeSet.pastRanges;
            // The aggregate past span runs from getPastStart to the end of the last past range.
            if (pastRanges != null && !pastRanges.isEmpty()) {
                List<TimeRange> list = timeRangeSet.pastRanges;
                pastEnd = list.get(list.size() - 1).endDate;
            }
            if (pastStart != null && pastEnd != null) {
                ScheduleEntry pastEntry = availabilityService.resolveJob(pastStart, pastEnd, airports, registrations, airlineCodes, true, typeFilter);
                if (pastEntry != null) {
                    boolean validPast = false;
                    String logEntry = "SPANNING JOB " + pastEntry;
                    if (pastEntry.getRangeStart() > 2) {
                        if (pastEntry.getValidFrom() != null && FlightTimeConverter.secondsBetween(pastEntry.getValidFrom(), now) < -60 * staleJobMinutes) {
                            logEntry = "# STALE LARGE JOB " + pastEntry;
                            validPast = System.currentTimeMillis() - pastEntry.getRangeEnd() <= staleJobMinutes * 60 * 1000L;
                        } else {
                            validPast = true;
                        }
                    }
                    if (validPast) {
                        pastEntry.setPriority(PRIORITY_PAST_SMALL);
                        pastEntry.setEnabled(true);
                        if (pastEntry.isBefore(now)) {
                            FlightDataRequest request = scheduler.createJob(pastStart, pastEnd, airports, registrations, airlineCodes, false, typeFilter);
                            if (request != null) {
                                request.suppressProgress = true;
                                jobs.add(request);
                            }
                        }
                        // An accepted aggregate turns off the per-range past loop below.
                        fetchPastRanges = false;
                    }
                    flightRepository.storeSchedule(pastEntry);
                }
            }
            // Each future range is checked on its own with the same lookup as the present range;
            // forceRefetch and forceLoad have no effect here.
            if (fetchFutureRanges) {
                for (TimeRange range : timeRangeSet.futureRanges) {
                    futureStart = range.startDate;
                    futureEnd = range.endDate;
                    if (futureStart != null && futureEnd != null) {
                        ScheduleEntry futureEntry = availabilityService.resolveJob(futureStart, futureEnd, airports, registrations, airlineCodes, false, typeFilter);
                        if (futureEntry == null) {
                            futureEntry = flightRepository.findLatestSchedule(futureStart, futureEnd, airports, registrations, airlineCodes, typeFilter);
                        }
                        futureEntry.setPriority(PRIORITY_PAST_SMALL);
                        futureEntry.setEnabled(true);
                        if (futureEntry.getRangeStart() < 2 && futureEntry.getDurationMillis() > 0) {
                            futureEntry.setEndMillis(1);
                        }
                        if (futureEntry.isBefore(now)) {
                            FlightDataRequest request = scheduler.createJob(futureStart, futureEnd, airports, registrations, airlineCodes, false, typeFilter);
                            if (request != null) {
                                request.suppressProgress = true;
                                jobs.add(request);
                            }
                        }
                        flightRepository.storeSchedule(futureEntry);
                    }
                }
            }
            if (fetchPastRanges) {
                // Walks the list from its last element to its first, so the range whose end bounds
                // the aggregate past span is handled first.
                for (int i = timeRangeSet.pastRanges.size() - 1; i >= 0; i--) {
                    TimeRange range = timeRangeSet.pastRanges.get(i);
                    pastStart = range.startDate;
                    pastEnd = range.endDate;
                    if (pastStart != null && pastEnd != null) {
                        ScheduleEntry pastEntry = availabilityService.resolveJob(pastStart, pastEnd, airports, registrations, airlineCodes, false, typeFilter);
                        if (pastEntry == null) {
                            pastEntry = flightRepository.findLatestSchedule(pastStart, pastEnd, airports, registrations, airlineCodes, typeFilter);
                        }
                        boolean suppressProgress = false;
                        pastEntry.setEnabled(true);
                        // For example, rangeStart 1 with duration 5000 resets the end and gets
                        // priority 30; rangeStart 0 with duration 0, or rangeStart 2, gets 30 with
                        // suppression; rangeStart 3 gets 300.
                        if (pastEntry.getRangeStart() < 2 && pastEntry.getDurationMillis() > 0) {
                            pastEntry.setEndMillis(1);
                            pastEntry.setPriority(PRIORITY_PAST_SMALL);
                            suppressProgress = false;
                        } else if (pastEntry.getRangeStart() <= 2) {
                            pastEntry.setPriority(PRIORITY_PAST_SMALL);
                            suppressProgress = true;
                        } else {
                            pastEntry.setPriority(PRIORITY_OLD);
                            suppressProgress = false;
                        }
                        if (pastEntry.isBefore(now)) {
                            // The computed flag goes to the constructor; the request's
                            // suppressProgress field is then set to true for every past-range
                            // request.
                            FlightDataRequest request = scheduler.createJob(pastStart, pastEnd, airports, registrations, airlineCodes, suppressProgress, typeFilter);
                            if (request != null) {
                                request.suppressProgress = true;
                                jobs.add(request);
                            }
                        }
                        flightRepository.storeSchedule(pastEntry);
                    }
                }
            }
        }
        return jobs;
    }

    /**
     * Negative for future dates; the long difference is narrowed to int, so ages beyond
     * Integer.MAX_VALUE millis (about 24.8 days) wrap around.
     */
    public static int ageMillis(Date date) {
        return (int) (System.currentTimeMillis() - date.getTime());
    }

    /**
     * Any exception from the request constructor yields null, and every caller skips a null
     * request.
     */
    public final FlightDataRequest createJob(Date start, Date end, List<String> airports, List<String> registrations,
                                             List<String> airlineCodes, boolean suppressProgress, Integer typeFilter) {
        FlightDataRequest request;
        try {
            request = new FlightDataRequest(start, end, airports, registrations, airlineCodes, suppressProgress,
                    typeFilter);
        } catch (Exception e) {
            return null;
        }
        return request;
    }

    /**
     * Executes tasks sequentially.
     */
    public static class SerialExecutor implements Executor {
        /**
         * Queue of wrapped tasks waiting to run; active is the one handed to the thread pool, and
         * it becomes null once the queue is found empty.
         */
        public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        public Runnable active;

        public SerialExecutor() {
        }

        /**
         * Removes only waiting tasks; the active task keeps running, and its finally step then
         * finds the queue empty.
         */
        public synchronized void clear() {
            tasks.clear();
        }

        public synchronized boolean isIdle() {
            return size() == 0;
        }

        /**
         * Called from execute and from each wrapper's finally step; it runs one task at a time on
         * the shared AsyncTask pool.
         */
        public synchronized void scheduleNext() {
            active = tasks.poll();
            if (active != null) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(active);
            }
        }

        public synchronized int size() {
            return tasks.size();
        }

        @Override
        public synchronized void execute(final Runnable task) {
            // The wrapper calls scheduleNext in finally, so the chain continues even when a task
            // throws.
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Starts right away only when nothing is active; otherwise the running task's finally
            // step picks this one up.
            if (active == null) {
                scheduleNext();
            }
        }
    }
}
