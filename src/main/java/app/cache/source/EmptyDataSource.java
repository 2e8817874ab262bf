/*
 * Do-nothing FlightRepository. Each single-item lookup returns null, and each list query returns
 * Collections.emptyList(). Every void method ignores its arguments, and countGroundHandling
 * returns 0. The three contains checks answer false and the four time-window checks answer true
 * for any input. No state is kept, so a find after a save still returns null, and callers must
 * handle null and empty results from every query.
 */
package app.cache.source;

import app.core.SessionContract;
import app.flight.FlightRepository;
import app.cache.model.AirportInfo;
import app.cache.model.FlightRecord;
import app.cache.model.ScheduleEntry;
import app.cache.model.SegmentInfo;
import app.domain.airport.Message;
import app.domain.airport.NotificationTarget;
import app.fetch.jobs.Counts;
import app.coverage.FlightInfo;

import com.bravaren.focus.bravirex.dto.AirportDto;
import com.bravaren.focus.bravirex.dto.AirportUpdateResponseData;
import com.bravaren.focus.bravirex.dto.CityDto;
import com.bravaren.focus.bravirex.dto.CountryDto;
import com.bravaren.focus.bravirex.net.model.FlightData;
import com.bravaren.focus.bravirex.net.model.GroundHandlingData;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EmptyDataSource implements FlightRepository {

	@Override
	public int countGroundHandling(List<GroundHandlingData> data,
			SessionContract session) {
		// Returns zero for any list and session, including null ones, because neither argument is
		// read.
		return 0;
	}

	@Override
	public AirportInfo findAirport(String IATACode) {
		// Null for any code, so callers cannot tell an unknown airport from this empty source. The
		// same holds for every other single-item finder here.
		return null;
	}

	@Override
	public FlightRecord flightFor(FlightData data, SessionContract session) {
		return null;
	}

	@Override
	public FlightRecord flightByKey(String from, String carrier, String flightNumber, String date) {
		return null;
	}

	@Override
	public ScheduleEntry loadSchedule(FlightInfo info) {
		return null;
	}

	@Override
	public ScheduleEntry loadScheduleFor(String country, String city) {
		return null;
	}

	@Override
	public List<Message> getFlights() {
		// Collections.emptyList is immutable, so a caller that adds to this result gets an
		// UnsupportedOperationException. The same applies to searchSchedules,
		// searchActiveSchedules and findAirports.
		return Collections.emptyList();
	}

	@Override
	public List<ScheduleEntry> searchSchedules(Date endDate, Date flightId,
			List<String> cityCodes, List<String> countryCodes,
			List<String> airlineCodes, Integer range) {
		return Collections.emptyList();
	}

	/**
	 * Ignores the arguments and stores nothing, like every other void method in this class.
	 */
	@Override
	public void saveCoordinate(double distance, String header) {
	}

	@Override
	public void linkFlight(FlightRecord meta, SegmentInfo data, String timeZoneID) {
	}

	@Override
	public void storeSchedule(ScheduleEntry flight) {
	}

	@Override
	public void saveRecord(NotificationTarget source, String owner, Date date, String message,
			SessionContract session) {
	}

	@Override
	public void updateAirport(AirportUpdateResponseData data) {
	}

	@Override
	public void saveStatus(String host, String status, String timezone, String label, long duration) {
	}

	@Override
	public void saveRange(String country, Date start, Date end, String city,int priority) {

	}

	@Override
	public void setLastSync(Calendar now) {
	}

	@Override
	public void saveCities(List<CityDto> cities, boolean status) {
	}

	@Override
	public boolean isWithinWindow(Calendar now, long lastUpdate, int maxCalls,
			long timeFrame) {
		// Returns true for any arguments, as do isOutsideWindow, isExpired and isStale. A caller
		// testing either condition therefore always gets true.
		return true;
	}

	@Override
	public boolean containsCountries(List<CountryDto> airports) {
		// Returns false for any list, like containsCities and containsAirports, even when the list
		// is empty or null.
		return false;
	}

	@Override
	public FlightRecord findFlight(String flightId) {
		return null;
	}

	@Override
	public Counts getSettings() {
		// Builds a new Counts on each call, so changes made to one result are not seen by the next
		// caller.
		return new Counts();
	}

	@Override
	public List<ScheduleEntry> searchActiveSchedules(Date endDate, Date flightId,
			List<String> cityCodes, List<String> countryCodes,
			List<String> airlineCodes, Integer range) {
		return Collections.emptyList();
	}

	@Override
	public void saveAirports(List<AirportDto> airports) {
	}

	@Override
	public void saveCountries(List<CountryDto> countries, boolean status) {
	}

	@Override
	public boolean isOutsideWindow(Calendar now, long lastUpdate, int maxCalls,
			long timeFrame) {
		return true;
	}

	@Override
	public ScheduleEntry findSchedule(Date endDate, Date flightId,
			List<String> cityCodes, List<String> countryCodes,
			List<String> airlineCodes, Integer range) {
		// Null here and in findLatestSchedule, while the search methods with the same parameters
		// return an empty list instead.
		return null;
	}

	@Override
	public boolean containsCities(List<CityDto> airports) {
		return false;
	}

	@Override
	public Message getFlightRecord(String FlightID) {
		return null;
	}

	@Override
	public boolean isExpired(Calendar now, long lastUpdate, int maxCalls,
			long timeFrame) {
		return true;
	}

	@Override
	public boolean isStale(Calendar now, long lastUpdate, int maxCalls,
			long timeFrame) {
		return true;
	}

	@Override
	public ScheduleEntry findLatestSchedule(Date endDate, Date flightId,
			List<String> cityCodes, List<String> countryCodes,
			List<String> airlineCodes, Integer range) {
		return null;
	}

	@Override
	public boolean containsAirports(List<AirportDto> airports) {
		return false;
	}

	@Override
	public List<AirportInfo> findAirports(List<String> IATACodes) {
		// Empty even when codes are given, matching findAirport, which returns null for every
		// single code.
		return Collections.emptyList();
	}

}
