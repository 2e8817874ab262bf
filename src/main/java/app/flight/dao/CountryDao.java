/*
 * Stores CountryInfo rows in the countries table through Room adapters and wraps each write in a
 * database transaction. The insertion adapter uses INSERT OR IGNORE, so a conflicting row is
 * skipped and reported as row id -1, and upsert uses that -1 to choose between inserting and
 * updating. The insert and update adapters bind the five entity values in the same column order
 * and serialize the localized names through the shared converter. The write methods begin a
 * transaction, mark it successful and end it in a finally block, so a thrown exception rolls the
 * write back.
 */
package app.flight.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.data.names.NamesJsonConverter;
import app.flight.model.CountryInfo;
import java.util.List;

public final class CountryDao extends RegionDaoBase {

    /**
     * Shared by the insert and update bind methods to turn localizedNames into the text stored in
     * the names column; a null result is bound as SQL NULL.
     */
    public final NamesJsonConverter converter = new NamesJsonConverter();
    /**
     * Runs every statement below, and each public write brackets its work with beginTransaction
     * and endTransaction on it.
     */
    public final RoomDatabase database;

    /**
     * Runs INSERT OR IGNORE, so a constraint conflict leaves the stored row untouched and yields
     * row id -1 instead of throwing.
     */
    public final EntityInsertionAdapter<CountryInfo> insertionAdapter;
    /**
     * Rewrites all five columns of the row whose country_code equals the entity's code.
     */
    public final EntityDeletionOrUpdateAdapter<CountryInfo> updateAdapter;

    public CountryDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CountryInfo>(database) {

            @Override
            public String createQuery() {
                // OR IGNORE lets upsert detect an existing row: a conflict makes the insert report
                // -1 rather than abort the surrounding transaction.
                return "INSERT OR IGNORE INTO `countries` (`country_code`,`name_de`,`name_en`,`zone_code`," +
                    "`names`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CountryInfo value) {
                // Placeholders are 1-based and follow the column list: code goes to country_code,
                // name to name_de, currency to name_en, capital to zone_code, and the serialized
                // names to names. Each value is checked first because bindString does not accept
                // null, so null is bound explicitly with bindNull.
                if (value.code == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindString(1, value.code);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.name);
                }
                if (value.currency == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.currency);
                }
                if (value.capital == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, value.capital);
                }
                // The converter's text is stored rather than the list itself; a null result
                // becomes SQL NULL.
                String tmp = converter.serialize(value.localizedNames);
                if (tmp == null) {
                    stmt.bindNull(5);
                }
                else {
                    stmt.bindString(5, tmp);
                }
            }
        }
        ;

        new EntityInsertionAdapter<CountryInfo>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `countries` (`country_code`,`name_de`,`name_en`,`zone_code`," +
                    "`names`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CountryInfo value) {
                if (value.code == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindString(1, value.code);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.name);
                }
                if (value.currency == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.currency);
                }
                if (value.capital == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, value.capital);
                }
                String tmp = converter.serialize(value.localizedNames);
                if (tmp == null) {
                    stmt.bindNull(5);
                }
                else {
                    stmt.bindString(5, tmp);
                }
            }
        }
        ;

        new EntityDeletionOrUpdateAdapter<CountryInfo>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `countries` WHERE `country_code` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, CountryInfo entity) {
                if (entity.code == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindString(1, entity.code);
                }
            }
        }
        ;

        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CountryInfo>(database) {
            @Override
            public String createQuery() {
                // country_code appears in both SET and WHERE, and both placeholders get the
                // entity's code, so the row is found by its current code and its key is rewritten
                // with the same value.
                return "UPDATE OR ABORT `countries` SET `country_code` = ?,`name_de` = ?,`name_en` = ?," +
                    "`zone_code` = ?,`names` = ? WHERE `country_code` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CountryInfo value) {
                if (value.code == null) {
                    stmt.bindNull(1);
                }
                else {
                    stmt.bindString(1, value.code);
                }
                if (value.name == null) {
                    stmt.bindNull(2);
                }
                else {
                    stmt.bindString(2, value.name);
                }
                if (value.currency == null) {
                    stmt.bindNull(3);
                }
                else {
                    stmt.bindString(3, value.currency);
                }
                if (value.capital == null) {
                    stmt.bindNull(4);
                }
                else {
                    stmt.bindString(4, value.capital);
                }
                String tmp = converter.serialize(value.localizedNames);
                if (tmp == null) {
                    stmt.bindNull(5);
                }
                else {
                    stmt.bindString(5, tmp);
                }
                // Placeholder 6 is the WHERE key; with a null code the comparison country_code =
                // NULL matches no row, so nothing is updated.
                if (value.code == null) {
                    stmt.bindNull(6);
                }
                else {
                    stmt.bindString(6, value.code);
                }
            }
        }
        ;
    }

    @Override
    public long insertAndReturnId(CountryInfo region) {
        // Room check that fails fast if a suspending transaction is active before a blocking one
        // is started here.
        database.assertNotSuspendingTransaction();
        long tmpId;
        database.beginTransaction();
        try {
            tmpId = this.insertionAdapter.insertAndReturnId(region);
            // Without this call, endTransaction rolls the insert back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Row id of the new row, or -1 when OR IGNORE skipped it.
        return tmpId;
    }

    @Override
    public List<Long> insertAndReturnIds(List<CountryInfo> list) {
        database.assertNotSuspendingTransaction();
        List<Long> tmpIds;
        database.beginTransaction();
        try {
            // One transaction covers the whole list, so a failure partway leaves none of the rows
            // inserted; ignored rows show up as -1 at their position in the returned list.
            tmpIds = insertionAdapter.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return tmpIds;
    }

    @Override
    public void update(CountryInfo region) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Binds the entity and runs the UPDATE; a code that matches no row updates zero rows
            // without an error.
            updateAdapter.handle(region);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateAll(List<CountryInfo> regions) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All entities are updated inside one transaction, so an exception on any of them also
            // rolls back the ones before it.
            updateAdapter.handleMultiple(regions);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsert(CountryInfo region) {
        // Outer transaction: insertAndReturnId and update open nested transactions inside it, and
        // nothing commits until this outer one ends successfully, so the insert and the fallback
        // update succeed or fail together.
        database.beginTransaction();
        try {
            // The insert is ignored on conflict, so fall back to an update
            long tmpId = insertAndReturnId(region);
            // Example: inserting a country whose row already exists returns -1, so the same entity
            // is written again through the UPDATE keyed by its code.
            if (tmpId == -1) {
                update(region);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void upsertAll(List<CountryInfo> regions) {
        database.beginTransaction();
        try {
            // Whatever the base implementation does for each element runs inside this single
            // transaction, so an exception rolls back the whole batch.
            super.upsertAll(regions);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
