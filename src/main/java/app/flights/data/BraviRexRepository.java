/*
 * Stores and reads the flight cache in a Room database. It holds flights keyed by date, code and
 * route, messages with their localized contents, per-flight attribute rows, airports, cities,
 * countries, venues and update jobs. Incoming FlightData and GroundHandlingData go through
 * upsertFlight, which creates or refreshes the flight row, stores its attribute maps through
 * saveFlightAttributes and rebuilds message rows in saveFlightMessages. The read paths run Room
 * queries in two passes over one cursor: the first gathers keys so the DAO can fill related lists
 * in bulk, the second builds the results. Flight rows keep a fixed field layout that every writer
 * and lookup here follows: origin holds the flight date, destination the origin code and
 * aircraftType the destination code. Update jobs are matched exactly on filter columns built by
 * applyFilters, where a missing filter requires the column to be NULL.
 */
package app.flights.data;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.common.base.util.StringUtils;
import app.core.SessionContract;
import app.core.UserSession;
import app.flight.FlightRepository;
import app.flight.MessageKey;
import app.flight.dao.AirportDaoImpl;
import app.flight.dao.CityDaoImpl;
import app.flight.dao.CountryDao;
import app.flight.dao.FlightDao2;
import app.flight.dao.FlightDaoImpl;
import app.flight.dao.JobDao;
import app.flight.dao.MessageContentDao;
import app.flight.dao.MessageDao;
import app.flight.dao.UpdateJobDao;
import app.flight.model.AirportInfo;
import app.flight.model.BoardingInfo;
import app.flight.model.CityInfo;
import app.flight.model.CountryInfo;
import app.flight.model.FlightDetails;
import app.flight.model.FlightInfo;
import app.flight.model.FlightPair;
import app.flight.model.FlightTimes;
import app.flight.model.LocalizedText;
import app.flight.model.FlightLeg;
import app.flight.model.Remark;
import app.flight.model.Venue;
import app.data.query.QueryBuilder;
import app.data.query.SortOrder;
import app.cache.model.FlightRecord;
import app.cache.model.TripInfo;
import app.cache.model.ScheduleEntry;
import app.cache.model.SegmentInfo;
import app.cache.source.DelegatingDataSource;
import app.cache.source.FlightDataView;
import app.cache.source.TripInfoHolder;
import app.domain.airport.Message;
import app.domain.airport.NotificationTarget;
import app.fetch.jobs.Counts;
import app.coverage.FlightInfoData;
import airport.timezone.DateConverter;
import airport.timezone.FlightTimeConverter;
import app.support.data.CursorHelper;
import app.text.StringAppender;

import com.bravaren.focus.bravirex.datasource.room.FocusRoomDatabase;
import com.bravaren.focus.bravirex.dto.AirportDto;
import com.bravaren.focus.bravirex.dto.AirportUpdateResponseData;
import com.bravaren.focus.bravirex.dto.CityDto;
import com.bravaren.focus.bravirex.dto.CountryDto;
import com.bravaren.focus.bravirex.dto.LocalizedNames;
import com.bravaren.focus.bravirex.net.model.FlightAttributeData;
import com.bravaren.focus.bravirex.net.model.FlightData;
import com.bravaren.focus.bravirex.net.model.GroundHandlingData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Room backed store of flights, messages, airports, cities, countries and update jobs.
 */
public class BraviRexRepository extends DelegatingDataSource implements FlightRepository {

	/**
	 * Shared by every instance; upsertFlight uses it to parse the latest departure text into
	 * scheduledTime, while saveFlightMessages creates a converter of its own.
	 */
	public static DateConverter converter = new DateConverter();

	/**
	 * Room database behind every read and write here; several methods cast its DAOs to concrete
	 * types to reach their database handle and bulk loaders directly.
	 */
	public FocusRoomDatabase database;

	/**
	 * The second repository goes to the base class; this class itself keeps only the database.
	 */
	public BraviRexRepository(FocusRoomDatabase database, FlightRepository grounds) {
		super(grounds);
		this.database = database;
	}

	/**
	 * Looks up the flight by the four key values in the DAO's parameter order, with its attribute
	 * and message lists, and returns the summary built from it, or null when no row matches.
	 */
	@Override
	public FlightRecord flightByKey(String flightDate, String flightCode, String origin, String destination) {

		FlightInfo details = database.runwayDao().findWithDetails(flightDate, flightCode, origin, destination);
		return details != null ? details.createSummary() : null;
	}

