/*
 * Runs a flight query and turns every result row into a FlightInfo that holds the row's flight
 * details plus remark and leg lists. A first pass over the cursor collects each distinct flight id
 * into two maps keyed by that id. The maps go to the owning DAO's loaders, the cursor is rewound,
 * and a second pass builds one result per row, attaching whatever list sits under the row's id.
 * Column indexes are looked up leniently, so a projection may leave columns out and the matching
 * fields stay unset. The cursor is closed on every exit path.
 */
package app.flight.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import airport.timezone.DateConverter;
import androidx.collection.ArrayMap;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import app.flight.model.FlightDetails;
import app.flight.model.FlightInfo;
import app.flight.model.FlightLeg;
import app.flight.model.Remark;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FlightWithDetailsQuery implements Callable {
  /**
   * Supplies the database the query runs on and the loaders that fill the per-flight lists.
   */
  public final FlightDaoImpl dao;

  /**
   * Raw query whose projection decides which of the looked-up columns are present.
   */
  public final SupportSQLiteQuery query;

  public FlightWithDetailsQuery(FlightDaoImpl dao, SupportSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Object call() throws Exception {
    // Runs the query with no cancellation signal; the true flag lets Room copy the result before
    // rows are read.
    Cursor cursor = DBUtil.query(this.dao.database, this.query, true, null);
    try {
      // getColumnIndex yields -1 for a column absent from the projection, and every field read
      // below checks for that; a query selecting only flight_id and flight_code fills just the two
      // matching fields.
      int flightIdIndex = CursorUtil.getColumnIndex(cursor, "flight_id");
      int flightCodeIndex = CursorUtil.getColumnIndex(cursor, "flight_code");
      int flightDateIndex = CursorUtil.getColumnIndex(cursor, "flight_date");
      int originIndex = CursorUtil.getColumnIndex(cursor, "origin");
      int destinationIndex = CursorUtil.getColumnIndex(cursor, "destination");
      int airlineIdIndex = CursorUtil.getColumnIndex(cursor, "airline_id");
      int registrationIndex = CursorUtil.getColumnIndex(cursor, "registration");
      int prevRegIndex = CursorUtil.getColumnIndex(cursor, "prev_reg");
      int stdLocalIndex = CursorUtil.getColumnIndex(cursor, "std_local");
      int stdUtcIndex = CursorUtil.getColumnIndex(cursor, "std_utc");
      int etdUtcIndex = CursorUtil.getColumnIndex(cursor, "etd_utc");
      int atdUtcIndex = CursorUtil.getColumnIndex(cursor, "atd_utc");
      int ltdUtcIndex = CursorUtil.getColumnIndex(cursor, "ltd_utc");
      int ltdIndex = CursorUtil.getColumnIndex(cursor, "ltd");
      int staUtcIndex = CursorUtil.getColumnIndex(cursor, "sta_utc");
      int etaUtcIndex = CursorUtil.getColumnIndex(cursor, "eta_utc");
      int ataUtcIndex = CursorUtil.getColumnIndex(cursor, "ata_utc");
      int ltaUtcIndex = CursorUtil.getColumnIndex(cursor, "lta_utc");
      int isCancelledIndex = CursorUtil.getColumnIndex(cursor, "is_cancelled");
      int isRegisteredIndex = CursorUtil.getColumnIndex(cursor, "is_registered");
      int isRegPendingIndex = CursorUtil.getColumnIndex(cursor, "is_reg_pending");
      int isTrackedIndex = CursorUtil.getColumnIndex(cursor, "is_tracked");
      int firstUpdateIndex = CursorUtil.getColumnIndex(cursor, "first_update");
      int lastUpdateIndex = CursorUtil.getColumnIndex(cursor, "last_update");
      int lastSeenIndex = CursorUtil.getColumnIndex(cursor, "last_seen");
      int inboundFlightIdIndex = CursorUtil.getColumnIndex(cursor, "inbound_flight_id");
      int tamIndex = CursorUtil.getColumnIndex(cursor, "tam");
      // Both maps get the same keys, one entry per distinct non-null flight id, so ten rows for
      // two flights give two keys, each holding one list shared by all rows of that flight.
      ArrayMap<String, ArrayList<Remark>> remarksByFlight = new ArrayMap<>();
      ArrayMap<String, ArrayList<FlightLeg>> legsByFlight = new ArrayMap<>();
      while (cursor.moveToNext()) {
        // Rows with a null flight id add no key; they later receive fresh empty lists.
        if (!cursor.isNull(flightIdIndex)) {
          String flightId = cursor.getString(flightIdIndex);
          if (remarksByFlight.get(flightId) == null) {
            remarksByFlight.put(flightId, new ArrayList<>());
          }
        }
        if (!cursor.isNull(flightIdIndex)) {
          String flightId = cursor.getString(flightIdIndex);
          if (legsByFlight.get(flightId) == null) {
            legsByFlight.put(flightId, new ArrayList<>());
          }
        }
      }
      // Rewinds to before the first row; without this the second loop's first moveToNext would
      // find the cursor already past the end and produce no results.
      cursor.moveToPosition(-1);
      // The loaders get the complete key set in one call each; whatever lists sit under each key
      // afterwards are what rows pick up below.
      this.dao.loadAttributes(remarksByFlight);
      this.dao.loadMessages(legsByFlight);
      // Sized to the row count because exactly one FlightInfo is added per row.
      ArrayList<FlightInfo> flights = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        // A row whose present columns are all null yields no details object, so FlightInfo.details
        // is null for it; a single non-null column among them is enough to create one.
        FlightDetails details = (flightIdIndex == -1 || cursor.isNull(flightIdIndex)) &&
            (flightCodeIndex == -1 || cursor.isNull(flightCodeIndex)) &&
            (flightDateIndex == -1 || cursor.isNull(flightDateIndex)) &&
            (originIndex == -1 || cursor.isNull(originIndex)) &&
            (destinationIndex == -1 || cursor.isNull(destinationIndex)) &&
            (airlineIdIndex == -1 || cursor.isNull(airlineIdIndex)) &&
            (registrationIndex == -1 || cursor.isNull(registrationIndex)) &&
            (prevRegIndex == -1 || cursor.isNull(prevRegIndex)) &&
            (stdLocalIndex == -1 || cursor.isNull(stdLocalIndex)) &&
            (stdUtcIndex == -1 || cursor.isNull(stdUtcIndex)) &&
            (etdUtcIndex == -1 || cursor.isNull(etdUtcIndex)) &&
            (atdUtcIndex == -1 || cursor.isNull(atdUtcIndex)) &&
            (ltdUtcIndex == -1 || cursor.isNull(ltdUtcIndex)) &&
            (ltdIndex == -1 || cursor.isNull(ltdIndex)) &&
            (staUtcIndex == -1 || cursor.isNull(staUtcIndex)) &&
            (etaUtcIndex == -1 || cursor.isNull(etaUtcIndex)) &&
            (ataUtcIndex == -1 || cursor.isNull(ataUtcIndex)) &&
            (ltaUtcIndex == -1 || cursor.isNull(ltaUtcIndex)) &&
            (isCancelledIndex == -1 || cursor.isNull(isCancelledIndex)) &&
            (isRegisteredIndex == -1 || cursor.isNull(isRegisteredIndex)) &&
            (isRegPendingIndex == -1 || cursor.isNull(isRegPendingIndex)) &&
            (isTrackedIndex == -1 || cursor.isNull(isTrackedIndex)) &&
            (firstUpdateIndex == -1 || cursor.isNull(firstUpdateIndex)) &&
            (lastUpdateIndex == -1 || cursor.isNull(lastUpdateIndex)) &&
            (lastSeenIndex == -1 || cursor.isNull(lastSeenIndex)) &&
            (inboundFlightIdIndex == -1 || cursor.isNull(inboundFlightIdIndex)) &&
            (tamIndex == -1 || cursor.isNull(tamIndex)) ? null : new FlightDetails();
        // Each assignment is guarded by its own index, so a column missing from the projection
        // leaves its field at the default.
        if (details != null) {
          if (flightIdIndex != -1) {
            details.flightId = cursor.getString(flightIdIndex);
          }
          if (flightCodeIndex != -1) {
            details.flightNumber = cursor.getString(flightCodeIndex);
          }
          if (flightDateIndex != -1) {
            details.origin = cursor.getString(flightDateIndex);
          }
          if (originIndex != -1) {
            details.destination = cursor.getString(originIndex);
          }
          if (destinationIndex != -1) {
            details.aircraftType = cursor.getString(destinationIndex);
          }
          if (airlineIdIndex != -1) {
            details.airline = cursor.getString(airlineIdIndex);
          }
          if (registrationIndex != -1) {
            details.status = cursor.getString(registrationIndex);
          }
          if (prevRegIndex != -1) {
            details.gate = cursor.getString(prevRegIndex);
          }
          if (stdLocalIndex != -1) {
            details.terminal = cursor.getString(stdLocalIndex);
          }
          if (stdUtcIndex != -1) {
            details.checkInDesk = cursor.getString(stdUtcIndex);
          }
          if (etdUtcIndex != -1) {
            details.baggageBelt = cursor.getString(etdUtcIndex);
          }
          if (atdUtcIndex != -1) {
            details.zone = cursor.getString(atdUtcIndex);
          }
          if (ltdUtcIndex != -1) {
            details.transferAirport = cursor.getString(ltdUtcIndex);
          }
          if (ltdIndex != -1) {
            // Read as a nullable Long so that a null column reaches DateConverter as null instead
            // of being read as a number.
            Long ltd;
            if (cursor.isNull(ltdIndex)) {
              ltd = null;
            } else {
              ltd = Long.valueOf(cursor.getLong(ltdIndex));
            }
            details.scheduledTime = DateConverter.toDate(ltd);
          }
          if (staUtcIndex != -1) {
            details.remark = cursor.getString(staUtcIndex);
          }
          if (etaUtcIndex != -1) {
            details.region = cursor.getString(etaUtcIndex);
          }
          if (ataUtcIndex != -1) {
            details.countryCode = cursor.getString(ataUtcIndex);
          }
          if (ltaUtcIndex != -1) {
            details.stationCode = cursor.getString(ltaUtcIndex);
          }
          if (isCancelledIndex != -1) {
            // Integer flags become true for any non-zero value; 2 or -1 also read as true.
            details.cancelled = cursor.getInt(isCancelledIndex) != 0;
          }
          if (isRegisteredIndex != -1) {
            details.delayed = cursor.getInt(isRegisteredIndex) != 0;
          }
          if (isRegPendingIndex != -1) {
            details.diverted = cursor.getInt(isRegPendingIndex) != 0;
          }
          if (isTrackedIndex != -1) {
            details.landed = cursor.getInt(isTrackedIndex) != 0;
          }
          if (firstUpdateIndex != -1) {
            details.departureMillis = cursor.getLong(firstUpdateIndex);
          }
          if (lastUpdateIndex != -1) {
            details.arrivalMillis = cursor.getLong(lastUpdateIndex);
          }
          if (lastSeenIndex != -1) {
            details.lastUpdateMillis = cursor.getLong(lastSeenIndex);
          }
          if (inboundFlightIdIndex != -1) {
            details.note = cursor.getString(inboundFlightIdIndex);
          }
          if (tamIndex != -1) {
            details.operatingAirline = cursor.getString(tamIndex);
          }
        }
        // Looked up by the same flight id the first pass used; a null id or a missing key gives
        // null, which is replaced below by an empty list, so remarks is never null.
        ArrayList<Remark> remarks;
        if (!cursor.isNull(flightIdIndex)) {
          remarks = remarksByFlight.get(cursor.getString(flightIdIndex));
        } else {
          remarks = null;
        }
        if (remarks == null) {
          remarks = new ArrayList<>();
        }
        // Same lookup against the legs map; rows sharing a flight id share one list instance.
        ArrayList<FlightLeg> legs;
        if (!cursor.isNull(flightIdIndex)) {
          legs = legsByFlight.get(cursor.getString(flightIdIndex));
        } else {
          legs = null;
        }
        if (legs == null) {
          legs = new ArrayList<>();
        }
        // Each row yields its own FlightInfo, even when several rows carry the same flight id.
        FlightInfo flightInfo = new FlightInfo();
        flightInfo.details = details;
        flightInfo.remarks = remarks;
        flightInfo.legs = legs;
        flights.add(flightInfo);
      }
      return flights;
    } finally {
      // Closed in finally so the cursor is released even when a loader or a column read throws.
      cursor.close();
    }
  }
}
