/*
 * Runs a message query and returns at most one FlightLeg, built from the first result row together
 * with that message's localized texts and its linked flight. Every row is scanned first to gather
 * message ids and flight ids into two maps. Those maps are passed to the DAO's content and flight
 * loaders before the cursor is read again. Only the first row is then mapped; the other rows
 * contribute keys to the loaders and nothing else. All columns are required, and the cursor is
 * closed whatever the outcome.
 */
package app.flight.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import airport.timezone.DateConverter;
import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import app.flight.model.FlightDetails;
import app.flight.model.FlightLeg;
import app.flight.model.FlightTimes;
import app.flight.model.LocalizedText;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class MessageBundleQuery implements Callable {
  /**
   * Room query whose bound arguments are held until this object is finalized.
   */
  public final RoomSQLiteQuery query;

  /**
   * DAO that provides the database and the loaders for texts and flights.
   */
  public final MessageDao db;

  public MessageBundleQuery(MessageDao db, RoomSQLiteQuery query) {
    this.db = db;
    this.query = query;
  }

  @Override
  public void finalize() {
    // Release happens only at finalization, so the same query can back repeated call() invocations
    // while this object is reachable.
    this.query.release();
  }

  @Override
  public Object call() throws Exception {
    // The true flag lets Room copy the result; no cancellation signal is passed.
    Cursor cursor = DBUtil.query(this.db.database, this.query, true, null);
    FlightLeg flightLeg;
    try {
      // getColumnIndexOrThrow throws when a column is absent, so the query must select every one
      // of these columns.
      int msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_id");
      int flightIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "flight_id");
      int ackIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ack_identifier");
      int ackReqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ack_req");
      int ackRespIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ack_resp");
      int ackStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ack_status");
      int airportCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airport_code");
      int confDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "conf_date");
      int confRoleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "conf_role");
      int confUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "conf_user");
      int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created");
      int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
      int dspBadgeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dsp_badge");
      int dspContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dsp_content");
      int dspTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dsp_title");
      int dspUntilIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dsp_until");
      int flightCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "flight_code");
      int flightDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "flight_date");
      int explicitConfirmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "explicit_confirm");
      int pubAllDepFlightsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pub_all_dep_flights");
      int pubAllRolesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pub_all_roles");
      int pubUnregUsersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pub_unreg_users");
      int latestFeedbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latest_feedback");
      int modifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified");
      int publishedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "published");
      int senderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
      int maxDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "max_duration");
      int totalDurationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_duration");
      int autoConfirmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "auto_confirm");
      int recipientRolesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recipient_roles");
      // Texts map to a fresh list per distinct message id; flights map to null placeholders keyed
      // by flight id, so a repeated flight id just rewrites the same null entry.
      ArrayMap<String, ArrayList<LocalizedText>> textsByMessage = new ArrayMap<>();
      ArrayMap<String, FlightDetails> flightsById = new ArrayMap<>();
      while (cursor.moveToNext()) {
        if (!cursor.isNull(msgIdIndex)) {
          String msgId = cursor.getString(msgIdIndex);
          if (textsByMessage.get(msgId) == null) {
            textsByMessage.put(msgId, new ArrayList<>());
          }
        }
        if (!cursor.isNull(flightIdIndex)) {
          flightsById.put(cursor.getString(flightIdIndex), null);
        }
      }
      // Rewinds so that moveToFirst below reads the first row again after the key-gathering pass.
      cursor.moveToPosition(-1);
      // The loaders see the ids from all rows, even though only the first row is mapped below.
      this.db.loadMessageContents(textsByMessage);
      this.db.loadFlights(flightsById);
      // An empty result returns null instead of a leg.
      if (cursor.moveToFirst()) {
        FlightTimes flightTimes;
        // A first row with every column null gives a leg whose times are null; any single non-null
        // column is enough to create the FlightTimes.
        if (cursor.isNull(msgIdIndex) && cursor.isNull(flightIdIndex) && cursor.isNull(ackIdentifierIndex)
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
          flightTimes = null;
        } else {
          flightTimes = new FlightTimes();
          flightTimes.flightNumber = cursor.getString(msgIdIndex);
          flightTimes.airportCode = cursor.getString(flightIdIndex);
          flightTimes.airlineCode = cursor.getString(ackIdentifierIndex);
          // Timestamp columns are checked for null before reading, so a null column becomes a null
          // date rather than a number.
          flightTimes.scheduledOut = DateConverter.toDate(cursor.isNull(ackReqIndex) ? null : Long.valueOf(cursor.getLong(ackReqIndex)));
          flightTimes.scheduledIn = DateConverter.toDate(cursor.isNull(ackRespIndex) ? null : Long.valueOf(cursor.getLong(ackRespIndex)));
          // Integer and double columns are read directly, without a null check.
          flightTimes.priority = cursor.getInt(ackStatusIndex);
          flightTimes.sourceSystem = cursor.getString(airportCodeIndex);
          flightTimes.actualLanding = DateConverter.toDate(cursor.isNull(confDateIndex) ? null : Long.valueOf(cursor.getLong(confDateIndex)));
          flightTimes.gateName = cursor.getString(confRoleIndex);
          flightTimes.terminalName = cursor.getString(confUserIndex);
          flightTimes.estimatedIn = DateConverter.toDate(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
          flightTimes.boardingStart = DateConverter.toDate(cursor.isNull(deletedIndex) ? null : Long.valueOf(cursor.getLong(deletedIndex)));
          flightTimes.estimatedOut = DateConverter.toDate(cursor.isNull(dspBadgeIndex) ? null : Long.valueOf(cursor.getLong(dspBadgeIndex)));
          flightTimes.checkInEnd = DateConverter.toDate(cursor.isNull(dspContentIndex) ? null : Long.valueOf(cursor.getLong(dspContentIndex)));
          flightTimes.boardingEnd = DateConverter.toDate(cursor.isNull(dspTitleIndex) ? null : Long.valueOf(cursor.getLong(dspTitleIndex)));
          flightTimes.gateOpen = DateConverter.toDate(cursor.isNull(dspUntilIndex) ? null : Long.valueOf(cursor.getLong(dspUntilIndex)));
          flightTimes.remarkCode = cursor.getString(flightCodeIndex);
          flightTimes.statusCode = cursor.getString(flightDateIndex);
          // Flags become true for any non-zero integer.
          flightTimes.cancelled = cursor.getInt(explicitConfirmIndex) != 0;
          flightTimes.wasReported = cursor.getInt(pubAllDepFlightsIndex) != 0;
          flightTimes.diverted = cursor.getInt(pubAllRolesIndex) != 0;
          flightTimes.onGround = cursor.getInt(pubUnregUsersIndex) != 0;
          flightTimes.lastChange = DateConverter.toDate(cursor.isNull(latestFeedbackIndex) ? null : Long.valueOf(cursor.getLong(latestFeedbackIndex)));
          flightTimes.revisedIn = DateConverter.toDate(cursor.isNull(modifiedIndex) ? null : Long.valueOf(cursor.getLong(modifiedIndex)));
          flightTimes.revisedOut = DateConverter.toDate(cursor.isNull(publishedIndex) ? null : Long.valueOf(cursor.getLong(publishedIndex)));
          flightTimes.equipment = cursor.getString(senderIndex);
          flightTimes.taxiTime = cursor.getDouble(maxDurationIndex);
          flightTimes.blockTime = cursor.getDouble(totalDurationIndex);
          flightTimes.actualOut = DateConverter.toDate(cursor.isNull(autoConfirmIndex) ? null : Long.valueOf(cursor.getLong(autoConfirmIndex)));
          flightTimes.destinationsCsv = cursor.getString(recipientRolesIndex);
        }
        // A null message id or a missing key falls back to an empty list, so texts is never null.
        ArrayList<LocalizedText> texts = cursor.isNull(msgIdIndex) ? null : textsByMessage.get(cursor.getString(msgIdIndex));
        if (texts == null) {
          texts = new ArrayList<>();
        }
        // Unlike texts, details can stay null: a null flight id, or a placeholder the flight
        // loader left null, gives a leg without details.
        FlightDetails flightDetails = cursor.isNull(flightIdIndex) ? null : flightsById.get(cursor.getString(flightIdIndex));
        flightLeg = new FlightLeg();
        flightLeg.times = flightTimes;
        flightLeg.texts = texts;
        flightLeg.details = flightDetails;
      } else {
        flightLeg = null;
      }
    } finally {
      cursor.close();
    }
    // flightLeg is declared outside the try so the value built before close can be returned after
    // finally runs.
    return flightLeg;
  }
}
