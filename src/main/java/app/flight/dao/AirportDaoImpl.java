/*
 * Stores AirportInfo rows in the `airports` table through Room. The constructor builds statement
 * adapters that copy each field onto a numbered placeholder and turn the names collection into
 * text with the shared converter. The insert adapter uses INSERT OR IGNORE, so a conflicting row
 * is skipped and its id comes back as -1 instead of an error. Each public write opens its own
 * transaction. upsert and upsertAll open an outer transaction around insert-then-update, so the
 * nested calls join it and commit or roll back as one unit.
 */
package app.flight.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.flight.model.AirportInfo;
import app.data.names.NamesJsonConverter;

import java.util.List;

public final class AirportDaoImpl extends AirportDaoBase {
    /**
     * Shared by both adapters and every method; each write brackets its work in a transaction on
     * this database.
     */
    public final RoomDatabase database;
    /**
     * Turns item.names into the text stored in the `names` column for every insert and update.
     */
    public final NamesJsonConverter converter;

    /**
     * Used by both insert methods. Because it is INSERT OR IGNORE, upsert can detect an existing
     * row from a -1 result.
     */
    public final EntityInsertionAdapter<AirportInfo> insertAdapter;
    /**
     * Used by update and updateAll. It rewrites every column of the row whose `airport_code`
     * equals the item's iataCode.
     */
    public final EntityDeletionOrUpdateAdapter<AirportInfo> updateAdapter;

