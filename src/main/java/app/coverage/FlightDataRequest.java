/*
 * Describes one flight-data fetch and runs it synchronously. A request holds a FlightInfoData
 * query built either from a carrier code and flight number or from a date window with flight,
 * destination and origin lists. runSync reads the query's ScheduleEntry and derives from its
 * stored times the start point, persistence and progress settings. It then starts the fetch with a
 * FlightDataCallback and blocks on two semaphores until the load and the save are reported.
 */
package app.coverage;

import app.core.GroundHandlingListObserver;
import app.core.BraviRexManager;
import app.flight.FlightRepository;
import app.cache.model.ScheduleEntry;
import app.progress.ProgressEventManager;
import airport.timezone.FlightTimeConverter;
import app.text.StringAppender;
import app.support.data.CursorHelper;

import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;

public class FlightDataRequest {
	/**
	 * Milliseconds FlightDataLoadTask sleeps after each request; values under 10 skip the pause
	 * and values above 5000 are capped.
	 */
	public static int retryDelay = 50;

	public boolean suppressProgress = false;
	public boolean showProgress = false;
	public boolean cancelled = false;

	// Data service query
	public FlightInfoData query;
	public boolean forceRefresh;
	public String cacheKey;

	/**
	 * The three lists are stored by position: the first as flight numbers, the second as
	 * destinations and the third as origins.
	 */
	public FlightDataRequest(Date dateFrom, Date dateTo, List<String> from, List<String> to, List<String> defaultDestinations, boolean forceRefresh, Integer limit){
		this.query = createDataQuery(dateFrom, dateTo, from, to, defaultDestinations, limit);
		this.forceRefresh = forceRefresh;
		// The random UUID prefix makes each key distinct, even for two requests with an identical
		// query.
		this.cacheKey = UUID.randomUUID().toString()+":"+new Gson().toJson(this.query);
	}
	public FlightDataRequest(String carrierCode, String flightNumber, boolean forceRefresh){
		this.query = createDataQuery(carrierCode, flightNumber);
		this.forceRefresh = forceRefresh;
		this.cacheKey = UUID.randomUUID().toString()+":"+new Gson().toJson(this.query);
	}

	private static FlightInfoData createDataQuery(String carrierCode, String flightNumber) {

		FlightInfoData data = new FlightInfoData();
		data.carrierCode = carrierCode;
		data.flightNumber = flightNumber;
		return data;
	}
	private static FlightInfoData createDataQuery(final Date dateFrom, Date dateTo,
	                                     List<String> flights,
	                                     List<String> destinations,
	                                     List<String> origins,
	                                     Integer pageSize) {

		final FlightInfoData data = new FlightInfoData();
		data.fromDate = FlightTimeConverter.formatCompact(dateFrom);
		data.toDate = FlightTimeConverter.formatCompact(dateTo);
		data.flightNumbers = flights;
		data.destinations = destinations;
		data.origins = origins;

		data.limit = pageSize;
		return data;
	}

	/**
	 * Prefers a non-empty carrier code. Otherwise a single flight number is returned as is,
	 * several give the first joined with "..." through StringAppender.appendPair, and a null or
	 * empty list gives "*".
	 */
	public String getDisplayName() {
		FlightInfo info = this.query;
		if (info.getCarrierCode() != null && !info.getCarrierCode().isEmpty()) {
			return info.getCarrierCode();
		}
		List<String> flightNumbers = info.getFlightNumbers();
		return flightNumbers != null ?
				flightNumbers.size() == 1 ? flightNumbers.get(0) :
						flightNumbers.size() > 1 ?
								StringAppender.appendPair(new StringBuilder(), flightNumbers.get(0), "...")
								: "*"
				: "*";
	}
	/**
	 * Carrier code and flight number separated by a space, or the whole query as JSON when no
	 * carrier code is set.
	 */
	public String getTitle() {
		FlightInfo info = this.query;
		return info.getCarrierCode() != null && !info.getCarrierCode().isEmpty() ? info.getCarrierCode() + " " + info.getFlightNumber() :
				new Gson().toJson(this.query);
	}

