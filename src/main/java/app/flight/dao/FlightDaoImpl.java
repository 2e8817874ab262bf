/*
 * Stores flight rows in the `flights` table through Room and reads them back, with their attribute
 * rows and message rows attached. Writes use an insert adapter that ignores conflicts and an
 * update adapter keyed by flight_id. `upsert` chains the two, so an ignored insert falls through
 * to an update. `findWithDetails` scans its cursor once to collect flight ids, passes them to
 * `loadAttributes` and `loadMessages`, then rewinds to build the result; `loadMessages` in turn
 * calls `loadMessageContents` and `loadFlights`. Every load method splits its key set into batches
 * so that no single query binds more than 999 parameters.
 */
package app.flight.dao;

import androidx.room.util.CursorUtil;
import airport.timezone.DateConverter;
import androidx.room.util.StringUtil;
import androidx.room.util.DBUtil;
import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.flight.model.FlightDetails;
import app.flight.model.FlightInfo;
import app.flight.model.FlightLeg;
import app.flight.model.FlightTimes;
import app.flight.model.LocalizedText;
import app.flight.model.Remark;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Concrete DAO over one RoomDatabase. The adapters and shared statements built in the constructor
 * are kept in final fields and reused by every call, so one instance serves many calls against the
 * same database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FlightDaoImpl extends FlightDao2 {
  // The database that all transactions, queries, adapters and shared statements in this class run
  // against. The constructor hands this same instance to each adapter and statement, so they all
  // share its connection handling.
  public final RoomDatabase database;

  // Holds the INSERT OR IGNORE statement for FlightDetails, used by `insertAndReturnId` and
  // `insertAndReturnIds`. When a row is ignored, the result is -1 instead of a row id, and
  // `upsert` depends on that value to decide whether to update.
  public final EntityInsertionAdapter<FlightDetails> __insertionAdapterOfFlightDetails;

  // Holds the UPDATE OR ABORT statement that rewrites all 27 columns of the row whose flight_id
  // matches. `update` and `updateAll` use it. It never creates rows, so an item with no stored
  // counterpart changes nothing.
  public final EntityDeletionOrUpdateAdapter<FlightDetails> __updateAdapterOfFlightDetails;

  // Compiled DELETE for rows whose ltd is below a bound. Each `deleteBefore` call acquires it and
  // releases it, so the compiled form can be reused across calls instead of being prepared every
  // time.
  public final SharedSQLiteStatement __preparedStmtOfDeleteOlder;

  // Compiled DELETE like the one above, but capped by a row count. `deleteBetween` acquires it and
  // releases it around each call, the same way.
  public final SharedSQLiteStatement __preparedStmtOfDeleteOlderLimited;

  // Builds every adapter and shared statement against the given database. Each one supplies its
  // SQL through createQuery and, for the adapters, its values through bind, so all column
  // knowledge for writes lives in this constructor.
  public FlightDaoImpl(RoomDatabase __db) {
    this.database = __db;
    // The insert adapter. Its createQuery and bind must stay in step: bind fills placeholders by
    // position, and the column list in createQuery fixes what each position means.
    this.__insertionAdapterOfFlightDetails = new EntityInsertionAdapter<FlightDetails>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips the new row when it conflicts with a table constraint.
        // Re-inserting a stored flight therefore leaves the stored row untouched, and the insert
        // reports -1 to the caller instead of raising an error.
        return "INSERT OR IGNORE INTO `flights` (`flight_id`,`flight_code`,`flight_date`,`origin`,`destination`,`airline_id`,`registration`,`prev_reg`,`std_local`,`std_utc`,`etd_utc`,`atd_utc`,`ltd_utc`,`ltd`,`sta_utc`,`eta_utc`,`ata_utc`,`lta_utc`,`is_cancelled`,`is_registered`,`is_reg_pending`,`is_tracked`,`first_update`,`last_update`,`last_seen`,`inbound_flight_id`,`tam`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one FlightDetails into the 27 placeholders in the column order of the query above.
      // For example, `scheduledTime` goes to position 14, which is the `ltd` column. Moving a bind
      // call without moving the matching column name would store the value in the wrong column.
      @Override
      public void bind(SupportSQLiteStatement stmt, FlightDetails value) {
        if (value.flightId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.flightId);
        }
        if (value.flightNumber == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.flightNumber);
        }
        if (value.origin == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.origin);
        }
        if (value.destination == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.destination);
        }
        if (value.aircraftType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.aircraftType);
        }
        if (value.airline == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.airline);
        }
        if (value.status == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.status);
        }
        if (value.gate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.gate);
        }
        if (value.terminal == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.terminal);
        }
        if (value.checkInDesk == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.checkInDesk);
        }
        if (value.baggageBelt == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.baggageBelt);
        }
        if (value.zone == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.zone);
        }
        if (value.transferAirport == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.transferAirport);
        }
        // The ltd column receives the Long that DateConverter derives from `scheduledTime`. A null
        // result is bound as SQL NULL, so a missing date is stored as NULL rather than as a
        // number.
        final Long _tmp;
        _tmp = DateConverter.toTimestamp(value.scheduledTime);
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        if (value.remark == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.remark);
        }
        if (value.region == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.region);
        }
        if (value.countryCode == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.countryCode);
        }
        if (value.stationCode == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.stationCode);
        }
        // The four flags are stored as integers, 1 for true and 0 for false. The read paths below
        // turn any non-zero value back into true.
        final int _tmp_1;
        _tmp_1 = value.cancelled ? 1 : 0;
        stmt.bindLong(19, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.delayed ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.diverted ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.landed ? 1 : 0;
        stmt.bindLong(22, _tmp_4);
        // `departureMillis`, `arrivalMillis` and `lastUpdateMillis` are primitive longs, so they
        // are bound as numbers without a null check. These three columns never receive NULL from
        // this adapter.
        stmt.bindLong(23, value.departureMillis);
        stmt.bindLong(24, value.arrivalMillis);
        stmt.bindLong(25, value.lastUpdateMillis);
        // The last two nullable strings fill positions 26 and 27, the `inbound_flight_id` and
        // `tam` columns. They close the list, so the placeholder count in the query must remain
        // 27.
        if (value.note == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.note);
        }
        if (value.operatingAirline == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.operatingAirline);
        }
      }
    };
    // Delete adapter, created but not kept
    new EntityDeletionOrUpdateAdapter<FlightDetails>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `flights` WHERE `flight_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FlightDetails value) {
        if (value.flightId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.flightId);
        }
      }
    };
    // UPDATE OR ABORT stops the statement and raises an error on a constraint violation, undoing
    // that statement's change. This differs from the insert above, which silently ignores
    // conflicts.
    this.__updateAdapterOfFlightDetails = new EntityDeletionOrUpdateAdapter<FlightDetails>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including flight_id itself, and selects the target row by flight_id
        // in the WHERE clause. That WHERE placeholder is bound last, as parameter 28.
        return "UPDATE OR ABORT `flights` SET `flight_id` = ?,`flight_code` = ?,`flight_date` = ?,`origin` = ?,`destination` = ?,`airline_id` = ?,`registration` = ?,`prev_reg` = ?,`std_local` = ?,`std_utc` = ?,`etd_utc` = ?,`atd_utc` = ?,`ltd_utc` = ?,`ltd` = ?,`sta_utc` = ?,`eta_utc` = ?,`ata_utc` = ?,`lta_utc` = ?,`is_cancelled` = ?,`is_registered` = ?,`is_reg_pending` = ?,`is_tracked` = ?,`first_update` = ?,`last_update` = ?,`last_seen` = ?,`inbound_flight_id` = ?,`tam` = ? WHERE `flight_id` = ?";
      }

      // Binds the 27 SET values in the same order as the insert adapter, then binds `flightId`
      // again as parameter 28. Because the id written back equals the id used to find the row,
      // this path never changes a flight's key.
      @Override
      public void bind(SupportSQLiteStatement stmt, FlightDetails value) {
        if (value.flightId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.flightId);
        }
        if (value.flightNumber == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.flightNumber);
        }
        if (value.origin == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.origin);
        }
        if (value.destination == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.destination);
        }
        if (value.aircraftType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.aircraftType);
        }
        if (value.airline == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.airline);
        }
        if (value.status == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.status);
        }
        if (value.gate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.gate);
        }
        if (value.terminal == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.terminal);
        }
        if (value.checkInDesk == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.checkInDesk);
        }
        if (value.baggageBelt == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.baggageBelt);
        }
        if (value.zone == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.zone);
        }
        if (value.transferAirport == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.transferAirport);
        }
        final Long _tmp;
        _tmp = DateConverter.toTimestamp(value.scheduledTime);
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        if (value.remark == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.remark);
        }
        if (value.region == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.region);
        }
        if (value.countryCode == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.countryCode);
        }
        if (value.stationCode == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.stationCode);
        }
        final int _tmp_1;
        _tmp_1 = value.cancelled ? 1 : 0;
        stmt.bindLong(19, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.delayed ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.diverted ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.landed ? 1 : 0;
        stmt.bindLong(22, _tmp_4);
        stmt.bindLong(23, value.departureMillis);
        stmt.bindLong(24, value.arrivalMillis);
        stmt.bindLong(25, value.lastUpdateMillis);
        if (value.note == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.note);
        }
        if (value.operatingAirline == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.operatingAirline);
        }
        // Parameter 28 selects the row. When `flightId` is null the comparison `flight_id = NULL`
        // is never true in SQL, so the update matches nothing and changes no row.
        if (value.flightId == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.flightId);
        }
      }
    };
    // Both delete statements select the ids of qualifying rows in a subquery, then delete by id.
    // The limited variant below needs this shape to apply its ORDER BY and LIMIT.
    this.__preparedStmtOfDeleteOlder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows whose ltd is NULL are kept, because `NULL < x` is not true in SQL. Only rows with a
        // stored ltd below the bound go.
        final String _query = "DELETE FROM flights WHERE flight_id IN (SELECT flight_id FROM flights WHERE ltd < ?)";
        return _query;
      }
    };
    // Shared statement behind `deleteBetween`. It takes two parameters, the time bound first and
    // the row limit second, matching the bind order used there.
    this.__preparedStmtOfDeleteOlderLimited = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Orders the candidates by ltd and keeps the first `limit` of them, so the oldest rows go
        // first. With 250 qualifying rows and a limit of 100, the 100 smallest ltd values are
        // deleted. A negative LIMIT in SQLite means no upper bound.
        final String _query = "DELETE FROM flights WHERE flight_id IN (SELECT flight_id FROM flights WHERE ltd < ? ORDER BY ltd LIMIT ?)";
        return _query;
      }
    };
  }

  // Inserts the flight or, if the insert is ignored because a conflicting row exists, rewrites it
  // through `update`. The outer transaction makes both steps commit or roll back together. The
  // transactions opened inside `insertAndReturnId` and `update` nest within it.
  @Override
  public void upsert(final FlightDetails details) {
    database.beginTransaction();
    try {
      // Update only when the insert was ignored
      if (insertAndReturnId(details) == -1L) {
        // Reached only when the insert reported -1. A returned row id such as 42 means a fresh row
        // was written, and this update is skipped.
        update(details);
      }
      // Marking success before endTransaction is what lets the transaction commit. An exception
      // from either step skips this line, and endTransaction then rolls back both steps.
      database.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is closed on every path. It commits
      // only if success was marked above.
      database.endTransaction();
    }
  }

  // Returns the new row id, or -1 when INSERT OR IGNORE skipped the row. When called from
  // `upsert`, its own transaction nests inside the caller's.
  @Override
  public long insertAndReturnId(final FlightDetails details) {
    // This Room check rejects the call when it is made from within the context of a suspending
    // transaction, where blocking DAO calls are not permitted.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The adapter compiles or reuses its INSERT, binds `details` through the bind method above,
      // and executes it. The returned id is kept and handed back only after the transaction is
      // marked successful.
      long _result = __insertionAdapterOfFlightDetails.insertAndReturnId(details);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Wraps the inherited `upsertAll` in one transaction. The whole list is then written together
  // or, if an exception escapes, rolled back as a unit.
  @Override
  public void upsertAll(final List<FlightDetails> flightDetails) {
    database.beginTransaction();
    try {
      // The per-item work is done by the superclass implementation. This override adds only the
      // surrounding transaction.
      super.upsertAll(flightDetails);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Inserts each item inside one transaction and returns one entry per input, in input order. Each
  // ignored row gives -1; for example, three items where the second already exists yield a row id,
  // -1, then a row id.
  @Override
  public List<Long> insertAndReturnIds(final List<FlightDetails> flightDetails) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The adapter returns the list of ids that its insert loop produces. An empty input gives an
      // empty list.
      List<Long> _result = __insertionAdapterOfFlightDetails.insertAndReturnIdsList(flightDetails);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Runs the update statement once per item inside one transaction. Items with no matching
  // flight_id are passed over without error. A constraint failure aborts, and because success is
  // then never marked, the whole batch rolls back.
  @Override
  public void updateAll(final List<FlightDetails> flightDetailsList) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The affected-row count that handleMultiple reports is discarded. Callers of `updateAll`
      // cannot tell how many rows actually changed.
      __updateAdapterOfFlightDetails.handleMultiple(flightDetailsList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Rewrites one stored flight, matched by its flight_id, with all 27 column values. Used directly
  // and from `upsert` after an ignored insert.
  @Override
  public void update(final FlightDetails flightDetails) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle binds the 28 parameters and executes the update. Its row count is not returned from
      // this method.
      __updateAdapterOfFlightDetails.handle(flightDetails);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Deletes every flight whose ltd is below `time` and returns how many rows were removed. The
  // statement is bound before the transaction starts and handed back in finally, so the next call
  // can reuse it even after a failure.
  @Override
  public int deleteBefore(final long time) {
    database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. Each acquire must be matched by a release,
    // which the finally block below performs.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlder.acquire();
    _stmt.bindLong(1, time);
    database.beginTransaction();
    try {
      // executeUpdateDelete reports the number of rows changed. For example, it returns 0 when no
      // flight has an ltd below `time`.
      int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction is ended before the statement is released. Both steps run even when
      // execution throws.
      database.endTransaction();
      // Release the shared statement
      __preparedStmtOfDeleteOlder.release(_stmt);
    }
  }

  // Deletes at most `limit` flights whose ltd is below `time`, lowest ltd first, and returns the
  // count removed. With 30 qualifying rows and a limit of 50, all 30 go and the result is 30.
  @Override
  public int deleteBetween(final long time, final long limit) {
    database.assertNotSuspendingTransaction();
    // Acquires the shared limited statement. It is released in finally, just as in `deleteBefore`.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderLimited.acquire();
    _stmt.bindLong(1, time);
    // Parameter 2 feeds the LIMIT clause. The time bound must stay at index 1 to match the order
    // of the placeholders in the query.
    _stmt.bindLong(2, limit);
    database.beginTransaction();
    try {
      // Returns the number of rows deleted, which never exceeds a non-negative `limit`.
      int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      // Release the shared statement
      __preparedStmtOfDeleteOlderLimited.release(_stmt);
    }
  }

  // Appends flight_attributes rows to the lists stored in the map, keyed by flight_id. The caller
  // owns the lists and this method only adds to them, so each list must exist before the call. A
  // key with no rows keeps whatever its list already held.
  public final void loadAttributes(final ArrayMap<String, ArrayList<Remark>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to look up. Returning early skips building and running a query
    // that could match no row.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Query the keys in batches of 999
    if (__mapKeySet.size() > 999) {
      // Keeps each IN list within 999 bound parameters, the traditional default limit in SQLite.
      // Each batch reuses the caller's list objects, so rows added by the recursive call land
      // directly in the caller's lists and nothing is copied back. With 2500 keys, the calls cover
      // 999, 999 and 502 keys.
      ArrayMap<String, ArrayList<Remark>> _tmpInnerMap = new ArrayMap<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When the batch reaches 999 entries it is queried and replaced by a fresh map, and the
        // counter reset starts the next batch.
        if (_tmpIndex == 999) {
          loadAttributes((ArrayMap) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<>(999);
          _tmpIndex = 0;
        }
      }
      // Leftover keys, fewer than 999, form the final batch. Without this check they would never
      // be queried.
      if (_tmpIndex > 0) {
        loadAttributes((ArrayMap) _tmpInnerMap);
      }
      // The batched path has done all the work through recursion, so the single-query code below
      // must not run for the full map.
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // Appends one placeholder per key; for example, three keys give `IN (?,?,?)`. The statement's
    // argument count therefore equals the key count.
    _stringBuilder.append("SELECT `flight_id`,`name`,`value`,`prev`,`upd` FROM `flight_attributes` WHERE `flight_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // RoomSQLiteQuery.acquire takes a query object sized for the argument count. All placeholders
    // are then bound by index starting at 1.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set iteration order. A null key binds NULL, which never matches inside IN.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The cursor is read in one forward pass only, with no nested loads in between.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "flight_id");
      // Without the key column no row could be matched to a list. The method returns with the
      // lists unchanged, and the finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each index is -1 when its column is absent from the result, and the matching Remark field
      // is then left at its default.
      final int _cursorIndexOfFlightId = CursorUtil.getColumnIndex(_cursor, "flight_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "prev");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "upd");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // A row is added only to a list already present in the map. No list is created here, so
          // a row for an unknown key is dropped.
          final ArrayList<Remark> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            // Each row becomes one Remark: flight_id goes to `code`, name to `text`, value to
            // `value`, prev to `type` and upd to `timestamp`.
            final Remark _item_1 = new Remark();
            final String _tmp;
            if (_cursorIndexOfFlightId != -1) {
              _tmp = _cursor.getString(_cursorIndexOfFlightId);
              _item_1.code = _tmp;
            }
            final String _tmp_1;
            if (_cursorIndexOfCode != -1) {
              _tmp_1 = _cursor.getString(_cursorIndexOfCode);
              _item_1.text = _tmp_1;
            }
            final String _tmp_2;
            if (_cursorIndexOfText != -1) {
              _tmp_2 = _cursor.getString(_cursorIndexOfText);
              _item_1.value = _tmp_2;
            }
            final String _tmp_3;
            if (_cursorIndexOfType != -1) {
              _tmp_3 = _cursor.getString(_cursorIndexOfType);
              _item_1.type = _tmp_3;
            }
            // `timestamp` is read with getLong, since upd is the only numeric column of this
            // query.
            if (_cursorIndexOfTimestamp != -1) {
              _item_1.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closing in finally releases the cursor even when reading a column throws.
      _cursor.close();
    }
  }

  // Replaces each map value with a FlightInfo built from the flights row with that flight_id,
  // together with its attribute and message lists. Keys with no matching row get no FlightInfo
  // from this call. It reads the same cursor twice: once to collect ids for the nested loads, once
  // to assemble the results.
  public final void loadFlightDetails(final ArrayMap<String, FlightInfo> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Query the keys in batches of 999
    if (__mapKeySet.size() > 999) {
      // Unlike the list loaders, values here are replaced rather than appended to. Each batch
      // therefore starts with null values, and its results are copied back into the caller's map
      // after the recursive call.
      ArrayMap<String, FlightInfo> _tmpInnerMap = new ArrayMap<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadFlightDetails((ArrayMap) _tmpInnerMap);
          // Copies the batch results back. In this batched path, a key that found no row is
          // written back as null.
          _map.putAll((java.util.Map<String, FlightInfo>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, FlightInfo>(999);
          _tmpIndex = 0;
        }
      }
      // The final short batch is loaded and copied back the same way, so no key is left out.
      if (_tmpIndex > 0) {
        loadFlightDetails((ArrayMap) _tmpInnerMap);
        _map.putAll((java.util.Map<String, FlightInfo>) _tmpInnerMap);
      }
      // The batched path is complete, so the single-query code below must not run for the full
      // map.
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // Selects the 27 flights columns for the requested ids. The index lookups below find each
    // column by name, so reordering this list does not change which field gets which column.
    _stringBuilder.append("SELECT `flight_id`,`flight_code`,`flight_date`,`origin`,`destination`,`airline_id`,`registration`,`prev_reg`,`std_local`,`std_utc`,`etd_utc`,`atd_utc`,`ltd_utc`,`ltd`,`sta_utc`,`eta_utc`,`ata_utc`,`lta_utc`,`is_cancelled`,`is_registered`,`is_reg_pending`,`is_tracked`,`first_update`,`last_update`,`last_seen`,`inbound_flight_id`,`tam` FROM `flights` WHERE `flight_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The query object is sized exactly to the number of ids bound below.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids in key-set order from index 1, binding NULL for a null key.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The true flag lets Room copy the result into memory when needed. This cursor is rewound and
    // walked a second time after the nested loads run.
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      // The result is matched back to the caller's keys through the flight_id column. Without it,
      // nothing can be assigned and the method returns.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "flight_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fields and columns are paired as written in these index variables. `loadFlights`,
      // `findWithDetails` and `findFlight` use the same pairing, so a change must be made in each
      // of them.
      final int _cursorIndexOfFlightId = CursorUtil.getColumnIndex(_cursor, "flight_id");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndex(_cursor, "flight_code");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndex(_cursor, "flight_date");
      final int _cursorIndexOfDestination = CursorUtil.getColumnIndex(_cursor, "origin");
      final int _cursorIndexOfAircraftType = CursorUtil.getColumnIndex(_cursor, "destination");
      final int _cursorIndexOfAirline = CursorUtil.getColumnIndex(_cursor, "airline_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "registration");
      final int _cursorIndexOfGate = CursorUtil.getColumnIndex(_cursor, "prev_reg");
      final int _cursorIndexOfTerminal = CursorUtil.getColumnIndex(_cursor, "std_local");
      final int _cursorIndexOfCheckInDesk = CursorUtil.getColumnIndex(_cursor, "std_utc");
      final int _cursorIndexOfBaggageBelt = CursorUtil.getColumnIndex(_cursor, "etd_utc");
      final int _cursorIndexOfZone = CursorUtil.getColumnIndex(_cursor, "atd_utc");
      final int _cursorIndexOfTransferAirport = CursorUtil.getColumnIndex(_cursor, "ltd_utc");
      final int _cursorIndexOfScheduledTime = CursorUtil.getColumnIndex(_cursor, "ltd");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndex(_cursor, "sta_utc");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndex(_cursor, "eta_utc");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndex(_cursor, "ata_utc");
      final int _cursorIndexOfStationCode = CursorUtil.getColumnIndex(_cursor, "lta_utc");
      final int _cursorIndexOfCancelled = CursorUtil.getColumnIndex(_cursor, "is_cancelled");
      final int _cursorIndexOfDelayed = CursorUtil.getColumnIndex(_cursor, "is_registered");
      final int _cursorIndexOfDiverted = CursorUtil.getColumnIndex(_cursor, "is_reg_pending");
      final int _cursorIndexOfLanded = CursorUtil.getColumnIndex(_cursor, "is_tracked");
      final int _cursorIndexOfDepartureMillis = CursorUtil.getColumnIndex(_cursor, "first_update");
      final int _cursorIndexOfArrivalMillis = CursorUtil.getColumnIndex(_cursor, "last_update");
      final int _cursorIndexOfSortKey = CursorUtil.getColumnIndex(_cursor, "last_seen");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndex(_cursor, "inbound_flight_id");
      final int _cursorIndexOfOperatingAirline = CursorUtil.getColumnIndex(_cursor, "tam");
      // Both maps are keyed by flight_id and hold an empty list for each distinct id.
      // `loadAttributes` and `loadMessages` fill those lists in place.
      final ArrayMap<String, ArrayList<Remark>> _collectionAttributes = new ArrayMap<String, ArrayList<Remark>>();
      final ArrayMap<String, ArrayList<FlightLeg>> _collectionMessages = new ArrayMap<String, ArrayList<FlightLeg>>();
      while (_cursor.moveToNext()) {
        // First pass, which only collects ids. Repeated ids share one list, because the
        // get-before-put check creates each list once.
        if (!_cursor.isNull(_cursorIndexOfFlightId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfFlightId);
          ArrayList<Remark> _tmpMessagesCollection = _collectionAttributes.get(_tmpKey);
          if (_tmpMessagesCollection == null) {
            _tmpMessagesCollection = new ArrayList<Remark>();
            _collectionAttributes.put(_tmpKey, _tmpMessagesCollection);
          }
        }
        // The same id is collected a second time, into the map for message legs, so that both
        // nested loads cover identical key sets.
        if (!_cursor.isNull(_cursorIndexOfFlightId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfFlightId);
          ArrayList<FlightLeg> _tmpUtReportsCollection = _collectionMessages.get(_tmpKey_1);
          if (_tmpUtReportsCollection == null) {
            _tmpUtReportsCollection = new ArrayList<FlightLeg>();
            _collectionMessages.put(_tmpKey_1, _tmpUtReportsCollection);
          }
        }
      }
      // Rewinds to before the first row, so the second loop's moveToNext starts at row 0 again.
      // The nested loads in between use their own cursors.
      _cursor.moveToPosition(-1);
      // Fills the attribute lists created above, in batches of at most 999 ids.
      loadAttributes(_collectionAttributes);
      // Fills the leg lists. This call in turn loads each message's contents and flight, so it can
      // issue several further queries.
      loadMessages(_collectionMessages);
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey_2 = _cursor.getString(_itemKeyIndex);
          // Only keys the caller asked for are filled. The empty-list defaults below cover ids
          // whose nested load found nothing.
          if (_map.containsKey(_tmpKey_2)) {
            // Looks up the attribute list by the row's flight_id. Every non-null id was given a
            // list in the first pass, so the fallback empty list is reached only when no list was
            // stored for it.
            final ArrayList<Remark> _tmpAttributesCollection = _collectionAttributes.get(_cursor.getString(_cursorIndexOfFlightId));
            final ArrayList<Remark> _tmpAttributes;
            if (_tmpAttributesCollection != null) {
              _tmpAttributes = _tmpAttributesCollection;
            } else {
              _tmpAttributes = new ArrayList<Remark>();
            }
            // Looks up the leg list the same way, with the same empty-list fallback.
            final ArrayList<FlightLeg> _tmpMessagesCollection_1 = _collectionMessages.get(_cursor.getString(_cursorIndexOfFlightId));
            final ArrayList<FlightLeg> _tmpUtReports;
            if (_tmpMessagesCollection_1 != null) {
              _tmpUtReports = _tmpMessagesCollection_1;
            } else {
              _tmpUtReports = new ArrayList<FlightLeg>();
            }
            final FlightDetails _tmpRelation;
            // Each flag is true when its column is absent or NULL in this row. The embedded
            // FlightDetails is left null only if all 27 flags are true.
            final boolean _cursorIndexOfFlightId_1 = _cursorIndexOfFlightId == -1;
            final boolean _tmp;
            if (_cursorIndexOfFlightId_1) {
              _tmp = true;
            } else {
              _tmp = _cursor.isNull(_cursorIndexOfFlightId);
            }
            final boolean _cursorIndexOfFlightNumber_1 = _cursorIndexOfFlightNumber == -1;
            final boolean _tmp_1;
            if (_cursorIndexOfFlightNumber_1) {
              _tmp_1 = true;
            } else {
              _tmp_1 = _cursor.isNull(_cursorIndexOfFlightNumber);
            }
            final boolean _cursorIndexOfOrigin_1 = _cursorIndexOfOrigin == -1;
            final boolean _tmp_2;
            if (_cursorIndexOfOrigin_1) {
              _tmp_2 = true;
            } else {
              _tmp_2 = _cursor.isNull(_cursorIndexOfOrigin);
            }
            final boolean _cursorIndexOfDestination_1 = _cursorIndexOfDestination == -1;
            final boolean _tmp_3;
            if (_cursorIndexOfDestination_1) {
              _tmp_3 = true;
            } else {
              _tmp_3 = _cursor.isNull(_cursorIndexOfDestination);
            }
            final boolean _cursorIndexOfAircraftType_1 = _cursorIndexOfAircraftType == -1;
            final boolean _tmp_4;
            if (_cursorIndexOfAircraftType_1) {
              _tmp_4 = true;
            } else {
              _tmp_4 = _cursor.isNull(_cursorIndexOfAircraftType);
            }
            final boolean _cursorIndexOfAirline_1 = _cursorIndexOfAirline == -1;
            final boolean _tmp_5;
            if (_cursorIndexOfAirline_1) {
              _tmp_5 = true;
            } else {
              _tmp_5 = _cursor.isNull(_cursorIndexOfAirline);
            }
            final boolean _cursorIndexOfStatus_1 = _cursorIndexOfStatus == -1;
            final boolean _tmp_6;
            if (_cursorIndexOfStatus_1) {
              _tmp_6 = true;
            } else {
              _tmp_6 = _cursor.isNull(_cursorIndexOfStatus);
            }
            final boolean _cursorIndexOfGate_1 = _cursorIndexOfGate == -1;
            final boolean _tmp_7;
            if (_cursorIndexOfGate_1) {
              _tmp_7 = true;
            } else {
              _tmp_7 = _cursor.isNull(_cursorIndexOfGate);
            }
            final boolean _cursorIndexOfTerminal_1 = _cursorIndexOfTerminal == -1;
            final boolean _tmp_8;
            if (_cursorIndexOfTerminal_1) {
              _tmp_8 = true;
            } else {
              _tmp_8 = _cursor.isNull(_cursorIndexOfTerminal);
            }
            final boolean _cursorIndexOfCheckInDesk_1 = _cursorIndexOfCheckInDesk == -1;
            final boolean _tmp_9;
            if (_cursorIndexOfCheckInDesk_1) {
              _tmp_9 = true;
            } else {
              _tmp_9 = _cursor.isNull(_cursorIndexOfCheckInDesk);
            }
            final boolean _cursorIndexOfBaggageBelt_1 = _cursorIndexOfBaggageBelt == -1;
            final boolean _tmp_10;
            if (_cursorIndexOfBaggageBelt_1) {
              _tmp_10 = true;
            } else {
              _tmp_10 = _cursor.isNull(_cursorIndexOfBaggageBelt);
            }
            final boolean _cursorIndexOfZone_1 = _cursorIndexOfZone == -1;
            final boolean _tmp_11;
            if (_cursorIndexOfZone_1) {
              _tmp_11 = true;
            } else {
              _tmp_11 = _cursor.isNull(_cursorIndexOfZone);
            }
            final boolean _cursorIndexOfTransferAirport_1 = _cursorIndexOfTransferAirport == -1;
            final boolean _tmp_12;
            if (_cursorIndexOfTransferAirport_1) {
              _tmp_12 = true;
            } else {
              _tmp_12 = _cursor.isNull(_cursorIndexOfTransferAirport);
            }
            final boolean _cursorIndexOfScheduledTime_1 = _cursorIndexOfScheduledTime == -1;
            final boolean _tmp_13;
            if (_cursorIndexOfScheduledTime_1) {
              _tmp_13 = true;
            } else {
              _tmp_13 = _cursor.isNull(_cursorIndexOfScheduledTime);
            }
            final boolean _cursorIndexOfRemark_1 = _cursorIndexOfRemark == -1;
            final boolean _tmp_14;
            if (_cursorIndexOfRemark_1) {
              _tmp_14 = true;
            } else {
              _tmp_14 = _cursor.isNull(_cursorIndexOfRemark);
            }
            final boolean _cursorIndexOfRegion_1 = _cursorIndexOfRegion == -1;
            final boolean _tmp_15;
            if (_cursorIndexOfRegion_1) {
              _tmp_15 = true;
            } else {
              _tmp_15 = _cursor.isNull(_cursorIndexOfRegion);
            }
            final boolean _cursorIndexOfCountryCode_1 = _cursorIndexOfCountryCode == -1;
            final boolean _tmp_16;
            if (_cursorIndexOfCountryCode_1) {
              _tmp_16 = true;
            } else {
              _tmp_16 = _cursor.isNull(_cursorIndexOfCountryCode);
            }
            final boolean _cursorIndexOfStationCode_1 = _cursorIndexOfStationCode == -1;
            final boolean _tmp_17;
            if (_cursorIndexOfStationCode_1) {
              _tmp_17 = true;
            } else {
              _tmp_17 = _cursor.isNull(_cursorIndexOfStationCode);
            }
            final boolean _cursorIndexOfCancelled_1 = _cursorIndexOfCancelled == -1;
            final boolean _tmp_18;
            if (_cursorIndexOfCancelled_1) {
              _tmp_18 = true;
            } else {
              _tmp_18 = _cursor.isNull(_cursorIndexOfCancelled);
            }
            final boolean _cursorIndexOfDelayed_1 = _cursorIndexOfDelayed == -1;
            final boolean _tmp_19;
            if (_cursorIndexOfDelayed_1) {
              _tmp_19 = true;
            } else {
              _tmp_19 = _cursor.isNull(_cursorIndexOfDelayed);
            }
            final boolean _cursorIndexOfDiverted_1 = _cursorIndexOfDiverted == -1;
            final boolean _tmp_20;
            if (_cursorIndexOfDiverted_1) {
              _tmp_20 = true;
            } else {
              _tmp_20 = _cursor.isNull(_cursorIndexOfDiverted);
            }
            final boolean _cursorIndexOfLanded_1 = _cursorIndexOfLanded == -1;
            final boolean _tmp_21;
            if (_cursorIndexOfLanded_1) {
              _tmp_21 = true;
            } else {
              _tmp_21 = _cursor.isNull(_cursorIndexOfLanded);
            }
            final boolean _cursorIndexOfDepartureMillis_1 = _cursorIndexOfDepartureMillis == -1;
            final boolean _tmp_22;
            if (_cursorIndexOfDepartureMillis_1) {
              _tmp_22 = true;
            } else {
              _tmp_22 = _cursor.isNull(_cursorIndexOfDepartureMillis);
            }
            final boolean _cursorIndexOfArrivalMillis_1 = _cursorIndexOfArrivalMillis == -1;
            final boolean _tmp_23;
            if (_cursorIndexOfArrivalMillis_1) {
              _tmp_23 = true;
            } else {
              _tmp_23 = _cursor.isNull(_cursorIndexOfArrivalMillis);
            }
            final boolean _cursorIndexOfSortKey_1 = _cursorIndexOfSortKey == -1;
            final boolean _tmp_24;
            if (_cursorIndexOfSortKey_1) {
              _tmp_24 = true;
            } else {
              _tmp_24 = _cursor.isNull(_cursorIndexOfSortKey);
            }
            final boolean _cursorIndexOfNote_1 = _cursorIndexOfNote == -1;
            final boolean _tmp_25;
            if (_cursorIndexOfNote_1) {
              _tmp_25 = true;
            } else {
              _tmp_25 = _cursor.isNull(_cursorIndexOfNote);
            }
            final boolean _cursorIndexOfOperatingAirline_1 = _cursorIndexOfOperatingAirline == -1;
            final boolean _tmp_26;
            if (_cursorIndexOfOperatingAirline_1) {
              _tmp_26 = true;
            } else {
              _tmp_26 = _cursor.isNull(_cursorIndexOfOperatingAirline);
            }
            // A row whose 27 columns are all absent or NULL gives null details. The FlightInfo
            // still carries its remarks and legs lists.
            if (_tmp && _tmp_1 && _tmp_2 && _tmp_3 && _tmp_4 && _tmp_5 && _tmp_6 && _tmp_7 && _tmp_8 && _tmp_9 && _tmp_10 && _tmp_11 && _tmp_12 && _tmp_13 && _tmp_14 && _tmp_15 && _tmp_16 && _tmp_17 && _tmp_18 && _tmp_19 && _tmp_20 && _tmp_21 && _tmp_22 && _tmp_23 && _tmp_24 && _tmp_25 && _tmp_26) {
              _tmpRelation = null;
            } else {
              // Otherwise every present column is copied. A NULL string column becomes a null
              // field.
              _tmpRelation = new FlightDetails();
              final String _tmp_27;
              if (_cursorIndexOfFlightId != -1) {
                _tmp_27 = _cursor.getString(_cursorIndexOfFlightId);
                _tmpRelation.flightId = _tmp_27;
              }
              final String _tmp_28;
              if (_cursorIndexOfFlightNumber != -1) {
                _tmp_28 = _cursor.getString(_cursorIndexOfFlightNumber);
                _tmpRelation.flightNumber = _tmp_28;
              }
              final String _tmp_29;
              if (_cursorIndexOfOrigin != -1) {
                _tmp_29 = _cursor.getString(_cursorIndexOfOrigin);
                _tmpRelation.origin = _tmp_29;
              }
              final String _tmp_30;
              if (_cursorIndexOfDestination != -1) {
                _tmp_30 = _cursor.getString(_cursorIndexOfDestination);
                _tmpRelation.destination = _tmp_30;
              }
              final String _tmp_31;
              if (_cursorIndexOfAircraftType != -1) {
                _tmp_31 = _cursor.getString(_cursorIndexOfAircraftType);
                _tmpRelation.aircraftType = _tmp_31;
              }
              final String _tmp_32;
              if (_cursorIndexOfAirline != -1) {
                _tmp_32 = _cursor.getString(_cursorIndexOfAirline);
                _tmpRelation.airline = _tmp_32;
              }
              final String _tmp_33;
              if (_cursorIndexOfStatus != -1) {
                _tmp_33 = _cursor.getString(_cursorIndexOfStatus);
                _tmpRelation.status = _tmp_33;
              }
              final String _tmp_34;
              if (_cursorIndexOfGate != -1) {
                _tmp_34 = _cursor.getString(_cursorIndexOfGate);
                _tmpRelation.gate = _tmp_34;
              }
              final String _tmp_35;
              if (_cursorIndexOfTerminal != -1) {
                _tmp_35 = _cursor.getString(_cursorIndexOfTerminal);
                _tmpRelation.terminal = _tmp_35;
              }
              final String _tmp_36;
              if (_cursorIndexOfCheckInDesk != -1) {
                _tmp_36 = _cursor.getString(_cursorIndexOfCheckInDesk);
                _tmpRelation.checkInDesk = _tmp_36;
              }
              final String _tmp_37;
              if (_cursorIndexOfBaggageBelt != -1) {
                _tmp_37 = _cursor.getString(_cursorIndexOfBaggageBelt);
                _tmpRelation.baggageBelt = _tmp_37;
              }
              final String _tmp_38;
              if (_cursorIndexOfZone != -1) {
                _tmp_38 = _cursor.getString(_cursorIndexOfZone);
                _tmpRelation.zone = _tmp_38;
              }
              final String _tmp_39;
              if (_cursorIndexOfTransferAirport != -1) {
                _tmp_39 = _cursor.getString(_cursorIndexOfTransferAirport);
                _tmpRelation.transferAirport = _tmp_39;
              }
              // The ltd column is read as a nullable Long, so SQL NULL reaches
              // `DateConverter.toDate` as null rather than as a number.
              if (_cursorIndexOfScheduledTime != -1) {
                final Long _tmp_40;
                if (_cursor.isNull(_cursorIndexOfScheduledTime)) {
                  _tmp_40 = null;
                } else {
                  _tmp_40 = _cursor.getLong(_cursorIndexOfScheduledTime);
                }
                _tmpRelation.scheduledTime = DateConverter.toDate(_tmp_40);
              }
              final String _tmp_41;
              if (_cursorIndexOfRemark != -1) {
                _tmp_41 = _cursor.getString(_cursorIndexOfRemark);
                _tmpRelation.remark = _tmp_41;
              }
              final String _tmp_42;
              if (_cursorIndexOfRegion != -1) {
                _tmp_42 = _cursor.getString(_cursorIndexOfRegion);
                _tmpRelation.region = _tmp_42;
              }
              final String _tmp_43;
              if (_cursorIndexOfCountryCode != -1) {
                _tmp_43 = _cursor.getString(_cursorIndexOfCountryCode);
                _tmpRelation.countryCode = _tmp_43;
              }
              final String _tmp_44;
              if (_cursorIndexOfStationCode != -1) {
                _tmp_44 = _cursor.getString(_cursorIndexOfStationCode);
                _tmpRelation.stationCode = _tmp_44;
              }
              // The integer flags convert by `!= 0`; for example, 2 reads as true and 0 as false.
              if (_cursorIndexOfCancelled != -1) {
                final int _tmp_45;
                _tmp_45 = _cursor.getInt(_cursorIndexOfCancelled);
                _tmpRelation.cancelled = _tmp_45 != 0;
              }
              if (_cursorIndexOfDelayed != -1) {
                final int _tmp_46;
                _tmp_46 = _cursor.getInt(_cursorIndexOfDelayed);
                _tmpRelation.delayed = _tmp_46 != 0;
              }
              if (_cursorIndexOfDiverted != -1) {
                final int _tmp_47;
                _tmp_47 = _cursor.getInt(_cursorIndexOfDiverted);
                _tmpRelation.diverted = _tmp_47 != 0;
              }
              if (_cursorIndexOfLanded != -1) {
                final int _tmp_48;
                _tmp_48 = _cursor.getInt(_cursorIndexOfLanded);
                _tmpRelation.landed = _tmp_48 != 0;
              }
              // The three millisecond columns are read straight into primitive longs, with no null
              // branch.
              if (_cursorIndexOfDepartureMillis != -1) {
                _tmpRelation.departureMillis = _cursor.getLong(_cursorIndexOfDepartureMillis);
              }
              if (_cursorIndexOfArrivalMillis != -1) {
                _tmpRelation.arrivalMillis = _cursor.getLong(_cursorIndexOfArrivalMillis);
              }
              if (_cursorIndexOfSortKey != -1) {
                _tmpRelation.lastUpdateMillis = _cursor.getLong(_cursorIndexOfSortKey);
              }
              final String _tmp_49;
              if (_cursorIndexOfNote != -1) {
                _tmp_49 = _cursor.getString(_cursorIndexOfNote);
                _tmpRelation.note = _tmp_49;
              }
              final String _tmp_50;
              if (_cursorIndexOfOperatingAirline != -1) {
                _tmp_50 = _cursor.getString(_cursorIndexOfOperatingAirline);
                _tmpRelation.operatingAirline = _tmp_50;
              }
            }
            // A new FlightInfo replaces whatever value the caller had stored under this key. If
            // one key appeared in more than one row, the last row would win.
            final FlightInfo _item_1 = new FlightInfo();
            _item_1.details = _tmpRelation;
            _item_1.remarks = _tmpAttributes;
            _item_1.legs = _tmpUtReports;
            // Writing into `_map` while iterating the cursor is fine here, because the cursor, not
            // the map, drives the loop.
            _map.put(_tmpKey_2, _item_1);
          }
        }
      }
    } finally {
      // The cursor is closed even if a nested load or a column read throws.
      _cursor.close();
    }
  }

  // Fills the map with a FlightDetails for each flight_id found in the flights table, replacing
  // the stored value. It loads no nested data and walks the cursor once, without the copy flag.
  public final void loadFlights(final ArrayMap<String, FlightDetails> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Query the keys in batches of 999
    if (__mapKeySet.size() > 999) {
      // Batches start with null values and are copied back with putAll, because results replace
      // map values instead of filling shared lists.
      ArrayMap<String, FlightDetails> _tmpInnerMap = new ArrayMap<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadFlights((ArrayMap) _tmpInnerMap);
          // Copies loaded flights back into the caller's map. In this batched path, ids with no
          // row end up holding null.
          _map.putAll((java.util.Map<String, FlightDetails>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, FlightDetails>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadFlights((ArrayMap) _tmpInnerMap);
        // The final short batch is merged the same way.
        _map.putAll((java.util.Map<String, FlightDetails>) _tmpInnerMap);
      }
      return;
    }
    // Uses the same 27-column select as `loadFlightDetails`, filtered by the requested ids.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `flight_id`,`flight_code`,`flight_date`,`origin`,`destination`,`airline_id`,`registration`,`prev_reg`,`std_local`,`std_utc`,`etd_utc`,`atd_utc`,`ltd_utc`,`ltd`,`sta_utc`,`eta_utc`,`ata_utc`,`lta_utc`,`is_cancelled`,`is_registered`,`is_reg_pending`,`is_tracked`,`first_update`,`last_update`,`last_seen`,`inbound_flight_id`,`tam` FROM `flights` WHERE `flight_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Single forward pass, so no copy of the result is requested.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // Unlike `loadFlightDetails`, this method builds a FlightDetails object for every matching
      // row, even when every column other than the key is NULL.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "flight_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Uses the same name-to-field pairing as the other flight readers.
      final int _cursorIndexOfFlightId = CursorUtil.getColumnIndex(_cursor, "flight_id");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndex(_cursor, "flight_code");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndex(_cursor, "flight_date");
      final int _cursorIndexOfDestination = CursorUtil.getColumnIndex(_cursor, "origin");
      final int _cursorIndexOfAircraftType = CursorUtil.getColumnIndex(_cursor, "destination");
      final int _cursorIndexOfAirline = CursorUtil.getColumnIndex(_cursor, "airline_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "registration");
      final int _cursorIndexOfGate = CursorUtil.getColumnIndex(_cursor, "prev_reg");
      final int _cursorIndexOfTerminal = CursorUtil.getColumnIndex(_cursor, "std_local");
      final int _cursorIndexOfCheckInDesk = CursorUtil.getColumnIndex(_cursor, "std_utc");
      final int _cursorIndexOfBaggageBelt = CursorUtil.getColumnIndex(_cursor, "etd_utc");
      final int _cursorIndexOfZone = CursorUtil.getColumnIndex(_cursor, "atd_utc");
      final int _cursorIndexOfTransferAirport = CursorUtil.getColumnIndex(_cursor, "ltd_utc");
      final int _cursorIndexOfScheduledTime = CursorUtil.getColumnIndex(_cursor, "ltd");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndex(_cursor, "sta_utc");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndex(_cursor, "eta_utc");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndex(_cursor, "ata_utc");
      final int _cursorIndexOfStationCode = CursorUtil.getColumnIndex(_cursor, "lta_utc");
      final int _cursorIndexOfCancelled = CursorUtil.getColumnIndex(_cursor, "is_cancelled");
      final int _cursorIndexOfDelayed = CursorUtil.getColumnIndex(_cursor, "is_registered");
      final int _cursorIndexOfDiverted = CursorUtil.getColumnIndex(_cursor, "is_reg_pending");
      final int _cursorIndexOfLanded = CursorUtil.getColumnIndex(_cursor, "is_tracked");
      final int _cursorIndexOfDepartureMillis = CursorUtil.getColumnIndex(_cursor, "first_update");
      final int _cursorIndexOfArrivalMillis = CursorUtil.getColumnIndex(_cursor, "last_update");
      final int _cursorIndexOfSortKey = CursorUtil.getColumnIndex(_cursor, "last_seen");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndex(_cursor, "inbound_flight_id");
      final int _cursorIndexOfOperatingAirline = CursorUtil.getColumnIndex(_cursor, "tam");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // The key is non-null at this point, and only requested ids are filled.
          if (_map.containsKey(_tmpKey)) {
            // A fresh object is built for each row, so no FlightDetails instance is shared between
            // keys.
            final FlightDetails _tmpRelation = new FlightDetails();
            final String _tmp_27;
            if (_cursorIndexOfFlightId != -1) {
              _tmp_27 = _cursor.getString(_cursorIndexOfFlightId);
              _tmpRelation.flightId = _tmp_27;
            }
            final String _tmp_28;
            if (_cursorIndexOfFlightNumber != -1) {
              _tmp_28 = _cursor.getString(_cursorIndexOfFlightNumber);
              _tmpRelation.flightNumber = _tmp_28;
            }
            final String _tmp_29;
            if (_cursorIndexOfOrigin != -1) {
              _tmp_29 = _cursor.getString(_cursorIndexOfOrigin);
              _tmpRelation.origin = _tmp_29;
            }
            final String _tmp_30;
            if (_cursorIndexOfDestination != -1) {
              _tmp_30 = _cursor.getString(_cursorIndexOfDestination);
              _tmpRelation.destination = _tmp_30;
            }
            final String _tmp_31;
            if (_cursorIndexOfAircraftType != -1) {
              _tmp_31 = _cursor.getString(_cursorIndexOfAircraftType);
              _tmpRelation.aircraftType = _tmp_31;
            }
            final String _tmp_32;
            if (_cursorIndexOfAirline != -1) {
              _tmp_32 = _cursor.getString(_cursorIndexOfAirline);
              _tmpRelation.airline = _tmp_32;
            }
            final String _tmp_33;
            if (_cursorIndexOfStatus != -1) {
              _tmp_33 = _cursor.getString(_cursorIndexOfStatus);
              _tmpRelation.status = _tmp_33;
            }
            final String _tmp_34;
            if (_cursorIndexOfGate != -1) {
              _tmp_34 = _cursor.getString(_cursorIndexOfGate);
              _tmpRelation.gate = _tmp_34;
            }
            final String _tmp_35;
            if (_cursorIndexOfTerminal != -1) {
              _tmp_35 = _cursor.getString(_cursorIndexOfTerminal);
              _tmpRelation.terminal = _tmp_35;
            }
            final String _tmp_36;
            if (_cursorIndexOfCheckInDesk != -1) {
              _tmp_36 = _cursor.getString(_cursorIndexOfCheckInDesk);
              _tmpRelation.checkInDesk = _tmp_36;
            }
            final String _tmp_37;
            if (_cursorIndexOfBaggageBelt != -1) {
              _tmp_37 = _cursor.getString(_cursorIndexOfBaggageBelt);
              _tmpRelation.baggageBelt = _tmp_37;
            }
            final String _tmp_38;
            if (_cursorIndexOfZone != -1) {
              _tmp_38 = _cursor.getString(_cursorIndexOfZone);
              _tmpRelation.zone = _tmp_38;
            }
            final String _tmp_39;
            if (_cursorIndexOfTransferAirport != -1) {
              _tmp_39 = _cursor.getString(_cursorIndexOfTransferAirport);
              _tmpRelation.transferAirport = _tmp_39;
            }
            // A NULL ltd becomes a null `scheduledTime` through DateConverter.
            if (_cursorIndexOfScheduledTime != -1) {
              final Long _tmp_40;
              if (_cursor.isNull(_cursorIndexOfScheduledTime)) {
                _tmp_40 = null;
              } else {
                _tmp_40 = _cursor.getLong(_cursorIndexOfScheduledTime);
              }
              _tmpRelation.scheduledTime = DateConverter.toDate(_tmp_40);
            }
            final String _tmp_41;
            if (_cursorIndexOfRemark != -1) {
              _tmp_41 = _cursor.getString(_cursorIndexOfRemark);
              _tmpRelation.remark = _tmp_41;
            }
            final String _tmp_42;
            if (_cursorIndexOfRegion != -1) {
              _tmp_42 = _cursor.getString(_cursorIndexOfRegion);
              _tmpRelation.region = _tmp_42;
            }
            final String _tmp_43;
            if (_cursorIndexOfCountryCode != -1) {
              _tmp_43 = _cursor.getString(_cursorIndexOfCountryCode);
              _tmpRelation.countryCode = _tmp_43;
            }
            final String _tmp_44;
            if (_cursorIndexOfStationCode != -1) {
              _tmp_44 = _cursor.getString(_cursorIndexOfStationCode);
              _tmpRelation.stationCode = _tmp_44;
            }
            // The integer flags read as true for any non-zero value.
            if (_cursorIndexOfCancelled != -1) {
              final int _tmp_45;
              _tmp_45 = _cursor.getInt(_cursorIndexOfCancelled);
              _tmpRelation.cancelled = _tmp_45 != 0;
            }
            if (_cursorIndexOfDelayed != -1) {
              final int _tmp_46;
              _tmp_46 = _cursor.getInt(_cursorIndexOfDelayed);
              _tmpRelation.delayed = _tmp_46 != 0;
            }
            if (_cursorIndexOfDiverted != -1) {
              final int _tmp_47;
              _tmp_47 = _cursor.getInt(_cursorIndexOfDiverted);
              _tmpRelation.diverted = _tmp_47 != 0;
            }
            if (_cursorIndexOfLanded != -1) {
              final int _tmp_48;
              _tmp_48 = _cursor.getInt(_cursorIndexOfLanded);
              _tmpRelation.landed = _tmp_48 != 0;
            }
            if (_cursorIndexOfDepartureMillis != -1) {
              _tmpRelation.departureMillis = _cursor.getLong(_cursorIndexOfDepartureMillis);
            }
            if (_cursorIndexOfArrivalMillis != -1) {
              _tmpRelation.arrivalMillis = _cursor.getLong(_cursorIndexOfArrivalMillis);
            }
            if (_cursorIndexOfSortKey != -1) {
              _tmpRelation.lastUpdateMillis = _cursor.getLong(_cursorIndexOfSortKey);
            }
            final String _tmp_49;
            if (_cursorIndexOfNote != -1) {
              _tmp_49 = _cursor.getString(_cursorIndexOfNote);
              _tmpRelation.note = _tmp_49;
            }
            final String _tmp_50;
            if (_cursorIndexOfOperatingAirline != -1) {
              _tmp_50 = _cursor.getString(_cursorIndexOfOperatingAirline);
              _tmpRelation.operatingAirline = _tmp_50;
            }
            // Replaces the placeholder value, which `loadMessages` sets to null, with the loaded
            // flight.
            _map.put(_tmpKey, _tmpRelation);
          }
        }
      }
    } finally {
      // The cursor is closed in every case, including the early return when the key column is
      // missing.
      _cursor.close();
    }
  }

  // Appends message_contents rows to the caller's lists, keyed by msg_id. It follows the same
  // pattern as `loadAttributes`: batch the keys, query with an IN list, and add each row to the
  // list for its key.
  public final void loadMessageContents(final ArrayMap<String, ArrayList<LocalizedText>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Query the keys in batches of 999
    if (__mapKeySet.size() > 999) {
      // Batches reuse the caller's lists, so nothing has to be copied back after each recursive
      // call.
      ArrayMap<String, ArrayList<LocalizedText>> _tmpInnerMap = new ArrayMap<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadMessageContents((ArrayMap) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadMessageContents((ArrayMap) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // Filters on msg_id, so each message's localized texts are gathered under that message's key.
    _stringBuilder.append("SELECT `msg_id`,`language`,`title`,`plain_text`,`rich_content`,`content_type` FROM `message_contents` WHERE `msg_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Single forward pass over the contents rows.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // Rows are matched to lists by msg_id. Without that column the method returns and the lists
      // stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "msg_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Any index of -1 leaves the matching LocalizedText field at its default.
      final int _cursorIndexOfUtreportId = CursorUtil.getColumnIndex(_cursor, "msg_id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(_cursor, "language");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfPlainText = CursorUtil.getColumnIndex(_cursor, "plain_text");
      final int _cursorIndexOfMarkup = CursorUtil.getColumnIndex(_cursor, "rich_content");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "content_type");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // A row for a msg_id with no list in the map is dropped.
          final ArrayList<LocalizedText> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            // Each row becomes one LocalizedText: msg_id goes to `key`, language to `language`,
            // title to `title`, plain_text to `plainText`, rich_content to `markup` and
            // content_type to `id`.
            final LocalizedText _item_1 = new LocalizedText();
            final String _tmp;
            if (_cursorIndexOfUtreportId != -1) {
              _tmp = _cursor.getString(_cursorIndexOfUtreportId);
              _item_1.key = _tmp;
            }
            final String _tmp_1;
            if (_cursorIndexOfLanguage != -1) {
              _tmp_1 = _cursor.getString(_cursorIndexOfLanguage);
              _item_1.language = _tmp_1;
            }
            final String _tmp_2;
            if (_cursorIndexOfTitle != -1) {
              _tmp_2 = _cursor.getString(_cursorIndexOfTitle);
              _item_1.title = _tmp_2;
            }
            final String _tmp_3;
            if (_cursorIndexOfPlainText != -1) {
              _tmp_3 = _cursor.getString(_cursorIndexOfPlainText);
              _item_1.plainText = _tmp_3;
            }
            final String _tmp_4;
            if (_cursorIndexOfMarkup != -1) {
              _tmp_4 = _cursor.getString(_cursorIndexOfMarkup);
              _item_1.markup = _tmp_4;
            }
            final String _tmp_5;
            if (_cursorIndexOfId != -1) {
              _tmp_5 = _cursor.getString(_cursorIndexOfId);
              _item_1.id = _tmp_5;
            }
            // A message with texts in several languages adds one entry per row to the same list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends a FlightLeg for each messages row to the list for its flight_id. Each leg carries a
  // FlightTimes built from the message columns, its localized texts, and the FlightDetails of its
  // flight. The first cursor pass gathers keys, then `loadMessageContents` and `loadFlights` run,
  // and the second pass builds the legs.
  public final void loadMessages(final ArrayMap<String, ArrayList<FlightLeg>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Query the keys in batches of 999
    if (__mapKeySet.size() > 999) {
      // Batches share the caller's leg lists, so the recursive calls append directly into them.
      ArrayMap<String, ArrayList<FlightLeg>> _tmpInnerMap = new ArrayMap<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadMessages((ArrayMap) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadMessages((ArrayMap) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // Selects the 30 message columns for the requested flight ids. The IN filter is on flight_id,
    // not on msg_id.
    _stringBuilder.append("SELECT `msg_id`,`flight_id`,`ack_identifier`,`ack_req`,`ack_resp`,`ack_status`,`airport_code`,`conf_date`,`conf_role`,`conf_user`,`created`,`deleted`,`dsp_badge`,`dsp_content`,`dsp_title`,`dsp_until`,`flight_code`,`flight_date`,`explicit_confirm`,`pub_all_dep_flights`,`pub_all_roles`,`pub_unreg_users`,`latest_feedback`,`modified`,`published`,`sender`,`max_duration`,`total_duration`,`auto_confirm`,`recipient_roles` FROM `messages` WHERE `flight_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The true flag allows Room to copy the result, because this cursor is walked, rewound and
    // walked again.
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      // Legs are grouped by flight_id. Without that column no leg can be placed, and the method
      // returns.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "flight_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fields and columns are paired as written here. The second pass reads through these exact
      // indices, so both passes stay consistent.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "msg_id");
      final int _cursorIndexOfFlightUid = CursorUtil.getColumnIndex(_cursor, "flight_id");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndex(_cursor, "ack_identifier");
      final int _cursorIndexOfScheduledOut = CursorUtil.getColumnIndex(_cursor, "ack_req");
      final int _cursorIndexOfScheduledIn = CursorUtil.getColumnIndex(_cursor, "ack_resp");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndex(_cursor, "ack_status");
      final int _cursorIndexOfSourceSystem = CursorUtil.getColumnIndex(_cursor, "airport_code");
      final int _cursorIndexOfActualOut = CursorUtil.getColumnIndex(_cursor, "conf_date");
      final int _cursorIndexOfGateName = CursorUtil.getColumnIndex(_cursor, "conf_role");
      final int _cursorIndexOfTerminalName = CursorUtil.getColumnIndex(_cursor, "conf_user");
      final int _cursorIndexOfEstimatedIn = CursorUtil.getColumnIndex(_cursor, "created");
      final int _cursorIndexOfBoardingStart = CursorUtil.getColumnIndex(_cursor, "deleted");
      final int _cursorIndexOfEstimatedOut = CursorUtil.getColumnIndex(_cursor, "dsp_badge");
      final int _cursorIndexOfCheckInEnd = CursorUtil.getColumnIndex(_cursor, "dsp_content");
      final int _cursorIndexOfBoardingEnd = CursorUtil.getColumnIndex(_cursor, "dsp_title");
      final int _cursorIndexOfGateOpen = CursorUtil.getColumnIndex(_cursor, "dsp_until");
      final int _cursorIndexOfRemarkCode = CursorUtil.getColumnIndex(_cursor, "flight_code");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndex(_cursor, "flight_date");
      final int _cursorIndexOfCancelled = CursorUtil.getColumnIndex(_cursor, "explicit_confirm");
      final int _cursorIndexOfWasReported = CursorUtil.getColumnIndex(_cursor, "pub_all_dep_flights");
      final int _cursorIndexOfDiverted = CursorUtil.getColumnIndex(_cursor, "pub_all_roles");
      final int _cursorIndexOfOnGround = CursorUtil.getColumnIndex(_cursor, "pub_unreg_users");
      final int _cursorIndexOfLastChange = CursorUtil.getColumnIndex(_cursor, "latest_feedback");
      final int _cursorIndexOfRevisedIn = CursorUtil.getColumnIndex(_cursor, "modified");
      final int _cursorIndexOfRevisedOut = CursorUtil.getColumnIndex(_cursor, "published");
      final int _cursorIndexOfEquipment = CursorUtil.getColumnIndex(_cursor, "sender");
      final int _cursorIndexOfTaxiTime = CursorUtil.getColumnIndex(_cursor, "max_duration");
      final int _cursorIndexOfBlockTime = CursorUtil.getColumnIndex(_cursor, "total_duration");
      final int _cursorIndexOfActualLanding = CursorUtil.getColumnIndex(_cursor, "auto_confirm");
      final int _cursorIndexOfDestinationsCsv = CursorUtil.getColumnIndex(_cursor, "recipient_roles");
      // Contents are keyed by msg_id with an empty list per message. Flights are keyed by
      // flight_id with a null placeholder that `loadFlights` replaces.
      final ArrayMap<String, ArrayList<LocalizedText>> _collectionContents = new ArrayMap<String, ArrayList<LocalizedText>>();
      final ArrayMap<String, FlightDetails> _collectionFlight = new ArrayMap<String, FlightDetails>();
      // First pass, which only collects keys for the two nested loads.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<LocalizedText> _tmpContentCollection = _collectionContents.get(_tmpKey);
          if (_tmpContentCollection == null) {
            _tmpContentCollection = new ArrayList<LocalizedText>();
            _collectionContents.put(_tmpKey, _tmpContentCollection);
          }
        }
        // Repeated flight ids simply overwrite the same null placeholder.
        if (!_cursor.isNull(_cursorIndexOfFlightUid)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfFlightUid);
          // Putting null again for a repeated flight id keeps one entry, so each flight is loaded
          // once even when it has many messages.
          _collectionFlight.put(_tmpKey_1, null);
        }
      }
      // Rewinds so the second loop starts from the first row.
      _cursor.moveToPosition(-1);
      // Fills each message's text list, in batches of at most 999 ids.
      loadMessageContents(_collectionContents);
      // Replaces the null placeholders with FlightDetails for the ids that have a flights row.
      loadFlights(_collectionFlight);
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey_2 = _cursor.getString(_itemKeyIndex);
          // Only lists present in the caller's map get legs. A row whose flight_id has no list is
          // skipped.
          final ArrayList<FlightLeg> _tmpRelation = _map.get(_tmpKey_2);
          if (_tmpRelation != null) {
            // Looks up the texts by this row's msg_id. A message with no contents gets a fresh
            // empty list.
            final ArrayList<LocalizedText> _tmpContentsCollection = _collectionContents.get(_cursor.getString(_cursorIndexOfId));
            final ArrayList<LocalizedText> _tmpContents;
            if (_tmpContentsCollection != null) {
              _tmpContents = _tmpContentsCollection;
            } else {
              _tmpContents = new ArrayList<LocalizedText>();
            }
            // May be null when no flights row was found, since `loadFlights` leaves or writes back
            // null for such ids.
            final FlightDetails _tmpFlightCollection = _collectionFlight.get(_cursor.getString(_cursorIndexOfFlightUid));
            final FlightTimes _tmpRelation_1;
            // Each flag is true when its column is absent or NULL, the same rule used for flight
            // rows.
            final boolean _cursorIndexOfId_1 = _cursorIndexOfId == -1;
            final boolean _tmp;
            if (_cursorIndexOfId_1) {
              _tmp = true;
            } else {
              _tmp = _cursor.isNull(_cursorIndexOfId);
            }
            final boolean _cursorIndexOfFlightUid_1 = _cursorIndexOfFlightUid == -1;
            final boolean _tmp_1;
            if (_cursorIndexOfFlightUid_1) {
              _tmp_1 = true;
            } else {
              _tmp_1 = _cursor.isNull(_cursorIndexOfFlightUid);
            }
            final boolean _cursorIndexOfFlightNumber_1 = _cursorIndexOfFlightNumber == -1;
            final boolean _tmp_2;
            if (_cursorIndexOfFlightNumber_1) {
              _tmp_2 = true;
            } else {
              _tmp_2 = _cursor.isNull(_cursorIndexOfFlightNumber);
            }
            final boolean _cursorIndexOfScheduledOut_1 = _cursorIndexOfScheduledOut == -1;
            final boolean _tmp_3;
            if (_cursorIndexOfScheduledOut_1) {
              _tmp_3 = true;
            } else {
              _tmp_3 = _cursor.isNull(_cursorIndexOfScheduledOut);
            }
            final boolean _cursorIndexOfScheduledIn_1 = _cursorIndexOfScheduledIn == -1;
            final boolean _tmp_4;
            if (_cursorIndexOfScheduledIn_1) {
              _tmp_4 = true;
            } else {
              _tmp_4 = _cursor.isNull(_cursorIndexOfScheduledIn);
            }
            final boolean _cursorIndexOfPriority_1 = _cursorIndexOfPriority == -1;
            final boolean _tmp_5;
            if (_cursorIndexOfPriority_1) {
              _tmp_5 = true;
            } else {
              _tmp_5 = _cursor.isNull(_cursorIndexOfPriority);
            }
            final boolean _cursorIndexOfSourceSystem_1 = _cursorIndexOfSourceSystem == -1;
            final boolean _tmp_6;
            if (_cursorIndexOfSourceSystem_1) {
              _tmp_6 = true;
            } else {
              _tmp_6 = _cursor.isNull(_cursorIndexOfSourceSystem);
            }
            final boolean _cursorIndexOfActualOut_1 = _cursorIndexOfActualOut == -1;
            final boolean _tmp_7;
            if (_cursorIndexOfActualOut_1) {
              _tmp_7 = true;
            } else {
              _tmp_7 = _cursor.isNull(_cursorIndexOfActualOut);
            }
            final boolean _cursorIndexOfGateName_1 = _cursorIndexOfGateName == -1;
            final boolean _tmp_8;
            if (_cursorIndexOfGateName_1) {
              _tmp_8 = true;
            } else {
              _tmp_8 = _cursor.isNull(_cursorIndexOfGateName);
            }
            final boolean _cursorIndexOfTerminalName_1 = _cursorIndexOfTerminalName == -1;
            final boolean _tmp_9;
            if (_cursorIndexOfTerminalName_1) {
              _tmp_9 = true;
            } else {
              _tmp_9 = _cursor.isNull(_cursorIndexOfTerminalName);
            }
            final boolean _cursorIndexOfEstimatedIn_1 = _cursorIndexOfEstimatedIn == -1;
            final boolean _tmp_10;
            if (_cursorIndexOfEstimatedIn_1) {
              _tmp_10 = true;
            } else {
              _tmp_10 = _cursor.isNull(_cursorIndexOfEstimatedIn);
            }
            final boolean _cursorIndexOfBoardingStart_1 = _cursorIndexOfBoardingStart == -1;
            final boolean _tmp_11;
            if (_cursorIndexOfBoardingStart_1) {
              _tmp_11 = true;
            } else {
              _tmp_11 = _cursor.isNull(_cursorIndexOfBoardingStart);
            }
            final boolean _cursorIndexOfEstimatedOut_1 = _cursorIndexOfEstimatedOut == -1;
            final boolean _tmp_12;
            if (_cursorIndexOfEstimatedOut_1) {
              _tmp_12 = true;
            } else {
              _tmp_12 = _cursor.isNull(_cursorIndexOfEstimatedOut);
            }
            final boolean _cursorIndexOfCheckInEnd_1 = _cursorIndexOfCheckInEnd == -1;
            final boolean _tmp_13;
            if (_cursorIndexOfCheckInEnd_1) {
              _tmp_13 = true;
            } else {
              _tmp_13 = _cursor.isNull(_cursorIndexOfCheckInEnd);
            }
            final boolean _cursorIndexOfBoardingEnd_1 = _cursorIndexOfBoardingEnd == -1;
            final boolean _tmp_14;
            if (_cursorIndexOfBoardingEnd_1) {
              _tmp_14 = true;
            } else {
              _tmp_14 = _cursor.isNull(_cursorIndexOfBoardingEnd);
            }
            final boolean _cursorIndexOfGateOpen_1 = _cursorIndexOfGateOpen == -1;
            final boolean _tmp_15;
            if (_cursorIndexOfGateOpen_1) {
              _tmp_15 = true;
            } else {
              _tmp_15 = _cursor.isNull(_cursorIndexOfGateOpen);
            }
            final boolean _cursorIndexOfRemarkCode_1 = _cursorIndexOfRemarkCode == -1;
            final boolean _tmp_16;
            if (_cursorIndexOfRemarkCode_1) {
              _tmp_16 = true;
            } else {
              _tmp_16 = _cursor.isNull(_cursorIndexOfRemarkCode);
            }
            final boolean _cursorIndexOfStatusCode_1 = _cursorIndexOfStatusCode == -1;
            final boolean _tmp_17;
            if (_cursorIndexOfStatusCode_1) {
              _tmp_17 = true;
            } else {
              _tmp_17 = _cursor.isNull(_cursorIndexOfStatusCode);
            }
            final boolean _cursorIndexOfCancelled_1 = _cursorIndexOfCancelled == -1;
            final boolean _tmp_18;
            if (_cursorIndexOfCancelled_1) {
              _tmp_18 = true;
            } else {
              _tmp_18 = _cursor.isNull(_cursorIndexOfCancelled);
            }
            final boolean _cursorIndexOfWasReported_1 = _cursorIndexOfWasReported == -1;
            final boolean _tmp_19;
            if (_cursorIndexOfWasReported_1) {
              _tmp_19 = true;
            } else {
              _tmp_19 = _cursor.isNull(_cursorIndexOfWasReported);
            }
            final boolean _cursorIndexOfDiverted_1 = _cursorIndexOfDiverted == -1;
            final boolean _tmp_20;
            if (_cursorIndexOfDiverted_1) {
              _tmp_20 = true;
            } else {
              _tmp_20 = _cursor.isNull(_cursorIndexOfDiverted);
            }
            final boolean _cursorIndexOfOnGround_1 = _cursorIndexOfOnGround == -1;
            final boolean _tmp_21;
            if (_cursorIndexOfOnGround_1) {
              _tmp_21 = true;
            } else {
              _tmp_21 = _cursor.isNull(_cursorIndexOfOnGround);
            }
            final boolean _cursorIndexOfLastChange_1 = _cursorIndexOfLastChange == -1;
            final boolean _tmp_22;
            if (_cursorIndexOfLastChange_1) {
              _tmp_22 = true;
            } else {
              _tmp_22 = _cursor.isNull(_cursorIndexOfLastChange);
            }
            final boolean _cursorIndexOfRevisedIn_1 = _cursorIndexOfRevisedIn == -1;
            final boolean _tmp_23;
            if (_cursorIndexOfRevisedIn_1) {
              _tmp_23 = true;
            } else {
              _tmp_23 = _cursor.isNull(_cursorIndexOfRevisedIn);
            }
            final boolean _cursorIndexOfRevisedOut_1 = _cursorIndexOfRevisedOut == -1;
            final boolean _tmp_24;
            if (_cursorIndexOfRevisedOut_1) {
              _tmp_24 = true;
            } else {
              _tmp_24 = _cursor.isNull(_cursorIndexOfRevisedOut);
            }
            final boolean _cursorIndexOfEquipment_1 = _cursorIndexOfEquipment == -1;
            final boolean _tmp_25;
            if (_cursorIndexOfEquipment_1) {
              _tmp_25 = true;
            } else {
              _tmp_25 = _cursor.isNull(_cursorIndexOfEquipment);
            }
            final boolean _cursorIndexOfTaxiTime_1 = _cursorIndexOfTaxiTime == -1;
            final boolean _tmp_26;
            if (_cursorIndexOfTaxiTime_1) {
              _tmp_26 = true;
            } else {
              _tmp_26 = _cursor.isNull(_cursorIndexOfTaxiTime);
            }
            final boolean _cursorIndexOfBlockTime_1 = _cursorIndexOfBlockTime == -1;
            final boolean _tmp_27;
            if (_cursorIndexOfBlockTime_1) {
              _tmp_27 = true;
            } else {
              _tmp_27 = _cursor.isNull(_cursorIndexOfBlockTime);
            }
            final boolean _cursorIndexOfActualLanding_1 = _cursorIndexOfActualLanding == -1;
            final boolean _tmp_28;
            if (_cursorIndexOfActualLanding_1) {
              _tmp_28 = true;
            } else {
              _tmp_28 = _cursor.isNull(_cursorIndexOfActualLanding);
            }
            final boolean _cursorIndexOfDestinationsCsv_1 = _cursorIndexOfDestinationsCsv == -1;
            final boolean _tmp_29;
            if (_cursorIndexOfDestinationsCsv_1) {
              _tmp_29 = true;
            } else {
              _tmp_29 = _cursor.isNull(_cursorIndexOfDestinationsCsv);
            }
            // Only a row with all 30 columns absent or NULL leaves `times` null. The leg is still
            // added with its texts and flight.
            if (_tmp && _tmp_1 && _tmp_2 && _tmp_3 && _tmp_4 && _tmp_5 && _tmp_6 && _tmp_7 && _tmp_8 && _tmp_9 && _tmp_10 && _tmp_11 && _tmp_12 && _tmp_13 && _tmp_14 && _tmp_15 && _tmp_16 && _tmp_17 && _tmp_18 && _tmp_19 && _tmp_20 && _tmp_21 && _tmp_22 && _tmp_23 && _tmp_24 && _tmp_25 && _tmp_26 && _tmp_27 && _tmp_28 && _tmp_29) {
              _tmpRelation_1 = null;
            } else {
              // Fields are filled from columns through the index variables declared above. Each
              // date column is read as a nullable Long and converted by `DateConverter.toDate`.
              _tmpRelation_1 = new FlightTimes();
              final String _tmp_30;
              if (_cursorIndexOfId != -1) {
                _tmp_30 = _cursor.getString(_cursorIndexOfId);
                _tmpRelation_1.flightNumber = _tmp_30;
              }
              final String _tmp_31;
              if (_cursorIndexOfFlightUid != -1) {
                _tmp_31 = _cursor.getString(_cursorIndexOfFlightUid);
                _tmpRelation_1.airportCode = _tmp_31;
              }
              final String _tmp_32;
              if (_cursorIndexOfFlightNumber != -1) {
                _tmp_32 = _cursor.getString(_cursorIndexOfFlightNumber);
                _tmpRelation_1.airlineCode = _tmp_32;
              }
              // This nullable-Long branch is repeated for every date column, so a NULL date always
              // becomes a null field.
              if (_cursorIndexOfScheduledOut != -1) {
                final Long _tmp_33;
                if (_cursor.isNull(_cursorIndexOfScheduledOut)) {
                  _tmp_33 = null;
                } else {
                  _tmp_33 = _cursor.getLong(_cursorIndexOfScheduledOut);
                }
                _tmpRelation_1.scheduledOut = DateConverter.toDate(_tmp_33);
              }
              if (_cursorIndexOfScheduledIn != -1) {
                final Long _tmp_34;
                if (_cursor.isNull(_cursorIndexOfScheduledIn)) {
                  _tmp_34 = null;
                } else {
                  _tmp_34 = _cursor.getLong(_cursorIndexOfScheduledIn);
                }
                _tmpRelation_1.scheduledIn = DateConverter.toDate(_tmp_34);
              }
              // ack_status is read with getInt into `priority`, with no NULL branch.
              if (_cursorIndexOfPriority != -1) {
                _tmpRelation_1.priority = _cursor.getInt(_cursorIndexOfPriority);
              }
              final String _tmp_35;
              if (_cursorIndexOfSourceSystem != -1) {
                _tmp_35 = _cursor.getString(_cursorIndexOfSourceSystem);
                _tmpRelation_1.sourceSystem = _tmp_35;
              }
              if (_cursorIndexOfActualOut != -1) {
                final Long _tmp_36;
                if (_cursor.isNull(_cursorIndexOfActualOut)) {
                  _tmp_36 = null;
                } else {
                  _tmp_36 = _cursor.getLong(_cursorIndexOfActualOut);
                }
                _tmpRelation_1.actualLanding = DateConverter.toDate(_tmp_36);
              }
              final String _tmp_37;
              if (_cursorIndexOfGateName != -1) {
                _tmp_37 = _cursor.getString(_cursorIndexOfGateName);
                _tmpRelation_1.gateName = _tmp_37;
              }
              final String _tmp_38;
              if (_cursorIndexOfTerminalName != -1) {
                _tmp_38 = _cursor.getString(_cursorIndexOfTerminalName);
                _tmpRelation_1.terminalName = _tmp_38;
              }
              if (_cursorIndexOfEstimatedIn != -1) {
                final Long _tmp_39;
                if (_cursor.isNull(_cursorIndexOfEstimatedIn)) {
                  _tmp_39 = null;
                } else {
                  _tmp_39 = _cursor.getLong(_cursorIndexOfEstimatedIn);
                }
                _tmpRelation_1.estimatedIn = DateConverter.toDate(_tmp_39);
              }
              if (_cursorIndexOfBoardingStart != -1) {
                final Long _tmp_40;
                if (_cursor.isNull(_cursorIndexOfBoardingStart)) {
                  _tmp_40 = null;
                } else {
                  _tmp_40 = _cursor.getLong(_cursorIndexOfBoardingStart);
                }
                _tmpRelation_1.boardingStart = DateConverter.toDate(_tmp_40);
              }
              if (_cursorIndexOfEstimatedOut != -1) {
                final Long _tmp_41;
                if (_cursor.isNull(_cursorIndexOfEstimatedOut)) {
                  _tmp_41 = null;
                } else {
                  _tmp_41 = _cursor.getLong(_cursorIndexOfEstimatedOut);
                }
                _tmpRelation_1.estimatedOut = DateConverter.toDate(_tmp_41);
              }
              if (_cursorIndexOfCheckInEnd != -1) {
                final Long _tmp_42;
                if (_cursor.isNull(_cursorIndexOfCheckInEnd)) {
                  _tmp_42 = null;
                } else {
                  _tmp_42 = _cursor.getLong(_cursorIndexOfCheckInEnd);
                }
                _tmpRelation_1.checkInEnd = DateConverter.toDate(_tmp_42);
              }
              if (_cursorIndexOfBoardingEnd != -1) {
                final Long _tmp_43;
                if (_cursor.isNull(_cursorIndexOfBoardingEnd)) {
                  _tmp_43 = null;
                } else {
                  _tmp_43 = _cursor.getLong(_cursorIndexOfBoardingEnd);
                }
                _tmpRelation_1.boardingEnd = DateConverter.toDate(_tmp_43);
              }
              if (_cursorIndexOfGateOpen != -1) {
                final Long _tmp_44;
                if (_cursor.isNull(_cursorIndexOfGateOpen)) {
                  _tmp_44 = null;
                } else {
                  _tmp_44 = _cursor.getLong(_cursorIndexOfGateOpen);
                }
                _tmpRelation_1.gateOpen = DateConverter.toDate(_tmp_44);
              }
              final String _tmp_45;
              if (_cursorIndexOfRemarkCode != -1) {
                _tmp_45 = _cursor.getString(_cursorIndexOfRemarkCode);
                _tmpRelation_1.remarkCode = _tmp_45;
              }
              final String _tmp_46;
              if (_cursorIndexOfStatusCode != -1) {
                _tmp_46 = _cursor.getString(_cursorIndexOfStatusCode);
                _tmpRelation_1.statusCode = _tmp_46;
              }
              if (_cursorIndexOfCancelled != -1) {
                final int _tmp_47;
                _tmp_47 = _cursor.getInt(_cursorIndexOfCancelled);
                _tmpRelation_1.cancelled = _tmp_47 != 0;
              }
              if (_cursorIndexOfWasReported != -1) {
                final int _tmp_48;
                _tmp_48 = _cursor.getInt(_cursorIndexOfWasReported);
                _tmpRelation_1.wasReported = _tmp_48 != 0;
              }
              if (_cursorIndexOfDiverted != -1) {
                final int _tmp_49;
                _tmp_49 = _cursor.getInt(_cursorIndexOfDiverted);
                _tmpRelation_1.diverted = _tmp_49 != 0;
              }
              if (_cursorIndexOfOnGround != -1) {
                final int _tmp_50;
                _tmp_50 = _cursor.getInt(_cursorIndexOfOnGround);
                _tmpRelation_1.onGround = _tmp_50 != 0;
              }
              if (_cursorIndexOfLastChange != -1) {
                final Long _tmp_51;
                if (_cursor.isNull(_cursorIndexOfLastChange)) {
                  _tmp_51 = null;
                } else {
                  _tmp_51 = _cursor.getLong(_cursorIndexOfLastChange);
                }
                _tmpRelation_1.lastChange = DateConverter.toDate(_tmp_51);
              }
              if (_cursorIndexOfRevisedIn != -1) {
                final Long _tmp_52;
                if (_cursor.isNull(_cursorIndexOfRevisedIn)) {
                  _tmp_52 = null;
                } else {
                  _tmp_52 = _cursor.getLong(_cursorIndexOfRevisedIn);
                }
                _tmpRelation_1.revisedIn = DateConverter.toDate(_tmp_52);
              }
              if (_cursorIndexOfRevisedOut != -1) {
                final Long _tmp_53;
                if (_cursor.isNull(_cursorIndexOfRevisedOut)) {
                  _tmp_53 = null;
                } else {
                  _tmp_53 = _cursor.getLong(_cursorIndexOfRevisedOut);
                }
                _tmpRelation_1.revisedOut = DateConverter.toDate(_tmp_53);
              }
              final String _tmp_54;
              if (_cursorIndexOfEquipment != -1) {
                _tmp_54 = _cursor.getString(_cursorIndexOfEquipment);
                _tmpRelation_1.equipment = _tmp_54;
              }
              // The max_duration and total_duration columns are read with getDouble into
              // `taxiTime` and `blockTime`.
              if (_cursorIndexOfTaxiTime != -1) {
                _tmpRelation_1.taxiTime = _cursor.getDouble(_cursorIndexOfTaxiTime);
              }
              if (_cursorIndexOfBlockTime != -1) {
                _tmpRelation_1.blockTime = _cursor.getDouble(_cursorIndexOfBlockTime);
              }
              if (_cursorIndexOfActualLanding != -1) {
                final Long _tmp_55;
                if (_cursor.isNull(_cursorIndexOfActualLanding)) {
                  _tmp_55 = null;
                } else {
                  _tmp_55 = _cursor.getLong(_cursorIndexOfActualLanding);
                }
                _tmpRelation_1.actualOut = DateConverter.toDate(_tmp_55);
              }
              final String _tmp_56;
              if (_cursorIndexOfDestinationsCsv != -1) {
                _tmp_56 = _cursor.getString(_cursorIndexOfDestinationsCsv);
                _tmpRelation_1.destinationsCsv = _tmp_56;
              }
            }
            // Each message row becomes one leg, combining its times, texts and flight.
            final FlightLeg _item_1 = new FlightLeg();
            _item_1.times = _tmpRelation_1;
            _item_1.texts = _tmpContents;
            _item_1.details = _tmpFlightCollection;
            // Legs are appended in cursor order, so within one flight they follow the order in
            // which the query returned the rows.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed even if a nested load throws partway through.
      _cursor.close();
    }
  }

  // Looks up the flight matching date, code, origin and destination, and returns it with its
  // remarks and legs, or null when no row matches. Only the first matching row is returned, but
  // nested data is loaded for every matching id.
  @Override
  public FlightInfo findWithDetails(final String date, final String flight, final String origin,
      final String destination) {
    // The four values are bound to flight_date, flight_code, origin and destination, in that
    // order.
    final String _sql = "SELECT * FROM flights WHERE flight_date = ? AND flight_code = ? AND origin = ? AND destination = ?";
    final int _argCount = 4;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null argument binds NULL. Because `col = NULL` is never true in SQL, such a call finds
    // nothing and returns null.
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 2;
    if (flight == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, flight);
    }
    _argIndex = 3;
    if (origin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, origin);
    }
    _argIndex = 4;
    if (destination == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, destination);
    }
    // Rejects the blocking call when it is made from a suspending transaction's context.
    database.assertNotSuspendingTransaction();
    // The true flag lets Room copy the result, since the cursor is walked, rewound, and read
    // again.
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      // getColumnIndexOrThrow throws when a column is missing. Unlike the load methods, the code
      // below therefore has no -1 handling.
      final int _cursorIndexOfFlightId = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_id");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_code");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_date");
      final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfAircraftType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
      final int _cursorIndexOfAirline = CursorUtil.getColumnIndexOrThrow(_cursor, "airline_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "registration");
      final int _cursorIndexOfGate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_reg");
      final int _cursorIndexOfTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "std_local");
      final int _cursorIndexOfCheckInDesk = CursorUtil.getColumnIndexOrThrow(_cursor, "std_utc");
      final int _cursorIndexOfBaggageBelt = CursorUtil.getColumnIndexOrThrow(_cursor, "etd_utc");
      final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "atd_utc");
      final int _cursorIndexOfTransferAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "ltd_utc");
      final int _cursorIndexOfScheduledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ltd");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_utc");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "eta_utc");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ata_utc");
      final int _cursorIndexOfStationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "lta_utc");
      final int _cursorIndexOfCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancelled");
      final int _cursorIndexOfDelayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_registered");
      final int _cursorIndexOfDiverted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reg_pending");
      final int _cursorIndexOfLanded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_tracked");
      final int _cursorIndexOfDepartureMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "first_update");
      final int _cursorIndexOfArrivalMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "inbound_flight_id");
      final int _cursorIndexOfOperatingAirline = CursorUtil.getColumnIndexOrThrow(_cursor, "tam");
      // Id-keyed list maps for the nested loads, filled in the first pass just as in
      // `loadFlightDetails`.
      final ArrayMap<String, ArrayList<Remark>> _collectionAttributes = new ArrayMap<String, ArrayList<Remark>>();
      final ArrayMap<String, ArrayList<FlightLeg>> _collectionMessages = new ArrayMap<String, ArrayList<FlightLeg>>();
      // First pass, which collects the id of every matching row, not only the first.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfFlightId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfFlightId);
          ArrayList<Remark> _tmpMessagesCollection = _collectionAttributes.get(_tmpKey);
          if (_tmpMessagesCollection == null) {
            _tmpMessagesCollection = new ArrayList<Remark>();
            _collectionAttributes.put(_tmpKey, _tmpMessagesCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfFlightId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfFlightId);
          ArrayList<FlightLeg> _tmpUtReportsCollection = _collectionMessages.get(_tmpKey_1);
          if (_tmpUtReportsCollection == null) {
            _tmpUtReportsCollection = new ArrayList<FlightLeg>();
            _collectionMessages.put(_tmpKey_1, _tmpUtReportsCollection);
          }
        }
      }
      // Rewinds so `moveToFirst` below reads the first row again.
      _cursor.moveToPosition(-1);
      // Nested loads run before the result is built, so the lists attached below are already
      // filled.
      loadAttributes(_collectionAttributes);
      loadMessages(_collectionMessages);
      final FlightInfo _result;
      // `moveToFirst` picks the first row only, and further matches are ignored. An empty cursor
      // gives null.
      if (_cursor.moveToFirst()) {
        final ArrayList<Remark> _tmpAttributesCollection = _collectionAttributes.get(_cursor.getString(_cursorIndexOfFlightId));
        final ArrayList<Remark> _tmpAttributes;
        if (_tmpAttributesCollection != null) {
          _tmpAttributes = _tmpAttributesCollection;
        } else {
          _tmpAttributes = new ArrayList<Remark>();
        }
        final ArrayList<FlightLeg> _tmpMessagesCollection_1 = _collectionMessages.get(_cursor.getString(_cursorIndexOfFlightId));
        final ArrayList<FlightLeg> _tmpUtReports;
        if (_tmpMessagesCollection_1 != null) {
          _tmpUtReports = _tmpMessagesCollection_1;
        } else {
          _tmpUtReports = new ArrayList<FlightLeg>();
        }
        final FlightDetails _tmpRelation;
        // Same all-NULL rule as in `loadFlightDetails`, without the absent-column case, because
        // every index was checked to exist.
        final boolean _tmp = _cursor.isNull(_cursorIndexOfFlightId);
        final boolean _tmp_1 = _cursor.isNull(_cursorIndexOfFlightNumber);
        final boolean _tmp_2 = _cursor.isNull(_cursorIndexOfOrigin);
        final boolean _tmp_3 = _cursor.isNull(_cursorIndexOfDestination);
        final boolean _tmp_4 = _cursor.isNull(_cursorIndexOfAircraftType);
        final boolean _tmp_5 = _cursor.isNull(_cursorIndexOfAirline);
        final boolean _tmp_6 = _cursor.isNull(_cursorIndexOfStatus);
        final boolean _tmp_7 = _cursor.isNull(_cursorIndexOfGate);
        final boolean _tmp_8 = _cursor.isNull(_cursorIndexOfTerminal);
        final boolean _tmp_9 = _cursor.isNull(_cursorIndexOfCheckInDesk);
        final boolean _tmp_10 = _cursor.isNull(_cursorIndexOfBaggageBelt);
        final boolean _tmp_11 = _cursor.isNull(_cursorIndexOfZone);
        final boolean _tmp_12 = _cursor.isNull(_cursorIndexOfTransferAirport);
        final boolean _tmp_13 = _cursor.isNull(_cursorIndexOfScheduledTime);
        final boolean _tmp_14 = _cursor.isNull(_cursorIndexOfRemark);
        final boolean _tmp_15 = _cursor.isNull(_cursorIndexOfRegion);
        final boolean _tmp_16 = _cursor.isNull(_cursorIndexOfCountryCode);
        final boolean _tmp_17 = _cursor.isNull(_cursorIndexOfStationCode);
        final boolean _tmp_18 = _cursor.isNull(_cursorIndexOfCancelled);
        final boolean _tmp_19 = _cursor.isNull(_cursorIndexOfDelayed);
        final boolean _tmp_20 = _cursor.isNull(_cursorIndexOfDiverted);
        final boolean _tmp_21 = _cursor.isNull(_cursorIndexOfLanded);
        final boolean _tmp_22 = _cursor.isNull(_cursorIndexOfDepartureMillis);
        final boolean _tmp_23 = _cursor.isNull(_cursorIndexOfArrivalMillis);
        final boolean _tmp_24 = _cursor.isNull(_cursorIndexOfSortKey);
        final boolean _tmp_25 = _cursor.isNull(_cursorIndexOfNote);
        final boolean _tmp_26 = _cursor.isNull(_cursorIndexOfOperatingAirline);
        // If all 27 columns are NULL, `details` is null while the remarks and legs lists are still
        // set.
        if (_tmp && _tmp_1 && _tmp_2 && _tmp_3 && _tmp_4 && _tmp_5 && _tmp_6 && _tmp_7 && _tmp_8 && _tmp_9 && _tmp_10 && _tmp_11 && _tmp_12 && _tmp_13 && _tmp_14 && _tmp_15 && _tmp_16 && _tmp_17 && _tmp_18 && _tmp_19 && _tmp_20 && _tmp_21 && _tmp_22 && _tmp_23 && _tmp_24 && _tmp_25 && _tmp_26) {
          _tmpRelation = null;
        } else {
          // Every column exists here, so each field is copied without a -1 guard.
          _tmpRelation = new FlightDetails();
          final String _tmp_27;
          _tmp_27 = _cursor.getString(_cursorIndexOfFlightId);
          _tmpRelation.flightId = _tmp_27;
          final String _tmp_28;
          _tmp_28 = _cursor.getString(_cursorIndexOfFlightNumber);
          _tmpRelation.flightNumber = _tmp_28;
          final String _tmp_29;
          _tmp_29 = _cursor.getString(_cursorIndexOfOrigin);
          _tmpRelation.origin = _tmp_29;
          final String _tmp_30;
          _tmp_30 = _cursor.getString(_cursorIndexOfDestination);
          _tmpRelation.destination = _tmp_30;
          final String _tmp_31;
          _tmp_31 = _cursor.getString(_cursorIndexOfAircraftType);
          _tmpRelation.aircraftType = _tmp_31;
          final String _tmp_32;
          _tmp_32 = _cursor.getString(_cursorIndexOfAirline);
          _tmpRelation.airline = _tmp_32;
          final String _tmp_33;
          _tmp_33 = _cursor.getString(_cursorIndexOfStatus);
          _tmpRelation.status = _tmp_33;
          final String _tmp_34;
          _tmp_34 = _cursor.getString(_cursorIndexOfGate);
          _tmpRelation.gate = _tmp_34;
          final String _tmp_35;
          _tmp_35 = _cursor.getString(_cursorIndexOfTerminal);
          _tmpRelation.terminal = _tmp_35;
          final String _tmp_36;
          _tmp_36 = _cursor.getString(_cursorIndexOfCheckInDesk);
          _tmpRelation.checkInDesk = _tmp_36;
          final String _tmp_37;
          _tmp_37 = _cursor.getString(_cursorIndexOfBaggageBelt);
          _tmpRelation.baggageBelt = _tmp_37;
          final String _tmp_38;
          _tmp_38 = _cursor.getString(_cursorIndexOfZone);
          _tmpRelation.zone = _tmp_38;
          final String _tmp_39;
          _tmp_39 = _cursor.getString(_cursorIndexOfTransferAirport);
          _tmpRelation.transferAirport = _tmp_39;
          // A NULL ltd becomes a null `scheduledTime`.
          final Long _tmp_40;
          if (_cursor.isNull(_cursorIndexOfScheduledTime)) {
            _tmp_40 = null;
          } else {
            _tmp_40 = _cursor.getLong(_cursorIndexOfScheduledTime);
          }
          _tmpRelation.scheduledTime = DateConverter.toDate(_tmp_40);
          final String _tmp_41;
          _tmp_41 = _cursor.getString(_cursorIndexOfRemark);
          _tmpRelation.remark = _tmp_41;
          final String _tmp_42;
          _tmp_42 = _cursor.getString(_cursorIndexOfRegion);
          _tmpRelation.region = _tmp_42;
          final String _tmp_43;
          _tmp_43 = _cursor.getString(_cursorIndexOfCountryCode);
          _tmpRelation.countryCode = _tmp_43;
          final String _tmp_44;
          _tmp_44 = _cursor.getString(_cursorIndexOfStationCode);
          _tmpRelation.stationCode = _tmp_44;
          // Integer flags read as true for any non-zero value.
          final int _tmp_45;
          _tmp_45 = _cursor.getInt(_cursorIndexOfCancelled);
          _tmpRelation.cancelled = _tmp_45 != 0;
          final int _tmp_46;
          _tmp_46 = _cursor.getInt(_cursorIndexOfDelayed);
          _tmpRelation.delayed = _tmp_46 != 0;
          final int _tmp_47;
          _tmp_47 = _cursor.getInt(_cursorIndexOfDiverted);
          _tmpRelation.diverted = _tmp_47 != 0;
          final int _tmp_48;
          _tmp_48 = _cursor.getInt(_cursorIndexOfLanded);
          _tmpRelation.landed = _tmp_48 != 0;
          _tmpRelation.departureMillis = _cursor.getLong(_cursorIndexOfDepartureMillis);
          _tmpRelation.arrivalMillis = _cursor.getLong(_cursorIndexOfArrivalMillis);
          _tmpRelation.lastUpdateMillis = _cursor.getLong(_cursorIndexOfSortKey);
          final String _tmp_49;
          _tmp_49 = _cursor.getString(_cursorIndexOfNote);
          _tmpRelation.note = _tmp_49;
          final String _tmp_50;
          _tmp_50 = _cursor.getString(_cursorIndexOfOperatingAirline);
          _tmpRelation.operatingAirline = _tmp_50;
        }
        // The result wraps details, remarks and legs in one FlightInfo.
        final FlightInfo _item = new FlightInfo();
        _item.details = _tmpRelation;
        _item.remarks = _tmpAttributes;
        _item.legs = _tmpUtReports;
        _result = _item;
      } else {
        _result = null;
      }
      // Returns the single assembled FlightInfo, or null when the query matched no row.
      return _result;
    } finally {
      // The cursor is closed before the query object is released back to Room, and both happen
      // even when reading throws.
      _cursor.close();
      _stmt.release();
    }
  }

  // Same lookup as `findWithDetails`, but returns only the flights row, without remarks or legs.
  // It has no all-NULL check, so a matching row always yields a FlightDetails.
  @Override
  public FlightDetails findFlight(final String date, final String flight, final String origin,
      final String destination) {
    // The query and binding rules match `findWithDetails`, so a null argument also matches nothing
    // here.
    final String _sql = "SELECT * FROM flights WHERE flight_date = ? AND flight_code = ? AND origin = ? AND destination = ?";
    final int _argCount = 4;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 2;
    if (flight == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, flight);
    }
    _argIndex = 3;
    if (origin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, origin);
    }
    _argIndex = 4;
    if (destination == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, destination);
    }
    // Rejects the call when it is made from a suspending transaction's context.
    database.assertNotSuspendingTransaction();
    // The cursor is read once, so the copy flag is false.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // A missing column throws immediately instead of leaving a field at its default.
      final int _cursorIndexOfFlightId = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_id");
      final int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_code");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_date");
      final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfAircraftType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
      final int _cursorIndexOfAirline = CursorUtil.getColumnIndexOrThrow(_cursor, "airline_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "registration");
      final int _cursorIndexOfGate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_reg");
      final int _cursorIndexOfTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "std_local");
      final int _cursorIndexOfCheckInDesk = CursorUtil.getColumnIndexOrThrow(_cursor, "std_utc");
      final int _cursorIndexOfBaggageBelt = CursorUtil.getColumnIndexOrThrow(_cursor, "etd_utc");
      final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "atd_utc");
      final int _cursorIndexOfTransferAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "ltd_utc");
      final int _cursorIndexOfScheduledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ltd");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_utc");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "eta_utc");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ata_utc");
      final int _cursorIndexOfStationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "lta_utc");
      final int _cursorIndexOfCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancelled");
      final int _cursorIndexOfDelayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_registered");
      final int _cursorIndexOfDiverted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reg_pending");
      final int _cursorIndexOfLanded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_tracked");
      final int _cursorIndexOfDepartureMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "first_update");
      final int _cursorIndexOfArrivalMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "inbound_flight_id");
      final int _cursorIndexOfOperatingAirline = CursorUtil.getColumnIndexOrThrow(_cursor, "tam");
      final FlightDetails _result;
      // Only the first matching row is converted. With no match, the result is null.
      if (_cursor.moveToFirst()) {
        _result = new FlightDetails();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFlightId);
        _result.flightId = _tmp;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFlightNumber);
        _result.flightNumber = _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfOrigin);
        _result.origin = _tmp_2;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfDestination);
        _result.destination = _tmp_3;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAircraftType);
        _result.aircraftType = _tmp_4;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAirline);
        _result.airline = _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfStatus);
        _result.status = _tmp_6;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfGate);
        _result.gate = _tmp_7;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfTerminal);
        _result.terminal = _tmp_8;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfCheckInDesk);
        _result.checkInDesk = _tmp_9;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfBaggageBelt);
        _result.baggageBelt = _tmp_10;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfZone);
        _result.zone = _tmp_11;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfTransferAirport);
        _result.transferAirport = _tmp_12;
        // A NULL ltd becomes a null `scheduledTime` through DateConverter.
        final Long _tmp_13;
        if (_cursor.isNull(_cursorIndexOfScheduledTime)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getLong(_cursorIndexOfScheduledTime);
        }
        _result.scheduledTime = DateConverter.toDate(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfRemark);
        _result.remark = _tmp_14;
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfRegion);
        _result.region = _tmp_15;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfCountryCode);
        _result.countryCode = _tmp_16;
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfStationCode);
        _result.stationCode = _tmp_17;
        // Integer flags read as true for any non-zero value.
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfCancelled);
        _result.cancelled = _tmp_18 != 0;
        final int _tmp_19;
        _tmp_19 = _cursor.getInt(_cursorIndexOfDelayed);
        _result.delayed = _tmp_19 != 0;
        final int _tmp_20;
        _tmp_20 = _cursor.getInt(_cursorIndexOfDiverted);
        _result.diverted = _tmp_20 != 0;
        final int _tmp_21;
        _tmp_21 = _cursor.getInt(_cursorIndexOfLanded);
        _result.landed = _tmp_21 != 0;
        // The three millisecond columns are read with getLong into primitive fields.
        final long _tmp_22;
        _tmp_22 = _cursor.getLong(_cursorIndexOfDepartureMillis);
        _result.departureMillis = _tmp_22;
        final long _tmp_23;
        _tmp_23 = _cursor.getLong(_cursorIndexOfArrivalMillis);
        _result.arrivalMillis = _tmp_23;
        final long _tmp_24;
        _tmp_24 = _cursor.getLong(_cursorIndexOfSortKey);
        _result.lastUpdateMillis = _tmp_24;
        final String _tmp_25;
        _tmp_25 = _cursor.getString(_cursorIndexOfNote);
        _result.note = _tmp_25;
        final String _tmp_26;
        _tmp_26 = _cursor.getString(_cursorIndexOfOperatingAirline);
        _result.operatingAirline = _tmp_26;
      } else {
        _result = null;
      }
      // The returned object is built fresh for this call and holds no reference to the cursor.
      return _result;
    } finally {
      // The cursor is closed and the query object released on every path.
      _cursor.close();
      _stmt.release();
    }
  }
}
