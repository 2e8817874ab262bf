/*
 * Abstract FlightRepository that passes loadScheduleFor, getSettings and isStale to a wrapped
 * repository and leaves the other methods to subclasses. Each forwarded call fetches the target
 * through getDelegate.
 */
package app.cache.source;

import app.flight.FlightRepository;
import app.cache.model.ScheduleEntry;
import app.fetch.jobs.Counts;

import java.util.Calendar;

public abstract class DelegatingDataSource implements FlightRepository {

	/**
	 * The field is public and not final, so it can be replaced or set to null after construction.
	 * That is why getDelegate checks it on every call.
	 */
	public FlightRepository delegate;

	public DelegatingDataSource(FlightRepository delegate){
		this.delegate = delegate;
	}

	@Override
	public ScheduleEntry loadScheduleFor(String country, String city) {
		return getDelegate().loadScheduleFor(country, city);
	}

	@Override
	public Counts getSettings() {
		return getDelegate().getSettings();
	}

	/**
	 * Throws a RuntimeException when no delegate is set, so a missing delegate fails at the first
	 * forwarded call with a clear message.
	 */
	public FlightRepository getDelegate() {
		if (this.delegate == null) {
			throw new RuntimeException("No datasource delegate.");
		}
		return this.delegate;
	}

	@Override
	public boolean isStale(Calendar now, long lastUpdate, int maxCalls,
			long timeFrame) {
		return getDelegate().isStale(now, lastUpdate, maxCalls, timeFrame);
	}

}
