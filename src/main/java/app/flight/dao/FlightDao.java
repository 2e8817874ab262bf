/*
 * Reads and writes rows of the flight_attributes table as Remark objects, and builds nested flight
 * graphs from the flights, messages and message_contents tables. Writes go through an
 * insert-or-ignore adapter, an update adapter keyed on flight_id and name, and two reusable delete
 * statements, each run in its own transaction; upsert tries the insert first and falls back to the
 * update when the insert is ignored. Reads work in layers: loadFlightDetails fills FlightInfo
 * values, pulling each flight's Remarks through loadAttributes and its FlightLeg list through
 * loadMessages, which in turn pulls texts through loadMessageContents and flight rows through
 * loadFlights. Every loader takes an ArrayMap whose keys are the ids to fetch and writes results
 * into that map or into the lists it holds, splitting more than 999 keys into batches.
 */
package app.flight.dao;

import android.database.Cursor;

import airport.timezone.DateConverter;
import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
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
 * Room DAO bound to the single RoomDatabase given to the constructor; the superclass
 * FlightValueDao supplies the upsertAll logic that the override below runs inside a transaction.
 */
public final class FlightDao extends FlightValueDao {

    /**
     * Database that every adapter, shared statement, transaction and query in this class uses; all
     * transactions begun here are begun and ended on it.
     */
    public final RoomDatabase database;
    /**
     * Inserts one Remark per row into flight_attributes with OR IGNORE, so a row whose key already
     * exists is skipped rather than raising a conflict; the skipped insert reports -1 as its row
     * id, which upsert relies on to decide whether to update instead.
     */
    public final EntityInsertionAdapter<Remark> insertionAdapter;
    /**
     * Rewrites all five columns of the row matched by the Remark's code and text, binding those
     * two values twice: once for the SET list and once for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<Remark> updateAdapter;
    /**
     * Reusable compiled DELETE for the attributes of every flight whose ltd is below a bound;
     * acquire hands out the statement and it must be given back with release after each use.
     */
    public final SharedSQLiteStatement deleteBeforeStatement;
    /**
     * Reusable DELETE like the one above but limited to a given number of flights, taken in
     * ascending ltd order.
     */
    public final SharedSQLiteStatement deleteBetweenStatement;