	/**
	 * Resolves a message id to its flight. The message row's flight_id, held in the airportCode
	 * field of FlightTimes, selects the flight row, which is built with its attribute and message
	 * lists and turned into a summary. Returns null when the message, its flight id or the flight
	 * row is missing.
	 */
	@Override
	public FlightRecord findFlight(String messageId) {

		FlightTimes times = database.gateDao().findFlight(messageId);
		if (times != null) {
			// airportCode carries the message's flight_id column, as the mapping in
			// getFlightRecord shows.
			String flightId = times.airportCode;
			if (flightId != null) {
				FlightDaoImpl dao = (FlightDaoImpl) database.runwayDao();
				// The query object comes from Room's shared pool; the finally block below releases
				// it so the pooled instance can be reused.
				RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM flights WHERE flight_id = ?", 1);
				query.bindString(1, flightId);
				// Room throws here when called inside a suspending transaction, so this path must
				// run from blocking code.
				dao.database.assertNotSuspendingTransaction();
				Cursor cursor = DBUtil.query(dao.database, query, true, null);
				FlightInfo details;
				try {
					// Column positions are looked up by name once, so each row read below uses
					// them directly.
					int flightIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "flight_id");
					int flightCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "flight_code");
					int flightDateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "flight_date");
					int originIndex = CursorHelper.getColumnIndexOrThrow(cursor, "origin");
					int destinationIndex = CursorHelper.getColumnIndexOrThrow(cursor, "destination");
					int airlineIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "airline_id");
					int registrationIndex = CursorHelper.getColumnIndexOrThrow(cursor, "registration");
					int prevRegIndex = CursorHelper.getColumnIndexOrThrow(cursor, "prev_reg");
					int stdLocalIndex = CursorHelper.getColumnIndexOrThrow(cursor, "std_local");
					int stdUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "std_utc");
					int etdUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "etd_utc");
					int atdUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "atd_utc");
					int ltdUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ltd_utc");
					int ltdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ltd");
					int staUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "sta_utc");
					int etaUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "eta_utc");
					int ataUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ata_utc");
					int ltaUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lta_utc");
					int cancelledIndex = CursorHelper.getColumnIndexOrThrow(cursor, "is_cancelled");
					int registeredIndex = CursorHelper.getColumnIndexOrThrow(cursor, "is_registered");
					int regPendingIndex = CursorHelper.getColumnIndexOrThrow(cursor, "is_reg_pending");
					int trackedIndex = CursorHelper.getColumnIndexOrThrow(cursor, "is_tracked");
					int firstUpdateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "first_update");
					int lastUpdateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "last_update");
					int lastSeenIndex = CursorHelper.getColumnIndexOrThrow(cursor, "last_seen");
					int inboundFlightIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "inbound_flight_id");
					int tamIndex = CursorHelper.getColumnIndexOrThrow(cursor, "tam");
					// Each key is a flight_id whose empty list is filled in bulk by loadAttributes
					// and loadMessages after the first pass, so related rows are fetched for all
					// flights at once rather than per row.
					ArrayMap<String, ArrayList<Remark>> attributeMap = new ArrayMap<>();
					ArrayMap<String, ArrayList<FlightLeg>> messageMap = new ArrayMap<>();
					// First pass only registers keys; a row with a null flight_id gets no entry
					// and ends up with empty lists below.
					while (cursor.moveToNext()) {
						if (!cursor.isNull(flightIdIndex)) {
							String key = cursor.getString(flightIdIndex);
							// The null check keeps a single list per flight_id when several rows
							// share an id.
							if (attributeMap.get(key) == null) {
								attributeMap.put(key, new ArrayList<>());
							}
						}
						if (!cursor.isNull(flightIdIndex)) {
							String key = cursor.getString(flightIdIndex);
							if (messageMap.get(key) == null) {
								messageMap.put(key, new ArrayList<>());
							}
						}
					}
					// Rewinds to before the first row, since the key pass left the cursor at its
					// end.
					cursor.moveToPosition(-1);
					// Both loaders must run before results are built, because the lists taken from
					// the maps below are the ones they fill.
					dao.loadAttributes(attributeMap);
					dao.loadMessages(messageMap);
					// Only the first row is used; further rows with the same flight_id are not
					// read.
					if (cursor.moveToFirst()) {
						FlightDetails flight;
						// A row whose columns are all NULL gives a null flight part, but the
						// FlightInfo wrapper is still built around it.
						if (cursor.isNull(flightIdIndex) && cursor.isNull(flightCodeIndex) && cursor.isNull(flightDateIndex)
								&& cursor.isNull(originIndex) && cursor.isNull(destinationIndex) && cursor.isNull(airlineIdIndex)
								&& cursor.isNull(registrationIndex) && cursor.isNull(prevRegIndex) && cursor.isNull(stdLocalIndex)
								&& cursor.isNull(stdUtcIndex) && cursor.isNull(etdUtcIndex) && cursor.isNull(atdUtcIndex)
								&& cursor.isNull(ltdUtcIndex) && cursor.isNull(ltdIndex) && cursor.isNull(staUtcIndex)
								&& cursor.isNull(etaUtcIndex) && cursor.isNull(ataUtcIndex) && cursor.isNull(ltaUtcIndex)
								&& cursor.isNull(cancelledIndex) && cursor.isNull(registeredIndex) && cursor.isNull(regPendingIndex)
								&& cursor.isNull(trackedIndex) && cursor.isNull(firstUpdateIndex) && cursor.isNull(lastUpdateIndex)
								&& cursor.isNull(lastSeenIndex) && cursor.isNull(inboundFlightIdIndex) && cursor.isNull(tamIndex)) {
							flight = null;
						} else {
							flight = new FlightDetails();
							// Columns are copied into fields in the layout shared across this
							// class: flight_date into origin, origin into destination, destination
							// into aircraftType, registration into status and prev_reg into gate.
							flight.flightId = cursor.getString(flightIdIndex);
							flight.flightNumber = cursor.getString(flightCodeIndex);
							flight.origin = cursor.getString(flightDateIndex);
							flight.destination = cursor.getString(originIndex);
							flight.aircraftType = cursor.getString(destinationIndex);
							flight.airline = cursor.getString(airlineIdIndex);
							flight.status = cursor.getString(registrationIndex);
							flight.gate = cursor.getString(prevRegIndex);
							flight.terminal = cursor.getString(stdLocalIndex);
							flight.checkInDesk = cursor.getString(stdUtcIndex);
							flight.baggageBelt = cursor.getString(etdUtcIndex);
							flight.zone = cursor.getString(atdUtcIndex);
							flight.transferAirport = cursor.getString(ltdUtcIndex);
							// ltd is stored as epoch milliseconds and becomes a Date, with SQL
							// NULL kept as a null date.
							flight.scheduledTime = CursorHelper.toDate(cursor.isNull(ltdIndex) ? null : Long.valueOf(cursor.getLong(ltdIndex)));
							flight.remark = cursor.getString(staUtcIndex);
							flight.region = cursor.getString(etaUtcIndex);
							flight.countryCode = cursor.getString(ataUtcIndex);
							flight.stationCode = cursor.getString(ltaUtcIndex);
							// Boolean columns are stored as integers; any nonzero value reads as
							// true.
							flight.cancelled = cursor.getInt(cancelledIndex) != 0;
							flight.delayed = cursor.getInt(registeredIndex) != 0;
							flight.diverted = cursor.getInt(regPendingIndex) != 0;
							flight.landed = cursor.getInt(trackedIndex) != 0;
							// first_update, last_update and last_seen map to departureMillis,
							// arrivalMillis and lastUpdateMillis, the fields upsertFlight and
							// saveStatus write.
							flight.departureMillis = cursor.getLong(firstUpdateIndex);
							flight.arrivalMillis = cursor.getLong(lastUpdateIndex);
							flight.lastUpdateMillis = cursor.getLong(lastSeenIndex);
							// inbound_flight_id lands in note and tam in operatingAirline, the two
							// links saveGroundHandling sets.
							flight.note = cursor.getString(inboundFlightIdIndex);
							flight.operatingAirline = cursor.getString(tamIndex);
						}
						ArrayList<Remark> attributes;
						if (!cursor.isNull(flightIdIndex)) {
							attributes = attributeMap.get(cursor.getString(flightIdIndex));
						} else {
							attributes = null;
						}
						// A flight with a null flight_id, or one the loader found nothing for,
						// gets an empty list instead of null, so callers can iterate without
						// checks.
						if (attributes == null) {
							attributes = new ArrayList<>();
						}
						ArrayList<FlightLeg> messages;
						if (!cursor.isNull(flightIdIndex)) {
							messages = messageMap.get(cursor.getString(flightIdIndex));
						} else {
							messages = null;
						}
						if (messages == null) {
							messages = new ArrayList<>();
						}
						details = new FlightInfo();
						details.details = flight;
						details.remarks = attributes;
						details.legs = messages;
					} else {
						details = null;
					}
				} finally {
					// The cursor is closed and the pooled query released even when a column lookup
					// or read throws.
					cursor.close();
					query.release();
				}
				// The summary is built only after the cursor is closed.
				if (details != null) {
					return details.createSummary();
				}
			}
		}
		return null;
	}

	/**
	 * Loads one message by msg_id with its localized contents and its flight, and returns the pair
	 * built from them, or null when no row matches. A null id binds SQL NULL, which an equality
	 * test never matches, so it also yields null.
	 */
	@Override
	public Message getFlightRecord(String messageId) {
		MessageDao dao = (MessageDao) database.gateDao();
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE msg_id = ?", 1);
		if (messageId == null) {
			query.bindNull(1);
		} else {
			query.bindString(1, messageId);
		}
		dao.database.assertNotSuspendingTransaction();
		// Rows are read in two passes as in findFlight: keys first, bulk loads next, then the
		// first row is built.
		Cursor cursor = DBUtil.query(dao.database, query, true, null);
		FlightLeg info;
		try {
			int messageIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "msg_id");
			int flightIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "flight_id");
			int ackIdentifierIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ack_identifier");
			int ackReqIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ack_req");
			int ackRespIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ack_resp");
			int ackStatusIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ack_status");
			int airportCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "airport_code");
			int confDateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "conf_date");
			int confRoleIndex = CursorHelper.getColumnIndexOrThrow(cursor, "conf_role");
			int confUserIndex = CursorHelper.getColumnIndexOrThrow(cursor, "conf_user");
			int createdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "created");
			int deletedIndex = CursorHelper.getColumnIndexOrThrow(cursor, "deleted");
			int dspBadgeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "dsp_badge");
			int dspContentIndex = CursorHelper.getColumnIndexOrThrow(cursor, "dsp_content");
			int dspTitleIndex = CursorHelper.getColumnIndexOrThrow(cursor, "dsp_title");
			int dspUntilIndex = CursorHelper.getColumnIndexOrThrow(cursor, "dsp_until");
			int flightCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "flight_code");
			int flightDateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "flight_date");
			int explicitConfirmIndex = CursorHelper.getColumnIndexOrThrow(cursor, "explicit_confirm");
			int pubAllDepFlightsIndex = CursorHelper.getColumnIndexOrThrow(cursor, "pub_all_dep_flights");
			int pubAllRolesIndex = CursorHelper.getColumnIndexOrThrow(cursor, "pub_all_roles");
			int pubUnregUsersIndex = CursorHelper.getColumnIndexOrThrow(cursor, "pub_unreg_users");
			int latestFeedbackIndex = CursorHelper.getColumnIndexOrThrow(cursor, "latest_feedback");
			int modifiedIndex = CursorHelper.getColumnIndexOrThrow(cursor, "modified");
			int publishedIndex = CursorHelper.getColumnIndexOrThrow(cursor, "published");
			int senderIndex = CursorHelper.getColumnIndexOrThrow(cursor, "sender");
			int maxDurationIndex = CursorHelper.getColumnIndexOrThrow(cursor, "max_duration");
			int totalDurationIndex = CursorHelper.getColumnIndexOrThrow(cursor, "total_duration");
			int autoConfirmIndex = CursorHelper.getColumnIndexOrThrow(cursor, "auto_confirm");
			int recipientRolesIndex = CursorHelper.getColumnIndexOrThrow(cursor, "recipient_roles");
			// contentMap holds one list per message id for loadMessageContents; flightMap
			// registers each flight_id with a null value that loadFlights replaces with the loaded
			// flight row.
			ArrayMap<String, ArrayList<LocalizedText>> contentMap = new ArrayMap<>();
			ArrayMap<String, FlightDetails> flightMap = new ArrayMap<>();
			while (cursor.moveToNext()) {
				if (!cursor.isNull(messageIdIndex)) {
					String key = cursor.getString(messageIdIndex);
					if (contentMap.get(key) == null) {
						contentMap.put(key, new ArrayList<>());
					}
				}
				if (!cursor.isNull(flightIdIndex)) {
					// Putting null only records the key; repeated ids collapse into one entry.
					flightMap.put(cursor.getString(flightIdIndex), null);
				}
			}
			// Rewinds after the key pass so moveToFirst below reads the first row again.
			cursor.moveToPosition(-1);
			dao.loadMessageContents(contentMap);
			dao.loadFlights(flightMap);
			if (cursor.moveToFirst()) {
				FlightTimes times;
				// When every column is NULL the times part is null, but the FlightLeg is still
				// built.
				if (cursor.isNull(messageIdIndex) && cursor.isNull(flightIdIndex) && cursor.isNull(ackIdentifierIndex)
						&& cursor.isNull(ackReqIndex) && cursor.isNull(ackRespIndex) && cursor.isNull(ackStatusIndex)
						&& cursor.isNull(airportCodeIndex) && cursor.isNull(confDateIndex) && cursor.isNull(confRoleIndex)
						&& cursor.isNull(confUserIndex) && cursor.isNull(createdIndex) && cursor.isNull(deletedIndex)
						&& cursor.isNull(dspBadgeIndex) && cursor.isNull(dspContentIndex) && cursor.isNull(dspTitleIndex)
						&& cursor.isNull(dspUntilIndex) && cursor.isNull(flightCodeIndex) && cursor.isNull(flightDateIndex)
						&& cursor.isNull(explicitConfirmIndex) && cursor.isNull(pubAllDepFlightsIndex)
						&& cursor.isNull(pubAllRolesIndex) && cursor.isNull(pubUnregUsersIndex)
						&& cursor.isNull(latestFeedbackIndex) && cursor.isNull(modifiedIndex) && cursor.isNull(publishedIndex)
						&& cursor.isNull(senderIndex) && cursor.isNull(maxDurationIndex) && cursor.isNull(totalDurationIndex)
						&& cursor.isNull(autoConfirmIndex) && cursor.isNull(recipientRolesIndex)) {
					times = null;
				} else {
					times = new FlightTimes();
					// Layout of message rows: msg_id into flightNumber, flight_id into
					// airportCode, ack_identifier into airlineCode, ack_req and ack_resp into
					// scheduledOut and scheduledIn, and ack_status into priority. saveRange,
					// saveRecord and saveFlightMessages write these same fields.
					times.flightNumber = cursor.getString(messageIdIndex);
					times.airportCode = cursor.getString(flightIdIndex);
					times.airlineCode = cursor.getString(ackIdentifierIndex);
					times.scheduledOut = CursorHelper.toDate(cursor.isNull(ackReqIndex) ? null : Long.valueOf(cursor.getLong(ackReqIndex)));
					times.scheduledIn = CursorHelper.toDate(cursor.isNull(ackRespIndex) ? null : Long.valueOf(cursor.getLong(ackRespIndex)));
					times.priority = cursor.getInt(ackStatusIndex);
					times.sourceSystem = cursor.getString(airportCodeIndex);
					times.actualLanding = CursorHelper.toDate(cursor.isNull(confDateIndex) ? null : Long.valueOf(cursor.getLong(confDateIndex)));
					// conf_role and conf_user become gateName and terminalName, the user fields
					// saveRecord stamps.
					times.gateName = cursor.getString(confRoleIndex);
					times.terminalName = cursor.getString(confUserIndex);
					times.estimatedIn = CursorHelper.toDate(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
					times.boardingStart = CursorHelper.toDate(cursor.isNull(deletedIndex) ? null : Long.valueOf(cursor.getLong(deletedIndex)));
					times.estimatedOut = CursorHelper.toDate(cursor.isNull(dspBadgeIndex) ? null : Long.valueOf(cursor.getLong(dspBadgeIndex)));
					times.checkInEnd = CursorHelper.toDate(cursor.isNull(dspContentIndex) ? null : Long.valueOf(cursor.getLong(dspContentIndex)));
					times.boardingEnd = CursorHelper.toDate(cursor.isNull(dspTitleIndex) ? null : Long.valueOf(cursor.getLong(dspTitleIndex)));
					times.gateOpen = CursorHelper.toDate(cursor.isNull(dspUntilIndex) ? null : Long.valueOf(cursor.getLong(dspUntilIndex)));
					times.remarkCode = cursor.getString(flightCodeIndex);
					times.statusCode = cursor.getString(flightDateIndex);
					times.cancelled = cursor.getInt(explicitConfirmIndex) != 0;
					times.wasReported = cursor.getInt(pubAllDepFlightsIndex) != 0;
					times.diverted = cursor.getInt(pubAllRolesIndex) != 0;
					times.onGround = cursor.getInt(pubUnregUsersIndex) != 0;
					// latest_feedback becomes lastChange, the value saveRecord recomputes and
					// getFlights sorts by.
					times.lastChange = CursorHelper.toDate(cursor.isNull(latestFeedbackIndex) ? null : Long.valueOf(cursor.getLong(latestFeedbackIndex)));
					times.revisedIn = CursorHelper.toDate(cursor.isNull(modifiedIndex) ? null : Long.valueOf(cursor.getLong(modifiedIndex)));
					times.revisedOut = CursorHelper.toDate(cursor.isNull(publishedIndex) ? null : Long.valueOf(cursor.getLong(publishedIndex)));
					times.equipment = cursor.getString(senderIndex);
					// max_duration and total_duration become taxiTime and blockTime, the maximum
					// and running sum that saveCoordinate maintains.
					times.taxiTime = cursor.getDouble(maxDurationIndex);
					times.blockTime = cursor.getDouble(totalDurationIndex);
					times.actualOut = CursorHelper.toDate(cursor.isNull(autoConfirmIndex) ? null : Long.valueOf(cursor.getLong(autoConfirmIndex)));
					times.destinationsCsv = cursor.getString(recipientRolesIndex);
				}
				ArrayList<LocalizedText> contents;
				if (!cursor.isNull(messageIdIndex)) {
					contents = contentMap.get(cursor.getString(messageIdIndex));
				} else {
					contents = null;
				}
				if (contents == null) {
					contents = new ArrayList<>();
				}
				// A flight id that loadFlights did not resolve leaves null in the map, and then
				// details is null.
				FlightDetails flight = !cursor.isNull(flightIdIndex) ? flightMap.get(cursor.getString(flightIdIndex)) : null;
				info = new FlightLeg();
				info.times = times;
				info.texts = contents;
				info.details = flight;
			} else {
				info = null;
			}
		} finally {
			cursor.close();
			query.release();
		}
		if (info != null) {
			return info.createPair();
		}
		return null;
	}

	/**
	 * Updates the four ack fields of an existing message: scheduledOut and scheduledIn get the UTC
	 * start and end (ack_req, ack_resp), airlineCode the status and priority the sources value. An
	 * unknown id is ignored and nothing is inserted.
	 */
	@Override
	public void saveRange(String id, Date utcStart, Date utcEnd,
		String status, int sources) {
		FlightTimes times = database.gateDao().findFlight(id);
		if (times != null) {
			times.scheduledOut = utcStart;
			times.scheduledIn = utcEnd;
			times.airlineCode = status;
			times.priority = sources;
			database.gateDao().update(times);
		}
	}

	/**
	 * Stores rankMillis in lastUpdateMillis, the last_seen column, of the flight found by the four
	 * key values and writes it back through upsert. A missing flight leaves the database
	 * unchanged.
	 */
	@Override
	public void saveStatus(String key, String statusCode, String statusText, String messageCode, long rankMillis) {
		FlightDetails details = database.runwayDao().findFlight(key, statusCode, statusText, messageCode);
		if (details != null) {
			details.lastUpdateMillis = rankMillis;
			database.runwayDao().upsert(details);
		}
	}

	/**
	 * Keeps taxiTime as the largest value reported and blockTime as the running sum. Example:
	 * taxiTime 3.0 and blockTime 10.0 with speedFactor 5.0 become 5.0 and 15.0; a following 2.0
	 * gives 5.0 and 17.0. An unknown id changes nothing.
	 */
	@Override
	public void saveCoordinate(double speedFactor, String flightId) {
		FlightTimes times = database.gateDao().findFlight(flightId);
		if (times != null) {
			if (speedFactor > times.taxiTime) {
				times.taxiTime = speedFactor;
			}
			times.blockTime += speedFactor;
			database.gateDao().update(times);
		}
	}

	/**
	 * Records a date for one target type on a message only when that type has none yet, then
	 * recomputes lastChange and stamps who made the change. The update call at the end runs even
	 * when the date was already set, rewriting the row with the values just read.
	 */
	@Override
	public void saveRecord(NotificationTarget type, String flightId, Date value, String user, SessionContract session) {
		FlightTimes times = database.gateDao().findFlight(flightId);
		if (times != null) {
			// A target that already has a date keeps it, and the user fields are then left alone
			// too, so repeating the call cannot move them.
			if (times.getDateForTarget(type) == null) {
				// Dispatches on the enum position: ordinals 0 to 4 set estimatedOut, boardingEnd,
				// checkInEnd, actualOut and actualLanding. Any other ordinal sets no date but
				// still runs the steps below, and reordering the enum constants changes which
				// field is written.
				switch (type.ordinal()) {
					case 0: times.estimatedOut = value; break;
					case 1: times.boardingEnd = value; break;
					case 2: times.checkInEnd = value; break;
					case 3: times.actualOut = value; break;
					case 4: times.actualLanding = value; break;
				}

				// lastChange is folded from the five target dates through laterOf, starting from
				// null, so it is recomputed from scratch each time instead of being built up; it
				// is stored in latest_feedback, the column getFlights sorts by.
				Date baseline = null;

				baseline = FlightTimes.laterOf(baseline, times.actualOut);
				baseline = FlightTimes.laterOf(baseline, times.actualLanding);
				baseline = FlightTimes.laterOf(baseline, times.checkInEnd);
				baseline = FlightTimes.laterOf(baseline, times.boardingEnd);
				baseline = FlightTimes.laterOf(baseline, times.estimatedOut);
				times.lastChange = baseline;

				// A null user leaves gateName (conf_role) as stored.
				if (user != null) {
					times.gateName = user;
				}

				// The session must be a UserSession or the cast throws ClassCastException; its
				// focus user name, when not null, goes to terminalName (conf_user).
				UserSession sugar = (UserSession) session;
				String currentUser = sugar.getFocusUsername();
				if (currentUser != null) {
					times.terminalName = currentUser;
				}
			}

			database.gateDao().update(times);
		}
	}

	/**
	 * Creates the flight row for the summary's date, code and route when none exists, then
	 * overwrites it with the summary's non-blank values and saves it; after that the attribute
	 * maps are stored and the messages rebuilt. Returns the stored row, or null without writing
	 * anything when the summary is null or lacks a date or code.
	 */
	public final FlightDetails upsertFlight(FlightData summary, SessionContract session) {
		FlightDetails details = null;
		if (summary != null) {
			String flightDate = summary.getFlightDate();
			String flightCode = summary.getFlightCode();
			String origin = summary.getOrigin();
			String destination = summary.getDestination();

			// Date and code are required; origin and destination may be null and are passed to the
			// lookup and the id as they are.
			if (flightDate != null && flightCode != null) {
				details = database.runwayDao().findFlight(flightDate, flightCode, origin, destination);
				if (details == null) {
					// The id pads the date and the code to 8 characters and each airport to 3,
					// left aligned. Example: an 8-character date, code AB123, FRA and JFK give the
					// date, AB123 plus three spaces, then FRAJFK, 22 characters in all. Longer
					// values are not cut, and a null part prints as null.
					String flightId = String.format("%-8s%-8s%-3s%-3s", flightDate, flightCode, origin, destination);
					details = new FlightDetails();
					details.flightId = flightId;
					// A new row follows the layout: origin gets the date, destination the origin
					// code, aircraftType the destination code.
					details.origin = flightDate;
					details.flightNumber = flightCode;
					details.destination = origin;
					details.aircraftType = destination;
					// The row is inserted at once so that the update at the end of this block
					// finds it; the fields filled below reach the database with that update.
					database.runwayDao().insertAndReturnId(details);
				}

				// Blank summary values never clear stored ones: each of these fields is replaced
				// only by a non-blank value.
				if (!StringUtils.isBlank(summary.getOrigin())) {
					details.destination = summary.getOrigin();
				}

				if (!StringUtils.isBlank(summary.getDestination())) {
					details.aircraftType = summary.getDestination();
				}

				if (!StringUtils.isBlank(summary.getAircraftRegistration())) {
					details.status = summary.getAircraftRegistration();
				}

				if (!StringUtils.isBlank(summary.getPreviousRegistration())) {
					details.gate = summary.getPreviousRegistration();
				}

				String carrierCode = null;
				String code = summary.getFlightCode();
				// The first two characters of a code longer than two become the airline; AB123
				// gives AB. A code of two characters or fewer leaves airline as stored.
				if (code != null && code.length() > 2) {
					carrierCode = code.substring(0, 2);
					details.airline = carrierCode;
				}

				// Only a true flag is copied, so this path can set cancelled but never clear it.
				if (summary.isCancelled()) {
					details.cancelled = summary.isCancelled();
				}

				if (!StringUtils.isBlank(summary.getScheduledDepartureTimeUtc())) {
					details.checkInDesk = summary.getScheduledDepartureTimeUtc();
				}
				if (!StringUtils.isBlank(summary.getScheduledArrivalTimeUtc())) {
					details.remark = summary.getScheduledArrivalTimeUtc();
				}

				if (!StringUtils.isBlank(summary.getEstimatedDepartureTimeUtc())) {
					details.baggageBelt = summary.getEstimatedDepartureTimeUtc();
				}
				if (!StringUtils.isBlank(summary.getEstimatedArrivalTimeUtc())) {
					details.region = summary.getEstimatedArrivalTimeUtc();
				}

				// Unlike the other times, the actual departure and arrival are cleared when the
				// summary leaves them blank.
				if (!StringUtils.isBlank(summary.getActualDepartureTimeUtc())) {
					details.zone = summary.getActualDepartureTimeUtc();
				} else {
					details.zone = null;
				}
				if (!StringUtils.isBlank(summary.getActualArrivalTimeUtc())) {
					details.countryCode = summary.getActualArrivalTimeUtc();
				} else {
					details.countryCode = null;
				}

				// The latest departure text is stored and also parsed into scheduledTime, the ltd
				// column; a blank value leaves both unchanged.
				if (!StringUtils.isBlank(summary.getLatestDepartureTimeUtc())) {
					details.transferAirport = summary.getLatestDepartureTimeUtc();
					details.scheduledTime = converter.parse(details.transferAirport);
				}
				if (!StringUtils.isBlank(summary.getLatestArrivalTimeUtc())) {
					details.stationCode = summary.getLatestArrivalTimeUtc();
				}

				// The null check reads the public field while the value comes from the getter;
				// arrivalMillis is the last_update column.
				if (summary.lastUpdate != null) {
					details.arrivalMillis = summary.getLastUpdate();
				}

				// One update saves every field changed above, whether the row was just inserted or
				// found.
				database.runwayDao().update(details);
			}
		}

		// Runs only when a row was found or created, so a null summary or missing key ends here
		// with null.
		if (details != null) {
			Map<String, FlightAttributeData> remarks = summary.getAttributes();
			Map<String, FlightAttributeData> messages = summary.getMessageAttributes();
			if (remarks != null) {
				saveFlightAttributes(details, remarks);

				// The presence check needs a session whose user name and device identifier are
				// both known; otherwise the flags are left unchanged.
				if (session != null) {
					UserSession sugar = (UserSession) session;
					String currentUser = sugar.getFocusUsername();
					String currentPhoneNumber = sugar.deviceIdentifier;

					if (currentUser != null && currentPhoneNumber != null) {
						// "Phone" attributes: a current value marks the user or device, a previous value unmarks it
						boolean userPresence = false;
						boolean phonePresence = false;
						boolean trackedActive = false;
						boolean registeredActive = false;
						// Within one Phone entry the previous value is checked after the current
						// one, so a previous match wins over a current match; across entries the
						// last match in the map's iteration order decides the flag.
						for (Map.Entry<String, FlightAttributeData> entry : remarks.entrySet()) {
							String remarkField = entry.getKey();
							FlightAttributeData value = entry.getValue();
							if (remarkField.startsWith("Phone")) {
								String currentValue = value.getValue();
								if (currentValue != null) {
									if (currentValue.equals(currentUser)) {
										userPresence = true;
										trackedActive = true;
									}
									if (currentValue.equals(currentPhoneNumber)) {
										phonePresence = true;
										registeredActive = true;
									}
								}

								currentValue = value.getPreviousValue();
								if (currentValue != null) {
									if (currentValue.equals(currentUser)) {
										userPresence = true;
										trackedActive = false;
									}
									if (currentValue.equals(currentPhoneNumber)) {
										phonePresence = true;
										registeredActive = false;
									}
								}
							}
						}

						// The row is saved again only when one of the identities occurred and a
						// flag differs from the stored one. trackedActive goes to landed
						// (is_tracked) and registeredActive to delayed (is_registered). Example:
						// the current value equals the user and landed was false, so landed
						// becomes true and the row is updated.
						if ((userPresence || phonePresence)
								&& (details.landed != trackedActive || details.delayed != registeredActive)) {
							details.landed = trackedActive;
							details.delayed = registeredActive;
							database.runwayDao().update(details);
						}
					}
				}
			}
			// Message attributes are stored before saveFlightMessages runs, since that method
			// reloads the flight from the database.
			if (messages != null) {
				saveFlightAttributes(details, messages);

				try {
					// Any exception while rebuilding messages is caught here, so the flight and
					// its attributes stay saved and details is still returned.
					saveFlightMessages(details);
				} catch (Exception e) {
				}
			}
		}

		return details;
	}

	/**
	 * Stores the summary through upsertFlight, then reloads the flight with its attribute and
	 * message lists by the stored layout fields and returns the summary built from it; null when
	 * nothing was stored or the reload finds no row.
	 */
	@Override
	public FlightRecord flightFor(FlightData summary, SessionContract session) {

		FlightDetails details = upsertFlight(summary, session);
		if (details != null) {
			FlightInfo staged = database.runwayDao().findWithDetails(details.origin, details.flightNumber, details.destination, details.aircraftType);
			if (staged != null) {
				FlightRecord entry = staged.createSummary();
				return entry;
			}
		}

		return null;
	}

	/**
	 * Turns each map entry into an attribute row holding the flight id, the entry key, the current
	 * value, the previous value and the last update time, and writes them all in one upsertAll. A
	 * null or empty map writes nothing.
	 */
	public final void saveFlightAttributes(FlightDetails details, Map<String, FlightAttributeData> values) {
		if (values != null) {

			ArrayList<Remark> recordList = new ArrayList<>();
			for (Map.Entry<String, FlightAttributeData> entry : values.entrySet()) {
				String key = entry.getKey();
				FlightAttributeData value = entry.getValue();

				Remark record = new Remark();
				record.code = details.flightId;
				record.text = key;
				record.value = value.getValue();
				record.type = value.getPreviousValue();
				record.timestamp = value.getLastUpdate();

				recordList.add(record);
			}

			if (!recordList.isEmpty()) {
				database.airportUpdateDao().upsertAll(recordList);
			}
		}

	}

	/**
	 * Stores each ground handling item and counts those that returned a result. Items with no
	 * stored outbound flight are not counted even if their inbound flight was written; a null or
	 * empty list returns 0.
	 */
	@Override
	public int countGroundHandling(List<GroundHandlingData> items, SessionContract session) {

		int processed = 0;
		if (items != null && items.size() != 0) {
			for (GroundHandlingData item : items) {
				if (saveGroundHandling(item, session) != null) {
					processed++;
				}
			}
		}
		return processed;
	}

	/**
	 * Stores the inbound and outbound flights of one turnaround, links the outbound row to the
	 * inbound one and returns a holder with both read back. Returns null when there is no outbound
	 * flight or it could not be stored; the inbound flight is still written then.
	 */
	public final TripInfo saveGroundHandling(GroundHandlingData data, SessionContract session) {
		FlightDetails inbound;
		// The inbound flight is stored first so its id exists when the outbound row is linked to
		// it.
		if (data.getInboundFlight() != null) {
			inbound = upsertFlight(data.getInboundFlight(), session);
		} else {
			inbound = null;
		}
		if (data.getOutboundFlight() != null) {
			FlightDetails outbound = upsertFlight(data.getOutboundFlight(), session);
			if (outbound != null) {
				if (inbound != null) {
					// note is the inbound_flight_id column; the read below uses it to load the
					// inbound flight.
					outbound.note = inbound.flightId;
				}
				// A null turnaround model keeps the stored tam value.
				if (data.getTurnaroundModelIdentifier() != null) {
					outbound.operatingAirline = data.getTurnaroundModelIdentifier();
				}
				// Saved before the query so the read below sees the link and model just set.
				database.runwayDao().update(outbound);
				// Reads the key back from the layout fields: origin holds the date, destination
				// the origin code, aircraftType the destination code.
				String flightDate = outbound.origin;
				String flightCode = outbound.flightNumber;
				String origin = outbound.destination;
				String destination = outbound.aircraftType;
				FlightDaoImpl dao = (FlightDaoImpl) database.runwayDao();
				RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM flights WHERE flight_date = ? AND flight_code = ? AND origin = ? AND destination = ?",
						4);
				// Each null part binds SQL NULL, which an equality test never matches, so a flight
				// stored with a null part is not found and the method returns null.
				if (flightDate == null) {
					query.bindNull(1);
				} else {
					query.bindString(1, flightDate);
				}
				if (flightCode == null) {
					query.bindNull(2);
				} else {
					query.bindString(2, flightCode);
				}
				if (origin == null) {
					query.bindNull(3);
				} else {
					query.bindString(3, origin);
				}
				if (destination == null) {
					query.bindNull(4);
				} else {
					query.bindString(4, destination);
				}
				dao.database.assertNotSuspendingTransaction();
				Cursor cursor = DBUtil.query(dao.database, query, true, null);
				FlightPair pair;
				try {
					int flightIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "flight_id");
					int flightCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "flight_code");
					int flightDateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "flight_date");
					int originIndex = CursorHelper.getColumnIndexOrThrow(cursor, "origin");
					int destinationIndex = CursorHelper.getColumnIndexOrThrow(cursor, "destination");
					int airlineIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "airline_id");
					int registrationIndex = CursorHelper.getColumnIndexOrThrow(cursor, "registration");
					int prevRegIndex = CursorHelper.getColumnIndexOrThrow(cursor, "prev_reg");
					int stdLocalIndex = CursorHelper.getColumnIndexOrThrow(cursor, "std_local");
					int stdUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "std_utc");
					int etdUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "etd_utc");
					int atdUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "atd_utc");
					int ltdUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ltd_utc");
					int ltdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ltd");
					int staUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "sta_utc");
					int etaUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "eta_utc");
					int ataUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ata_utc");
					int ltaUtcIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lta_utc");
					int cancelledIndex = CursorHelper.getColumnIndexOrThrow(cursor, "is_cancelled");
					int registeredIndex = CursorHelper.getColumnIndexOrThrow(cursor, "is_registered");
					int regPendingIndex = CursorHelper.getColumnIndexOrThrow(cursor, "is_reg_pending");
					int trackedIndex = CursorHelper.getColumnIndexOrThrow(cursor, "is_tracked");
					int firstUpdateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "first_update");
					int lastUpdateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "last_update");
					int lastSeenIndex = CursorHelper.getColumnIndexOrThrow(cursor, "last_seen");
					int inboundFlightIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "inbound_flight_id");
					int tamIndex = CursorHelper.getColumnIndexOrThrow(cursor, "tam");
					// inboundMap registers each inbound_flight_id with a null value for
					// loadFlightDetails to fill; the attribute and message maps work as in
					// findFlight.
					ArrayMap<String, FlightInfo> inboundMap = new ArrayMap<>();
					ArrayMap<String, ArrayList<Remark>> attributeMap = new ArrayMap<>();
					ArrayMap<String, ArrayList<FlightLeg>> messageMap = new ArrayMap<>();
					while (cursor.moveToNext()) {
						if (!cursor.isNull(inboundFlightIdIndex)) {
							inboundMap.put(cursor.getString(inboundFlightIdIndex), null);
						}
						if (!cursor.isNull(flightIdIndex)) {
							String key = cursor.getString(flightIdIndex);
							if (attributeMap.get(key) == null) {
								attributeMap.put(key, new ArrayList<>());
							}
						}
						if (!cursor.isNull(flightIdIndex)) {
							String key = cursor.getString(flightIdIndex);
							if (messageMap.get(key) == null) {
								messageMap.put(key, new ArrayList<>());
							}
						}
					}
					cursor.moveToPosition(-1);
					// All three loaders run before results are built, since the values taken from
					// the maps below are the ones they fill.
					dao.loadFlightDetails(inboundMap);
					dao.loadAttributes(attributeMap);
					dao.loadMessages(messageMap);
					if (cursor.moveToFirst()) {
						FlightInfo info;
						// When every column is NULL the outbound part is null; otherwise the
						// flight, its attributes and its messages are built as in findFlight.
						if (cursor.isNull(flightIdIndex) && cursor.isNull(flightCodeIndex) && cursor.isNull(flightDateIndex)
								&& cursor.isNull(originIndex) && cursor.isNull(destinationIndex) && cursor.isNull(airlineIdIndex)
								&& cursor.isNull(registrationIndex) && cursor.isNull(prevRegIndex) && cursor.isNull(stdLocalIndex)
								&& cursor.isNull(stdUtcIndex) && cursor.isNull(etdUtcIndex) && cursor.isNull(atdUtcIndex)
								&& cursor.isNull(ltdUtcIndex) && cursor.isNull(ltdIndex) && cursor.isNull(staUtcIndex)
								&& cursor.isNull(etaUtcIndex) && cursor.isNull(ataUtcIndex) && cursor.isNull(ltaUtcIndex)
								&& cursor.isNull(cancelledIndex) && cursor.isNull(registeredIndex) && cursor.isNull(regPendingIndex)
								&& cursor.isNull(trackedIndex) && cursor.isNull(firstUpdateIndex) && cursor.isNull(lastUpdateIndex)
								&& cursor.isNull(lastSeenIndex) && cursor.isNull(inboundFlightIdIndex) && cursor.isNull(tamIndex)) {
							info = null;
						} else {
							FlightDetails flight;
							if (cursor.isNull(flightIdIndex) && cursor.isNull(flightCodeIndex) && cursor.isNull(flightDateIndex)
									&& cursor.isNull(originIndex) && cursor.isNull(destinationIndex) && cursor.isNull(airlineIdIndex)
									&& cursor.isNull(registrationIndex) && cursor.isNull(prevRegIndex) && cursor.isNull(stdLocalIndex)
									&& cursor.isNull(stdUtcIndex) && cursor.isNull(etdUtcIndex) && cursor.isNull(atdUtcIndex)
									&& cursor.isNull(ltdUtcIndex) && cursor.isNull(ltdIndex) && cursor.isNull(staUtcIndex)
									&& cursor.isNull(etaUtcIndex) && cursor.isNull(ataUtcIndex) && cursor.isNull(ltaUtcIndex)
									&& cursor.isNull(cancelledIndex) && cursor.isNull(registeredIndex) && cursor.isNull(regPendingIndex)
									&& cursor.isNull(trackedIndex) && cursor.isNull(firstUpdateIndex) && cursor.isNull(lastUpdateIndex)
									&& cursor.isNull(lastSeenIndex) && cursor.isNull(inboundFlightIdIndex) && cursor.isNull(tamIndex)) {
								flight = null;
							} else {
								flight = new FlightDetails();
								flight.flightId = cursor.getString(flightIdIndex);
								flight.flightNumber = cursor.getString(flightCodeIndex);
								flight.origin = cursor.getString(flightDateIndex);
								flight.destination = cursor.getString(originIndex);
								flight.aircraftType = cursor.getString(destinationIndex);
								flight.airline = cursor.getString(airlineIdIndex);
								flight.status = cursor.getString(registrationIndex);
								flight.gate = cursor.getString(prevRegIndex);
								flight.terminal = cursor.getString(stdLocalIndex);
								flight.checkInDesk = cursor.getString(stdUtcIndex);
								flight.baggageBelt = cursor.getString(etdUtcIndex);
								flight.zone = cursor.getString(atdUtcIndex);
								flight.transferAirport = cursor.getString(ltdUtcIndex);
								flight.scheduledTime = CursorHelper.toDate(cursor.isNull(ltdIndex) ? null : Long.valueOf(cursor.getLong(ltdIndex)));
								flight.remark = cursor.getString(staUtcIndex);
								flight.region = cursor.getString(etaUtcIndex);
								flight.countryCode = cursor.getString(ataUtcIndex);
								flight.stationCode = cursor.getString(ltaUtcIndex);
								flight.cancelled = cursor.getInt(cancelledIndex) != 0;
								flight.delayed = cursor.getInt(registeredIndex) != 0;
								flight.diverted = cursor.getInt(regPendingIndex) != 0;
								flight.landed = cursor.getInt(trackedIndex) != 0;
								flight.departureMillis = cursor.getLong(firstUpdateIndex);
								flight.arrivalMillis = cursor.getLong(lastUpdateIndex);
								flight.lastUpdateMillis = cursor.getLong(lastSeenIndex);
								flight.note = cursor.getString(inboundFlightIdIndex);
								flight.operatingAirline = cursor.getString(tamIndex);
							}
							ArrayList<Remark> attributes;
							if (!cursor.isNull(flightIdIndex)) {
								attributes = attributeMap.get(cursor.getString(flightIdIndex));
							} else {
								attributes = null;
							}
							if (attributes == null) {
								attributes = new ArrayList<>();
							}
							ArrayList<FlightLeg> messages;
							if (!cursor.isNull(flightIdIndex)) {
								messages = messageMap.get(cursor.getString(flightIdIndex));
							} else {
								messages = null;
							}
							if (messages == null) {
								messages = new ArrayList<>();
							}
							info = new FlightInfo();
							info.details = flight;
							info.remarks = attributes;
							info.legs = messages;
						}
						// The inbound part comes from the loaded map; a missing or unresolved id
						// leaves it null.
						FlightInfo inboundInfo = !cursor.isNull(inboundFlightIdIndex)
								? inboundMap.get(cursor.getString(inboundFlightIdIndex)) : null;
						pair = new FlightPair();
						pair.outbound = info;
						pair.inbound = inboundInfo;
					} else {
						pair = null;
					}
				} finally {
					cursor.close();
					query.release();
				}
				if (pair != null) {
					// The pair is copied into a TripInfoHolder, the type callers receive.
					TripInfoHolder view = new TripInfoHolder();
					view.outbound = pair.getOutbound();
					view.inbound = pair.getInbound();
					return view;
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns the same result as saveGroundHandling, including null when no outbound flight was
	 * stored.
	 */
	public TripInfo buildTripInfo(GroundHandlingData data, SessionContract session) {
		TripInfo handling = saveGroundHandling(data, session);
		if (handling != null) {
			return handling;
		}
		return null;
	}

	/**
	 * Finds the flight row for the record and stores a venue naming that flight id, the segment's
	 * carrier code and the service type. Nothing happens when any argument is null.
	 */
	@Override
	public void linkFlight(FlightRecord payload, SegmentInfo inbound, String serviceType) {

		if (payload != null && inbound != null && serviceType != null) {
			FlightDao2 db = database.runwayDao();
			// payload must be a FlightDataView; its status, flight key, origin and destination are
			// passed as the four lookup values in that order.
			FlightDataView data = (FlightDataView) payload;
			FlightDetails details = db.findFlight(data.getStatus(), data.getFlightKey(), data.getOrigin(), data.getDestination());

			Venue near = new Venue();
			near.name = details.flightId;
			near.city = inbound.getCarrierCode();
			near.country = serviceType;

			database.zoneDao().upsert(near);
		}
	}

	/**
	 * Rebuilds message rows and their localized contents from the flight's segments. Each
	 * segment's carrier code is parsed into a section, a key name and an optional variant; the
	 * section names a message, and a variant names one of its contents. Entries are collected in
	 * two TreeMaps and written after the loop.
	 */
	public final void saveFlightMessages(FlightDetails details) {

		// Reloads the flight by its layout fields, so the caller must have stored it first, as
		// upsertFlight does.
		FlightInfo entries = database.runwayDao().findWithDetails(details.origin, details.flightNumber, details.destination, details.aircraftType);
		FlightDataView staged = entries.createSummary();

		DateConverter converter = new DateConverter();

		TreeMap<String, FlightTimes> timesMap = new TreeMap<>();

		TreeMap<String, LocalizedText> remarkMap = new TreeMap<>();

		List<SegmentInfo> segments = staged.getSegments();
		for (SegmentInfo entry: segments) {
			String code = entry.getCarrierCode();

			// Segments whose code does not parse, or that lack a section or key name, are skipped.
			MessageKey key = MessageKey.parse(code);
			if (key != null) {
				String flightId = key.section;
				if (flightId != null) {
					String keyName = key.key;
					if (keyName != null) {
						String code2 = key.variant;
						String keyValue = entry.getValue();
						// Only the text true, in any letter case, counts as true; any other value,
						// null included, is false.
						boolean keyBooleanValue = "true".equalsIgnoreCase(keyValue);

						// the parent message is looked up or created for every key of it
						FlightTimes times = timesMap.get(flightId);
						if (times == null) {
							// A message not yet stored is created with estimatedIn, the created
							// column, set to now.
							times = database.gateDao().findFlight(flightId);
							if (times == null) {
								times = new FlightTimes();
								times.flightNumber = flightId;
								times.estimatedIn = new Date();
							}

							// Flight key, status, origin and flight id are set only the first time
							// a section is seen in this call; a Station key met later overwrites
							// sourceSystem.
							times.remarkCode = staged.getFlightKey();
							times.statusCode = staged.getStatus();
							times.sourceSystem = staged.getOrigin();
							times.airportCode = details.flightId;

							timesMap.put(flightId, times);
						}

						// a key with a variant belongs to one of the message's contents
						if (code2 != null) {
							// Contents are keyed by section and variant joined with a colon;
							// section M1 with variant de gives M1:de, so all keys of one language
							// land on one LocalizedText.
							String messageId = StringAppender.concat3(flightId, ":", code2);
							LocalizedText message = remarkMap.get(messageId);
							if (message == null) {
								message = new LocalizedText();
								message.key = flightId;
								message.language = code2;
								remarkMap.put(messageId, message);
							}

							// Unrecognized key names are ignored.
							if ("Title".equals(keyName)) {
								message.title = keyValue;
							} else if ("Content".equals(keyName)) {
								message.plainText = keyValue;
							} else if ("RichContent".equals(keyName)) {
								message.markup = keyValue;
							} else if ("ContentType".equals(keyName)) {
								message.id = keyValue;
							}
						} else {
							// Keys without a variant set message fields: dates go through the
							// converter and flags through keyBooleanValue.
							if ("Station".equals(keyName)) {
								times.sourceSystem = keyValue;
							} else if ("Sender".equals(keyName)) {
								times.equipment = keyValue;
							} else if ("Recipients".equals(keyName)) {
								times.destinationsCsv = keyValue;
							} else if ("AllFlights".equals(keyName)) {
								times.wasReported = keyBooleanValue;
							} else if ("AllRoles".equals(keyName)) {
								times.diverted = keyBooleanValue;
							} else if ("Unregistered".equals(keyName)) {
								times.onGround = keyBooleanValue;
							} else if ("Published".equals(keyName)) {
								times.revisedOut = converter.parse(keyValue);
							} else if ("Modified".equals(keyName)) {
								times.revisedIn = converter.parse(keyValue);
							} else if ("Deleted".equals(keyName)) {
								times.boardingStart = converter.parse(keyValue);
							} else if ("DisplayUntil".equals(keyName)) {
								times.gateOpen = converter.parse(keyValue);
							} else if ("ExplicitConfirm".equals(keyName)) {
								times.cancelled = keyBooleanValue;
							}
						}
					}
				}
			}

		}

		// Messages are upserted before contents, which refer to them through their key field.
		for (FlightTimes value: timesMap.values()) {
			database.gateDao().upsert(value);
		}
		for (LocalizedText value: remarkMap.values()) {
			database.terminalDao().upsert(value);
		}
	}

	/**
	 * Finds the first update job whose filter columns equal the given lists and attribute type and
	 * whose from and to strings equal the formatted dates; null when none matches.
	 */
	@Override
	public ScheduleEntry findSchedule(Date startDate, Date endDate, List<String> airports, List<String> aircraftRegistrations, List<String> carriers, Integer attributeType) {

		ScheduleEntry record = null;
		String fromDate = FlightTimeConverter.formatCompact(startDate);
		String toDate = FlightTimeConverter.formatCompact(endDate);

		QueryBuilder<BoardingInfo> query = new UpdateJobDao.JobColumnMapper();
		// A null list or type from the caller requires the matching column to be NULL, not any
		// value.
		applyFilters(query, airports, aircraftRegistrations, carriers, attributeType);

		query.addCondition(new QueryBuilder.BinaryCriterion(query.columnName("fromDateStringUTC"), "=", fromDate));
		query.addCondition(new QueryBuilder.BinaryCriterion(query.columnName("toDateStringUTC"), "=", toDate));

		// queryFirstFlight sets the builder's limit to 1 before running it.
		record = queryFirstFlight(query);
		return record;
	}

	/**
	 * Matches a job exactly on every filter field: a field with a value needs an equal column and
	 * a null field needs a NULL column, so a filter with unset fields finds only jobs stored
	 * without them.
	 */
	@Override
	public ScheduleEntry loadSchedule(app.coverage.FlightInfo filter) {
		QueryBuilder<BoardingInfo> query = new UpdateJobDao.JobColumnMapper();
		// The filter's lists go to applyFilters in this order: flight numbers as the airport list,
		// destinations as the aircraft list, origins as the carrier list and the limit as the
		// attribute type.
		applyFilters(query, filter.getFlightNumbers(), filter.getDestinations(), filter.getOrigins(), filter.getLimit());
		if (filter.getCarrierCode() != null) {
			// carrierCode is compared with the airportCode column and flightNumber with
			// flightDate, the way loadScheduleFor fills the filter.
			String airportCode = filter.getCarrierCode();
			query.addCondition(new QueryBuilder.BinaryCriterion(query.columnName("airportCode"), "=", airportCode));
		} else {
			query.whereIsNull("airportCode");
		}
		if (filter.getFlightNumber() != null) {
			String flightDate = filter.getFlightNumber();
			query.addCondition(new QueryBuilder.BinaryCriterion(query.columnName("flightDate"), "=", flightDate));
		} else {
			query.whereIsNull("flightDate");
		}
		String fromDate = filter.getFromDate();
		if (fromDate != null) {
			query.addCondition(new QueryBuilder.BinaryCriterion(query.columnName("fromDateStringUTC"), "=", fromDate));
		} else {
			query.whereIsNull("fromDateStringUTC");
		}
		String toDate = filter.getToDate();
		if (toDate != null) {
			query.addCondition(new QueryBuilder.BinaryCriterion(query.columnName("toDateStringUTC"), "=", toDate));
		} else {
			query.whereIsNull("toDateStringUTC");
		}
		return queryFirstFlight(query);
	}

	/**
	 * The job of one airport and flight day, created and stored when there is none yet.
	 */
	@Override
	public ScheduleEntry loadScheduleFor(String airportCode, String flightDate) {
		FlightInfoData filter = new FlightInfoData();
		filter.carrierCode = airportCode;
		filter.flightNumber = flightDate;
		// Every other filter field stays null, so the match requires all list, type and date
		// columns to be NULL.
		ScheduleEntry record = loadSchedule(filter);
		if (record != null) {
			return record;
		}

		BoardingInfo data = new BoardingInfo();
		data.carrier = airportCode;
		data.flightNumber = flightDate;
		// The hash is taken after carrier and flight number are set and is stored in remarks.
		data.remarks = CursorHelper.hashOf(data);

		// The new job is saved before it is returned, so a second call with the same values finds
		// it.
		database.metadataDao().upsert(data);
		return data;
	}

	/**
	 * Adds one condition per filter: the joined list or the type must equal its column, and a null
	 * joined value requires the column to be NULL. Returns the same builder for chaining.
	 */
	public final QueryBuilder<BoardingInfo> applyFilters(QueryBuilder<BoardingInfo> tableQuery, List<String> airports, List<String> aircraft, List<String> carriers, Integer attributeType) {

		String airportList = CursorHelper.joinValues(airports);
		if (airportList != null) {
			tableQuery.addCondition(new QueryBuilder.BinaryCriterion(tableQuery.columnName("airportCodeList"), "=", airportList));
		} else {
			tableQuery.whereIsNull("airportCodeList");
		}

		String aircraftList = CursorHelper.joinValues(aircraft);
		if (aircraftList != null) {
			tableQuery.addCondition(new QueryBuilder.BinaryCriterion(tableQuery.columnName("registrationList"), "=", aircraftList));
		} else {
			tableQuery.whereIsNull("registrationList");
		}

		String carrierList = CursorHelper.joinValues(carriers);
		if (carrierList != null) {
			tableQuery.addCondition(new QueryBuilder.BinaryCriterion(tableQuery.columnName("airlineIdList"), "=", carrierList));
		} else {
			tableQuery.whereIsNull("airlineIdList");
		}

		if (attributeType != null) {
			tableQuery.addCondition(new QueryBuilder.BinaryCriterion(tableQuery.columnName("attributeTypeFilter"), "=", attributeType));
		} else {
			tableQuery.whereIsNull("attributeTypeFilter");
		}

		return tableQuery;
	}

	/**
	 * Returns every airport when codes is null, otherwise those whose code is in the list. Each
	 * row becomes an AirportInfo, with the names column deserialized by the DAO's converter.
	 */
	@Override
	public List<app.cache.model.AirportInfo> findAirports(List<String> codes) {

		if (codes == null) {
			AirportDaoImpl dao = (AirportDaoImpl) database.airportDao();
			RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM airports", 0);
			dao.database.assertNotSuspendingTransaction();
			Cursor cursor = DBUtil.query(dao.database, query, false, null);
			ArrayList<AirportInfo> list;
			try {
				int airportCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "airport_code");
				int latIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lat");
				int lngIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lng");
				int nameDeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "name_de");
				int nameIndex = CursorHelper.getColumnIndexOrThrow(cursor, "name");
				int nameEnIndex = CursorHelper.getColumnIndexOrThrow(cursor, "name_en");
				int timeZoneIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "time_zone_id");
				int utcOffsetIndex = CursorHelper.getColumnIndexOrThrow(cursor, "utc_offset");
				int namesIndex = CursorHelper.getColumnIndexOrThrow(cursor, "names");
				int cityCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "city_code");
				// The list is sized from the row count before reading.
				list = new ArrayList<>(cursor.getCount());
				while (cursor.moveToNext()) {
					AirportInfo entry = new AirportInfo();
					entry.iataCode = cursor.getString(airportCodeIndex);
					entry.latitude = cursor.isNull(latIndex) ? null : Double.valueOf(cursor.getDouble(latIndex));
					entry.longitude = cursor.isNull(lngIndex) ? null : Double.valueOf(cursor.getDouble(lngIndex));
					entry.localName = cursor.getString(nameDeIndex);
					entry.name = cursor.getString(nameIndex);
					entry.alternateName = cursor.getString(nameEnIndex);
					entry.timeZoneId = cursor.getString(timeZoneIdIndex);
					// utc_offset is read into elevation and city_code into countryCode, the layout
					// saveAirports writes.
					entry.elevation = cursor.isNull(utcOffsetIndex) ? null : Double.valueOf(cursor.getDouble(utcOffsetIndex));
					String names = cursor.getString(namesIndex);
					entry.names = dao.converter.deserialize(names);
					entry.countryCode = cursor.getString(cityCodeIndex);
					list.add(entry);
				}
			} finally {
				cursor.close();
				query.release();
			}
			// Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
			return Arrays.asList((app.cache.model.AirportInfo[]) list.toArray(new app.cache.model.AirportInfo[0]));
		}
		// Codes are copied to an array so the placeholder count and the bound values come from the
		// same snapshot.
		String args[] = codes.toArray(new String[0]);
		AirportDaoImpl dao = (AirportDaoImpl) database.airportDao();
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT ");
		builder.append("*");
		builder.append(" FROM airports WHERE airport_code IN (");
		int length = args.length;
		// One placeholder per code; three codes end the SQL in IN (?,?,?).
		StringUtil.appendPlaceholders(builder, length);
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), length);
		int argIndex = 1;
		for (String code : args) {
			// A null code binds SQL NULL, which IN never matches, so it adds no row.
			if (code == null) {
				query.bindNull(argIndex);
			} else {
				query.bindString(argIndex, code);
			}
			argIndex++;
		}
		dao.database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(dao.database, query, false, null);
		ArrayList<AirportInfo> list;
		try {
			int airportCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "airport_code");
			int latIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lat");
			int lngIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lng");
			int nameDeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "name_de");
			int nameIndex = CursorHelper.getColumnIndexOrThrow(cursor, "name");
			int nameEnIndex = CursorHelper.getColumnIndexOrThrow(cursor, "name_en");
			int timeZoneIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "time_zone_id");
			int utcOffsetIndex = CursorHelper.getColumnIndexOrThrow(cursor, "utc_offset");
			int namesIndex = CursorHelper.getColumnIndexOrThrow(cursor, "names");
			int cityCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "city_code");
			list = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				AirportInfo entry = new AirportInfo();
				entry.iataCode = cursor.getString(airportCodeIndex);
				entry.latitude = cursor.isNull(latIndex) ? null : Double.valueOf(cursor.getDouble(latIndex));
				entry.longitude = cursor.isNull(lngIndex) ? null : Double.valueOf(cursor.getDouble(lngIndex));
				entry.localName = cursor.getString(nameDeIndex);
				entry.name = cursor.getString(nameIndex);
				entry.alternateName = cursor.getString(nameEnIndex);
				entry.timeZoneId = cursor.getString(timeZoneIdIndex);
				entry.elevation = cursor.isNull(utcOffsetIndex) ? null : Double.valueOf(cursor.getDouble(utcOffsetIndex));
				String names = cursor.getString(namesIndex);
				entry.names = dao.converter.deserialize(names);
				entry.countryCode = cursor.getString(cityCodeIndex);
				list.add(entry);
			}
		} finally {
			cursor.close();
			query.release();
		}
		return Arrays.asList((app.cache.model.AirportInfo[]) list.toArray(new app.cache.model.AirportInfo[0]));
	}

	/**
	 * Returns the one airport with that code, or null; a null code binds SQL NULL and so finds
	 * nothing.
	 */
	@Override
	public app.cache.model.AirportInfo findAirport(String code) {
		AirportDaoImpl dao = (AirportDaoImpl) database.airportDao();
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM airports where airport_code = ? LIMIT 1", 1);
		if (code == null) {
			query.bindNull(1);
		} else {
			query.bindString(1, code);
		}
		dao.database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(dao.database, query, false, null);
		AirportInfo entry;
		try {
			int airportCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "airport_code");
			int latIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lat");
			int lngIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lng");
			int nameDeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "name_de");
			int nameIndex = CursorHelper.getColumnIndexOrThrow(cursor, "name");
			int nameEnIndex = CursorHelper.getColumnIndexOrThrow(cursor, "name_en");
			int timeZoneIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "time_zone_id");
			int utcOffsetIndex = CursorHelper.getColumnIndexOrThrow(cursor, "utc_offset");
			int namesIndex = CursorHelper.getColumnIndexOrThrow(cursor, "names");
			int cityCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "city_code");
			if (cursor.moveToFirst()) {
				entry = new AirportInfo();
				entry.iataCode = cursor.getString(airportCodeIndex);
				entry.latitude = cursor.isNull(latIndex) ? null : Double.valueOf(cursor.getDouble(latIndex));
				entry.longitude = cursor.isNull(lngIndex) ? null : Double.valueOf(cursor.getDouble(lngIndex));
				entry.localName = cursor.getString(nameDeIndex);
				entry.name = cursor.getString(nameIndex);
				entry.alternateName = cursor.getString(nameEnIndex);
				entry.timeZoneId = cursor.getString(timeZoneIdIndex);
				entry.elevation = cursor.isNull(utcOffsetIndex) ? null : Double.valueOf(cursor.getDouble(utcOffsetIndex));
				String names = cursor.getString(namesIndex);
				entry.names = dao.converter.deserialize(names);
				entry.countryCode = cursor.getString(cityCodeIndex);
			} else {
				entry = null;
			}
		} finally {
			cursor.close();
			query.release();
		}
		if (entry != null) {
			return entry;
		}
		return null;
	}

	/**
	 * Returns every message, newest latest_feedback first, each with its contents and flight,
	 * converted to Message through createPair. The cursor is read in two passes as in
	 * getFlightRecord, with one FlightLeg built per row.
	 */
	@Override
	public List<Message> getFlights() {
		ArrayList<Message> visible = new ArrayList<>();
		MessageDao dao = (MessageDao) database.gateDao();
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM messages ORDER BY latest_feedback DESC", 0);
		dao.database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(dao.database, query, true, null);
		ArrayList<FlightLeg> records;
		try {
			int messageIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "msg_id");
			int flightIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "flight_id");
			int ackIdentifierIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ack_identifier");
			int ackReqIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ack_req");
			int ackRespIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ack_resp");
			int ackStatusIndex = CursorHelper.getColumnIndexOrThrow(cursor, "ack_status");
			int airportCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "airport_code");
			int confDateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "conf_date");
			int confRoleIndex = CursorHelper.getColumnIndexOrThrow(cursor, "conf_role");
			int confUserIndex = CursorHelper.getColumnIndexOrThrow(cursor, "conf_user");
			int createdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "created");
			int deletedIndex = CursorHelper.getColumnIndexOrThrow(cursor, "deleted");
			int dspBadgeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "dsp_badge");
			int dspContentIndex = CursorHelper.getColumnIndexOrThrow(cursor, "dsp_content");
			int dspTitleIndex = CursorHelper.getColumnIndexOrThrow(cursor, "dsp_title");
			int dspUntilIndex = CursorHelper.getColumnIndexOrThrow(cursor, "dsp_until");
			int flightCodeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "flight_code");
			int flightDateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "flight_date");
			int explicitConfirmIndex = CursorHelper.getColumnIndexOrThrow(cursor, "explicit_confirm");
			int pubAllDepFlightsIndex = CursorHelper.getColumnIndexOrThrow(cursor, "pub_all_dep_flights");
			int pubAllRolesIndex = CursorHelper.getColumnIndexOrThrow(cursor, "pub_all_roles");
			int pubUnregUsersIndex = CursorHelper.getColumnIndexOrThrow(cursor, "pub_unreg_users");
			int latestFeedbackIndex = CursorHelper.getColumnIndexOrThrow(cursor, "latest_feedback");
			int modifiedIndex = CursorHelper.getColumnIndexOrThrow(cursor, "modified");
			int publishedIndex = CursorHelper.getColumnIndexOrThrow(cursor, "published");
			int senderIndex = CursorHelper.getColumnIndexOrThrow(cursor, "sender");
			int maxDurationIndex = CursorHelper.getColumnIndexOrThrow(cursor, "max_duration");
			int totalDurationIndex = CursorHelper.getColumnIndexOrThrow(cursor, "total_duration");
			int autoConfirmIndex = CursorHelper.getColumnIndexOrThrow(cursor, "auto_confirm");
			int recipientRolesIndex = CursorHelper.getColumnIndexOrThrow(cursor, "recipient_roles");
			ArrayMap<String, ArrayList<LocalizedText>> contentMap = new ArrayMap<>();
			ArrayMap<String, FlightDetails> flightMap = new ArrayMap<>();
			while (cursor.moveToNext()) {
				if (!cursor.isNull(messageIdIndex)) {
					String key = cursor.getString(messageIdIndex);
					if (contentMap.get(key) == null) {
						contentMap.put(key, new ArrayList<>());
					}
				}
				if (!cursor.isNull(flightIdIndex)) {
					flightMap.put(cursor.getString(flightIdIndex), null);
				}
			}
			cursor.moveToPosition(-1);
			dao.loadMessageContents(contentMap);
			dao.loadFlights(flightMap);
			// The result list is sized from the row count.
			records = new ArrayList<>(cursor.getCount());
			// Second pass after the rewind: every row becomes a FlightLeg, with lists and flights
			// taken from the maps the loaders filled.
			while (cursor.moveToNext()) {
				FlightTimes times;
				if (cursor.isNull(messageIdIndex) && cursor.isNull(flightIdIndex) && cursor.isNull(ackIdentifierIndex)
						&& cursor.isNull(ackReqIndex) && cursor.isNull(ackRespIndex) && cursor.isNull(ackStatusIndex)
						&& cursor.isNull(airportCodeIndex) && cursor.isNull(confDateIndex) && cursor.isNull(confRoleIndex)
						&& cursor.isNull(confUserIndex) && cursor.isNull(createdIndex) && cursor.isNull(deletedIndex)
						&& cursor.isNull(dspBadgeIndex) && cursor.isNull(dspContentIndex) && cursor.isNull(dspTitleIndex)
						&& cursor.isNull(dspUntilIndex) && cursor.isNull(flightCodeIndex) && cursor.isNull(flightDateIndex)
						&& cursor.isNull(explicitConfirmIndex) && cursor.isNull(pubAllDepFlightsIndex)
						&& cursor.isNull(pubAllRolesIndex) && cursor.isNull(pubUnregUsersIndex)
						&& cursor.isNull(latestFeedbackIndex) && cursor.isNull(modifiedIndex) && cursor.isNull(publishedIndex)
						&& cursor.isNull(senderIndex) && cursor.isNull(maxDurationIndex) && cursor.isNull(totalDurationIndex)
						&& cursor.isNull(autoConfirmIndex) && cursor.isNull(recipientRolesIndex)) {
					times = null;
				} else {
					times = new FlightTimes();
					times.flightNumber = cursor.getString(messageIdIndex);
					times.airportCode = cursor.getString(flightIdIndex);
					times.airlineCode = cursor.getString(ackIdentifierIndex);
					times.scheduledOut = CursorHelper.toDate(cursor.isNull(ackReqIndex) ? null : Long.valueOf(cursor.getLong(ackReqIndex)));
					times.scheduledIn = CursorHelper.toDate(cursor.isNull(ackRespIndex) ? null : Long.valueOf(cursor.getLong(ackRespIndex)));
					times.priority = cursor.getInt(ackStatusIndex);
					times.sourceSystem = cursor.getString(airportCodeIndex);
					times.actualLanding = CursorHelper.toDate(cursor.isNull(confDateIndex) ? null : Long.valueOf(cursor.getLong(confDateIndex)));
					times.gateName = cursor.getString(confRoleIndex);
					times.terminalName = cursor.getString(confUserIndex);
					times.estimatedIn = CursorHelper.toDate(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
					times.boardingStart = CursorHelper.toDate(cursor.isNull(deletedIndex) ? null : Long.valueOf(cursor.getLong(deletedIndex)));
					times.estimatedOut = CursorHelper.toDate(cursor.isNull(dspBadgeIndex) ? null : Long.valueOf(cursor.getLong(dspBadgeIndex)));
					times.checkInEnd = CursorHelper.toDate(cursor.isNull(dspContentIndex) ? null : Long.valueOf(cursor.getLong(dspContentIndex)));
					times.boardingEnd = CursorHelper.toDate(cursor.isNull(dspTitleIndex) ? null : Long.valueOf(cursor.getLong(dspTitleIndex)));
					times.gateOpen = CursorHelper.toDate(cursor.isNull(dspUntilIndex) ? null : Long.valueOf(cursor.getLong(dspUntilIndex)));
					times.remarkCode = cursor.getString(flightCodeIndex);
					times.statusCode = cursor.getString(flightDateIndex);
					times.cancelled = cursor.getInt(explicitConfirmIndex) != 0;
					times.wasReported = cursor.getInt(pubAllDepFlightsIndex) != 0;
					times.diverted = cursor.getInt(pubAllRolesIndex) != 0;
					times.onGround = cursor.getInt(pubUnregUsersIndex) != 0;
					times.lastChange = CursorHelper.toDate(cursor.isNull(latestFeedbackIndex) ? null : Long.valueOf(cursor.getLong(latestFeedbackIndex)));
					times.revisedIn = CursorHelper.toDate(cursor.isNull(modifiedIndex) ? null : Long.valueOf(cursor.getLong(modifiedIndex)));
					times.revisedOut = CursorHelper.toDate(cursor.isNull(publishedIndex) ? null : Long.valueOf(cursor.getLong(publishedIndex)));
					times.equipment = cursor.getString(senderIndex);
					times.taxiTime = cursor.getDouble(maxDurationIndex);
					times.blockTime = cursor.getDouble(totalDurationIndex);
					times.actualOut = CursorHelper.toDate(cursor.isNull(autoConfirmIndex) ? null : Long.valueOf(cursor.getLong(autoConfirmIndex)));
					times.destinationsCsv = cursor.getString(recipientRolesIndex);
				}
				ArrayList<LocalizedText> contents;
				if (!cursor.isNull(messageIdIndex)) {
					contents = contentMap.get(cursor.getString(messageIdIndex));
				} else {
					contents = null;
				}
				if (contents == null) {
					contents = new ArrayList<>();
				}
				FlightDetails flight;
				if (!cursor.isNull(flightIdIndex)) {
					flight = flightMap.get(cursor.getString(flightIdIndex));
				} else {
					flight = null;
				}
				FlightLeg record = new FlightLeg();
				record.times = times;
				record.texts = contents;
				record.details = flight;
				records.add(record);
			}
		} finally {
			cursor.close();
			query.release();
		}
		// Conversion happens after the cursor is closed and the query released.
		for (FlightLeg record: records) {
			Message staged = record.createPair();
			visible.add(staged);
		}

		return visible;
	}

	// Counts the rows of every cached table and measures how long that took
	@Override
	public Counts getSettings() {
		// The start time is taken before the first query, so durationMillis covers all seven
		// counts.
		long start = System.currentTimeMillis();

		Counts counter = new Counts();

		FlightDaoImpl flightDao = (FlightDaoImpl) database.runwayDao();
		RoomSQLiteQuery flightQuery = RoomSQLiteQuery.acquire("SELECT COUNT(1) FROM flights", 0);
		flightDao.database.assertNotSuspendingTransaction();
		Cursor flightCursor = DBUtil.query(flightDao.database, flightQuery, false, null);
		Integer flightCount;
		try {
			// COUNT returns one non-null row, so the value is read from the first column of the
			// first row.
			flightCount = flightCursor.moveToFirst() && !flightCursor.isNull(0) ? Integer.valueOf(flightCursor.getInt(0)) : null;
		} finally {
			flightCursor.close();
			flightQuery.release();
		}
		counter.flightCount = flightCount.intValue();
		// Attribute rows are counted through the DAO's own method instead of a raw query.
		counter.attributeCount = database.airportUpdateDao().countAll().intValue();

		UpdateJobDao jobDao = (UpdateJobDao) database.metadataDao();
		RoomSQLiteQuery jobQuery = RoomSQLiteQuery.acquire("SELECT COUNT(1) FROM update_jobs", 0);
		jobDao.database.assertNotSuspendingTransaction();
		Cursor jobCursor = DBUtil.query(jobDao.database, jobQuery, false, null);
		Integer jobCount;
		try {
			jobCount = jobCursor.moveToFirst() && !jobCursor.isNull(0) ? Integer.valueOf(jobCursor.getInt(0)) : null;
		} finally {
			jobCursor.close();
			jobQuery.release();
		}
		counter.updateJobCount = jobCount.intValue();

		MessageDao messageDao = (MessageDao) database.gateDao();
		RoomSQLiteQuery messageQuery = RoomSQLiteQuery.acquire("SELECT COUNT(1) FROM messages", 0);
		messageDao.database.assertNotSuspendingTransaction();
		Cursor messageCursor = DBUtil.query(messageDao.database, messageQuery, false, null);
		Integer messageCount;
		try {
			messageCount = messageCursor.moveToFirst() && !messageCursor.isNull(0) ? Integer.valueOf(messageCursor.getInt(0)) : null;
		} finally {
			messageCursor.close();
			messageQuery.release();
		}
		counter.messageCount = messageCount.intValue();

		MessageContentDao contentDao = (MessageContentDao) database.terminalDao();
		RoomSQLiteQuery contentQuery = RoomSQLiteQuery.acquire("SELECT COUNT(1) FROM message_contents", 0);
		contentDao.database.assertNotSuspendingTransaction();
		Cursor contentCursor = DBUtil.query(contentDao.database, contentQuery, false, null);
		Integer contentCount;
		try {
			contentCount = contentCursor.moveToFirst() && !contentCursor.isNull(0) ? Integer.valueOf(contentCursor.getInt(0)) : null;
		} finally {
			contentCursor.close();
			contentQuery.release();
		}
		counter.messageContentCount = contentCount.intValue();

		AirportDaoImpl airportDao = (AirportDaoImpl) database.airportDao();
		RoomSQLiteQuery airportQuery = RoomSQLiteQuery.acquire("SELECT COUNT(1) FROM airports", 0);
		airportDao.database.assertNotSuspendingTransaction();
		Cursor airportCursor = DBUtil.query(airportDao.database, airportQuery, false, null);
		Integer airportCount;
		try {
			airportCount = airportCursor.moveToFirst() && !airportCursor.isNull(0) ? Integer.valueOf(airportCursor.getInt(0)) : null;
		} finally {
			airportCursor.close();
			airportQuery.release();
		}
		counter.airportCount = airportCount.intValue();

		CityDaoImpl cityDao = (CityDaoImpl) database.cityDao();
		RoomSQLiteQuery cityQuery = RoomSQLiteQuery.acquire("SELECT COUNT(1) FROM cities", 0);
		cityDao.database.assertNotSuspendingTransaction();
		Cursor cityCursor = DBUtil.query(cityDao.database, cityQuery, false, null);
		Integer cityCount;
		try {
			cityCount = cityCursor.moveToFirst() && !cityCursor.isNull(0) ? Integer.valueOf(cityCursor.getInt(0)) : null;
		} finally {
			cityCursor.close();
			cityQuery.release();
		}
		counter.cityCount = cityCount.intValue();

		CountryDao countryDao = (CountryDao) database.countryDao();
		RoomSQLiteQuery countryQuery = RoomSQLiteQuery.acquire("SELECT COUNT(1) FROM countries", 0);
		countryDao.database.assertNotSuspendingTransaction();
		Cursor countryCursor = DBUtil.query(countryDao.database, countryQuery, false, null);
		Integer countryCount;
		try {
			countryCount = countryCursor.moveToFirst() && !countryCursor.isNull(0) ? Integer.valueOf(countryCursor.getInt(0)) : null;
		} finally {
			countryCursor.close();
			countryQuery.release();
		}
		counter.countryCount = countryCount.intValue();

		long total = System.currentTimeMillis() - start;
		counter.durationMillis = total;

		super.getSettings();
		return counter;
	}

	/**
	 * Saves countries, then cities, then airports, each only when its list is present, always with
	 * reset false.
	 */
	@Override
	public void updateAirport(AirportUpdateResponseData data) {
		if (data != null) {
			List<CountryDto> countries = data.countries;
			if (countries != null) {
				saveCountries(countries, false);
			}
			List<CityDto> cities = data.cities;
			if (cities != null) {
				saveCities(cities, false);
			}
			List<AirportDto> airports = data.airports;
			if (airports != null) {
				saveAirports(airports);
			}
		}
	}

	/**
	 * Maps each airport DTO to a row with its localized names, taking the de and en names for
	 * localName and alternateName, and writes all rows with one upsertAll.
	 */
	@Override
	public void saveAirports(List<AirportDto> airportDto) {

		ArrayList<AirportInfo> entries = new ArrayList<>();
		for (AirportDto m: airportDto) {
			new LocalizedNames(m.names, m.reverseNames);
			String airportCode = m.airportCode;
			String cityCode = m.cityCode;
			Double longitude = m.longitude;
			Double latitude = m.latitude;
			String timeZoneId = m.timeZoneId;
			Double utcOffset = m.utcOffset;
			LocalizedNames localizedNames = m.getLocalizedNames();

			String name = localizedNames.getName("xx");
			String nameDe = localizedNames.getName("de", null);
			String nameEn = localizedNames.getName("en", null);

			AirportInfo entry = new AirportInfo();
			entry.iataCode = airportCode;
			// utcOffset is stored in elevation, which findAirports reads back from the utc_offset
			// column; cityCode goes to countryCode.
			entry.elevation = utcOffset;
			entry.timeZoneId = timeZoneId;
			entry.latitude = latitude;
			entry.longitude = longitude;
			entry.name = name;
			entry.localName = nameDe;
			entry.alternateName = nameEn;
			entry.names = localizedNames;
			entry.countryCode = cityCode;

			entries.add(entry);
		}

		// A failing upsert is caught here and the method returns normally, so callers are not told
		// of it.
		try {
			database.airportDao().upsertAll(entries);
		} catch (Exception e) {
		}
	}

	/**
	 * Stores each country with its de name in name and its en name in currency; a null zone code
	 * is stored as an empty string in capital. Failures of the upsert are caught.
	 */
	@Override
	public void saveCountries(List<CountryDto> dataList, boolean reset) {
		ArrayList<CountryInfo> records = new ArrayList<>();

		for (CountryDto m: dataList) {
			String countryCode = m.countryCode;
			String zoneCode = m.zoneCode;

			LocalizedNames localizedNames = m.getLocalizedNames();

			localizedNames.getName("xx");
			String nameDe = localizedNames.getName("de", null);
			String nameEn = localizedNames.getName("en", null);

			CountryInfo entry = new CountryInfo();
			entry.code = countryCode;
			entry.capital = zoneCode != null ? zoneCode : "";
			entry.name = nameDe;
			entry.currency = nameEn;
			entry.localizedNames = localizedNames;
			records.add(entry);
		}

		try {
			database.countryDao().upsertAll(records);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean containsAirports(List<AirportDto> airportDtoList) {
		// Reports true for any list without reading it.
		return true;
	}

	@Override
	public boolean containsCities(List<CityDto> cityDtoList) {
		// Reports true for any list without reading it.
		return true;
	}

	@Override
	public boolean containsCountries(List<CountryDto> countryDtoList) {
		// Reports true for any list without reading it.
		return true;
	}

	/**
	 * Stores each city with the one-argument getName result in region, the de and en names in name
	 * and country, and the country code in label, in one upsertAll whose failures are caught.
	 */
	@Override
	public void saveCities(List<CityDto> cities, boolean reset) {

		ArrayList<CityInfo> entries = new ArrayList<CityInfo>();
		for (CityDto item: cities) {

			String cityCode = item.cityCode;
			String countryCode = item.countryCode;

			LocalizedNames localizedNames = item.getLocalizedNames();

			String name = localizedNames.getName("xx");
			String nameDe = localizedNames.getName("de", null);
			String nameEn = localizedNames.getName("en", null);

			CityInfo city = new CityInfo();
			city.code = cityCode;
			city.region = name;
			city.name = nameDe;
			city.country = nameEn;
			city.localizedNames = localizedNames;
			city.label = countryCode;
			entries.add(city);
		}

		try {
			database.cityDao().upsertAll(entries);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies a schedule entry into a new job row and upserts it.
	 */
	@Override
	public void storeSchedule(ScheduleEntry scheduleInfo) {

		BoardingInfo staged = null;
		staged = new BoardingInfo();
		staged.carrier = scheduleInfo.getCarrierCode();
		staged.flightNumber = scheduleInfo.getFlightNumber();
		staged.scheduledTimeText = scheduleInfo.getFromDate();
		staged.estimatedTimeText = scheduleInfo.getToDate();
		staged.checkInDesks = CursorHelper.joinValues(scheduleInfo.getDestinations());
		staged.gates = CursorHelper.joinValues(scheduleInfo.getOrigins());
		staged.terminals = CursorHelper.joinValues(scheduleInfo.getFlightNumbers());
		staged.maxCount = scheduleInfo.getLimit();
		// The hash is taken once the carrier, dates, lists and limit are set and before enabled
		// and the timing fields, so those later fields are not yet set when it is computed.
		staged.remarks = CursorHelper.hashOf(staged);
		staged.enabled = scheduleInfo.isEnabled();
		staged.boardingStart = scheduleInfo.getArrivalDate();
		staged.lastUpdate = scheduleInfo.getDepartureDate();
		staged.boardingTime = scheduleInfo.getValidFrom();
		staged.windowSeconds = scheduleInfo.getSeatCount();
		staged.revision = scheduleInfo.getRangeStart();
		staged.sequence = scheduleInfo.getDurationMillis();
		staged.count = scheduleInfo.getRank();
		staged.peakCount = scheduleInfo.getRankCode();
		staged.timestamp = scheduleInfo.getDurationHours();

		database.metadataDao().upsert(staged);
	}

	/**
	 * Returns the job whose filters and window match exactly, or creates and stores one with those
	 * values when none exists. The created row has no carrier or flight number and takes its date
	 * strings from the same formatter the search uses.
	 */
	@Override
	public ScheduleEntry findLatestSchedule(Date fromDate, Date toDate, List<String> airports, List<String> aircraft, List<String> carriers, Integer attributeType) {

		ScheduleEntry record = findSchedule(fromDate, toDate, airports, aircraft, carriers, attributeType);
		if (record != null) {
			return record;
		}

		BoardingInfo data = new BoardingInfo();
		data.carrier = null;
		data.flightNumber = null;
		data.scheduledTimeText = FlightTimeConverter.formatCompact(fromDate);
		data.estimatedTimeText = FlightTimeConverter.formatCompact(toDate);
		data.gates = CursorHelper.joinValues(carriers);
		data.terminals = CursorHelper.joinValues(airports);
		data.checkInDesks = CursorHelper.joinValues(aircraft);
		data.maxCount = attributeType;
		// The hash is computed after all fields above are set and stored in remarks.
		data.remarks = CursorHelper.hashOf(data);

		database.metadataDao().upsert(data);
		return data;
	}

	@Override
	public List<ScheduleEntry> searchActiveSchedules(Date earliestFrom, Date latestFrom, List<String> airports, List<String> aircraftRegistrations, List<String> carriers, Integer attributeType) {
		// Jobs must match the filters exactly; the window is checked by comparing the formatted
		// date strings, with results ordered by from and then to.
		String fromDate = FlightTimeConverter.formatCompact(earliestFrom);
		String toDate = FlightTimeConverter.formatCompact(latestFrom);
		QueryBuilder<BoardingInfo> query = new UpdateJobDao.JobColumnMapper();
		applyFilters(query, airports, aircraftRegistrations, carriers, attributeType);
		// Only the jobs that the given window covers: they lie inside it.
		query.addCondition(new QueryBuilder.BinaryCriterion(query.columnName("fromDateStringUTC"), ">=", fromDate));
		// Both ends count as inside: a job from A to B is found for the window A to B.
		query.addCondition(new QueryBuilder.BinaryCriterion(query.columnName("toDateStringUTC"), "<=", toDate));

		query.orderBy(new String[] {"fromDateStringUTC", "toDateStringUTC"}, new SortOrder[] {SortOrder.ASCENDING, SortOrder.ASCENDING});
		// A null limit removes the row cap so every match is returned.
		query.limit = null;

		List<ScheduleEntry> results = queryFlights(query);
		return results;
	}

	@Override
	public List<ScheduleEntry> searchSchedules(Date earliestFrom, Date latestFrom, List<String> airports, List<String> aircraftRegistrations, List<String> carriers, Integer attributeType) {
		String fromDate = FlightTimeConverter.formatCompact(earliestFrom);
		String toDate = FlightTimeConverter.formatCompact(latestFrom);
		QueryBuilder<BoardingInfo> query = new UpdateJobDao.JobColumnMapper();
		applyFilters(query, airports, aircraftRegistrations, carriers, attributeType);
		// Only jobs whose window overlaps the given one.
		query.addCondition(new QueryBuilder.BinaryCriterion(query.columnName("toDateStringUTC"), ">", fromDate));
		// The comparisons are strict, so a job that ends exactly where the window starts, or
		// starts where it ends, is not returned.
		query.addCondition(new QueryBuilder.BinaryCriterion(query.columnName("fromDateStringUTC"), "<", toDate));

		query.orderBy(new String[] {"fromDateStringUTC", "toDateStringUTC"}, new SortOrder[] {SortOrder.ASCENDING, SortOrder.ASCENDING});
		query.limit = null;

		return queryFlights(query);
	}

	/**
	 * Builds the SQL from the builder, runs it through the job DAO and returns the rows as
	 * schedule entries in query order.
	 */
	public final List<ScheduleEntry> queryFlights(QueryBuilder<BoardingInfo> query) {
		query.build();

		List<BoardingInfo> rows = database.metadataDao().loadJobs(query.toSupportQuery());
		ArrayList<ScheduleEntry> jobs = new ArrayList<>();
		for (BoardingInfo row: rows) {
			jobs.add(row);
		}

		return jobs;
	}

	/**
	 * Forces a limit of 1 on the caller's builder, then returns the first row or null.
	 */
	public final ScheduleEntry queryFirstFlight(QueryBuilder<BoardingInfo> query) {

		query.limit = 1;
		query.build();
		List<BoardingInfo> capture = database.metadataDao().loadJobs(query.toSupportQuery());
		if (capture.size() > 0) {
			return capture.get(0);
		}
		return null;
	}

	/**
	 * Runs the job DAO's prepared delete statement bound to the given time in milliseconds, inside
	 * a transaction that commits only when the statement completes.
	 */
	@Override
	public void setLastSync(Calendar time) {

		JobDao regions = database.metadataDao();
		long millis = time.getTimeInMillis();
		UpdateJobDao dao = (UpdateJobDao) regions;
		dao.database.assertNotSuspendingTransaction();
		// The statement comes from the DAO's shared holder and is handed back in finally, after
		// the transaction ends.
		SupportSQLiteStatement statement = dao.deleteOldQuery.acquire();
		statement.bindLong(1, millis);
		dao.database.beginTransaction();
		int deleted;
		try {
			deleted = statement.executeUpdateDelete();
			// Marked successful only after executeUpdateDelete returns; if it throws,
			// endTransaction rolls the work back.
			dao.database.setTransactionSuccessful();
		} finally {
			dao.database.endTransaction();
			dao.deleteOldQuery.release(statement);
		}

		StringAppender.startBuilder("UpdateJobs prior ").append(time.getTime()).append(" deleted: ").append(deleted).toString();
	}

	@Override
	public boolean isStale(Calendar minimum, long maximum, int minIterations, long minElapsedMillis) {
		// Passes straight to the base class.
		return super.isStale(minimum, maximum, minIterations, minElapsedMillis);
	}

	/**
	 * Repeats the message DAO call, with a range when maximum is positive and with only the start
	 * time otherwise, until it returns zero (true), a call throws (false), or the iteration or
	 * time cap is reached (false). A cap of zero or less disables it.
	 */
	@Override
	public boolean isExpired(Calendar minimum, long maximum, int minIterations, long minElapsedMillis) {
		long start = System.currentTimeMillis();

		int iterations = 0;

		while (true) {
			// Elapsed time is taken before each call, so the time cap is checked against the time
			// before the latest call.
			long elapsed = System.currentTimeMillis() - start;
			int deleted = 0;
			boolean successful = false;
			try {
				if (maximum > 0L) {
					deleted = database.gateDao().countFlightsBetween(minimum.getTimeInMillis(), maximum);
				} else {
					deleted = database.gateDao().countFlightsBefore(minimum.getTimeInMillis());
				}
				successful = true;
			} catch (Exception e) {
			}

			if (!successful) {
				return false;
			}
			StringAppender.startBuilder("Messages prior ").append(minimum.getTime()).append(" deleted: ").append(deleted).toString();
			// Zero is checked before the caps, so a round that returns zero yields true even after
			// the limits are passed.
			if (deleted == 0) {
				return true;
			}
			// With minIterations 3 the caps allow calls for iterations 0 through 3; a nonzero
			// fourth result returns false.
			if (minIterations > 0 && iterations >= minIterations) {
				return false;
			}
			if (minElapsedMillis > 0L && elapsed >= minElapsedMillis) {
				return false;
			}
			iterations++;
		}
	}

	/**
	 * Deletes attribute rows by the given time in repeated batches until a batch deletes nothing,
	 * a call throws, or the round or time cap is reached. minIterations is the batch size passed
	 * to the DAO and minutes caps the number of rounds.
	 */
	@Override
	public boolean isOutsideWindow(Calendar maximum, long minIterations, int minutes, long minElapsedMillis) {

		long startTime = System.currentTimeMillis();

		int iterations = 0;

		while (true) {
			long elapsed = System.currentTimeMillis() - startTime;

			long total = database.airportUpdateDao().countAll().intValue();

			// without a batch size, the deletion runs in batches with default limits
			if (minIterations == 0L) {
				// Example: 0, 0 and 0 become 2000, 50 and 15000, while larger values the caller
				// gave for the other two are kept. After the first round minIterations is 2000, so
				// this runs only once.
				minIterations = Math.max(minIterations, 2000L);
				minutes = Math.max(minutes, 50);
				minElapsedMillis = Math.max(minElapsedMillis, 15000L);
			}

			int deleted = 0;
			boolean successful = false;
			try {
				// Since a zero batch size has just been raised to 2000, deleteBefore runs only for
				// a negative batch size.
				if (minIterations > 0L) {
					deleted = database.airportUpdateDao().deleteBetween(maximum.getTimeInMillis(), minIterations);
				} else {
					deleted = database.airportUpdateDao().deleteBefore(maximum.getTimeInMillis());
				}

				successful = true;
			} catch (Exception e) {
			}

			if (!successful) {
				return false;
			}
			StringAppender.startBuilder("FlightAttributes prior ").append(maximum.getTime()).append(" deleted: ").append(deleted)
					.append("/").append(total).toString();
			if (deleted == 0) {
				return true;
			}
			// With minutes 50 the loop allows rounds for iterations 0 through 50 before a nonzero
			// result returns false.
			if (minutes > 0 && iterations >= minutes) {
				return false;
			}
			if (minElapsedMillis > 0L && elapsed >= minElapsedMillis) {
				return false;
			}
			// A second time check after the delete catches a batch that itself ran past the time
			// cap, one round earlier than the check above would.
			long elapsedAfterDelete = System.currentTimeMillis() - startTime;
			if (minElapsedMillis > 0L && elapsedAfterDelete >= minElapsedMillis) {
				return false;
			}
			iterations++;
		}
	}

	/**
	 * Same loop as isExpired, deleting flight rows through the flight DAO: a range when maximum is
	 * positive, only the start time otherwise; true once a round deletes nothing, false on an
	 * exception or a reached cap.
	 */
	@Override
	public boolean isWithinWindow(Calendar minimum, long maximum, int minIterations, long minElapsedMillis) {
		long start = System.currentTimeMillis();

		int iterations = 0;

		while (true) {
			long elapsed = System.currentTimeMillis() - start;
			int deleted = 0;
			boolean successful = false;
			try {
				if (maximum > 0L) {
					deleted = database.runwayDao().deleteBetween(minimum.getTimeInMillis(), maximum);
				} else {
					deleted = database.runwayDao().deleteBefore(minimum.getTimeInMillis());
				}
				successful = true;
			} catch (Exception e) {
			}

			if (!successful) {
				return false;
			}
			StringAppender.startBuilder("Flights prior ").append(minimum.getTime()).append(" deleted: ").append(deleted).toString();
			if (deleted == 0) {
				return true;
			}
			if (minIterations > 0 && iterations >= minIterations) {
				return false;
			}
			if (minElapsedMillis > 0L && elapsed >= minElapsedMillis) {
				return false;
			}
			iterations++;
		}
	}
}
