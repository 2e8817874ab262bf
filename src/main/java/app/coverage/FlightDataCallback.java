/*
 * Receives the outcome of one ground-handling fetch started by FlightDataRequest.runSync and turns
 * it into updates of that request's ScheduleEntry, written on TaskRunner through FlightRepository.
 * runSync blocks first on loadSemaphore and then on saveSemaphore. onResult releases the load
 * permit before anything else and, on error, the save permit too. onCount releases the save permit
 * after queuing its write. Progress is hidden or switched to the saving message depending on what
 * arrived.
 */
package app.coverage;

import app.core.BraviRexManager;
import app.flight.FlightRepository;
import app.flight.TaskAction;
import app.cache.model.ScheduleEntry;
import app.progress.ProgressEventManager;
import app.support.TaskRunner;

import com.bravaren.focus.bravirex.net.model.GroundHandlingData;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

public class FlightDataCallback implements BraviRexManager.GroundHandlingListCallback{
	public final FlightDataRequest owner;
	public final Semaphore loadSemaphore;
	public final Semaphore saveSemaphore;
	/**
	 * When true, onCount also moves the end time and onResult overwrites the start even if a range
	 * end is already stored.
	 */
	public final boolean shouldPersist;
	public final boolean showProgress;
	public final String persistMessage;
	public final boolean isFinal;
	/**
	 * Lower bound for the next update time: a lastTimestamp at or below it yields minTime itself.
	 */
	public final long minTime;

	public FlightDataCallback(FlightDataRequest owner, Semaphore loadSemaphore, Semaphore saveSemaphore, boolean shouldPersist, boolean showProgress, String persistMessage, boolean isFinal, long minTime){
		this.owner = owner;
		this.loadSemaphore = loadSemaphore;
		this.saveSemaphore = saveSemaphore;
		this.shouldPersist = shouldPersist;
		this.showProgress = showProgress;
		this.persistMessage = persistMessage;
		this.isFinal = isFinal;
		this.minTime = minTime;
	}

	@Override
	public void onCount(final int seatCount, final long lastTimestamp, final long requestTimestamp) {

		ProgressEventManager.hideProgress();

		FlightInfoData quarry = this.owner.query;
		String refreshLabel = lastTimestamp>0? " Last update "+lastTimestamp+".":"";

		final String flightTitle = owner.getTitle();
		// next call time -> lastTimestamp+1
		final long nextUpdate = lastTimestamp>minTime? 1+lastTimestamp:minTime;
		final Date now = new Date();
		final String dbgMsg = "Next update: "+nextUpdate+", lastPersist: "+ now;
		TaskRunner.submit(new TaskAction() {
			@Override
			public void execute(FlightRepository repo) {
				try {
					ScheduleEntry meta = repo.loadSchedule(owner.query);
					// An empty count on an entry with no stored duration, when minTime is 0 or the
					// status is 0: if requestTimestamp exceeds 5000, duration and end are set 5000
					// ms before it (12000 gives 7000). Otherwise only the rank, enabled flag and
					// start date change.
					if(seatCount==0 && (minTime==0 || meta.getStatus()==0) && meta.getDurationMillis()==0){
						if(requestTimestamp!=0 && requestTimestamp>5000) {
							long endTime = requestTimestamp - 5000;
							meta.setDuration(endTime);
							meta.setEndMillis(endTime);

						}
					}
					else if(nextUpdate>0){
						// Reached for a non-empty count or an entry that already has a duration:
						// the duration moves to nextUpdate, and the end time moves only when
						// shouldPersist is set.
						meta.setDuration(nextUpdate);
						if(shouldPersist)
						meta.setEndMillis(nextUpdate);
					}
					meta.setRank(seatCount);
					// The entry is disabled after every count whatever branch ran, and runSync
					// only fetches for enabled entries.
					meta.setEnabled(false);
					meta.setStartDate(now);
					repo.storeSchedule(meta);
					AvailabilityService availabilityService = new AvailabilityService(repo);
					availabilityService.refreshCovers(owner.query);
				}
				catch(Throwable t){
					// persistence errors are ignored
				}
			}
		});

		// release saving lock in request thread
		saveSemaphore.release();
	}

	@Override
	public void onResult(final List<GroundHandlingData> flights, final long timestamp, final long startTs, Throwable exception) {
		// Released first so the waiting runSync can move on to the save permit even when the
		// result is an error.
		loadSemaphore.release();

		// On failure nothing is written and both permits are now released, letting runSync return.
		if(exception!=null){
			String msg = exception.getClass().getSimpleName();
			ProgressEventManager.hideProgress();
			saveSemaphore.release();
			return;
		}
		final int size = flights !=null? flights.size():0;
		final String flightTitle = owner.getTitle();
		final Date now = new Date();
		TaskRunner.submit(new TaskAction() {
			@Override
			public void execute(FlightRepository repo) {
				try {
					ScheduleEntry m = repo.loadSchedule(owner.query);
					// A startTs of 0 leaves the start untouched. Otherwise it is written when no
					// range end is stored yet or when shouldPersist is set.
					if(startTs!=0) {
						if(m.getRangeEnd()==0 || shouldPersist){
							m.setStartMillis(startTs);
						}
					}

					// Stamped on every successful result, including a null or empty list.
					m.setValidUntil(now);
					repo.storeSchedule(m);
				}
				catch(Throwable t){
					// persistence errors are ignored
				}
			}
		});


		// Switches to the saving message only when progress was enabled and at least one flight
		// arrived; a null list counts as zero.
		if(showProgress && size>0) {
			ProgressEventManager.showProgress(persistMessage, false);
		}
		else
			ProgressEventManager.hideProgress();
	}
}