    public AirportDaoImpl(RoomDatabase database) {
        this.converter = new NamesJsonConverter();

        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<AirportInfo>(database) {

            @Override
            public String createQuery() {
                // Ten placeholders in column order, so bind must fill indexes 1 to 10 in that same
                // order.
                return "INSERT OR IGNORE INTO `airports` (`airport_code`,`lat`,`lng`,`name_de`,`name`,`name_en`,`time_zone_id`,`utc_offset`,`names`,`city_code`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AirportInfo item) {
                // Placeholder indexes are 1-based. Each nullable field takes the bindNull branch,
                // so the column is stored as NULL.
                if (item.iataCode == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.iataCode);
                }

                // The boxed Double is read into a local once and is unboxed only on the non-null
                // branch, which avoids a NullPointerException from auto-unboxing null.
                Double latitude = item.latitude;
                if (latitude == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, latitude);
                }

                Double longitude = item.longitude;
                if (longitude == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, longitude);
                }
                // Fields match the column list by position: localName fills `name_de`, name fills
                // `name`, and alternateName fills `name_en`.
                if (item.localName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.localName);
                }
                if (item.name == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, item.name);
                }
                if (item.alternateName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, item.alternateName);
                }
                if (item.timeZoneId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, item.timeZoneId);
                }
                // elevation fills placeholder 8, which is the `utc_offset` column.
                Double elevation = item.elevation;
                if (elevation == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindDouble(8, elevation);
                }

                // The whole names collection is stored as a single text value. If the converter
                // returns null, the column gets NULL.
                String converted = AirportDaoImpl.this.converter.serialize(item.names);
                if (converted == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, converted);
                }

                // countryCode fills the last placeholder, the `city_code` column.
                if (item.countryCode == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, item.countryCode);
                }
            }
        };
        new EntityInsertionAdapter<AirportInfo>(database) {

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `airports` (`airport_code`,`lat`,`lng`,`name_de`,`name`,`name_en`,`time_zone_id`,`utc_offset`,`names`,`city_code`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AirportInfo item) {
                if (item.iataCode == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.iataCode);
                }

                Double latitude = item.latitude;
                if (latitude == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, latitude);
                }

                Double longitude = item.longitude;
                if (longitude == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, longitude);
                }
                if (item.localName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.localName);
                }
                if (item.name == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, item.name);
                }
                if (item.alternateName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, item.alternateName);
                }
                if (item.timeZoneId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, item.timeZoneId);
                }
                Double elevation = item.elevation;
                if (elevation == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindDouble(8, elevation);
                }

                String converted = AirportDaoImpl.this.converter.serialize(item.names);
                if (converted == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, converted);
                }

                if (item.countryCode == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, item.countryCode);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<AirportInfo>(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `airports` WHERE `airport_code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AirportInfo item) {
                if (item.iataCode == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.iataCode);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<AirportInfo>(database) {

            @Override
            public String createQuery() {
                // Eleven placeholders: 1 to 10 set the columns in insert order and 11 selects the
                // row. The key column is therefore rewritten with the same value it is matched on.
                // OR ABORT makes a constraint failure throw and undo this statement.
                return "UPDATE OR ABORT `airports` SET `airport_code` = ?,`lat` = ?,`lng` = ?,`name_de` = ?,`name` = ?,`name_en` = ?,`time_zone_id` = ?,`utc_offset` = ?,`names` = ?,`city_code` = ? WHERE `airport_code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AirportInfo item) {
                if (item.iataCode == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.iataCode);
                }

                Double latitude = item.latitude;
                if (latitude == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, latitude);
                }

                Double longitude = item.longitude;
                if (longitude == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, longitude);
                }
                if (item.localName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.localName);
                }
                if (item.name == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, item.name);
                }
                if (item.alternateName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, item.alternateName);
                }
                if (item.timeZoneId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, item.timeZoneId);
                }
                Double elevation = item.elevation;
                if (elevation == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindDouble(8, elevation);
                }

                String converted = AirportDaoImpl.this.converter.serialize(item.names);
                if (converted == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, converted);
                }

                if (item.countryCode == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, item.countryCode);
                }
                // Index 11 feeds the WHERE clause. With a null iataCode, `airport_code` = NULL is
                // never true in SQL, so no row is updated.
                if (item.iataCode == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, item.iataCode);
                }
            }
        };

    }

    /**
     * Returns the new row id, or -1 when OR IGNORE skipped the row. Room's guard against use
     * inside a suspending transaction runs first. The insert is then wrapped so it commits only if
     * it finishes without throwing.
     */
    @Override
    public long insertAndReturnId(final AirportInfo item) {
        long __result;

        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {

            __result = this.insertAdapter.insertAndReturnId(item);

            // Marking success before endTransaction is what commits. An exception skips this line,
            // and the finally block rolls the insert back.
            this.database.setTransactionSuccessful();

        } finally {
            this.database.endTransaction();
        }

        return __result;
    }

    /**
     * Inserts the items in list order within one transaction. It returns one id per item at the
     * same index, with -1 for each skipped row; EntityDaoBase.upsertAll depends on that alignment.
     */
    @Override
    public List<Long> insertAndReturnIds(List<AirportInfo> items) {
        List<Long> __result;

        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {

            __result = this.insertAdapter.insertAndReturnIdsList(items);

            this.database.setTransactionSuccessful();

        } finally {
            this.database.endTransaction();
        }

        return __result;
    }

    /**
     * Overwrites every column of the row that matches items.iataCode. A missing row is not an
     * error and nothing is inserted. The changed-row count returned by handle is discarded.
     */
    @Override
    public void update(final AirportInfo items) {

        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {

            this.updateAdapter.handle(items);

            this.database.setTransactionSuccessful();

        } finally {
            this.database.endTransaction();
        }


    }

    /**
     * Runs the update statement once per item inside one transaction, so a failure on any item
     * rolls back the updates made before it.
     */
    @Override
    public void updateAll(List<AirportInfo> items) {

        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {

            this.updateAdapter.handleMultiple(items);

            this.database.setTransactionSuccessful();

        } finally {
            this.database.endTransaction();
        }


    }

    /**
     * Tries the insert first. A result of -1 means the row was ignored, so the same object is then
     * written by update. Because the insert and update transactions nest inside this one, both
     * changes become visible together or not at all.
     */
    @Override
    public void upsert(final AirportInfo airport) {
        this.database.beginTransaction();

        try {

            long id = insertAndReturnId(airport);

            // Example: if an airport with the same code is already stored, the insert is skipped,
            // id is -1, and update overwrites its columns. A new code gives an id other than -1,
            // and no update runs.
            if (id == -1) {
                update(airport);
            }

            this.database.setTransactionSuccessful();

        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Wraps EntityDaoBase.upsertAll in one outer transaction, so the bulk insert and the follow-up
     * updateAll commit together. If updateAll throws, the inserts made earlier in this call are
     * rolled back too.
     */
    @Override
    public void upsertAll(List<AirportInfo> airports) {
        this.database.beginTransaction();

        try {

            super.upsertAll(airports);

            this.database.setTransactionSuccessful();

        } finally {
            this.database.endTransaction();
        }

    }
}
