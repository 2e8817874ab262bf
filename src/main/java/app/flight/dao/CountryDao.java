package app.flight.dao;

import a.p.EntityDeletionOrUpdateAdapter;
import a.p.EntityInsertionAdapter;
import a.p.RoomDatabase;
import a.r.a.f.FrameworkSQLiteStatement;
import app.data.names.NamesJsonConverter;
import app.flight.model.CountryInfo;
import java.util.List;

/**
 * DAO for the `countries` table. Writes go through the adapters built in the constructor and are
 * keyed by `country_code`.
 */
public final class CountryDao extends RegionDaoBase {

    public final NamesJsonConverter converter = new NamesJsonConverter();
    public final RoomDatabase database;

    public final EntityInsertionAdapter<CountryInfo> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<CountryInfo> updateAdapter;

    public CountryDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CountryInfo>(database) {

            @Override
            public String b() {
                // On a key conflict OR IGNORE leaves the existing row untouched. upsert depends on
                // this and follows it with an update.
                return "INSERT OR IGNORE INTO `countries` (`country_code`,`name_de`,`name_en`,`zone_code`," +
                    "`names`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void a(FrameworkSQLiteStatement stmt, CountryInfo value) {
                if (value.code == null) {
                    stmt.e.bindNull(1);
                }
                else {
                    stmt.e.bindString(1, value.code);
                }
                if (value.name == null) {
                    stmt.e.bindNull(2);
                }
                else {
                    stmt.e.bindString(2, value.name);
                }
                if (value.currency == null) {
                    stmt.e.bindNull(3);
                }
                else {
                    stmt.e.bindString(3, value.currency);
                }
                if (value.capital == null) {
                    stmt.e.bindNull(4);
                }
                else {
                    stmt.e.bindString(4, value.capital);
                }
                // A null from serialize is stored as SQL NULL in `names`.
                String tmp = converter.serialize(value.localizedNames);
                if (tmp == null) {
                    stmt.e.bindNull(5);
                }
                else {
                    stmt.e.bindString(5, tmp);
                }
            }
        }
        ;

        new EntityInsertionAdapter<CountryInfo>(database) {
            @Override
            public String b() {
                return "INSERT OR ABORT INTO `countries` (`country_code`,`name_de`,`name_en`,`zone_code`," +
                    "`names`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void a(FrameworkSQLiteStatement stmt, CountryInfo value) {
                if (value.code == null) {
                    stmt.e.bindNull(1);
                }
                else {
                    stmt.e.bindString(1, value.code);
                }
                if (value.name == null) {
                    stmt.e.bindNull(2);
                }
                else {
                    stmt.e.bindString(2, value.name);
                }
                if (value.currency == null) {
                    stmt.e.bindNull(3);
                }
                else {
                    stmt.e.bindString(3, value.currency);
                }
                if (value.capital == null) {
                    stmt.e.bindNull(4);
                }
                else {
                    stmt.e.bindString(4, value.capital);
                }
                String tmp = converter.serialize(value.localizedNames);
                if (tmp == null) {
                    stmt.e.bindNull(5);
                }
                else {
                    stmt.e.bindString(5, tmp);
                }
            }
        }
        ;

        new EntityDeletionOrUpdateAdapter<CountryInfo>(database) {
            @Override
            public String b() {
                return "DELETE FROM `countries` WHERE `country_code` = ?";
            }
            @Override
            public void a(FrameworkSQLiteStatement stmt, CountryInfo entity) {
                if (entity.code == null) {
                    stmt.e.bindNull(1);
                }
                else {
                    stmt.e.bindString(1, entity.code);
                }
            }
        }
        ;

        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CountryInfo>(database) {
            @Override
            public String b() {
                // `country_code` is both set and matched, and both positions get the same code. A
                // row is therefore found by its current code and its key is written back
                // unchanged.
                return "UPDATE OR ABORT `countries` SET `country_code` = ?,`name_de` = ?,`name_en` = ?," +
                    "`zone_code` = ?,`names` = ? WHERE `country_code` = ?";
            }

            @Override
            public void a(FrameworkSQLiteStatement stmt, CountryInfo value) {
                if (value.code == null) {
                    stmt.e.bindNull(1);
                }
                else {
                    stmt.e.bindString(1, value.code);
                }
                if (value.name == null) {
                    stmt.e.bindNull(2);
                }
                else {
                    stmt.e.bindString(2, value.name);
                }
                if (value.currency == null) {
                    stmt.e.bindNull(3);
                }
                else {
                    stmt.e.bindString(3, value.currency);
                }
                if (value.capital == null) {
                    stmt.e.bindNull(4);
                }
                else {
                    stmt.e.bindString(4, value.capital);
                }
                String tmp = converter.serialize(value.localizedNames);
                if (tmp == null) {
                    stmt.e.bindNull(5);
                }
                else {
                    stmt.e.bindString(5, tmp);
                }
                // Position 6 is the WHERE key. A null code binds NULL, and `= NULL` matches no row
                // in SQL.
                if (value.code == null) {
                    stmt.e.bindNull(6);
                }
                else {
                    stmt.e.bindString(6, value.code);
                }
            }
        }
        ;
    }

    /**
     * b() runs before the c()/e() bracket. h() is reached only if the adapter call returns. e()
     * runs from finally either way, so a throwing insert skips h().
     */
    @Override
    public long insertAndReturnId(CountryInfo region) {
        database.b();
        long tmpId;
        database.c();
        try {
            tmpId = this.insertionAdapter.b(region);
            database.h();
        } finally {
            database.e();
        }
        return tmpId;
    }

    /**
     * The whole list goes to the adapter in one call, inside a single c()/e() bracket.
     */
    @Override
    public List<Long> insertAndReturnIds(List<CountryInfo> list) {
        database.b();
        List<Long> tmpIds;
        database.c();
        try {
            tmpIds = insertionAdapter.a(list);
            database.h();
        } finally {
            database.e();
        }
        return tmpIds;
    }

    /**
     * Same bracket as insertAndReturnId: h() only on success, e() always.
     */
    @Override
    public void update(CountryInfo region) {
        database.b();
        database.c();
        try {
            updateAdapter.a(region);
            database.h();
        } finally {
            database.e();
        }
    }

    @Override
    public void deleteList(List<CountryInfo> regions) {
        database.b();
        database.c();
        try {
            updateAdapter.a(regions);
            database.h();
        } finally {
            database.e();
        }
    }

    /**
     * The inner insertAndReturnId and update each open their own c()/e() pair, nested inside the
     * pair opened here. upsert itself does not call b().
     */
    @Override
    public void upsert(CountryInfo region) {
        database.c();
        try {
            // The insert is ignored on conflict, so fall back to an update
            long tmpId = insertAndReturnId(region);
            // Any other id, including 0, counts as inserted and skips the update.
            if (tmpId == -1) {
                update(region);
            }
            database.h();
        } finally {
            database.e();
        }
    }

    /**
     * super.upsertAll runs inside one c()/e() bracket, and h() is skipped if it throws.
     */
    @Override
    public void upsertAll(List<CountryInfo> regions) {
        database.c();
        try {
            super.upsertAll(regions);
            database.h();
        } finally {
            database.e();
        }
    }
}
