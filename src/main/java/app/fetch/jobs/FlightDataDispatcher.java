/*
 * Task action that writes up to three raw lists to the repository: flights as countries, ranges as
 * cities and extras as airports. Each list is written only when it is non-null and the
 * repository's matching contains check returns true.
 */
package app.fetch.jobs;

import app.core.FocusAppBinding;
import app.flight.FlightRepository;
import app.flight.TaskAction;

import java.util.List;

public class FlightDataDispatcher implements TaskAction{
	public final List flights;
	public final List ranges;
	public final List extras;
	public final AlertSource query;

	public FlightDataDispatcher(ResourceHolder resources, List flights, List ranges, List extras, AlertSource flightInfo){
		this.flights = flights;
		this.ranges = ranges;
		this.extras = extras;
		this.query = flightInfo;
	}

	@Override
	public void execute(FlightRepository repo) {
		long beginTs = System.currentTimeMillis();
		// Countries, cities and airports are handled in that order within one execute call.
		if(flights!=null){
			if(repo.containsCountries(flights)){
				repo.saveCountries(flights, false);
				int len = flights.size();
			}
		}
		if(ranges!=null){
			if(repo.containsCities(ranges)){
				repo.saveCities(ranges, false);
				int len = ranges.size();
			}
		}
		if(extras!=null){
			if(repo.containsAirports(extras)){
				repo.saveAirports(extras);
				int len = extras.size();
			}
		}
		long endTs = System.currentTimeMillis();
		if(this.query!=null){
			FocusAppBinding binding = (FocusAppBinding) query;
		}
	}
}
