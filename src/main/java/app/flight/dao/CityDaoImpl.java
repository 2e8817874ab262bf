/*
 * Stores CityInfo rows in the `cities` table through Room, following the same pattern as the
 * airport DAO. The constructor builds an INSERT OR IGNORE adapter and a full-row UPDATE OR ABORT
 * adapter that share the converter for the localized names. Every public write runs in its own
 * transaction. upsert and upsertAll open an outer transaction, so the insert attempt and the
 * update of ignored rows commit or roll back together.
 */
package app.flight.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.flight.model.CityInfo;
import app.data.names.NamesJsonConverter;

import java.util.List;

public final class CityDaoImpl extends CityDaoBase {
    /**
     * Shared by both adapters and every method; all writes run inside transactions on this
     * database.
     */
    public final RoomDatabase database;
    /**
     * Turns item.localizedNames into the text stored in the `names` column.
     */
    public final NamesJsonConverter converter;

    /**
     * Used by both insert methods. A conflicting row is skipped and reported as -1, which drives
     * upsert.
     */
    public final EntityInsertionAdapter<CityInfo> insertAdapter;
    /**
     * Used by update and updateAll. It matches the stored row on `city_code` against item.code.
     */
    public final EntityDeletionOrUpdateAdapter<CityInfo> updateAdapter;

    public CityDaoImpl(RoomDatabase database) {
        this.converter = new NamesJsonConverter();

        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<CityInfo>(database) {

            @Override
            public String createQuery() {
                // Six placeholders in column order, so bind fills indexes 1 to 6 in that order.
                return "INSERT OR IGNORE INTO `cities` (`city_code`,`name_de`,`name`,`name_en`,`names`,`country_code`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CityInfo item) {
                // Indexes are 1-based. Each null field is bound as SQL NULL instead of reaching
                // bindString.
                if (item.code == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.code);
                }
                // Fields match columns by position: name fills `name_de`, region fills `name`, and
                // country fills `name_en`.
                if (item.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.name);
                }
                if (item.region == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.region);
                }
                if (item.country == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.country);
                }

                // The localized names are stored as one text value, and a null result from the
                // converter is stored as NULL.
                String converted = CityDaoImpl.this.converter.serialize(item.localizedNames);
                if (converted == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, converted);
                }

                // label fills the last placeholder, the `country_code` column.
                if (item.label == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, item.label);
                }
            }
        };
        new EntityInsertionAdapter<CityInfo>(database) {

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `cities` (`city_code`,`name_de`,`name`,`name_en`,`names`,`country_code`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CityInfo item) {
                if (item.code == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.code);
                }
                if (item.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.name);
                }
                if (item.region == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.region);
                }
                if (item.country == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.country);
                }

                String converted = CityDaoImpl.this.converter.serialize(item.localizedNames);
                if (converted == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, converted);
                }

                if (item.label == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, item.label);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<CityInfo>(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `cities` WHERE `city_code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CityInfo item) {
                if (item.code == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.code);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CityInfo>(database) {

            @Override
            public String createQuery() {
                // Placeholders 1 to 6 set every column and 7 selects the row, so `city_code` is
                // rewritten with the value it is matched on. OR ABORT turns a constraint failure
                // into an exception that undoes this statement.
                return "UPDATE OR ABORT `cities` SET `city_code` = ?,`name_de` = ?,`name` = ?,`name_en` = ?,`names` = ?,`country_code` = ? WHERE `city_code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CityInfo item) {
                if (item.code == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.code);
                }
                if (item.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.name);
                }
                if (item.region == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.region);
                }
                if (item.country == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.country);
                }

                String converted = CityDaoImpl.this.converter.serialize(item.localizedNames);
                if (converted == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, converted);
                }

                if (item.label == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, item.label);
                }
                // Index 7 feeds the WHERE clause. A null code makes `city_code` = NULL, which
                // matches no row, so nothing is updated.
                if (item.code == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, item.code);
                }
            }
        };

    }

    /**
     * Returns the new row id, or -1 when OR IGNORE skipped the row. Room's suspending-transaction
     * guard runs first. The insert commits only if no exception occurs before
     * setTransactionSuccessful.
     */
    @Override
    public long insertAndReturnId(final CityInfo item) {
        long __result;

        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {

            __result = this.insertAdapter.insertAndReturnId(item);

            this.database.setTransactionSuccessful();

        } finally {
            this.database.endTransaction();
        }

        return __result;
    }

    /**
     * Inserts in list order within one transaction and returns ids aligned index for index with
     * items, with -1 for each skipped entry.
     */
    @Override
    public List<Long> insertAndReturnIds(List<CityInfo> items) {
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
     * Overwrites all columns of the row matching items.code. If no row matches, nothing changes
     * and nothing is inserted.
     */
    @Override
    public void update(final CityInfo items) {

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
     * Updates every item inside one transaction, so an exception on any item rolls back the
     * others.
     */
    @Override
    public void updateAll(List<CityInfo> items) {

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
     * Insert first, then update only when the insert was ignored. The nested transactions of both
     * calls join this one, so the two steps commit together.
     */
    @Override
    public void upsert(final CityInfo city) {
        this.database.beginTransaction();

        try {

            long id = insertAndReturnId(city);

            // Example: a city whose code is already stored yields -1 and is then overwritten by
            // update. A new code yields a row id and skips the update.
            if (id == -1) {
                update(city);
            }

            this.database.setTransactionSuccessful();

        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Runs the base insert-then-update pass inside one outer transaction. A failure in updateAll
     * therefore also rolls back the rows inserted earlier in this call.
     */
    @Override
    public void upsertAll(List<CityInfo> cities) {
        this.database.beginTransaction();

        try {

            super.upsertAll(cities);

            this.database.setTransactionSuccessful();

        } finally {
            this.database.endTransaction();
        }

    }
}