    /**
     * Builds every adapter and shared statement against the given database; the SQL each one
     * returns from createQuery fixes the parameter positions its bind method fills, so the two
     * must change together.
     */
    public FlightDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<Remark>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Remark value) {
                String code = value.code;
                if (code == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, code);
                }
                String text = value.text;
                if (text == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, text);
                }
                String val = value.value;
                if (val == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, val);
                }
                String prev = value.type;
                if (prev == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, prev);
                }
                // timestamp is a primitive long, so upd always receives a number and is never
                // bound as NULL.
                long upd = value.timestamp;
                stmt.bindLong(5, upd);
            }

            @Override
            public String createQuery() {
                // OR IGNORE turns a key conflict into a no-op instead of an exception, which is
                // what lets this insert serve as the first half of upsert.
                return "INSERT OR IGNORE INTO `flight_attributes` (`flight_id`,`name`,`value`,`prev`,`upd`) VALUES (?,?,?,?,?)";
            }
        };
        // The deletion adapter is built but never stored.
        new EntityDeletionOrUpdateAdapter<Remark>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Remark value) {
                String code = value.code;
                if (code == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, code);
                }
                String text = value.text;
                if (text == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, text);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `flight_attributes` WHERE `flight_id` = ? AND `name` = ?";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<Remark>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Remark value) {
                String code = value.code;
                if (code == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, code);
                }
                String text = value.text;
                if (text == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, text);
                }
                String val = value.value;
                if (val == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, val);
                }
                String prev = value.type;
                if (prev == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, prev);
                }
                long upd = value.timestamp;
                stmt.bindLong(5, upd);
                // Reading code and text again for the WHERE pair keeps the match on the same
                // flight_id and name that were bound at positions 1 and 2.
                String whereCode = value.code;
                if (whereCode == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, whereCode);
                }
                String whereText = value.text;
                if (whereText == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, whereText);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort the statement with an exception;
                // each caller then ends its transaction without marking success, which rolls the
                // change back. An entry that matches no row updates nothing and raises no error.
                return "UPDATE OR ABORT `flight_attributes` SET `flight_id` = ?,`name` = ?,`value` = ?,`prev` = ?,`upd` = ? WHERE `flight_id` = ? AND `name` = ?";
            }
        };
        deleteBeforeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The subquery picks flight ids from the flights table, so only attributes of
                // flights that have a flights row are removed. A flight whose ltd is NULL fails
                // the comparison and keeps its attributes.
                return "DELETE FROM flight_attributes WHERE flight_id IN (SELECT flight_id FROM flights WHERE ltd < ?)";
            }
        };
        deleteBetweenStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // ORDER BY ltd LIMIT restricts the subquery to the flights with the lowest ltd
                // below the bound. For example, a bound of 1000 and a limit of 50 removes the
                // attributes of at most 50 flights, oldest first. A limit of 0 removes nothing,
                // and in SQLite a negative limit means no limit.
                return "DELETE FROM flight_attributes WHERE flight_id IN (SELECT flight_id FROM flights WHERE ltd < ? ORDER BY ltd LIMIT ?)";
            }
        };
    }

    @Override
    public Integer countAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(1) FROM flight_attributes", 0);
        // Room's guard against blocking DAO calls made inside a suspending transaction; it throws
        // instead of running the query there.
        database.assertNotSuspendingTransaction();
        Integer count = null;
        // The false flag leaves the cursor as returned, since this single-row result is read once
        // with nothing run in between.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // The isNull test makes a NULL value come back as the null held in count instead of
            // going through getInt.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : count;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<Long> insertAndReturnIds(List<Remark> entries) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        List<Long> ids;
        try {
            ids = insertionAdapter.insertAndReturnIdsList(entries);
            // Marking success before endTransaction is what commits the batch; when the line above
            // throws, this is skipped and endTransaction rolls back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ids;
    }

    @Override
    public int deleteBefore(long ts) {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, so the
        // compiled statement goes back to its owner even when the delete throws.
        SupportSQLiteStatement stmt = deleteBeforeStatement.acquire();
        stmt.bindLong(1, ts);
        database.beginTransaction();
        int deleted;
        try {
            // executeUpdateDelete returns the number of rows the DELETE removed.
            deleted = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteBeforeStatement.release(stmt);
        }
        return deleted;
    }

    @Override
    public int deleteBetween(long ts, long limit) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteBetweenStatement.acquire();
        // Bind positions follow the placeholders in the SQL: 1 is the ltd bound and 2 the LIMIT.
        stmt.bindLong(1, ts);
        stmt.bindLong(2, limit);
        database.beginTransaction();
        int deleted;
        try {
            deleted = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteBetweenStatement.release(stmt);
        }
        return deleted;
    }

    @Override
    public long insertAndReturnId(Remark entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long id;
        try {
            // Any error other than an ignored conflict throws here, so -1 never stands for a
            // failed insert.
            id = insertionAdapter.insertAndReturnId(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    @Override
    public void update(Remark entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds the entry into the update statement and runs it once.
            updateAdapter.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateAll(List<Remark> entries) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple reuses one compiled statement and rebinds it for each entry.
            updateAdapter.handleMultiple(entries);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsert(Remark newData) {
        database.beginTransaction();
        try {
            // -1 means the insert was ignored, not that it failed. Example: the first call for
            // flight F1 and name gate inserts and returns a row id; a second call with a new value
            // gets -1 and falls through to update, which overwrites value, prev and upd.
            if (insertAndReturnId(newData) == -1L) {
                update(newData);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<Remark> newData) {
        database.beginTransaction();
        try {
            super.upsertAll(newData);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Fills each list in data with the Remark rows whose flight_id equals that list's key. Rows
     * are appended, so the lists are expected to arrive empty; calling twice with the same lists
     * doubles their contents. Keys with no rows keep their lists unchanged.
     */
    public final void loadAttributes(ArrayMap<String,ArrayList<Remark>> data) {
        int size = data.size();
        // An empty map returns before any query is built.
        if (size == 0) return;
        // SQLite limits the number of bound parameters, so large maps are loaded in batches of 999.
        if (size > 999) {
            // Each batch map holds the caller's own list objects as values, so the recursive call
            // fills the caller's lists directly and nothing has to be copied back.
            ArrayMap<String,ArrayList<Remark>> sub = new ArrayMap<>(999);
            int c = 0;
            for (int i=0 ; i < data.size() ; i++) {
                sub.put(data.keyAt(i), data.valueAt(i));
                c++;
                // When a batch reaches 999 keys it is loaded and a fresh map is started. For
                // example, 2500 keys are loaded as 999, 999 and a final 502 handled after the
                // loop.
                if (c == 999) {
                    loadAttributes(sub);
                    sub = new ArrayMap<>(999);
                    c = 0;
                }
            }
            // Loads the last partial batch; when the key count is an exact multiple of 999 nothing
            // is left over and this is skipped.
            if (c > 0) {
                loadAttributes(sub);
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        // The IN list gets one placeholder per key, so the number of bound parameters equals size,
        // which the batching above keeps at 999 or fewer.
        builder.append("SELECT `flight_id`,`name`,`value`,`prev`,`upd` FROM `flight_attributes` WHERE `flight_id` IN (");
        Set<String> keys = data.keySet();
        // appendPlaceholders writes size comma-separated question marks; for example, 3 keys give
        // ?,?,?.
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int argIndex = 1;
        // Keys are bound in keySet iteration order, one per placeholder. A null key is bound as
        // NULL, and since flight_id IN (NULL) never matches in SQL, such a key gets no rows.
        for (String key : keys) {
            if (key == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, key);
            }
            argIndex++;
        }
        // false: this cursor is read once from start to end, with no other queries in between.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            Remark rel;
            // The first lookup is used to group rows by key and the second to copy the same column
            // into the Remark.
            final int _cursorIndexOfVsip = CursorUtil.getColumnIndex(cursor, "flight_id");
            // Without a flight_id column rows cannot be matched to lists, so the method returns
            // with the lists unfilled; the finally block still closes the cursor.
            if (_cursorIndexOfVsip == -1) return;
            final int _cursorIndexOfColFlVsip = CursorUtil.getColumnIndex(cursor, "flight_id");
            final int _cursorIndexOfColName = CursorUtil.getColumnIndex(cursor, "name");
            final int _cursorIndexOfColValue = CursorUtil.getColumnIndex(cursor, "value");
            final int _cursorIndexOfColPrev = CursorUtil.getColumnIndex(cursor, "prev");
            final int _cursorIndexOfColUpd = CursorUtil.getColumnIndex(cursor, "upd");
            while (cursor.moveToNext()) {
                // Rows are grouped only by looking up their flight_id in data; a row whose key is
                // NULL or not in data is skipped.
                if (cursor.isNull(_cursorIndexOfVsip)) continue;
                final String _tmpKey = cursor.getString(_cursorIndexOfVsip);
                // data.get returns the caller's own list, so adding to it below is how results
                // reach the caller.
                ArrayList<Remark> _list = data.get(_tmpKey);
                if (_list == null) continue;
                // The columns map back onto the same fields the insertion adapter binds: flight_id
                // to code, name to text, value to value, prev to type and upd to timestamp.
                rel = new Remark();
                if (_cursorIndexOfColFlVsip != -1) {
                    rel.code = cursor.getString(_cursorIndexOfColFlVsip);
                }
                if (_cursorIndexOfColName != -1) {
                    rel.text = cursor.getString(_cursorIndexOfColName);
                }
                if (_cursorIndexOfColValue != -1) {
                    rel.value = cursor.getString(_cursorIndexOfColValue);
                }
                if (_cursorIndexOfColPrev != -1) {
                    rel.type = cursor.getString(_cursorIndexOfColPrev);
                }
                if (_cursorIndexOfColUpd != -1) {
                    rel.timestamp = cursor.getLong(_cursorIndexOfColUpd);
                }
                _list.add(rel);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Replaces each value in data with a FlightInfo built from the flights row whose flight_id
     * equals the key, together with that flight's Remarks and FlightLeg list. Values passed in are
     * never read, only overwritten, and keys with no flights row keep whatever value they had.
     */
    public final void loadFlightDetails(ArrayMap<String,FlightInfo> data) {
        int index, size = data.size();
        if (size == 0) return;
        if (size > 999) {
            // Results here are new objects stored as map values rather than additions to existing
            // lists, so each batch starts with null values and is copied back after loading.
            ArrayMap<String,FlightInfo> sub = new ArrayMap<>(999);
            int c = 0;
            for (int i=0 ; i < data.size() ; i++) {
                sub.put(data.keyAt(i), null);
                c++;
                if (c == 999) {
                    loadFlightDetails(sub);
                    // putAll only overwrites values of keys that data already holds, so data's
                    // size and key order stay the same while the index loop over it continues. A
                    // key whose flight was not found is given the batch's null.
                    data.putAll((java.util.Map<String, FlightInfo>) sub);
                    sub = new ArrayMap<>(999);
                    c = 0;
                }
            }
            if (c > 0) {
                loadFlightDetails(sub);
                data.putAll((java.util.Map<String, FlightInfo>) sub);
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        // The SELECT names every column explicitly so the index lookups below find each one; all
        // FlightDetails fields come from this single flights row.
        builder.append("SELECT `flight_id`,`flight_code`,`flight_date`,`origin`,`destination`,`airline_id`,`registration`,`prev_reg`,`std_local`,`std_utc`,`etd_utc`,`atd_utc`,`ltd_utc`,`ltd`,`sta_utc`,`eta_utc`,`ata_utc`,`lta_utc`,`is_cancelled`,`is_registered`,`is_reg_pending`,`is_tracked`,`first_update`,`last_update`,`last_seen`,`inbound_flight_id`,`tam` FROM `flights` WHERE `flight_id` IN (");
        Set<String> keys = data.keySet();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int argIndex = 1;
        for (String key : keys) {
            if (key == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, key);
            }
            argIndex++;
        }
        // true lets DBUtil copy a large result into memory; this cursor is read twice, with
        // loadAttributes and loadMessages running their own queries between the two passes.
        Cursor cursor = DBUtil.query(database, query, true, null);
        try {
            FlightDetails det;
            final int _cursorIndexOfVsip = CursorUtil.getColumnIndex(cursor, "flight_id");
            // Without a flight_id column nothing can be matched, and data is left untouched.
            if (_cursorIndexOfVsip == -1) return;
            final int _cursorIndexOfColFlVsip = CursorUtil.getColumnIndex(cursor, "flight_id");
            final int _cursorIndexOfColFlCode = CursorUtil.getColumnIndex(cursor, "flight_code");
            final int _cursorIndexOfColFlDate = CursorUtil.getColumnIndex(cursor, "flight_date");
            final int _cursorIndexOfColOrigin = CursorUtil.getColumnIndex(cursor, "origin");
            final int _cursorIndexOfColDest = CursorUtil.getColumnIndex(cursor, "destination");
            final int _cursorIndexOfColAlId = CursorUtil.getColumnIndex(cursor, "airline_id");
            final int _cursorIndexOfColReg = CursorUtil.getColumnIndex(cursor, "registration");
            final int _cursorIndexOfColPrReg = CursorUtil.getColumnIndex(cursor, "prev_reg");
            final int _cursorIndexOfColStdLo = CursorUtil.getColumnIndex(cursor, "std_local");
            final int _cursorIndexOfColStdUt = CursorUtil.getColumnIndex(cursor, "std_utc");
            final int _cursorIndexOfColEtdUt = CursorUtil.getColumnIndex(cursor, "etd_utc");
            final int _cursorIndexOfColAtdUt = CursorUtil.getColumnIndex(cursor, "atd_utc");
            final int _cursorIndexOfColLtdUt = CursorUtil.getColumnIndex(cursor, "ltd_utc");
            final int _cursorIndexOfColLtd = CursorUtil.getColumnIndex(cursor, "ltd");
            final int _cursorIndexOfColStaUt = CursorUtil.getColumnIndex(cursor, "sta_utc");
            final int _cursorIndexOfColEtaUt = CursorUtil.getColumnIndex(cursor, "eta_utc");
            final int _cursorIndexOfColAtaUt = CursorUtil.getColumnIndex(cursor, "ata_utc");
            final int _cursorIndexOfColLtaUt = CursorUtil.getColumnIndex(cursor, "lta_utc");
            final int _cursorIndexOfColIsCanc = CursorUtil.getColumnIndex(cursor, "is_cancelled");
            final int _cursorIndexOfColIsRegi = CursorUtil.getColumnIndex(cursor, "is_registered");
            final int _cursorIndexOfColIsRegP = CursorUtil.getColumnIndex(cursor, "is_reg_pending");
            final int _cursorIndexOfColIsTrac = CursorUtil.getColumnIndex(cursor, "is_tracked");
            final int _cursorIndexOfColFlSeen = CursorUtil.getColumnIndex(cursor, "first_update");
            final int _cursorIndexOfColLastUd = CursorUtil.getColumnIndex(cursor, "last_update");
            final int _cursorIndexOfColLastAc = CursorUtil.getColumnIndex(cursor, "last_seen");
            final int _cursorIndexOfColInbFli = CursorUtil.getColumnIndex(cursor, "inbound_flight_id");
            final int _cursorIndexOfColTam = CursorUtil.getColumnIndex(cursor, "tam");
            // These two maps collect the flight ids seen in the first pass, each with an empty
            // list, so the nested loaders can fill every list with one batched query each instead
            // of one query per flight.
            ArrayMap<String,ArrayList<Remark>> flAttrData = new ArrayMap<>();
            ArrayMap<String,ArrayList<FlightLeg>> flMsgData = new ArrayMap<>();
            // First pass: register each non-null flight_id once; a repeated id finds its list
            // already present and adds nothing.
            while (cursor.moveToNext()) {
                if (! cursor.isNull(_cursorIndexOfVsip)) {
                    final String _tmpKey = cursor.getString(_cursorIndexOfVsip);
                    ArrayList<Remark> _list = flAttrData.get(_tmpKey);
                    if (_list == null) {
                        flAttrData.put(_tmpKey, new ArrayList<Remark>());
                    }
                }
                if (! cursor.isNull(_cursorIndexOfVsip)) {
                    final String _tmpKey = cursor.getString(_cursorIndexOfVsip);
                    ArrayList<FlightLeg> _list = flMsgData.get(_tmpKey);
                    if (_list == null) {
                        flMsgData.put(_tmpKey, new ArrayList<FlightLeg>());
                    }
                }
            }
            // Rewinds to before the first row so the second pass starts again at row 0.
            cursor.moveToPosition(-1);
            // Both loads must finish before the second pass, which attaches the now-filled lists
            // to each FlightInfo.
            loadAttributes(flAttrData);
            loadMessages(flMsgData);
            while(cursor.moveToNext()) {
                // A NULL id cannot match a key in data, so such a row is skipped before any
                // lookup.
                if (cursor.isNull(_cursorIndexOfVsip)) continue;
                String tmpKey = cursor.getString(_cursorIndexOfVsip);
                // Only keys the caller asked for are written; the position is looked up per row
                // because setValueAt takes an index, not a key.
                if (! data.containsKey(tmpKey)) continue;
                index = data.indexOfKey(tmpKey);
                // When every selected column is missing or NULL the details object is null, but a
                // FlightInfo with remarks and legs is still stored for the key.
                if ((_cursorIndexOfColFlVsip == -1 || cursor.isNull(_cursorIndexOfColFlVsip))
                        && (_cursorIndexOfColFlCode == -1 || cursor.isNull(_cursorIndexOfColFlCode))
                        && (_cursorIndexOfColFlDate == -1 || cursor.isNull(_cursorIndexOfColFlDate))
                        && (_cursorIndexOfColOrigin == -1 || cursor.isNull(_cursorIndexOfColOrigin))
                        && (_cursorIndexOfColDest == -1 || cursor.isNull(_cursorIndexOfColDest))
                        && (_cursorIndexOfColAlId == -1 || cursor.isNull(_cursorIndexOfColAlId))
                        && (_cursorIndexOfColReg == -1 || cursor.isNull(_cursorIndexOfColReg))
                        && (_cursorIndexOfColPrReg == -1 || cursor.isNull(_cursorIndexOfColPrReg))
                        && (_cursorIndexOfColStdLo == -1 || cursor.isNull(_cursorIndexOfColStdLo))
                        && (_cursorIndexOfColStdUt == -1 || cursor.isNull(_cursorIndexOfColStdUt))
                        && (_cursorIndexOfColEtdUt == -1 || cursor.isNull(_cursorIndexOfColEtdUt))
                        && (_cursorIndexOfColAtdUt == -1 || cursor.isNull(_cursorIndexOfColAtdUt))
                        && (_cursorIndexOfColLtdUt == -1 || cursor.isNull(_cursorIndexOfColLtdUt))
                        && (_cursorIndexOfColLtd == -1 || cursor.isNull(_cursorIndexOfColLtd))
                        && (_cursorIndexOfColStaUt == -1 || cursor.isNull(_cursorIndexOfColStaUt))
                        && (_cursorIndexOfColEtaUt == -1 || cursor.isNull(_cursorIndexOfColEtaUt))
                        && (_cursorIndexOfColAtaUt == -1 || cursor.isNull(_cursorIndexOfColAtaUt))
                        && (_cursorIndexOfColLtaUt == -1 || cursor.isNull(_cursorIndexOfColLtaUt))
                        && (_cursorIndexOfColIsCanc == -1 || cursor.isNull(_cursorIndexOfColIsCanc))
                        && (_cursorIndexOfColIsRegi == -1 || cursor.isNull(_cursorIndexOfColIsRegi))
                        && (_cursorIndexOfColIsRegP == -1 || cursor.isNull(_cursorIndexOfColIsRegP))
                        && (_cursorIndexOfColIsTrac == -1 || cursor.isNull(_cursorIndexOfColIsTrac))
                        && (_cursorIndexOfColFlSeen == -1 || cursor.isNull(_cursorIndexOfColFlSeen))
                        && (_cursorIndexOfColLastUd == -1 || cursor.isNull(_cursorIndexOfColLastUd))
                        && (_cursorIndexOfColLastAc == -1 || cursor.isNull(_cursorIndexOfColLastAc))
                        && (_cursorIndexOfColInbFli == -1 || cursor.isNull(_cursorIndexOfColInbFli))
                        && (_cursorIndexOfColTam == -1 || cursor.isNull(_cursorIndexOfColTam))) {
                    det = null;
                } else {
                    // Each column present in the cursor is copied into the FlightDetails field it
                    // is assigned to below; a column absent from the cursor leaves its field at
                    // the default.
                    det = new FlightDetails();
                    if (_cursorIndexOfColFlVsip != -1) {
                        det.flightId = cursor.getString(_cursorIndexOfColFlVsip);
                    }
                    if (_cursorIndexOfColFlCode != -1) {
                        det.flightNumber = cursor.getString(_cursorIndexOfColFlCode);
                    }
                    if (_cursorIndexOfColFlDate != -1) {
                        det.origin = cursor.getString(_cursorIndexOfColFlDate);
                    }
                    if (_cursorIndexOfColOrigin != -1) {
                        det.destination = cursor.getString(_cursorIndexOfColOrigin);
                    }
                    if (_cursorIndexOfColDest != -1) {
                        det.aircraftType = cursor.getString(_cursorIndexOfColDest);
                    }
                    if (_cursorIndexOfColAlId != -1) {
                        det.airline = cursor.getString(_cursorIndexOfColAlId);
                    }
                    if (_cursorIndexOfColReg != -1) {
                        det.status = cursor.getString(_cursorIndexOfColReg);
                    }
                    if (_cursorIndexOfColPrReg != -1) {
                        det.gate = cursor.getString(_cursorIndexOfColPrReg);
                    }
                    if (_cursorIndexOfColStdLo != -1) {
                        det.terminal = cursor.getString(_cursorIndexOfColStdLo);
                    }
                    if (_cursorIndexOfColStdUt != -1) {
                        det.checkInDesk = cursor.getString(_cursorIndexOfColStdUt);
                    }
                    if (_cursorIndexOfColEtdUt != -1) {
                        det.baggageBelt = cursor.getString(_cursorIndexOfColEtdUt);
                    }
                    if (_cursorIndexOfColAtdUt != -1) {
                        det.zone = cursor.getString(_cursorIndexOfColAtdUt);
                    }
                    if (_cursorIndexOfColLtdUt != -1) {
                        det.transferAirport = cursor.getString(_cursorIndexOfColLtdUt);
                    }
                    // ltd is read as a nullable Long so that a NULL column reaches
                    // DateConverter.toDate as null instead of as a number.
                    if (_cursorIndexOfColLtd != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColLtd) ? null : cursor.getLong(_cursorIndexOfColLtd);
                        det.scheduledTime = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColStaUt != -1) {
                        det.remark = cursor.getString(_cursorIndexOfColStaUt);
                    }
                    if (_cursorIndexOfColEtaUt != -1) {
                        det.region = cursor.getString(_cursorIndexOfColEtaUt);
                    }
                    if (_cursorIndexOfColAtaUt != -1) {
                        det.countryCode = cursor.getString(_cursorIndexOfColAtaUt);
                    }
                    if (_cursorIndexOfColLtaUt != -1) {
                        det.stationCode = cursor.getString(_cursorIndexOfColLtaUt);
                    }
                    // Flag columns are stored as integers: 0 becomes false and any other value
                    // becomes true, so 1 and 2 both give true.
                    if (_cursorIndexOfColIsCanc != -1) {
                        final int _tmp;
                        _tmp = cursor.getInt(_cursorIndexOfColIsCanc);
                        det.cancelled = _tmp != 0;
                    }
                    if (_cursorIndexOfColIsRegi != -1) {
                        final int _tmp;
                        _tmp = cursor.getInt(_cursorIndexOfColIsRegi);
                        det.delayed = _tmp != 0;
                    }
                    if (_cursorIndexOfColIsRegP != -1) {
                        final int _tmp;
                        _tmp = cursor.getInt(_cursorIndexOfColIsRegP);
                        det.diverted = _tmp != 0;
                    }
                    if (_cursorIndexOfColIsTrac != -1) {
                        final int _tmp;
                        _tmp = cursor.getInt(_cursorIndexOfColIsTrac);
                        det.landed = _tmp != 0;
                    }
                    // These three columns are read as plain longs with no null check, unlike ltd
                    // above.
                    if (_cursorIndexOfColFlSeen != -1) {
                        det.departureMillis = cursor.getLong(_cursorIndexOfColFlSeen);
                    }
                    if (_cursorIndexOfColLastUd != -1) {
                        det.arrivalMillis = cursor.getLong(_cursorIndexOfColLastUd);
                    }
                    if (_cursorIndexOfColLastAc != -1) {
                        det.lastUpdateMillis = cursor.getLong(_cursorIndexOfColLastAc);
                    }
                    if (_cursorIndexOfColInbFli != -1) {
                        det.note = cursor.getString(_cursorIndexOfColInbFli);
                    }
                    if (_cursorIndexOfColTam != -1) {
                        det.operatingAirline = cursor.getString(_cursorIndexOfColTam);
                    }
                }
                // Looks up the Remark list that loadAttributes filled for this flight.
                final ArrayList<Remark> _tmpC;
                if (!cursor.isNull(_cursorIndexOfVsip)) {
                    final String _tmpKey = cursor.getString(_cursorIndexOfVsip);
                    _tmpC = flAttrData.get(_tmpKey);
                } else {
                    _tmpC = null;
                }
                // The fallback to a new empty list means remarks is never null, even for a flight
                // with no attributes.
                ArrayList<Remark> fa = _tmpC == null ? new ArrayList<Remark>() : _tmpC;
                final ArrayList<FlightLeg> _tmpC1;
                if (!cursor.isNull(_cursorIndexOfVsip)) {
                    final String _tmpKey = cursor.getString(_cursorIndexOfVsip);
                    _tmpC1 = flMsgData.get(_tmpKey);
                } else {
                    _tmpC1 = null;
                }
                // Same for the legs from loadMessages: a flight with no messages gets an empty
                // list rather than null.
                ArrayList<FlightLeg> fm = _tmpC1 == null ? new ArrayList<FlightLeg>() : _tmpC1;
                // A fresh FlightInfo per row bundles details, remarks and legs; the remark and leg
                // lists are the same objects held in flAttrData and flMsgData.
                FlightInfo flin = new FlightInfo();
                flin.details = det;
                flin.remarks = fa;
                flin.legs = fm;
                // Overwrites the value at the key's position; if the cursor held two rows with the
                // same flight_id, the later row's FlightInfo would be the one kept.
                data.setValueAt(index, flin);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Replaces each value in data with a FlightDetails read from the flights row whose flight_id
     * is the key, without loading remarks or legs. loadMessages uses it to attach a flight to each
     * leg.
     */
    public final void loadFlights(ArrayMap<String,FlightDetails> data) {
        int index, size = data.size();
        if (size == 0) return;
        // Batching works as in loadFlightDetails: keys are copied with null values, each batch is
        // loaded, and putAll copies the found values back into data without changing its keys.
        if (size > 999) {
            ArrayMap<String,FlightDetails> sub = new ArrayMap<>(999);
            int c = 0;
            for (int i=0 ; i < data.size() ; i++) {
                sub.put(data.keyAt(i), null);
                c++;
                if (c == 999) {
                    loadFlights(sub);
                    data.putAll((java.util.Map<String, FlightDetails>) sub);
                    sub = new ArrayMap<>(999);
                    c = 0;
                }
            }
            if (c > 0) {
                loadFlights(sub);
                data.putAll((java.util.Map<String, FlightDetails>) sub);
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `flight_id`,`flight_code`,`flight_date`,`origin`,`destination`,`airline_id`,`registration`,`prev_reg`,`std_local`,`std_utc`,`etd_utc`,`atd_utc`,`ltd_utc`,`ltd`,`sta_utc`,`eta_utc`,`ata_utc`,`lta_utc`,`is_cancelled`,`is_registered`,`is_reg_pending`,`is_tracked`,`first_update`,`last_update`,`last_seen`,`inbound_flight_id`,`tam` FROM `flights` WHERE `flight_id` IN (");
        Set<String> keys = data.keySet();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int argIndex = 1;
        for (String key : keys) {
            if (key == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, key);
            }
            argIndex++;
        }
        // false: a single pass with no nested queries, so no in-memory copy is requested.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            final int _cursorIndexOfVsip = CursorUtil.getColumnIndex(cursor, "flight_id");
            // Without a flight_id column nothing can be matched and data is left as it was.
            if (_cursorIndexOfVsip == -1) return;
            final int _cursorIndexOfColFlVsip = CursorUtil.getColumnIndex(cursor, "flight_id");
            final int _cursorIndexOfColFlCode = CursorUtil.getColumnIndex(cursor, "flight_code");
            final int _cursorIndexOfColFlDate = CursorUtil.getColumnIndex(cursor, "flight_date");
            final int _cursorIndexOfColOrigin = CursorUtil.getColumnIndex(cursor, "origin");
            final int _cursorIndexOfColDest = CursorUtil.getColumnIndex(cursor, "destination");
            final int _cursorIndexOfColAlId = CursorUtil.getColumnIndex(cursor, "airline_id");
            final int _cursorIndexOfColReg = CursorUtil.getColumnIndex(cursor, "registration");
            final int _cursorIndexOfColPrReg = CursorUtil.getColumnIndex(cursor, "prev_reg");
            final int _cursorIndexOfColStdLo = CursorUtil.getColumnIndex(cursor, "std_local");
            final int _cursorIndexOfColStdUt = CursorUtil.getColumnIndex(cursor, "std_utc");
            final int _cursorIndexOfColEtdUt = CursorUtil.getColumnIndex(cursor, "etd_utc");
            final int _cursorIndexOfColAtdUt = CursorUtil.getColumnIndex(cursor, "atd_utc");
            final int _cursorIndexOfColLtdUt = CursorUtil.getColumnIndex(cursor, "ltd_utc");
            final int _cursorIndexOfColLtd = CursorUtil.getColumnIndex(cursor, "ltd");
            final int _cursorIndexOfColStaUt = CursorUtil.getColumnIndex(cursor, "sta_utc");
            final int _cursorIndexOfColEtaUt = CursorUtil.getColumnIndex(cursor, "eta_utc");
            final int _cursorIndexOfColAtaUt = CursorUtil.getColumnIndex(cursor, "ata_utc");
            final int _cursorIndexOfColLtaUt = CursorUtil.getColumnIndex(cursor, "lta_utc");
            final int _cursorIndexOfColIsCanc = CursorUtil.getColumnIndex(cursor, "is_cancelled");
            final int _cursorIndexOfColIsRegi = CursorUtil.getColumnIndex(cursor, "is_registered");
            final int _cursorIndexOfColIsRegP = CursorUtil.getColumnIndex(cursor, "is_reg_pending");
            final int _cursorIndexOfColIsTrac = CursorUtil.getColumnIndex(cursor, "is_tracked");
            final int _cursorIndexOfColFlSeen = CursorUtil.getColumnIndex(cursor, "first_update");
            final int _cursorIndexOfColLastUd = CursorUtil.getColumnIndex(cursor, "last_update");
            final int _cursorIndexOfColLastAc = CursorUtil.getColumnIndex(cursor, "last_seen");
            final int _cursorIndexOfColInbFli = CursorUtil.getColumnIndex(cursor, "inbound_flight_id");
            final int _cursorIndexOfColTam = CursorUtil.getColumnIndex(cursor, "tam");
            while(cursor.moveToNext()) {
                // A NULL id cannot be a key in data, so the row is skipped.
                if (cursor.isNull(_cursorIndexOfVsip)) continue;
                String tmpKey = cursor.getString(_cursorIndexOfVsip);
                if (! data.containsKey(tmpKey)) continue;
                index = data.indexOfKey(tmpKey);
                // A FlightDetails is created for every matched row here, with no all-NULL check,
                // so a found key never ends up with a null value.
                final FlightDetails _item;
                _item = new FlightDetails();
                if (_cursorIndexOfColFlVsip != -1) {
                    _item.flightId = cursor.getString(_cursorIndexOfColFlVsip);
                }
                if (_cursorIndexOfColFlCode != -1) {
                    _item.flightNumber = cursor.getString(_cursorIndexOfColFlCode);
                }
                if (_cursorIndexOfColFlDate != -1) {
                    _item.origin = cursor.getString(_cursorIndexOfColFlDate);
                }
                if (_cursorIndexOfColOrigin != -1) {
                    _item.destination = cursor.getString(_cursorIndexOfColOrigin);
                }
                if (_cursorIndexOfColDest != -1) {
                    _item.aircraftType = cursor.getString(_cursorIndexOfColDest);
                }
                if (_cursorIndexOfColAlId != -1) {
                    _item.airline = cursor.getString(_cursorIndexOfColAlId);
                }
                if (_cursorIndexOfColReg != -1) {
                    _item.status = cursor.getString(_cursorIndexOfColReg);
                }
                if (_cursorIndexOfColPrReg != -1) {
                    _item.gate = cursor.getString(_cursorIndexOfColPrReg);
                }
                if (_cursorIndexOfColStdLo != -1) {
                    _item.terminal = cursor.getString(_cursorIndexOfColStdLo);
                }
                if (_cursorIndexOfColStdUt != -1) {
                    _item.checkInDesk = cursor.getString(_cursorIndexOfColStdUt);
                }
                if (_cursorIndexOfColEtdUt != -1) {
                    _item.baggageBelt = cursor.getString(_cursorIndexOfColEtdUt);
                }
                if (_cursorIndexOfColAtdUt != -1) {
                    _item.zone = cursor.getString(_cursorIndexOfColAtdUt);
                }
                if (_cursorIndexOfColLtdUt != -1) {
                    _item.transferAirport = cursor.getString(_cursorIndexOfColLtdUt);
                }
                // Same nullable handling as in loadFlightDetails, so DateConverter receives null
                // for a NULL ltd.
                if (_cursorIndexOfColLtd != -1) {
                    final Long _tmp;
                    _tmp = cursor.isNull(_cursorIndexOfColLtd) ? null : cursor.getLong(_cursorIndexOfColLtd);
                    _item.scheduledTime = DateConverter.toDate(_tmp);
                }
                if (_cursorIndexOfColStaUt != -1) {
                    _item.remark = cursor.getString(_cursorIndexOfColStaUt);
                }
                if (_cursorIndexOfColEtaUt != -1) {
                    _item.region = cursor.getString(_cursorIndexOfColEtaUt);
                }
                if (_cursorIndexOfColAtaUt != -1) {
                    _item.countryCode = cursor.getString(_cursorIndexOfColAtaUt);
                }
                if (_cursorIndexOfColLtaUt != -1) {
                    _item.stationCode = cursor.getString(_cursorIndexOfColLtaUt);
                }
                if (_cursorIndexOfColIsCanc != -1) {
                    final int _tmp;
                    _tmp = cursor.getInt(_cursorIndexOfColIsCanc);
                    _item.cancelled = _tmp != 0;
                }
                if (_cursorIndexOfColIsRegi != -1) {
                    final int _tmp;
                    _tmp = cursor.getInt(_cursorIndexOfColIsRegi);
                    _item.delayed = _tmp != 0;
                }
                if (_cursorIndexOfColIsRegP != -1) {
                    final int _tmp;
                    _tmp = cursor.getInt(_cursorIndexOfColIsRegP);
                    _item.diverted = _tmp != 0;
                }
                if (_cursorIndexOfColIsTrac != -1) {
                    final int _tmp;
                    _tmp = cursor.getInt(_cursorIndexOfColIsTrac);
                    _item.landed = _tmp != 0;
                }
                if (_cursorIndexOfColFlSeen != -1) {
                    _item.departureMillis = cursor.getLong(_cursorIndexOfColFlSeen);
                }
                if (_cursorIndexOfColLastUd != -1) {
                    _item.arrivalMillis = cursor.getLong(_cursorIndexOfColLastUd);
                }
                if (_cursorIndexOfColLastAc != -1) {
                    _item.lastUpdateMillis = cursor.getLong(_cursorIndexOfColLastAc);
                }
                if (_cursorIndexOfColInbFli != -1) {
                    _item.note = cursor.getString(_cursorIndexOfColInbFli);
                }
                if (_cursorIndexOfColTam != -1) {
                    _item.operatingAirline = cursor.getString(_cursorIndexOfColTam);
                }
                // Keys without a flights row are never visited and keep their previous value,
                // which is null for the keys loadMessages puts in.
                data.setValueAt(index, _item);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Appends to each list in data one LocalizedText per message_contents row whose msg_id is the
     * list's key; several rows with the same msg_id all land in the same list, in cursor order.
     * Keys without rows keep their lists unchanged.
     */
    public final void loadMessageContents(ArrayMap<String,ArrayList<LocalizedText>> data) {
        int size = data.size();
        if (size == 0) return;
        if (size > 999) {
            ArrayMap<String,ArrayList<LocalizedText>> sub = new ArrayMap<>(999);
            int c = 0;
            for (int i=0 ; i < data.size() ; i++) {
                // As in loadAttributes, batches hold the caller's lists, so the recursive calls
                // fill them in place and no copy-back is needed.
                sub.put(data.keyAt(i), data.valueAt(i));
                c++;
                if (c == 999) {
                    loadMessageContents(sub);
                    sub = new ArrayMap<>(999);
                    c = 0;
                }
            }
            if (c > 0) {
                loadMessageContents(sub);
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `msg_id`,`language`,`title`,`plain_text`,`rich_content`,`content_type` FROM `message_contents` WHERE `msg_id` IN (");
        Set<String> keys = data.keySet();
        StringUtil.appendPlaceholders(builder, size);
        // The query is acquired with as many arguments as placeholders were appended just before.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int argIndex = 1;
        for (String key : keys) {
            if (key == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, key);
            }
            argIndex++;
        }
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            LocalizedText rel;
            final int _cursorIndexOfVsip = CursorUtil.getColumnIndex(cursor, "msg_id");
            // Without a msg_id column the rows cannot be grouped, so the lists stay as they were.
            if (_cursorIndexOfVsip == -1) return;
            final int _cursorIndexOfColMsVsip = CursorUtil.getColumnIndex(cursor, "msg_id");
            final int _cursorIndexOfColLang = CursorUtil.getColumnIndex(cursor, "language");
            final int _cursorIndexOfColTitle = CursorUtil.getColumnIndex(cursor, "title");
            final int _cursorIndexOfColPlain = CursorUtil.getColumnIndex(cursor, "plain_text");
            final int _cursorIndexOfColRich = CursorUtil.getColumnIndex(cursor, "rich_content");
            final int _cursorIndexOfColCoTyp = CursorUtil.getColumnIndex(cursor, "content_type");
            while (cursor.moveToNext()) {
                if (cursor.isNull(_cursorIndexOfVsip)) continue;
                final String _tmpKey = cursor.getString(_cursorIndexOfVsip);
                // The caller's own list for this msg_id; rows for ids not in data are skipped.
                ArrayList<LocalizedText> _list = data.get(_tmpKey);
                if (_list == null) continue;
                // Each of the six selected columns present in the cursor is copied into the field
                // it is assigned to below.
                rel = new LocalizedText();
                if (_cursorIndexOfColMsVsip != -1) {
                    rel.key = cursor.getString(_cursorIndexOfColMsVsip);
                }
                if (_cursorIndexOfColLang != -1) {
                    rel.language = cursor.getString(_cursorIndexOfColLang);
                }
                if (_cursorIndexOfColTitle != -1) {
                    rel.title = cursor.getString(_cursorIndexOfColTitle);
                }
                if (_cursorIndexOfColPlain != -1) {
                    rel.plainText = cursor.getString(_cursorIndexOfColPlain);
                }
                if (_cursorIndexOfColRich != -1) {
                    rel.markup = cursor.getString(_cursorIndexOfColRich);
                }
                if (_cursorIndexOfColCoTyp != -1) {
                    rel.id = cursor.getString(_cursorIndexOfColCoTyp);
                }
                _list.add(rel);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Appends to each list in data one FlightLeg per messages row whose flight_id is the list's
     * key. Each leg combines a FlightTimes read from that row, the LocalizedText list for the
     * row's msg_id and the FlightDetails for its flight_id, matched only through these ids.
     */
    public final void loadMessages(ArrayMap<String,ArrayList<FlightLeg>> data) {
        int size = data.size();
        if (size == 0) return;
        if (size > 999) {
            ArrayMap<String,ArrayList<FlightLeg>> sub = new ArrayMap<>(999);
            int c = 0;
            for (int i=0 ; i < data.size() ; i++) {
                // Batches hold the caller's lists, so the recursive calls fill them in place.
                sub.put(data.keyAt(i), data.valueAt(i));
                c++;
                if (c == 999) {
                    loadMessages(sub);
                    sub = new ArrayMap<>(999);
                    c = 0;
                }
            }
            if (c > 0) {
                loadMessages(sub);
            }
            return;
        }
        StringBuilder builder = new StringBuilder();
        // The IN filter is on flight_id, not msg_id: data is keyed by flight, and one flight can
        // receive several messages.
        builder.append("SELECT `msg_id`,`flight_id`,`ack_identifier`,`ack_req`,`ack_resp`,`ack_status`,`airport_code`,`conf_date`,`conf_role`,`conf_user`,`created`,`deleted`,`dsp_badge`,`dsp_content`,`dsp_title`,`dsp_until`,`flight_code`,`flight_date`,`explicit_confirm`,`pub_all_dep_flights`,`pub_all_roles`,`pub_unreg_users`,`latest_feedback`,`modified`,`published`,`sender`,`max_duration`,`total_duration`,`auto_confirm`,`recipient_roles` FROM `messages` WHERE `flight_id` IN (");
        Set<String> keys = data.keySet();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        int argIndex = 1;
        for (String key : keys) {
            if (key == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, key);
            }
            argIndex++;
        }
        // true requests an in-memory copy of a large result, since this cursor is walked twice
        // around the queries run by loadMessageContents and loadFlights.
        Cursor cursor = DBUtil.query(database, query, true, null);
        try {
            FlightTimes rel;
            final int _cursorIndexOfVsip = CursorUtil.getColumnIndex(cursor, "flight_id");
            // Grouping needs flight_id; without it the method returns with no legs added.
            if (_cursorIndexOfVsip == -1) return;
            final int _cursorIndexOfColMsVsip = CursorUtil.getColumnIndex(cursor, "msg_id");
            final int _cursorIndexOfColFlVsip = CursorUtil.getColumnIndex(cursor, "flight_id");
            final int _cursorIndexOfColAcIden = CursorUtil.getColumnIndex(cursor, "ack_identifier");
            final int _cursorIndexOfColAcReq = CursorUtil.getColumnIndex(cursor, "ack_req");
            final int _cursorIndexOfColAcResp = CursorUtil.getColumnIndex(cursor, "ack_resp");
            final int _cursorIndexOfColAcStat = CursorUtil.getColumnIndex(cursor, "ack_status");
            final int _cursorIndexOfColArp = CursorUtil.getColumnIndex(cursor, "airport_code");
            final int _cursorIndexOfColCoDate = CursorUtil.getColumnIndex(cursor, "conf_date");
            final int _cursorIndexOfColCoRole = CursorUtil.getColumnIndex(cursor, "conf_role");
            final int _cursorIndexOfColCoUser = CursorUtil.getColumnIndex(cursor, "conf_user");
            final int _cursorIndexOfColCrDate = CursorUtil.getColumnIndex(cursor, "created");
            final int _cursorIndexOfColDelete = CursorUtil.getColumnIndex(cursor, "deleted");
            final int _cursorIndexOfColDsBadg = CursorUtil.getColumnIndex(cursor, "dsp_badge");
            final int _cursorIndexOfColDsCont = CursorUtil.getColumnIndex(cursor, "dsp_content");
            final int _cursorIndexOfColDsTitl = CursorUtil.getColumnIndex(cursor, "dsp_title");
            final int _cursorIndexOfColDsUnti = CursorUtil.getColumnIndex(cursor, "dsp_until");
            final int _cursorIndexOfColFl = CursorUtil.getColumnIndex(cursor, "flight_code");
            final int _cursorIndexOfColFlDate = CursorUtil.getColumnIndex(cursor, "flight_date");
            final int _cursorIndexOfColExpli = CursorUtil.getColumnIndex(cursor, "explicit_confirm");
            final int _cursorIndexOfColPuAlFl = CursorUtil.getColumnIndex(cursor, "pub_all_dep_flights");
            final int _cursorIndexOfColPuAlRo = CursorUtil.getColumnIndex(cursor, "pub_all_roles");
            final int _cursorIndexOfColPuUnRe = CursorUtil.getColumnIndex(cursor, "pub_unreg_users");
            final int _cursorIndexOfColLaFeed = CursorUtil.getColumnIndex(cursor, "latest_feedback");
            final int _cursorIndexOfColModifi = CursorUtil.getColumnIndex(cursor, "modified");
            final int _cursorIndexOfColPublis = CursorUtil.getColumnIndex(cursor, "published");
            final int _cursorIndexOfColSender = CursorUtil.getColumnIndex(cursor, "sender");
            final int _cursorIndexOfColMaDura = CursorUtil.getColumnIndex(cursor, "max_duration");
            final int _cursorIndexOfColToDura = CursorUtil.getColumnIndex(cursor, "total_duration");
            final int _cursorIndexOfColAuCova = CursorUtil.getColumnIndex(cursor, "auto_confirm");
            final int _cursorIndexOfColReRole = CursorUtil.getColumnIndex(cursor, "recipient_roles");
            // messageContents collects message ids with empty lists to be filled by one batched
            // query; flightDetails collects flight ids with null values that loadFlights replaces
            // with the rows it finds.
            ArrayMap<String,ArrayList<LocalizedText>> messageContents = new ArrayMap<>();
            ArrayMap<String,FlightDetails> flightDetails = new ArrayMap<>();
            while (cursor.moveToNext()) {
                if (! cursor.isNull(_cursorIndexOfColMsVsip)) {
                    final String _tmpKey = cursor.getString(_cursorIndexOfColMsVsip);
                    ArrayList<LocalizedText> _list = messageContents.get(_tmpKey);
                    if (_list == null) {
                        messageContents.put(_tmpKey, new ArrayList<LocalizedText>());
                    }
                }
                if (! cursor.isNull(_cursorIndexOfColFlVsip)) {
                    // A repeated flight id just puts null again, so each id is looked up only
                    // once.
                    flightDetails.put(cursor.getString(_cursorIndexOfColFlVsip), null);
                }
            }
            // Rewinds so the second pass starts again from the first row.
            cursor.moveToPosition(-1);
            loadMessageContents(messageContents);
            // Loads the flights rows as plain FlightDetails, even when this method was reached
            // from loadFlightDetails, which reads the same table into FlightInfo.
            loadFlights(flightDetails);
            while(cursor.moveToNext()) {
                if (cursor.isNull(_cursorIndexOfVsip)) continue;
                String tmpKey = cursor.getString(_cursorIndexOfVsip);
                ArrayList<FlightLeg> list = data.get(tmpKey);
                // Rows for flights not in data are skipped.
                if (list == null) continue;
                // When every selected column is missing or NULL the leg's times are null, though
                // the leg is still added.
                if ((_cursorIndexOfColMsVsip == -1 || cursor.isNull(_cursorIndexOfColMsVsip))
                        && (_cursorIndexOfColFlVsip == -1 || cursor.isNull(_cursorIndexOfColFlVsip))
                        && (_cursorIndexOfColAcIden == -1 || cursor.isNull(_cursorIndexOfColAcIden))
                        && (_cursorIndexOfColAcReq == -1 || cursor.isNull(_cursorIndexOfColAcReq))
                        && (_cursorIndexOfColAcResp == -1 || cursor.isNull(_cursorIndexOfColAcResp))
                        && (_cursorIndexOfColAcStat == -1 || cursor.isNull(_cursorIndexOfColAcStat))
                        && (_cursorIndexOfColArp == -1 || cursor.isNull(_cursorIndexOfColArp))
                        && (_cursorIndexOfColCoDate == -1 || cursor.isNull(_cursorIndexOfColCoDate))
                        && (_cursorIndexOfColCoRole == -1 || cursor.isNull(_cursorIndexOfColCoRole))
                        && (_cursorIndexOfColCoUser == -1 || cursor.isNull(_cursorIndexOfColCoUser))
                        && (_cursorIndexOfColCrDate == -1 || cursor.isNull(_cursorIndexOfColCrDate))
                        && (_cursorIndexOfColDelete == -1 || cursor.isNull(_cursorIndexOfColDelete))
                        && (_cursorIndexOfColDsBadg == -1 || cursor.isNull(_cursorIndexOfColDsBadg))
                        && (_cursorIndexOfColDsCont == -1 || cursor.isNull(_cursorIndexOfColDsCont))
                        && (_cursorIndexOfColDsTitl == -1 || cursor.isNull(_cursorIndexOfColDsTitl))
                        && (_cursorIndexOfColDsUnti == -1 || cursor.isNull(_cursorIndexOfColDsUnti))
                        && (_cursorIndexOfColFl == -1 || cursor.isNull(_cursorIndexOfColFl))
                        && (_cursorIndexOfColFlDate == -1 || cursor.isNull(_cursorIndexOfColFlDate))
                        && (_cursorIndexOfColExpli == -1 || cursor.isNull(_cursorIndexOfColExpli))
                        && (_cursorIndexOfColPuAlFl == -1 || cursor.isNull(_cursorIndexOfColPuAlFl))
                        && (_cursorIndexOfColPuAlRo == -1 || cursor.isNull(_cursorIndexOfColPuAlRo))
                        && (_cursorIndexOfColPuUnRe == -1 || cursor.isNull(_cursorIndexOfColPuUnRe))
                        && (_cursorIndexOfColLaFeed == -1 || cursor.isNull(_cursorIndexOfColLaFeed))
                        && (_cursorIndexOfColModifi == -1 || cursor.isNull(_cursorIndexOfColModifi))
                        && (_cursorIndexOfColPublis == -1 || cursor.isNull(_cursorIndexOfColPublis))
                        && (_cursorIndexOfColSender == -1 || cursor.isNull(_cursorIndexOfColSender))
                        && (_cursorIndexOfColMaDura == -1 || cursor.isNull(_cursorIndexOfColMaDura))
                        && (_cursorIndexOfColToDura == -1 || cursor.isNull(_cursorIndexOfColToDura))
                        && (_cursorIndexOfColAuCova == -1 || cursor.isNull(_cursorIndexOfColAuCova))
                        && (_cursorIndexOfColReRole == -1 || cursor.isNull(_cursorIndexOfColReRole))) {
                    rel = null;
                } else {
                    // Each column goes to the FlightTimes field it is assigned to below; timestamp
                    // columns are read as nullable Longs and passed through DateConverter.toDate,
                    // so a NULL reaches the converter as null.
                    rel = new FlightTimes();
                    if (_cursorIndexOfColMsVsip != -1) {
                        rel.flightNumber = cursor.getString(_cursorIndexOfColMsVsip);
                    }
                    if (_cursorIndexOfColFlVsip != -1) {
                        rel.airportCode = cursor.getString(_cursorIndexOfColFlVsip);
                    }
                    if (_cursorIndexOfColAcIden != -1) {
                        rel.airlineCode = cursor.getString(_cursorIndexOfColAcIden);
                    }
                    if (_cursorIndexOfColAcReq != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColAcReq) ? null : cursor.getLong(_cursorIndexOfColAcReq);
                        rel.scheduledOut = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColAcResp != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColAcResp) ? null : cursor.getLong(_cursorIndexOfColAcResp);
                        rel.scheduledIn = DateConverter.toDate(_tmp);
                    }
                    // ack_status is read with getInt and no null check, as are the two duration
                    // columns read with getDouble further down.
                    if (_cursorIndexOfColAcStat != -1) {
                        rel.priority = cursor.getInt(_cursorIndexOfColAcStat);
                    }
                    if (_cursorIndexOfColArp != -1) {
                        rel.sourceSystem = cursor.getString(_cursorIndexOfColArp);
                    }
                    if (_cursorIndexOfColCoDate != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColCoDate) ? null : cursor.getLong(_cursorIndexOfColCoDate);
                        rel.actualLanding = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColCoRole != -1) {
                        rel.gateName = cursor.getString(_cursorIndexOfColCoRole);
                    }
                    if (_cursorIndexOfColCoUser != -1) {
                        rel.terminalName = cursor.getString(_cursorIndexOfColCoUser);
                    }
                    if (_cursorIndexOfColCrDate != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColCrDate) ? null : cursor.getLong(_cursorIndexOfColCrDate);
                        rel.estimatedIn = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColDelete != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColDelete) ? null : cursor.getLong(_cursorIndexOfColDelete);
                        rel.boardingStart = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColDsBadg != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColDsBadg) ? null : cursor.getLong(_cursorIndexOfColDsBadg);
                        rel.estimatedOut = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColDsCont != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColDsCont) ? null : cursor.getLong(_cursorIndexOfColDsCont);
                        rel.checkInEnd = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColDsTitl != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColDsTitl) ? null : cursor.getLong(_cursorIndexOfColDsTitl);
                        rel.boardingEnd = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColDsUnti != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColDsUnti) ? null : cursor.getLong(_cursorIndexOfColDsUnti);
                        rel.gateOpen = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColFl != -1) {
                        rel.remarkCode = cursor.getString(_cursorIndexOfColFl);
                    }
                    if (_cursorIndexOfColFlDate != -1) {
                        rel.statusCode = cursor.getString(_cursorIndexOfColFlDate);
                    }
                    // Integer flags: 0 gives false and any other value true.
                    if (_cursorIndexOfColExpli != -1) {
                        final int _tmp;
                        _tmp = cursor.getInt(_cursorIndexOfColExpli);
                        rel.cancelled = _tmp != 0;
                    }
                    if (_cursorIndexOfColPuAlFl != -1) {
                        final int _tmp;
                        _tmp = cursor.getInt(_cursorIndexOfColPuAlFl);
                        rel.wasReported = _tmp != 0;
                    }
                    if (_cursorIndexOfColPuAlRo != -1) {
                        final int _tmp;
                        _tmp = cursor.getInt(_cursorIndexOfColPuAlRo);
                        rel.diverted = _tmp != 0;
                    }
                    if (_cursorIndexOfColPuUnRe != -1) {
                        final int _tmp;
                        _tmp = cursor.getInt(_cursorIndexOfColPuUnRe);
                        rel.onGround = _tmp != 0;
                    }
                    if (_cursorIndexOfColLaFeed != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColLaFeed) ? null : cursor.getLong(_cursorIndexOfColLaFeed);
                        rel.lastChange = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColModifi != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColModifi) ? null : cursor.getLong(_cursorIndexOfColModifi);
                        rel.revisedIn = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColPublis != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColPublis) ? null : cursor.getLong(_cursorIndexOfColPublis);
                        rel.revisedOut = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColSender != -1) {
                        rel.equipment = cursor.getString(_cursorIndexOfColSender);
                    }
                    if (_cursorIndexOfColMaDura != -1) {
                        rel.taxiTime = cursor.getDouble(_cursorIndexOfColMaDura);
                    }
                    if (_cursorIndexOfColToDura != -1) {
                        rel.blockTime = cursor.getDouble(_cursorIndexOfColToDura);
                    }
                    if (_cursorIndexOfColAuCova != -1) {
                        final Long _tmp;
                        _tmp = cursor.isNull(_cursorIndexOfColAuCova) ? null : cursor.getLong(_cursorIndexOfColAuCova);
                        rel.actualOut = DateConverter.toDate(_tmp);
                    }
                    if (_cursorIndexOfColReRole != -1) {
                        rel.destinationsCsv = cursor.getString(_cursorIndexOfColReRole);
                    }
                }
                final ArrayList<LocalizedText> _tmpC;
                if (!cursor.isNull(_cursorIndexOfColMsVsip)) {
                    final String _tmpKey = cursor.getString(_cursorIndexOfColMsVsip);
                    _tmpC = messageContents.get(_tmpKey);
                } else {
                    _tmpC = null;
                }
                // An empty list stands in when the message has no contents, so texts is never
                // null.
                ArrayList<LocalizedText> ar = _tmpC == null ? new ArrayList<LocalizedText>() : _tmpC;
                final FlightDetails _tmpC1;
                if (!cursor.isNull(_cursorIndexOfColFlVsip)) {
                    final String _tmpKey = cursor.getString(_cursorIndexOfColFlVsip);
                    _tmpC1 = flightDetails.get(_tmpKey);
                } else {
                    _tmpC1 = null;
                }
                // No fallback is made here: details stays null when the row's flight_id is NULL or
                // loadFlights found no flights row for it.
                FlightDetails tr = _tmpC1;
                FlightLeg fl = new FlightLeg();
                fl.times = rel;
                fl.texts = ar;
                fl.details = tr;
                // Legs are appended in cursor order; the query has no ORDER BY, so that order is
                // whatever SQLite returns.
                list.add(fl);
            }
        } finally {
            cursor.close();
        }
    }

}