	public static void runSync(final FlightDataRequest request, final FlightRepository repo) {
		final FlightInfoData query = request.query;
		final String carrierCode = query.getCarrierCode();
		final String flightNumber = query.getFlightNumber();

		final Date from = FlightTimeConverter.parseCompact(request.query.getFromDate());
		final Date to = FlightTimeConverter.parseCompact(request.query.getToDate());
		final List<String> flightNumbers = request.query.getFlightNumbers();
		final List<String> departures = request.query.getOrigins();
		final List<String> arrivals = request.query.getDestinations();
		final boolean forceRefresh = request.forceRefresh;
		final Integer pageSize = request.query.getLimit();

		final String msgLoadingFlightData = StringAppender.startBuilder("Loading flight data for ").append(request.getDisplayName()).toString();
		final String msgSavingFlightData = StringAppender.startBuilder("Saving flight data for ").append(request.getDisplayName()).toString();

		// A missing or disabled entry ends the call without fetching and without touching either
		// semaphore.
		ScheduleEntry meta = repo.loadSchedule(request.query);
		if(meta!=null && meta.isEnabled()) {
			final Date now = new Date();
			Date fromDate = meta.getDepartureDate();
			// skip if the previous check is less than 9 seconds old
			if(fromDate==null || now.getTime()-fromDate.getTime()>=9000) {
				meta.setEndDate(now);
				repo.storeSchedule(meta);

				// Forced refreshes resume from the stored duration, others from the stored range
				// start.
				final long minTime = forceRefresh ? meta.getDurationMillis() : meta.getRangeStart();
				// Without force, a minTime of 1 marks a live query, and any minTime of 1 or more
				// persists. isFinal holds for a forced refresh or a minTime of 0. E.g. no force
				// with range start 0 gives persistAll false and isFinal true.
				boolean liveQueryPersist = minTime == 1 && !forceRefresh;

				boolean persistAll = liveQueryPersist || (minTime > 1 && !forceRefresh);

				final boolean isFinal = forceRefresh || minTime==0;

				// Equivalent to (liveQueryPersist || showProgress) && !suppressProgress.
				boolean progressEnabled = (liveQueryPersist || (!liveQueryPersist && request.showProgress)) && !request.suppressProgress;
				if(progressEnabled){
					ProgressEventManager.showProgress(msgLoadingFlightData, true);
				}

				// Both start with no permits. The callback releases them as results and counts
				// arrive, and this thread waits for each in turn below.
				final Semaphore loadSemaphore = new Semaphore(0);
				final Semaphore saveSemaphore = new Semaphore(0);
				FlightDataCallback callback = new FlightDataCallback(request, loadSemaphore, saveSemaphore, persistAll, progressEnabled, msgSavingFlightData, isFinal, minTime);

				BraviRexManager braviRexManager = BraviRexManager.getInstance();

				// A carrier code plus flight number goes through BraviRexManager. Otherwise a full
				// date window queries the backend on the io scheduler, with each list joined by
				// CursorHelper.
				if(carrierCode!=null && flightNumber!=null) {
					braviRexManager.fetchGroundHandlingList(carrierCode, flightNumber, minTime, forceRefresh, pageSize, callback);
				}
				else if(from!=null && to!=null) {
					String fd = FlightTimeConverter.formatCompact(from);
					String td = FlightTimeConverter.formatCompact(to);
					final String origins = CursorHelper.joinValues(departures);
					final String destinations = CursorHelper.joinValues(arrivals);
					final String flightNo = CursorHelper.joinValues(flightNumbers);
					final Long afterTs = minTime;
					FocusBackendService.getFlightService().requestGroundHandlingList(fd, td, flightNo, origins, destinations, afterTs, forceRefresh, pageSize)
							.subscribeOn(Schedulers.io())
							.subscribe(new GroundHandlingListObserver(braviRexManager, callback, minTime));
				}
				else {
					// With neither a flight nor a full date window nothing is fetched, so both
					// permits are released here to keep the waits below from blocking.
					loadSemaphore.release();
					saveSemaphore.release();
				}

				try {
					// An interrupt is only printed; the method still goes on to wait for the save
					// permit.
					loadSemaphore.acquire();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					saveSemaphore.acquire();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
