/*
 * Runs a Room query and turns each result row into a FlightLeg. Each leg pairs an optional
 * FlightTimes, read from the row's 30 columns, with the related LocalizedText list and
 * FlightDetails obtained through the MessageDao holder. The cursor is walked twice. The first pass
 * gathers the distinct msg_id and flight_id keys and hands them to holder; the second pass builds
 * the objects and looks up the related data by those keys. The query is held until finalize
 * releases it, so call can run it more than once before then.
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
import java.util.List;
import java.util.concurrent.Callable;

public class NotificationLoader implements Callable {
  /**
   * Supplies the database to query and the loaders for the related rows.
   */
  public final MessageDao holder;
  public final RoomSQLiteQuery query;

  @Override
  public Object call() throws Exception {
    // Runs without a cancellation signal; the cursor must be closed, which the finally block below
    // guarantees.
    Cursor cursor = DBUtil.query(holder.database, query, true, null);
    try {
      // Each index is looked up by column name and throws if that column is absent, so the query
      // must return all 30 columns listed here. The field assignments below follow these columns,
      // not the local variable names.
      int _cursorIndexOfTagNodeId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_id");
      int _cursorIndexOfFlightCode = CursorUtil.getColumnIndexOrThrow(cursor, "flight_id");
      int _cursorIndexOfRegNum = CursorUtil.getColumnIndexOrThrow(cursor, "ack_identifier");
      int _cursorIndexOfValidBegin = CursorUtil.getColumnIndexOrThrow(cursor, "ack_req");
      int _cursorIndexOfValidEnd = CursorUtil.getColumnIndexOrThrow(cursor, "ack_resp");
      int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(cursor, "ack_status");
      int _cursorIndexOfSourceCode = CursorUtil.getColumnIndexOrThrow(cursor, "airport_code");
      int _cursorIndexOfOnBlock = CursorUtil.getColumnIndexOrThrow(cursor, "conf_date");
      int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(cursor, "conf_role");
      int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(cursor, "conf_user");
      int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(cursor, "created");
      int _cursorIndexOfRemoveDate = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
      int _cursorIndexOfBoardOpen = CursorUtil.getColumnIndexOrThrow(cursor, "dsp_badge");
      int _cursorIndexOfDeboardOpen = CursorUtil.getColumnIndexOrThrow(cursor, "dsp_content");
      int _cursorIndexOfBoardClose = CursorUtil.getColumnIndexOrThrow(cursor, "dsp_title");
      int _cursorIndexOfDeboardClose = CursorUtil.getColumnIndexOrThrow(cursor, "dsp_until");
      int _cursorIndexOfGate = CursorUtil.getColumnIndexOrThrow(cursor, "flight_code");
      int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "flight_date");
      int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(cursor, "explicit_confirm");
      int _cursorIndexOfIsReported = CursorUtil.getColumnIndexOrThrow(cursor, "pub_all_dep_flights");
      int _cursorIndexOfIsDiverted = CursorUtil.getColumnIndexOrThrow(cursor, "pub_all_roles");
      int _cursorIndexOfIsOnGround = CursorUtil.getColumnIndexOrThrow(cursor, "pub_unreg_users");
      int _cursorIndexOfLastChange = CursorUtil.getColumnIndexOrThrow(cursor, "latest_feedback");
      int _cursorIndexOfReviseInDate = CursorUtil.getColumnIndexOrThrow(cursor, "modified");
      int _cursorIndexOfReviseOutDate = CursorUtil.getColumnIndexOrThrow(cursor, "published");
      int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
      int _cursorIndexOfTaxiTime = CursorUtil.getColumnIndexOrThrow(cursor, "max_duration");
      int _cursorIndexOfBlockTime = CursorUtil.getColumnIndexOrThrow(cursor, "total_duration");
      int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(cursor, "auto_confirm");
      int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(cursor, "recipient_roles");
      // Keyed by msg_id; each value becomes the texts list of every leg with that key.
      ArrayMap<String, ArrayList<LocalizedText>> _collectionMessages = new ArrayMap<String, ArrayList<LocalizedText>>();
      // Keyed by flight_id; the values start as null and are read back after loadFlights.
      ArrayMap<String, FlightDetails> _collectionDetails = new ArrayMap<String, FlightDetails>();
      // First pass: collect the keys of the related rows to load them in bulk
      while (cursor.moveToNext()) {
        if (! cursor.isNull(_cursorIndexOfTagNodeId)) {
          final String _tmpKey = cursor.getString(_cursorIndexOfTagNodeId);
          // Creates a list only for the first row with a given msg_id, so rows that share a msg_id
          // end up sharing one list.
          if ((_collectionMessages.get(_tmpKey) == null)) {
            _collectionMessages.put(_tmpKey, new ArrayList<LocalizedText>());
          }
        }
        if (! cursor.isNull(_cursorIndexOfFlightCode)) {
          final String _tmpKey_1 = cursor.getString(_cursorIndexOfFlightCode);
          // A repeated flight_id just overwrites null with null, leaving one entry per distinct
          // key.
          _collectionDetails.put(_tmpKey_1, null);
        }
      }
      // Rewinds to before the first row; without this, the second loop's first moveToNext would
      // find nothing and the result would be empty.
      cursor.moveToPosition(-1);
      // The second pass reads both maps after these calls, so whatever holder leaves in them is
      // what each leg receives.
      holder.loadMessageContents(_collectionMessages);
      holder.loadFlights(_collectionDetails);
      // Sized to the row count because exactly one FlightLeg is added per row.
      final List<FlightLeg> _result = new ArrayList<FlightLeg>(cursor.getCount());
      while (cursor.moveToNext()) {
        final FlightTimes _item;
        // The embedded entity is null only when all of its columns are null
        if (! ((cursor.isNull(_cursorIndexOfTagNodeId) && cursor.isNull(_cursorIndexOfFlightCode) && cursor.isNull(_cursorIndexOfRegNum) && cursor.isNull(_cursorIndexOfValidBegin) && cursor.isNull(_cursorIndexOfValidEnd) && cursor.isNull(_cursorIndexOfPriority) && cursor.isNull(_cursorIndexOfSourceCode) && cursor.isNull(_cursorIndexOfOnBlock) && cursor.isNull(_cursorIndexOfPlace) && cursor.isNull(_cursorIndexOfTargetId) && cursor.isNull(_cursorIndexOfCreateDate) && cursor.isNull(_cursorIndexOfRemoveDate) && cursor.isNull(_cursorIndexOfBoardOpen) && cursor.isNull(_cursorIndexOfDeboardOpen) && cursor.isNull(_cursorIndexOfBoardClose) && cursor.isNull(_cursorIndexOfDeboardClose) && cursor.isNull(_cursorIndexOfGate) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfIsCancelled) && cursor.isNull(_cursorIndexOfIsReported) && cursor.isNull(_cursorIndexOfIsDiverted) && cursor.isNull(_cursorIndexOfIsOnGround) && cursor.isNull(_cursorIndexOfLastChange) && cursor.isNull(_cursorIndexOfReviseInDate) && cursor.isNull(_cursorIndexOfReviseOutDate) && cursor.isNull(_cursorIndexOfModel) && cursor.isNull(_cursorIndexOfTaxiTime) && cursor.isNull(_cursorIndexOfBlockTime) && cursor.isNull(_cursorIndexOfAirDate) && cursor.isNull(_cursorIndexOfDestination)))) {
          _item = new FlightTimes();
          // getString returns null for a NULL column, so these text fields carry NULLs through
          // unchanged.
          _item.flightNumber = cursor.getString(_cursorIndexOfTagNodeId);
          _item.airportCode = cursor.getString(_cursorIndexOfFlightCode);
          _item.airlineCode = cursor.getString(_cursorIndexOfRegNum);
          {
            // Reading into a boxed Long keeps a NULL column as null rather than 0 before
            // DateConverter.toDate converts the stored number into a date. The same pattern
            // repeats for every date column below.
            final Long _tmp;
            if (cursor.isNull(_cursorIndexOfValidBegin)) {
              _tmp = null;
            }
            else {
              _tmp = cursor.getLong(_cursorIndexOfValidBegin);
            }
            _item.scheduledOut = DateConverter.toDate(_tmp);
          }
          {
            final Long _tmp_1;
            if (cursor.isNull(_cursorIndexOfValidEnd)) {
              _tmp_1 = null;
            }
            else {
              _tmp_1 = cursor.getLong(_cursorIndexOfValidEnd);
            }
            _item.scheduledIn = DateConverter.toDate(_tmp_1);
          }
          // getInt reads a NULL ack_status as 0, unlike the date columns, which keep null.
          _item.priority = cursor.getInt(_cursorIndexOfPriority);
          _item.sourceSystem = cursor.getString(_cursorIndexOfSourceCode);
          {
            final Long _tmp_2;
            if (cursor.isNull(_cursorIndexOfOnBlock)) {
              _tmp_2 = null;
            }
            else {
              _tmp_2 = cursor.getLong(_cursorIndexOfOnBlock);
            }
            _item.actualLanding = DateConverter.toDate(_tmp_2);
          }
          _item.gateName = cursor.getString(_cursorIndexOfPlace);
          _item.terminalName = cursor.getString(_cursorIndexOfTargetId);
          {
            final Long _tmp_3;
            if (cursor.isNull(_cursorIndexOfCreateDate)) {
              _tmp_3 = null;
            }
            else {
              _tmp_3 = cursor.getLong(_cursorIndexOfCreateDate);
            }
            _item.estimatedIn = DateConverter.toDate(_tmp_3);
          }
          {
            final Long _tmp_4;
            if (cursor.isNull(_cursorIndexOfRemoveDate)) {
              _tmp_4 = null;
            }
            else {
              _tmp_4 = cursor.getLong(_cursorIndexOfRemoveDate);
            }
            _item.boardingStart = DateConverter.toDate(_tmp_4);
          }
          {
            final Long _tmp_5;
            if (cursor.isNull(_cursorIndexOfBoardOpen)) {
              _tmp_5 = null;
            }
            else {
              _tmp_5 = cursor.getLong(_cursorIndexOfBoardOpen);
            }
            _item.estimatedOut = DateConverter.toDate(_tmp_5);
          }
          {
            final Long _tmp_6;
            if (cursor.isNull(_cursorIndexOfDeboardOpen)) {
              _tmp_6 = null;
            }
            else {
              _tmp_6 = cursor.getLong(_cursorIndexOfDeboardOpen);
            }
            _item.checkInEnd = DateConverter.toDate(_tmp_6);
          }
          {
            final Long _tmp_7;
            if (cursor.isNull(_cursorIndexOfBoardClose)) {
              _tmp_7 = null;
            }
            else {
              _tmp_7 = cursor.getLong(_cursorIndexOfBoardClose);
            }
            _item.boardingEnd = DateConverter.toDate(_tmp_7);
          }
          {
            final Long _tmp_8;
            if (cursor.isNull(_cursorIndexOfDeboardClose)) {
              _tmp_8 = null;
            }
            else {
              _tmp_8 = cursor.getLong(_cursorIndexOfDeboardClose);
            }
            _item.gateOpen = DateConverter.toDate(_tmp_8);
          }
          _item.remarkCode = cursor.getString(_cursorIndexOfGate);
          _item.statusCode = cursor.getString(_cursorIndexOfStatus);
          // Flags are stored as integers: any non-zero value is true, and 0 or NULL is false.
          _item.cancelled = (cursor.getInt(_cursorIndexOfIsCancelled) != 0);
          _item.wasReported = (cursor.getInt(_cursorIndexOfIsReported) != 0);
          _item.diverted = (cursor.getInt(_cursorIndexOfIsDiverted) != 0);
          _item.onGround = (cursor.getInt(_cursorIndexOfIsOnGround) != 0);
          {
            final Long _tmp_9;
            if (cursor.isNull(_cursorIndexOfLastChange)) {
              _tmp_9 = null;
            }
            else {
              _tmp_9 = cursor.getLong(_cursorIndexOfLastChange);
            }
            _item.lastChange = DateConverter.toDate(_tmp_9);
          }
          {
            final Long _tmp_10;
            if (cursor.isNull(_cursorIndexOfReviseInDate)) {
              _tmp_10 = null;
            }
            else {
              _tmp_10 = cursor.getLong(_cursorIndexOfReviseInDate);
            }
            _item.revisedIn = DateConverter.toDate(_tmp_10);
          }
          {
            final Long _tmp_11;
            if (cursor.isNull(_cursorIndexOfReviseOutDate)) {
              _tmp_11 = null;
            }
            else {
              _tmp_11 = cursor.getLong(_cursorIndexOfReviseOutDate);
            }
            _item.revisedOut = DateConverter.toDate(_tmp_11);
          }
          _item.equipment = cursor.getString(_cursorIndexOfModel);
          // No null check is made here, so NULL durations read as 0.0.
          _item.taxiTime = cursor.getDouble(_cursorIndexOfTaxiTime);
          _item.blockTime = cursor.getDouble(_cursorIndexOfBlockTime);
          {
            final Long _tmp_12;
            if (cursor.isNull(_cursorIndexOfAirDate)) {
              _tmp_12 = null;
            }
            else {
              _tmp_12 = cursor.getLong(_cursorIndexOfAirDate);
            }
            _item.actualOut = DateConverter.toDate(_tmp_12);
          }
          _item.destinationsCsv = cursor.getString(_cursorIndexOfDestination);
        }
        else {
          // A row whose columns are all NULL still adds a FlightLeg below, only with its times set
          // to null.
          _item = null;
        }
        // texts is never null. A NULL msg_id, or a key missing from the map, falls back to a fresh
        // empty list used by this leg alone.
        ArrayList<LocalizedText> _tmpMessagesCollection = null;
        final String _tmpKey_2;
        if (! cursor.isNull(_cursorIndexOfTagNodeId)) {
          _tmpKey_2 = cursor.getString(_cursorIndexOfTagNodeId);
          _tmpMessagesCollection = _collectionMessages.get(_tmpKey_2);
        }
        if (_tmpMessagesCollection == null) {
          _tmpMessagesCollection = new ArrayList<LocalizedText>();
        }
        // Unlike texts, details stays null when flight_id is NULL or the map holds no
        // FlightDetails for that key.
        FlightDetails _tmpDetailCollection = null;
        final String _tmpKey_3;
        if (! cursor.isNull(_cursorIndexOfFlightCode)) {
          _tmpKey_3 = cursor.getString(_cursorIndexOfFlightCode);
          _tmpDetailCollection = _collectionDetails.get(_tmpKey_3);
        }
        final FlightLeg _item_1 = new FlightLeg();
        _item_1.times = _item;
        _item_1.texts = _tmpMessagesCollection;
        _item_1.details = _tmpDetailCollection;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Runs even if a column lookup or a holder call throws.
      cursor.close();
    }
  }

  /**
   * Both arguments are kept for the life of the loader, and call reads them each time it runs.
   */
  public NotificationLoader(MessageDao holder, RoomSQLiteQuery query) {
    this.holder = holder;
    this.query = query;
  }

  @Override
  public void finalize() {
    // Hands the RoomSQLiteQuery back to Room's statement pool once the loader is garbage
    // collected.
    query.release();
  }
}
