/*
 * Maps BoardingInfo objects to and from rows of the `update_jobs` table through Room adapters and
 * raw cursors. The constructor builds the insert, update and delete statements once on the given
 * database, and the public methods run them inside transactions on that same database. Writes bind
 * the object's fields by position into 19 columns, and reads go back through readFromCursor, which
 * copies only the columns a query returned. upsert chains insertAndReturnId and update, relying on
 * the insert reporting -1 when an existing row made it skip.
 */
package app.flight.dao;

import airport.timezone.DateConverter;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;
import app.flight.model.BoardingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every write method begins and ends its own transaction on the shared database, so calls made
 * from inside a caller's transaction nest into it rather than committing on their own.
 */
public final class UpdateJobDao extends JobDao {
    /**
     * Single database handle used by every adapter, transaction and query here, so all statements
     * share one connection's transaction state.
     */
    public final RoomDatabase database;
    /**
     * Insert statement built once and reused, with placeholders bound per object by its bind
     * method.
     */
    public final EntityInsertionAdapter<BoardingInfo> insertionAdapter;
    /**
     * Update statement keyed on `job_identifier`, used by both update and updateAll.
     */
    public final EntityDeletionOrUpdateAdapter<BoardingInfo> updateAdapter;
    /**
     * Shared statement for removing rows by `last_request`, with the cutoff bound by whoever
     * acquires it.
     */
    public final SharedSQLiteStatement deleteOldQuery;

