/*
 * Declares the storage operations that a CallbackTask passes to each TaskAction. These include
 * checks for whether country, city and airport lists are already held; four sync-window tests;
 * flight lookup from network data or from carrier, number, date and origin; and saving of
 * reference lists, message records, status, ranges and coordinates. It also declares schedule
 * queries and linking, and setLastSync for the last sync time.
 */
package app.flight;

import app.cache.model.AirportInfo;
import app.cache.model.FlightRecord;
import app.cache.model.ScheduleEntry;
import app.cache.model.SegmentInfo;
import app.core.SessionContract;
import app.coverage.FlightInfo;
import app.domain.airport.Message;
import app.domain.airport.NotificationTarget;
import app.fetch.jobs.Counts;

import com.bravaren.focus.bravirex.dto.AirportDto;
import com.bravaren.focus.bravirex.dto.AirportUpdateResponseData;
import com.bravaren.focus.bravirex.dto.CityDto;
import com.bravaren.focus.bravirex.dto.CountryDto;
import com.bravaren.focus.bravirex.net.model.FlightData;
import com.bravaren.focus.bravirex.net.model.GroundHandlingData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public interface FlightRepository {

  boolean containsCountries(List<CountryDto> countries);

  boolean containsCities(List<CityDto> cities);

  boolean containsAirports(List<AirportDto> airports);

  /**
   * The four window tests take the same arguments: a Calendar sync time, a page, a day and a
   * range.
   */
  boolean isWithinWindow(Calendar syncTiming, long page, int day, long range);

  boolean isOutsideWindow(Calendar syncTiming, long page, int day, long range);

  boolean isStale(Calendar syncTiming, long page, int day, long range);

  boolean isExpired(Calendar syncTiming, long page, int day, long range);

  int countGroundHandling(List<GroundHandlingData> handlings, SessionContract session);

  /**
   * Resolves a network FlightData into a stored FlightRecord within the given session.
   */
  FlightRecord flightFor(FlightData flightData, SessionContract session);

  FlightRecord flightByKey(String carrier, String number, String datePart, String origin);

  void updateAirport(AirportUpdateResponseData airportData);

  void setLastSync(Calendar sync);

  /**
   * findAirport takes one code, and findAirports takes a list of codes and returns a list.
   */
  AirportInfo findAirport(final String code);

  List<AirportInfo> findAirports(final List<String> code);

  List<Message> getFlights();
  
  Message getFlightRecord(final String flightID);

  /**
   * The useShortName flag is passed through to the implementation for both cities and countries.
   */
  void saveCities(List<CityDto> cities, boolean useShortName);

  void saveCountries(List<CountryDto> countries, boolean useShortName);

  void saveAirports(List<AirportDto> airports);

  void saveRecord(final NotificationTarget target, final String value, final Date timestamp, final String action,
    SessionContract sessionContract);

  void saveStatus(final String flightId, final String action, final String origin, final String destination,
    long postpone);

  void saveRange(final String origin, final Date fromDate, final Date toDate, final String detail, final int eula);

  void saveCoordinate(final double lat, final String message);

  /**
   * The four schedule queries share one parameter shape: two dates, three string lists and an
   * Integer. findSchedule and findLatestSchedule return a single entry, while searchSchedules and
   * searchActiveSchedules return lists.
   */
  ScheduleEntry findSchedule(final Date datePart, final Date op, final List<String> scope, final List<String> trail,
    final List<String> ref, final Integer uuid);

  List<ScheduleEntry> searchSchedules(final Date datePart, final Date op, final List<String> scope,
    final List<String> iata, final List<String> url, final Integer key);

  List<ScheduleEntry> searchActiveSchedules(final Date datePart, final Date op, final List<String> scope,
    final List<String> originCode, final List<String> airport, final Integer name);

  ScheduleEntry findLatestSchedule(final Date datePart, final Date op, final List<String> scope,
    final List<String> state, final List<String> region, final Integer date);

  ScheduleEntry loadScheduleFor(final String createdBy, final String value);

  FlightRecord findFlight(String key);

  ScheduleEntry loadSchedule(final FlightInfo flight);

  /**
   * Associates a flight with a segment entry under the given identifier string.
   */
  void linkFlight(final FlightRecord flight, final SegmentInfo alt, final String uuid);

  void storeSchedule(final ScheduleEntry schedule);

  Counts getSettings();
}
