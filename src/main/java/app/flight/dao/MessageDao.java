/*
 * Stores FlightTimes objects as rows of the messages table in a Room database, reads them back by
 * msg_id, deletes rows by age, and fills caller-supplied maps with related rows from the flights
 * and message_contents tables. The constructor builds an insert adapter, an update adapter and two
 * shared delete statements, all from one RoomDatabase, and the public methods run those objects
 * inside transactions on that database. upsert calls insertAndReturnId and then update inside its
 * own outer transaction, so their nested transactions commit or roll back as one. The two map
 * loaders split more than 999 keys into batches, recurse on each batch, and bind each key as one
 * parameter of an IN query.
 */
package app.flight.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import airport.timezone.DateConverter;
import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.flight.model.FlightDetails;
import app.flight.model.FlightTimes;
import app.flight.model.LocalizedText;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Provides the FlightTimesDao operations with SQL against a single RoomDatabase; its only state is
 * the final fields set once in the constructor and shared by every method.
 */
public final class MessageDao extends FlightTimesDao {

    /**
     * Inserts one row through insertionAdapter inside its own transaction and returns the new row
     * id, or -1 when the INSERT OR IGNORE skips the row on a constraint conflict; upsert relies on
     * that -1.
     */
    @Override
    public long insertAndReturnId(FlightTimes entity) {
        // Room throws here if the calling thread is inside a coroutine-suspending transaction,
        // because this blocking call could otherwise deadlock with it.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is never reached, so the finally block's
            // endTransaction rolls the insert back.
            long id = this.insertionAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts all entities in a single transaction, so either every row is committed or, if one
     * insert throws, none are; ignored rows still produce a -1 at their position in the returned
     * list.
     */
    @Override
    public List<Long> insertAndReturnIds(List<FlightTimes> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The returned list follows the order of entities, so for three entities where the
            // second conflicts, the result is [id1, -1, id3].
            List<Long> ids = this.insertionAdapter.insertAndReturnIdsList(entities);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Looks up one messages row by msg_id and maps it to a FlightTimes, returning null when no row
     * matches.
     */
    @Override
    public FlightTimes findFlight(String id) {
        // The 1 tells Room how many bind arguments the pooled query must hold; it has to match the
        // single ? in the SQL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE msg_id = ?", 1);
        // A null id is bound as SQL NULL, and "msg_id = NULL" is never true in SQL, so a null id
        // always yields a null result.
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        // The assertion comes after binding but before the cursor is opened, so no database work
        // starts on a thread that is inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        // The false argument asks for no cancellation-aware query, and the null means no
        // CancellationSignal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        FlightTimes message;
        try {
            // Every column index is resolved before reading, and getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is missing, so a schema change surfaces here
            // rather than as a wrong read.
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_id");
            int indexOfFlightId = CursorUtil.getColumnIndexOrThrow(cursor, "flight_id");
            int indexOfAckIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "ack_identifier");
            int indexOfAckReq = CursorUtil.getColumnIndexOrThrow(cursor, "ack_req");
            int indexOfAckResp = CursorUtil.getColumnIndexOrThrow(cursor, "ack_resp");
            int indexOfAckStatus = CursorUtil.getColumnIndexOrThrow(cursor, "ack_status");
            int indexOfAirportCode = CursorUtil.getColumnIndexOrThrow(cursor, "airport_code");
            int indexOfConfDate = CursorUtil.getColumnIndexOrThrow(cursor, "conf_date");
            int indexOfConfRole = CursorUtil.getColumnIndexOrThrow(cursor, "conf_role");
            int indexOfConfUser = CursorUtil.getColumnIndexOrThrow(cursor, "conf_user");
            int indexOfCreated = CursorUtil.getColumnIndexOrThrow(cursor, "created");
            int indexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int indexOfDspBadge = CursorUtil.getColumnIndexOrThrow(cursor, "dsp_badge");
            int indexOfDspContent = CursorUtil.getColumnIndexOrThrow(cursor, "dsp_content");
            int indexOfDspTitle = CursorUtil.getColumnIndexOrThrow(cursor, "dsp_title");
            int indexOfDspUntil = CursorUtil.getColumnIndexOrThrow(cursor, "dsp_until");
            int indexOfFlightCode = CursorUtil.getColumnIndexOrThrow(cursor, "flight_code");
            int indexOfFlightDate = CursorUtil.getColumnIndexOrThrow(cursor, "flight_date");
            int indexOfExplicitConfirm = CursorUtil.getColumnIndexOrThrow(cursor, "explicit_confirm");
            int indexOfPubAllDepFlights = CursorUtil.getColumnIndexOrThrow(cursor, "pub_all_dep_flights");
            int indexOfPubAllRoles = CursorUtil.getColumnIndexOrThrow(cursor, "pub_all_roles");
            int indexOfPubUnregUsers = CursorUtil.getColumnIndexOrThrow(cursor, "pub_unreg_users");
            int indexOfLatestFeedback = CursorUtil.getColumnIndexOrThrow(cursor, "latest_feedback");
            int indexOfModified = CursorUtil.getColumnIndexOrThrow(cursor, "modified");
            int indexOfPublished = CursorUtil.getColumnIndexOrThrow(cursor, "published");
            int indexOfSender = CursorUtil.getColumnIndexOrThrow(cursor, "sender");
            int indexOfMaxDuration = CursorUtil.getColumnIndexOrThrow(cursor, "max_duration");
            int indexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(cursor, "total_duration");
            int indexOfAutoConfirm = CursorUtil.getColumnIndexOrThrow(cursor, "auto_confirm");
            int indexOfRecipientRoles = CursorUtil.getColumnIndexOrThrow(cursor, "recipient_roles");
            // Only the first row is read; because msg_id is matched by equality, any later rows
            // are ignored.
            if (cursor.moveToFirst()) {
                message = new FlightTimes();
                // Each column is copied into the FlightTimes field beside it, and this pairing has
                // to stay aligned with the bind order in insertionAdapter and updateAdapter, or a
                // round trip would move values between fields.
                message.flightNumber = cursor.getString(indexOfId);
                message.airportCode = cursor.getString(indexOfFlightId);
                message.airlineCode = cursor.getString(indexOfAckIdentifier);
                // Date columns are read as nullable Longs, so a SQL NULL reaches
                // DateConverter.toDate as null instead of being read as 0 by getLong.
                message.scheduledOut = DateConverter.toDate(cursor.isNull(indexOfAckReq) ? null : Long.valueOf(cursor.getLong(indexOfAckReq)));
                message.scheduledIn = DateConverter.toDate(cursor.isNull(indexOfAckResp) ? null : Long.valueOf(cursor.getLong(indexOfAckResp)));
                message.priority = cursor.getInt(indexOfAckStatus);
                message.sourceSystem = cursor.getString(indexOfAirportCode);
                message.actualLanding = DateConverter.toDate(cursor.isNull(indexOfConfDate) ? null : Long.valueOf(cursor.getLong(indexOfConfDate)));
                message.gateName = cursor.getString(indexOfConfRole);
                message.terminalName = cursor.getString(indexOfConfUser);
                message.estimatedIn = DateConverter.toDate(cursor.isNull(indexOfCreated) ? null : Long.valueOf(cursor.getLong(indexOfCreated)));
                message.boardingStart = DateConverter.toDate(cursor.isNull(indexOfDeleted) ? null : Long.valueOf(cursor.getLong(indexOfDeleted)));
                message.estimatedOut = DateConverter.toDate(cursor.isNull(indexOfDspBadge) ? null : Long.valueOf(cursor.getLong(indexOfDspBadge)));
                message.checkInEnd = DateConverter.toDate(cursor.isNull(indexOfDspContent) ? null : Long.valueOf(cursor.getLong(indexOfDspContent)));
                message.boardingEnd = DateConverter.toDate(cursor.isNull(indexOfDspTitle) ? null : Long.valueOf(cursor.getLong(indexOfDspTitle)));
                message.gateOpen = DateConverter.toDate(cursor.isNull(indexOfDspUntil) ? null : Long.valueOf(cursor.getLong(indexOfDspUntil)));
                message.remarkCode = cursor.getString(indexOfFlightCode);
                message.statusCode = cursor.getString(indexOfFlightDate);
                // Boolean fields are stored as integers, and any nonzero value reads as true, so a
                // stored 2 maps to true just as 1 does.
                message.cancelled = cursor.getInt(indexOfExplicitConfirm) != 0;
                message.wasReported = cursor.getInt(indexOfPubAllDepFlights) != 0;
                message.diverted = cursor.getInt(indexOfPubAllRoles) != 0;
                message.onGround = cursor.getInt(indexOfPubUnregUsers) != 0;
                message.lastChange = DateConverter.toDate(cursor.isNull(indexOfLatestFeedback) ? null : Long.valueOf(cursor.getLong(indexOfLatestFeedback)));
                message.revisedIn = DateConverter.toDate(cursor.isNull(indexOfModified) ? null : Long.valueOf(cursor.getLong(indexOfModified)));
                message.revisedOut = DateConverter.toDate(cursor.isNull(indexOfPublished) ? null : Long.valueOf(cursor.getLong(indexOfPublished)));
                message.equipment = cursor.getString(indexOfSender);
                // The two duration columns are read as doubles, matching the bindDouble calls at
                // positions 27 and 28 when writing.
                message.taxiTime = cursor.getDouble(indexOfMaxDuration);
                message.blockTime = cursor.getDouble(indexOfTotalDuration);
                message.actualOut = DateConverter.toDate(cursor.isNull(indexOfAutoConfirm) ? null : Long.valueOf(cursor.getLong(indexOfAutoConfirm)));
                message.destinationsCsv = cursor.getString(indexOfRecipientRoles);
            } else {
                // An empty cursor yields null rather than an empty FlightTimes, so callers must
                // check for null.
                message = null;
            }
        } finally {
            // Closing the cursor before releasing the query returns both resources even when a
            // column lookup throws.
            cursor.close();
            query.release();
        }
        return message;
    }

    /**
     * Updates every element of flights through updateAdapter in one transaction, so a failure on
     * any element rolls back all of the updates.
     */
    @Override
    public void updateAll(List<FlightTimes> flights) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple runs the UPDATE once per element, matching on each element's
            // flightNumber; an element whose key matches no row changes nothing.
            this.updateAdapter.handleMultiple(flights);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes entity by trying an insert first and falling back to an update when the insert was
     * ignored, all under one outer transaction.
     */
    @Override
    public void upsert(FlightTimes entity){
        // The outer transaction makes the nested transactions in insertAndReturnId and update part
        // of one unit, so an exception in update also undoes a successful insert.
        database.beginTransaction();
        try {
            // INSERT OR IGNORE returns -1 when a conflicting row already exists; only then is the
            // row overwritten by update, so a new row is written once and an existing one is
            // replaced in place.
            if (insertAndReturnId(entity) == -1)
                update(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the superclass upsertAll inside one transaction, so all writes it makes are committed
     * together when it returns without throwing, and rolled back if it throws.
     */
    @Override
    public void upsertAll(List<FlightTimes> entities){
        database.beginTransaction();
        try {
            // The superclass routine is expected to call back into the overridden insert and
            // update methods of this class, whose own transactions nest inside this one.
            super.upsertAll(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes every messages row whose created value is earlier than timestamp and returns how
     * many rows were removed.
     */
    @Override
    public int countFlightsBefore(long timestamp) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, and it must be returned with release so
        // the next call can reuse it.
        SupportSQLiteStatement stmt = deleteOlderStatement.acquire();
        stmt.bindLong(1, timestamp);
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows the DELETE removed; for example, with
            // rows created at 100, 200 and 300 and a timestamp of 250, it returns 2.
            int count = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
            // Releasing after endTransaction keeps the statement held until the transaction has
            // finished, even if the delete throws.
            deleteOlderStatement.release(stmt);
        }
    }

    /**
     * Deletes at most count of the oldest rows created before timestamp and returns the number
     * removed.
     */
    @Override
    public int countFlightsBetween(long timestamp, long count) {
        database.assertNotSuspendingTransaction();
        // This statement takes two arguments: the cutoff at index 1 and the row limit at index 2.
        SupportSQLiteStatement stmt = deleteOlderLimitedStatement.acquire();
        stmt.bindLong(1, timestamp);
        stmt.bindLong(2, count);
        database.beginTransaction();
        try {
            // The subquery orders matching rows by created and keeps the first count of them. For
            // example, 25 rows older than the cutoff with a count of 10 deletes the 10 earliest
            // and returns 10, and a count of 0 deletes nothing.
            int deleted = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return deleted;
        } finally {
            database.endTransaction();
            deleteOlderLimitedStatement.release(stmt);
        }
    }


    /**
     * Every adapter and statement below is created against this same database, so their writes
     * share its transactions.
     */
    public final RoomDatabase database;
    /**
     * Compiles and binds the INSERT OR IGNORE for messages, used by insertAndReturnId and
     * insertAndReturnIds.
     */
    public final EntityInsertionAdapter<FlightTimes> insertionAdapter;
    /**
     * Compiles and binds the UPDATE keyed on msg_id, used by update and updateAll.
     */
    public final EntityDeletionOrUpdateAdapter<FlightTimes> updateAdapter;
    /**
     * Shared DELETE of rows with created earlier than one bound cutoff, used by
     * countFlightsBefore.
     */
    public final SharedSQLiteStatement deleteOlderStatement;
    /**
     * Shared DELETE of the oldest rows before a cutoff, capped by a bound limit, used by
     * countFlightsBetween.
     */
    public final SharedSQLiteStatement deleteOlderLimitedStatement;

    /**
     * Builds all adapters and statements up front against db2, so every method can use them
     * without further setup; db2 must be a usable RoomDatabase for the life of this object.
     */
    public MessageDao(RoomDatabase db2){
        database = db2;
        // The anonymous adapter supplies the SQL text and the binding of one FlightTimes onto its
        // parameters.
        insertionAdapter = new EntityInsertionAdapter<FlightTimes>(db2) {
            @Override
            public String createQuery() {
                // Lists 30 columns with 30 placeholders; bind fills positions 1 through 30 in this
                // order, so adding a column means changing the column list, the placeholders and
                // bind together.
                return "INSERT OR IGNORE INTO `messages` (`msg_id`," +
                        "`flight_id`," +
                        "`ack_identifier`,`ack_req`,`ack_resp`,`ack_status`,`airport_code`,`conf_date`,`conf_role`,`conf_user`," +
                        "`created`,`deleted`," +
                        "`dsp_badge`,`dsp_content`,`dsp_title`,`dsp_until`," +
                        "`flight_code`,`flight_date`," +
                        "`explicit_confirm`,`pub_all_dep_flights`,`pub_all_roles`,`pub_unreg_users`," +
                        "`latest_feedback`,`modified`,`published`,`sender`," +
                        "`max_duration`,`total_duration`,`auto_confirm`,`recipient_roles`) VALUES (?,?," +
                        "?,?,?,?,?,?,?,?," +
                        "?,?," +
                        "?,?,?,?," +
                        "?,?," +
                        "?,?,?,?," +
                        "?,?,?,?," +
                        "?,?,?,?)";
            }

            // Binds each FlightTimes field to its 1-based parameter position, writing NULL for
            // null strings and dates so nullable columns keep their nulls.
            @Override
            public void bind(SupportSQLiteStatement stmt, FlightTimes m) {
                // Parameter 1 is msg_id, which findFlight and the update's WHERE clause both match
                // against flightNumber.
                String id = m.flightNumber;
                if (id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, id);
                }
                String flightId = m.airportCode;
                if (flightId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, flightId);
                }
                String ackIdentifier = m.airlineCode;
                if (ackIdentifier == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, ackIdentifier);
                }
                // Dates are turned into Long timestamps by DateConverter.toTimestamp; a null
                // result binds SQL NULL, which findFlight turns back into a null Long before
                // calling toDate.
                Long ackReq = DateConverter.toTimestamp(m.scheduledOut);
                if (ackReq == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, ackReq.longValue());
                }
                Long ackResp = DateConverter.toTimestamp(m.scheduledIn);
                if (ackResp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, ackResp.longValue());
                }
                // priority is a primitive and cannot be null, so it is always bound as a number.
                stmt.bindLong(6, (long) m.priority);
                String airportCode = m.sourceSystem;
                if (airportCode == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, airportCode);
                }
                Long confDate = DateConverter.toTimestamp(m.actualLanding);
                if (confDate == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, confDate.longValue());
                }
                String confRole = m.gateName;
                if (confRole == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, confRole);
                }
                String confUser = m.terminalName;
                if (confUser == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, confUser);
                }
                Long created = DateConverter.toTimestamp(m.estimatedIn);
                if (created == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, created.longValue());
                }
                Long deleted = DateConverter.toTimestamp(m.boardingStart);
                if (deleted == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, deleted.longValue());
                }
                Long dspBadge = DateConverter.toTimestamp(m.estimatedOut);
                if (dspBadge == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, dspBadge.longValue());
                }
                Long dspContent = DateConverter.toTimestamp(m.checkInEnd);
                if (dspContent == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, dspContent.longValue());
                }
                Long dspTitle = DateConverter.toTimestamp(m.boardingEnd);
                if (dspTitle == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, dspTitle.longValue());
                }
                Long dspUntil = DateConverter.toTimestamp(m.gateOpen);
                if (dspUntil == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, dspUntil.longValue());
                }
                String flightCode = m.remarkCode;
                if (flightCode == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, flightCode);
                }
                String flightDate = m.statusCode;
                if (flightDate == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, flightDate);
                }
                // The four booleans are stored as 1 or 0, and findFlight reads any nonzero value
                // back as true.
                stmt.bindLong(19, (long) (m.cancelled ? 1 : 0));
                stmt.bindLong(20, (long) (m.wasReported ? 1 : 0));
                stmt.bindLong(21, (long) (m.diverted ? 1 : 0));
                stmt.bindLong(22, (long) (m.onGround ? 1 : 0));
                Long latestFeedback = DateConverter.toTimestamp(m.lastChange);
                if (latestFeedback == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, latestFeedback.longValue());
                }
                Long modified = DateConverter.toTimestamp(m.revisedIn);
                if (modified == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindLong(24, modified.longValue());
                }
                Long published = DateConverter.toTimestamp(m.revisedOut);
                if (published == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindLong(25, published.longValue());
                }
                String sender = m.equipment;
                if (sender == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, sender);
                }
                // The durations are primitive doubles, so they are always bound and never NULL.
                stmt.bindDouble(27, m.taxiTime);
                stmt.bindDouble(28, m.blockTime);
                Long autoConfirm = DateConverter.toTimestamp(m.actualOut);
                if (autoConfirm == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindLong(29, autoConfirm.longValue());
                }
                // Parameter 30 is the last; a missing bind here would leave recipient_roles
                // unbound on reuse of the shared statement.
                String recipientRoles = m.destinationsCsv;
                if (recipientRoles == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, recipientRoles);
                }
            }
        };
        // The deletion adapter is created but never kept.
        new EntityDeletionOrUpdateAdapter<FlightTimes>(db2) {
            @Override
            public void bind(SupportSQLiteStatement stmt, FlightTimes m) {
                String id = m.flightNumber;
                if (id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, id);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `messages` WHERE `msg_id` = ?";
            }
        };
        // Binds the same 30 values as insertionAdapter, plus flightNumber again as parameter 31
        // for the WHERE clause.
        updateAdapter = new EntityDeletionOrUpdateAdapter<FlightTimes>(db2) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation abort the statement with an
                // exception, and the caller's finally block then rolls back its transaction.
                return "UPDATE OR ABORT `messages` SET `msg_id` = ?,`flight_id` = ?,`ack_identifier` = ?,`ack_req` = ?,`ack_resp` = ?,`ack_status` = ?,`airport_code` = ?,`conf_date` = ?,`conf_role` = ?,`conf_user` = ?,`created` = ?,`deleted` = ?,`dsp_badge` = ?,`dsp_content` = ?,`dsp_title` = ?,`dsp_until` = ?,`flight_code` = ?,`flight_date` = ?,`explicit_confirm` = ?,`pub_all_dep_flights` = ?,`pub_all_roles` = ?,`pub_unreg_users` = ?,`latest_feedback` = ?,`modified` = ?,`published` = ?,`sender` = ?,`max_duration` = ?,`total_duration` = ?,`auto_confirm` = ?,`recipient_roles` = ? WHERE `msg_id` = ?";
            }

            // Parameters 1 to 30 repeat the insert binding exactly, so the row written by an
            // update matches what an insert of the same object would write.
            @Override
            public void bind(SupportSQLiteStatement stmt, FlightTimes m) {
                String id = m.flightNumber;
                if (id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, id);
                }
                String flightId = m.airportCode;
                if (flightId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, flightId);
                }
                String ackIdentifier = m.airlineCode;
                if (ackIdentifier == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, ackIdentifier);
                }
                Long ackReq = DateConverter.toTimestamp(m.scheduledOut);
                if (ackReq == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, ackReq.longValue());
                }
                Long ackResp = DateConverter.toTimestamp(m.scheduledIn);
                if (ackResp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, ackResp.longValue());
                }
                stmt.bindLong(6, (long) m.priority);
                String airportCode = m.sourceSystem;
                if (airportCode == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, airportCode);
                }
                Long confDate = DateConverter.toTimestamp(m.actualLanding);
                if (confDate == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, confDate.longValue());
                }
                String confRole = m.gateName;
                if (confRole == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, confRole);
                }
                String confUser = m.terminalName;
                if (confUser == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, confUser);
                }
                Long created = DateConverter.toTimestamp(m.estimatedIn);
                if (created == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, created.longValue());
                }
                Long deleted = DateConverter.toTimestamp(m.boardingStart);
                if (deleted == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, deleted.longValue());
                }
                Long dspBadge = DateConverter.toTimestamp(m.estimatedOut);
                if (dspBadge == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, dspBadge.longValue());
                }
                Long dspContent = DateConverter.toTimestamp(m.checkInEnd);
                if (dspContent == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, dspContent.longValue());
                }
                Long dspTitle = DateConverter.toTimestamp(m.boardingEnd);
                if (dspTitle == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, dspTitle.longValue());
                }
                Long dspUntil = DateConverter.toTimestamp(m.gateOpen);
                if (dspUntil == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, dspUntil.longValue());
                }
                String flightCode = m.remarkCode;
                if (flightCode == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, flightCode);
                }
                String flightDate = m.statusCode;
                if (flightDate == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, flightDate);
                }
                stmt.bindLong(19, (long) (m.cancelled ? 1 : 0));
                stmt.bindLong(20, (long) (m.wasReported ? 1 : 0));
                stmt.bindLong(21, (long) (m.diverted ? 1 : 0));
                stmt.bindLong(22, (long) (m.onGround ? 1 : 0));
                Long latestFeedback = DateConverter.toTimestamp(m.lastChange);
                if (latestFeedback == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, latestFeedback.longValue());
                }
                Long modified = DateConverter.toTimestamp(m.revisedIn);
                if (modified == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindLong(24, modified.longValue());
                }
                Long published = DateConverter.toTimestamp(m.revisedOut);
                if (published == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindLong(25, published.longValue());
                }
                String sender = m.equipment;
                if (sender == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, sender);
                }
                stmt.bindDouble(27, m.taxiTime);
                stmt.bindDouble(28, m.blockTime);
                Long autoConfirm = DateConverter.toTimestamp(m.actualOut);
                if (autoConfirm == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindLong(29, autoConfirm.longValue());
                }
                String recipientRoles = m.destinationsCsv;
                if (recipientRoles == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, recipientRoles);
                }
                // Binding flightNumber both as msg_id and as the key leaves the primary identifier
                // unchanged; a null flightNumber matches no row because "= NULL" is never true.
                String where = m.flightNumber;
                if (where == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, where);
                }
            }
        };
        // SharedSQLiteStatement compiles this SQL once and reuses it for each acquire and release
        // pair.
        deleteOlderStatement = new SharedSQLiteStatement(db2) {
            @Override
            public String createQuery() {
                // Selecting msg_id values in a subquery lets the outer DELETE work by key; rows
                // with a NULL created value are never older than the cutoff and are kept.
                return "DELETE FROM messages WHERE msg_id IN (SELECT msg_id FROM messages WHERE created < ?)";
            }
        };
        // The limited variant shares the cutoff logic of deleteOlderStatement but adds an ORDER BY
        // and a LIMIT.
        deleteOlderLimitedStatement = new SharedSQLiteStatement(db2) {
            @Override
            public String createQuery() {
                // ORDER BY created makes the LIMIT take the oldest rows first; in SQLite a
                // negative LIMIT means no limit, so a negative count deletes every row before the
                // cutoff.
                return "DELETE FROM messages WHERE msg_id IN (SELECT msg_id FROM messages WHERE created < ? ORDER BY created LIMIT ?)";
            }
        };
    }

    /**
     * Replaces each value in map, keyed by flight_id, with a FlightDetails built from the matching
     * flights row; keys with no matching row are left as they were when the map has 999 keys or
     * fewer.
     */
    public final void loadFlights(ArrayMap<String, FlightDetails> map){

        Set<String> keys = map.keySet();
        // An empty map returns at once, which also avoids building an IN () clause with no
        // placeholders.
        if (keys.isEmpty()) {
            return;
        }
        // Large maps are processed in batches of 999 keys.
        if (map.size() > 999) {
            // SQLite's default limit of 999 bound parameters per statement is why the keys are
            // split into batches of at most 999. For example, 2,500 keys are queried as batches of
            // 999, 999 and 502.
            ArrayMap<String, FlightDetails> tmpInnerMap = new ArrayMap<>(999);
            int containerIndex = 0;
            int limit = map.size();
            int tmpIndex = 0;
            while (containerIndex < limit) {
                tmpInnerMap.put(map.keyAt(containerIndex), null);
                containerIndex++;
                tmpIndex++;
                // A batch of exactly 999 keys is not above the limit, so the recursive call goes
                // straight to the query path below.
                if (tmpIndex == 999) {
                    loadFlights(tmpInnerMap);
                    // Results are loaded into the temporary map, so they are copied back into map;
                    // putAll here only replaces values of keys already in map, so the size and key
                    // positions that the loop walks stay the same. Keys with no flights row come
                    // back as null, because the batch began with null values.
                    map.putAll((java.util.Map<String, FlightDetails>) tmpInnerMap);
                    tmpInnerMap = new ArrayMap<>(999);
                    tmpIndex = 0;
                }
            }
            // This handles the final partial batch, such as the 502 leftover keys in a 2,500-key
            // map.
            if (tmpIndex > 0) {
                loadFlights(tmpInnerMap);
                map.putAll((java.util.Map<String, FlightDetails>) tmpInnerMap);
                return;
            }
            return;
        }
        // The query selects every flights column by name so that each one can be looked up by name
        // on the cursor.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT `flight_id`,`flight_code`,`flight_date`,`origin`,`destination`,`airline_id`,`registration`,`prev_reg`,`std_local`,`std_utc`,`etd_utc`,`atd_utc`,`ltd_utc`,`ltd`,`sta_utc`,`eta_utc`,`ata_utc`,`lta_utc`,`is_cancelled`,`is_registered`,`is_reg_pending`,`is_tracked`,`first_update`,`last_update`,`last_seen`,`inbound_flight_id`,`tam` FROM `flights` WHERE `flight_id` IN (");
        int size = keys.size();
        // appendPlaceholders writes one ? per key separated by commas, so three keys produce "IN
        // (?,?,?)".
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        // The argument count equals the number of placeholders, so the pooled query has room for
        // every key.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(stringBuilder.toString(), 0 + size);
        // SQLite parameters are 1-based, so the first key goes to index 1; keySet order decides
        // which key goes to which placeholder, which does not matter for IN.
        int bindingIndex = 1;
        for (String item : keys) {
            if (item == null) {
                acquire.bindNull(bindingIndex);
            } else {
                acquire.bindString(bindingIndex, item);
            }
            bindingIndex++;
        }
        // The false and null arguments run the query without a cancellation signal.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Rows are matched back to map by flight_id, so without that column nothing can be
            // matched and the method returns; the finally block still closes the cursor.
            int columnIndex = CursorUtil.getColumnIndex(query, "flight_id");
            if (columnIndex == -1) {
                return;
            }
            // getColumnIndex returns -1 for an absent column, and each field below is set only
            // when its column is present, so a missing column leaves that field at its default.
            int indexOfFlightId = CursorUtil.getColumnIndex(query, "flight_id");
            int indexOfFlightCode = CursorUtil.getColumnIndex(query, "flight_code");
            int indexOfFlightDate = CursorUtil.getColumnIndex(query, "flight_date");
            int indexOfOrigin = CursorUtil.getColumnIndex(query, "origin");
            int indexOfDestination = CursorUtil.getColumnIndex(query, "destination");
            int indexOfAirlineId = CursorUtil.getColumnIndex(query, "airline_id");
            int indexOfRegistration = CursorUtil.getColumnIndex(query, "registration");
            int indexOfPrevReg = CursorUtil.getColumnIndex(query, "prev_reg");
            int indexOfStdLocal = CursorUtil.getColumnIndex(query, "std_local");
            int indexOfStdUtc = CursorUtil.getColumnIndex(query, "std_utc");
            int indexOfEtdUtc = CursorUtil.getColumnIndex(query, "etd_utc");
            int indexOfAtdUtc = CursorUtil.getColumnIndex(query, "atd_utc");
            int indexOfLtdUtc = CursorUtil.getColumnIndex(query, "ltd_utc");
            int indexOfLtd = CursorUtil.getColumnIndex(query, "ltd");
            int indexOfStaUtc = CursorUtil.getColumnIndex(query, "sta_utc");
            int indexOfEtaUtc = CursorUtil.getColumnIndex(query, "eta_utc");
            int indexOfAtaUtc = CursorUtil.getColumnIndex(query, "ata_utc");
            int indexOfLtaUtc = CursorUtil.getColumnIndex(query, "lta_utc");
            int indexOfIsCancelled = CursorUtil.getColumnIndex(query, "is_cancelled");
            int indexOfIsRegistered = CursorUtil.getColumnIndex(query, "is_registered");
            int indexOfIsRegPending = CursorUtil.getColumnIndex(query, "is_reg_pending");
            int indexOfIsTracked = CursorUtil.getColumnIndex(query, "is_tracked");
            int indexOfFirstUpdate = CursorUtil.getColumnIndex(query, "first_update");
            int indexOfLastUpdate = CursorUtil.getColumnIndex(query, "last_update");
            int indexOfLastSeen = CursorUtil.getColumnIndex(query, "last_seen");
            int indexOfInboundFlightId = CursorUtil.getColumnIndex(query, "inbound_flight_id");
            int indexOfTam = CursorUtil.getColumnIndex(query, "tam");
            // The IN query can return rows in any order, so each row is matched to its key by
            // reading flight_id.
            while (query.moveToNext()) {
                String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                if (string != null) {
                    String str = string;
                    // Only keys the caller asked for are filled; a row whose flight_id is not a
                    // key in map is skipped.
                    if (map.containsKey(string)) {
                        FlightDetails flightDetails = new FlightDetails();
                        if (indexOfFlightId != -1) {
                            flightDetails.flightId = query.getString(indexOfFlightId);
                        }
                        if (indexOfFlightCode != -1) {
                            flightDetails.flightNumber = query.getString(indexOfFlightCode);
                        }
                        if (indexOfFlightDate != -1) {
                            flightDetails.origin = query.getString(indexOfFlightDate);
                        }
                        if (indexOfOrigin != -1) {
                            flightDetails.destination = query.getString(indexOfOrigin);
                        }
                        if (indexOfDestination != -1) {
                            flightDetails.aircraftType = query.getString(indexOfDestination);
                        }
                        if (indexOfAirlineId != -1) {
                            flightDetails.airline = query.getString(indexOfAirlineId);
                        }
                        if (indexOfRegistration != -1) {
                            flightDetails.status = query.getString(indexOfRegistration);
                        }
                        if (indexOfPrevReg != -1) {
                            flightDetails.gate = query.getString(indexOfPrevReg);
                        }
                        if (indexOfStdLocal != -1) {
                            flightDetails.terminal = query.getString(indexOfStdLocal);
                        }
                        if (indexOfStdUtc != -1) {
                            flightDetails.checkInDesk = query.getString(indexOfStdUtc);
                        }
                        if (indexOfEtdUtc != -1) {
                            flightDetails.baggageBelt = query.getString(indexOfEtdUtc);
                        }
                        if (indexOfAtdUtc != -1) {
                            flightDetails.zone = query.getString(indexOfAtdUtc);
                        }
                        if (indexOfLtdUtc != -1) {
                            flightDetails.transferAirport = query.getString(indexOfLtdUtc);
                        }
                        if (indexOfLtd != -1) {
                            // ltd is read as a nullable Long before DateConverter.toDate, so a SQL
                            // NULL stays null instead of becoming 0.
                            flightDetails.scheduledTime = DateConverter.toDate(query.isNull(indexOfLtd) ? null : Long.valueOf(query.getLong(indexOfLtd)));
                        }
                        if (indexOfStaUtc != -1) {
                            flightDetails.remark = query.getString(indexOfStaUtc);
                        }
                        if (indexOfEtaUtc != -1) {
                            flightDetails.region = query.getString(indexOfEtaUtc);
                        }
                        if (indexOfAtaUtc != -1) {
                            flightDetails.countryCode = query.getString(indexOfAtaUtc);
                        }
                        if (indexOfLtaUtc != -1) {
                            flightDetails.stationCode = query.getString(indexOfLtaUtc);
                        }
                        if (indexOfIsCancelled != -1) {
                            // The four flags are stored as integers, and any nonzero value reads
                            // as true.
                            flightDetails.cancelled = query.getInt(indexOfIsCancelled) != 0;
                        }
                        if (indexOfIsRegistered != -1) {
                            flightDetails.delayed = query.getInt(indexOfIsRegistered) != 0;
                        }
                        if (indexOfIsRegPending != -1) {
                            flightDetails.diverted = query.getInt(indexOfIsRegPending) != 0;
                        }
                        if (indexOfIsTracked != -1) {
                            flightDetails.landed = query.getInt(indexOfIsTracked) != 0;
                        }
                        if (indexOfFirstUpdate != -1) {
                            // These three are read with getLong into long fields, so a NULL column
                            // gives whatever getLong returns for NULL rather than a null.
                            flightDetails.departureMillis = query.getLong(indexOfFirstUpdate);
                        }
                        if (indexOfLastUpdate != -1) {
                            flightDetails.arrivalMillis = query.getLong(indexOfLastUpdate);
                        }
                        if (indexOfLastSeen != -1) {
                            flightDetails.lastUpdateMillis = query.getLong(indexOfLastSeen);
                        }
                        if (indexOfInboundFlightId != -1) {
                            flightDetails.note = query.getString(indexOfInboundFlightId);
                        }
                        if (indexOfTam != -1) {
                            flightDetails.operatingAirline = query.getString(indexOfTam);
                        }
                        // put replaces the value under a key that is already in map, so the map
                        // keeps its size.
                        map.put(str, flightDetails);
                    }
                }
            }
        } finally {
            query.close();
        }
    }

    /**
     * Updates one row matched by message.flightNumber in its own transaction; when no row matches,
     * nothing changes and no error is raised.
     */
    @Override
    public void update(FlightTimes message) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds the 31 parameters from updateAdapter and runs the UPDATE once.
            this.updateAdapter.handle(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Appends LocalizedText entries for every message_contents row whose msg_id is a key in map to
     * that key's list; the caller owns the lists and must supply a non-null list for each key it
     * wants filled.
     */
    public final void loadMessageContents(ArrayMap<String, ArrayList<LocalizedText>> map) {
        Set<String> keys = map.keySet();
        if (keys.isEmpty()) {
            return;
        }
        // Large maps are processed in batches of 999 keys.
        if (map.size() > 999) {
            // Batches are capped at 999 keys for the same SQLite parameter limit as in
            // loadFlights.
            ArrayMap<String, ArrayList<LocalizedText>> tmpInnerMap = new ArrayMap<>(999);
            int containerIndex = 0;
            int limit = map.size();
            int tmpIndex = 0;
            while (containerIndex < limit) {
                // Each batch carries the caller's own list objects, so entries the recursive call
                // adds land directly in map and nothing has to be copied back.
                tmpInnerMap.put(map.keyAt(containerIndex), map.valueAt(containerIndex));
                containerIndex++;
                tmpIndex++;
                // A full batch of exactly 999 keys takes the query path in the recursive call,
                // since it is not above 999.
                if (tmpIndex == 999) {
                    loadMessageContents(tmpInnerMap);
                    tmpInnerMap = new ArrayMap<>(999);
                    tmpIndex = 0;
                }
            }
            if (tmpIndex > 0) {
                loadMessageContents(tmpInnerMap);
                return;
            }
            return;
        }
        // The query selects the six message_contents columns by name so that each can be looked up
        // by name on the cursor.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT `msg_id`,`language`,`title`,`plain_text`,`rich_content`,`content_type` FROM `message_contents` WHERE `msg_id` IN (");
        int size = keys.size();
        StringUtil.appendPlaceholders(stringBuilder, size);
        stringBuilder.append(")");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(stringBuilder.toString(), 0 + size);
        int bindingIndex = 1;
        for (String item : keys) {
            if (item == null) {
                acquire.bindNull(bindingIndex);
            } else {
                acquire.bindString(bindingIndex, item);
            }
            bindingIndex++;
        }
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Rows are routed to lists by msg_id, so without that column the method returns with
            // every list unchanged.
            int columnIndex = CursorUtil.getColumnIndex(query, "msg_id");
            if (columnIndex == -1) {
                return;
            }
            int indexOfMsgId = CursorUtil.getColumnIndex(query, "msg_id");
            int indexOfLanguage = CursorUtil.getColumnIndex(query, "language");
            int indexOfTitle = CursorUtil.getColumnIndex(query, "title");
            int indexOfPlainText = CursorUtil.getColumnIndex(query, "plain_text");
            int indexOfRichContent = CursorUtil.getColumnIndex(query, "rich_content");
            int indexOfContentType = CursorUtil.getColumnIndex(query, "content_type");
            // One message can have several content rows, for example one per language, and each
            // matching row adds one entry; no ORDER BY is given, so the order within a list
            // follows the cursor.
            while (query.moveToNext()) {
                String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                if (string != null) {
                    // A key mapped to a null list is skipped, as is a row whose msg_id is not a
                    // key in map.
                    ArrayList<LocalizedText> contents = map.get(string);
                    if (contents != null) {
                        LocalizedText localizedText = new LocalizedText();
                        if (indexOfMsgId != -1) {
                            localizedText.key = query.getString(indexOfMsgId);
                        }
                        if (indexOfLanguage != -1) {
                            localizedText.language = query.getString(indexOfLanguage);
                        }
                        if (indexOfTitle != -1) {
                            localizedText.title = query.getString(indexOfTitle);
                        }
                        if (indexOfPlainText != -1) {
                            localizedText.plainText = query.getString(indexOfPlainText);
                        }
                        if (indexOfRichContent != -1) {
                            localizedText.markup = query.getString(indexOfRichContent);
                        }
                        if (indexOfContentType != -1) {
                            localizedText.id = query.getString(indexOfContentType);
                        }
                        // Entries are only appended, so a list that already holds items keeps
                        // them, and calling this twice adds every row twice.
                        contents.add(localizedText);
                    }
                }
            }
        } finally {
            query.close();
        }
    }
}