    public UpdateJobDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Binding positions 1 to 19 must stay in the same order as the column list in createQuery.
        // Swapping two lines silently writes fields into the wrong columns.
        this.insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                BoardingInfo boardingInfo = (BoardingInfo) obj;
                // Each nullable field is bound as SQL NULL when null, so the column stores NULL
                // rather than an empty string or zero.
                if (boardingInfo.carrier == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, boardingInfo.carrier);
                }
                if (boardingInfo.flightNumber == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, boardingInfo.flightNumber);
                }
                if (boardingInfo.scheduledTimeText == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, boardingInfo.scheduledTimeText);
                }
                if (boardingInfo.estimatedTimeText == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, boardingInfo.estimatedTimeText);
                }
                if (boardingInfo.checkInDesks == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, boardingInfo.checkInDesks);
                }
                if (boardingInfo.gates == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, boardingInfo.gates);
                }
                if (boardingInfo.terminals == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, boardingInfo.terminals);
                }
                if (boardingInfo.maxCount == null) {
                    statement.bindNull(8);
                } else {
                    // The Integer is widened to long because SQLite binds integers only as 64-bit
                    // values. readFromCursor narrows it back with getInt.
                    statement.bindLong(8, (long) boardingInfo.maxCount.intValue());
                }
                if (boardingInfo.remarks == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, boardingInfo.remarks);
                }
                // Booleans are stored as 1 or 0. readFromCursor treats any nonzero value as true,
                // so a stored 2 would read back as enabled.
                statement.bindLong(10, (long) (boardingInfo.enabled ? 1 : 0));
                // DateConverter turns each date into a Long, and a null result becomes NULL in the
                // row. The same local is reused for the three date columns in turn.
                Long l = DateConverter.toTimestamp(boardingInfo.boardingStart);
                if (l == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, l.longValue());
                }
                l = DateConverter.toTimestamp(boardingInfo.lastUpdate);
                if (l == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, l.longValue());
                }
                l = DateConverter.toTimestamp(boardingInfo.boardingTime);
                if (l == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, l.longValue());
                }
                // Primitive fields are always bound, so a fresh object writes 0 into these columns
                // rather than NULL.
                statement.bindLong(14, (long) boardingInfo.windowSeconds);
                statement.bindLong(15, boardingInfo.sequence);
                statement.bindLong(16, boardingInfo.revision);
                // count, peakCount and timestamp are boxed, so each is checked for null before
                // binding, just like the string fields.
                if (boardingInfo.count == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, (long) boardingInfo.count.intValue());
                }
                if (boardingInfo.peakCount == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, (long) boardingInfo.peakCount.intValue());
                }
                if (boardingInfo.timestamp == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, boardingInfo.timestamp.longValue());
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE makes a conflicting insert write nothing and report row id -1 instead
                // of throwing. upsert depends on that -1 to decide whether to fall back to an
                // update.
                return "INSERT OR IGNORE INTO `update_jobs` (`airport_code`,`flight_date`,`from_utc`,`to_utc`,`registrations`,`airline_ids`,`airport_codes`,`attr_type_filter`,`job_identifier`,`is_enabled`,`last_persist`,`last_request`,`last_response`,`upd_interval`,`max_upd`,`max_upd_hdr`,`last_resp_cnt`,`max_rec_cnt`,`server_millis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletion adapter, created but never kept
        new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                String jobIdentifier = ((BoardingInfo) obj).remarks;
                if (jobIdentifier == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, jobIdentifier);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `update_jobs` WHERE `job_identifier` = ?";
            }
        };
        // Binds the same 19 values in the same order as the insert adapter, then binds one extra
        // value for the WHERE clause. Both bind methods must change together when a column is
        // added.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                BoardingInfo boardingInfo = (BoardingInfo) obj;
                if (boardingInfo.carrier == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, boardingInfo.carrier);
                }
                if (boardingInfo.flightNumber == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, boardingInfo.flightNumber);
                }
                if (boardingInfo.scheduledTimeText == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, boardingInfo.scheduledTimeText);
                }
                if (boardingInfo.estimatedTimeText == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, boardingInfo.estimatedTimeText);
                }
                if (boardingInfo.checkInDesks == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, boardingInfo.checkInDesks);
                }
                if (boardingInfo.gates == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, boardingInfo.gates);
                }
                if (boardingInfo.terminals == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, boardingInfo.terminals);
                }
                if (boardingInfo.maxCount == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, (long) boardingInfo.maxCount.intValue());
                }
                if (boardingInfo.remarks == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, boardingInfo.remarks);
                }
                statement.bindLong(10, (long) (boardingInfo.enabled ? 1 : 0));
                Long l = DateConverter.toTimestamp(boardingInfo.boardingStart);
                if (l == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, l.longValue());
                }
                l = DateConverter.toTimestamp(boardingInfo.lastUpdate);
                if (l == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, l.longValue());
                }
                l = DateConverter.toTimestamp(boardingInfo.boardingTime);
                if (l == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, l.longValue());
                }
                statement.bindLong(14, (long) boardingInfo.windowSeconds);
                statement.bindLong(15, boardingInfo.sequence);
                statement.bindLong(16, boardingInfo.revision);
                if (boardingInfo.count == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, (long) boardingInfo.count.intValue());
                }
                if (boardingInfo.peakCount == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, (long) boardingInfo.peakCount.intValue());
                }
                if (boardingInfo.timestamp == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, boardingInfo.timestamp.longValue());
                }
                // Position 20 repeats the value bound at position 9, so a row is matched on the
                // key it is also being set to, and the key never changes. With a null value,
                // `job_identifier = NULL` matches no row, so nothing is updated.
                if (boardingInfo.remarks == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, boardingInfo.remarks);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw. The caller's finally then ends the
                // transaction without marking it successful, so the change is rolled back.
                return "UPDATE OR ABORT `update_jobs` SET `airport_code` = ?,`flight_date` = ?,`from_utc` = ?,`to_utc` = ?,`registrations` = ?,`airline_ids` = ?,`airport_codes` = ?,`attr_type_filter` = ?,`job_identifier` = ?,`is_enabled` = ?,`last_persist` = ?,`last_request` = ?,`last_response` = ?,`upd_interval` = ?,`max_upd` = ?,`max_upd_hdr` = ?,`last_resp_cnt` = ?,`max_rec_cnt` = ?,`server_millis` = ? WHERE `job_identifier` = ?";
            }
        };
        // Rows whose `last_request` is NULL are never deleted, because `NULL < ?` is not true in
        // SQLite.
        this.deleteOldQuery = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM update_jobs WHERE last_request < ?";
            }
        };
    }

    @Override
    public long insertAndReturnId(BoardingInfo obj) {
        BoardingInfo boardingInfo = (BoardingInfo) obj;
        // The assert rejects calls made while a suspending Room transaction is open. The finally
        // block ends the transaction even if the insert throws, and it commits only when
        // setTransactionSuccessful was reached.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the new rowid, or -1 when OR IGNORE skipped the row because of a conflict.
            long rowId = this.insertionAdapter.insertAndReturnId(boardingInfo);
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Long> insertAndReturnIds(List<BoardingInfo> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Yields one id per list element, in list order, with -1 wherever that element's
            // insert was ignored. An empty list commits an empty transaction and returns an empty
            // list.
            List<Long> rowIds = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return rowIds;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(BoardingInfo obj) {
        BoardingInfo boardingInfo = (BoardingInfo) obj;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of changed rows, which is discarded here, so updating a
            // key that is absent passes silently.
            this.updateAdapter.handle(boardingInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Inserts the row, falling back to an update when the insert was ignored
    @Override
    public void upsert(BoardingInfo obj) {
        // The outer transaction makes the insert attempt and the fallback update one unit. The
        // inner methods' begin and end calls nest inside it, and if an inner call ends without
        // success, the whole transaction rolls back. For example, if a row with the same key
        // already exists, the insert returns -1 and update rewrites all 19 columns of that row.
        BoardingInfo boardingInfo = (BoardingInfo) obj;
        this.database.beginTransaction();
        try {
            // Only -1 triggers the update. Any other return means the row was freshly inserted and
            // needs no second write.
            if (insertAndReturnId(boardingInfo) == -1L) {
                update(boardingInfo);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<BoardingInfo> list) {
        // The base implementation runs inside one transaction on this database, so writes it makes
        // through this database commit together, or roll back if it throws.
        this.database.beginTransaction();
        try {
            super.upsertAll(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateAll(List<BoardingInfo> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Runs the update statement once per element inside one transaction, so a failure on
            // any element undoes the earlier ones.
            this.updateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<BoardingInfo> loadJobs(SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        // The flag false asks DBUtil not to copy the cursor, and null means no cancellation
        // signal. The caller's query decides which columns come back.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // The list is presized to the row count, so it does not grow while reading. A query
            // with no rows returns an empty list, never null.
            List<BoardingInfo> arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(readFromCursor(cursor));
            }
            return arrayList;
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
    }

    /**
     * Builds one object from the cursor's current row without moving the cursor. loadJobs owns the
     * iteration and the closing of the cursor.
     */
    public final BoardingInfo readFromCursor(Cursor cursor) {
        // getColumnIndex returns -1 for a column the query did not select, which lets this method
        // accept partial projections.
        int columnIndex = cursor.getColumnIndex("airport_code");
        int columnIndex2 = cursor.getColumnIndex("flight_date");
        int columnIndex3 = cursor.getColumnIndex("from_utc");
        int columnIndex4 = cursor.getColumnIndex("to_utc");
        int columnIndex5 = cursor.getColumnIndex("registrations");
        int columnIndex6 = cursor.getColumnIndex("airline_ids");
        int columnIndex7 = cursor.getColumnIndex("airport_codes");
        int columnIndex8 = cursor.getColumnIndex("attr_type_filter");
        int columnIndex9 = cursor.getColumnIndex("job_identifier");
        int columnIndex10 = cursor.getColumnIndex("is_enabled");
        int columnIndex11 = cursor.getColumnIndex("last_persist");
        int columnIndex12 = cursor.getColumnIndex("last_request");
        int columnIndex13 = cursor.getColumnIndex("last_response");
        int columnIndex14 = cursor.getColumnIndex("upd_interval");
        int columnIndex15 = cursor.getColumnIndex("max_upd");
        int columnIndex16 = cursor.getColumnIndex("max_upd_hdr");
        int columnIndex17 = cursor.getColumnIndex("last_resp_cnt");
        int columnIndex18 = cursor.getColumnIndex("max_rec_cnt");
        int columnIndex19 = cursor.getColumnIndex("server_millis");
        BoardingInfo boardingInfo = new BoardingInfo();
        // A missing column leaves the field at whatever BoardingInfo's constructor set. For
        // example, `SELECT job_identifier, is_enabled` fills only remarks and enabled.
        if (columnIndex != -1) {
            boardingInfo.carrier = cursor.getString(columnIndex);
        }
        if (columnIndex2 != -1) {
            boardingInfo.flightNumber = cursor.getString(columnIndex2);
        }
        if (columnIndex3 != -1) {
            boardingInfo.scheduledTimeText = cursor.getString(columnIndex3);
        }
        if (columnIndex4 != -1) {
            boardingInfo.estimatedTimeText = cursor.getString(columnIndex4);
        }
        if (columnIndex5 != -1) {
            boardingInfo.checkInDesks = cursor.getString(columnIndex5);
        }
        if (columnIndex6 != -1) {
            boardingInfo.gates = cursor.getString(columnIndex6);
        }
        if (columnIndex7 != -1) {
            boardingInfo.terminals = cursor.getString(columnIndex7);
        }
        if (columnIndex8 != -1) {
            Integer num;
            // The isNull check is needed because getInt returns 0 for NULL, and a stored NULL must
            // read back as null, not 0.
            if (cursor.isNull(columnIndex8)) {
                num = null;
            } else {
                num = Integer.valueOf(cursor.getInt(columnIndex8));
            }
            boardingInfo.maxCount = num;
        }
        if (columnIndex9 != -1) {
            boardingInfo.remarks = cursor.getString(columnIndex9);
        }
        if (columnIndex10 != -1) {
            // No null check here, so a NULL `is_enabled` reads as 0, which becomes false.
            boardingInfo.enabled = cursor.getInt(columnIndex10) != 0;
        }
        if (columnIndex11 != -1) {
            Long l;
            if (cursor.isNull(columnIndex11)) {
                l = null;
            } else {
                l = Long.valueOf(cursor.getLong(columnIndex11));
            }
            // The Long, null when the column is NULL, goes back through DateConverter, reversing
            // the conversion the bind methods apply on write.
            boardingInfo.boardingStart = DateConverter.toDate(l);
        }
        if (columnIndex12 != -1) {
            Long l;
            if (cursor.isNull(columnIndex12)) {
                l = null;
            } else {
                l = Long.valueOf(cursor.getLong(columnIndex12));
            }
            boardingInfo.lastUpdate = DateConverter.toDate(l);
        }
        if (columnIndex13 != -1) {
            Long l;
            if (cursor.isNull(columnIndex13)) {
                l = null;
            } else {
                l = Long.valueOf(cursor.getLong(columnIndex13));
            }
            boardingInfo.boardingTime = DateConverter.toDate(l);
        }
        if (columnIndex14 != -1) {
            // These primitive fields read NULL as 0, the same way 0 is written for them on insert.
            boardingInfo.windowSeconds = cursor.getInt(columnIndex14);
        }
        if (columnIndex15 != -1) {
            boardingInfo.sequence = cursor.getLong(columnIndex15);
        }
        if (columnIndex16 != -1) {
            boardingInfo.revision = cursor.getLong(columnIndex16);
        }
        if (columnIndex17 != -1) {
            Integer num2;
            if (cursor.isNull(columnIndex17)) {
                num2 = null;
            } else {
                num2 = Integer.valueOf(cursor.getInt(columnIndex17));
            }
            boardingInfo.count = num2;
        }
        if (columnIndex18 != -1) {
            Integer num3;
            if (cursor.isNull(columnIndex18)) {
                num3 = null;
            } else {
                num3 = Integer.valueOf(cursor.getInt(columnIndex18));
            }
            boardingInfo.peakCount = num3;
        }
        if (columnIndex19 != -1) {
            // Mirrors the Long binding at position 19, so NULL round-trips to null and any other
            // value round-trips unchanged.
            boardingInfo.timestamp = cursor.isNull(columnIndex19) ? null : Long.valueOf(cursor.getLong(columnIndex19));
        }
        return boardingInfo;
    }
}
