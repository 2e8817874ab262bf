package app.flight.dao;

import a.p.b_2;
import a.p.c_2;
import a.p.i;
import a.r.a.f.f_2;
import app.flight.model.CityInfo;
import app.data.names.NamesJsonConverter;

import java.util.List;

/**
 * Writes cities rows. An upsert is an insert-or-ignore followed by an update keyed by city_code.
 */
public final class CityDaoImpl extends CityDaoBase {
    public final i database;
    public final NamesJsonConverter converter;

    /**
     * INSERT OR IGNORE statement. upsert and upsertAll read a -1 result as an ignored row.
     */
    public final c_2<CityInfo> insertAdapter;
    /**
     * Runs the UPDATE OR ABORT statement keyed by city_code. Both delete and deleteList go through
     * it.
     */
    public final b_2<CityInfo> updateAdapter;

    public CityDaoImpl(i database) {
        this.converter = new NamesJsonConverter();

        this.database = database;
        this.insertAdapter = new c_2<CityInfo>(database) {

            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `cities` (`city_code`,`name_de`,`name`,`name_en`,`names`,`country_code`) VALUES (?,?,?,?,?,?)";
            }

            // Positions follow the column list: code is 1, localizedNames is 5 and label is 6,
            // which is country_code. Keep both sides in step.
            @Override
            public void a(f_2 statement, CityInfo item) {
                if (item.code == null) {
                    statement.e.bindNull(1);
                } else {
                    statement.e.bindString(1, item.code);
                }
                if (item.name == null) {
                    statement.e.bindNull(2);
                } else {
                    statement.e.bindString(2, item.name);
                }
                if (item.region == null) {
                    statement.e.bindNull(3);
                } else {
                    statement.e.bindString(3, item.region);
                }
                if (item.country == null) {
                    statement.e.bindNull(4);
                } else {
                    statement.e.bindString(4, item.country);
                }

                // localizedNames is stored as serialized text. A null result is stored as SQL
                // NULL.
                String converted = CityDaoImpl.this.converter.serialize(item.localizedNames);
                if (converted == null) {
                    statement.e.bindNull(5);
                } else {
                    statement.e.bindString(5, converted);
                }

                if (item.label == null) {
                    statement.e.bindNull(6);
                } else {
                    statement.e.bindString(6, item.label);
                }
            }
        };
        new c_2<CityInfo>(database) {

            @Override
            public String b() {
                return "INSERT OR ABORT INTO `cities` (`city_code`,`name_de`,`name`,`name_en`,`names`,`country_code`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void a(f_2 statement, CityInfo item) {
                if (item.code == null) {
                    statement.e.bindNull(1);
                } else {
                    statement.e.bindString(1, item.code);
                }
                if (item.name == null) {
                    statement.e.bindNull(2);
                } else {
                    statement.e.bindString(2, item.name);
                }
                if (item.region == null) {
                    statement.e.bindNull(3);
                } else {
                    statement.e.bindString(3, item.region);
                }
                if (item.country == null) {
                    statement.e.bindNull(4);
                } else {
                    statement.e.bindString(4, item.country);
                }

                String converted = CityDaoImpl.this.converter.serialize(item.localizedNames);
                if (converted == null) {
                    statement.e.bindNull(5);
                } else {
                    statement.e.bindString(5, converted);
                }

                if (item.label == null) {
                    statement.e.bindNull(6);
                } else {
                    statement.e.bindString(6, item.label);
                }
            }
        };
        new b_2<CityInfo>(database) {

            @Override
            public String b() {
                return "DELETE FROM `cities` WHERE `city_code` = ?";
            }

            @Override
            public void a(f_2 statement, CityInfo item) {
                if (item.code == null) {
                    statement.e.bindNull(1);
                } else {
                    statement.e.bindString(1, item.code);
                }
            }
        };
        this.updateAdapter = new b_2<CityInfo>(database) {

            @Override
            public String b() {
                return "UPDATE OR ABORT `cities` SET `city_code` = ?,`name_de` = ?,`name` = ?,`name_en` = ?,`names` = ?,`country_code` = ? WHERE `city_code` = ?";
            }

            @Override
            public void a(f_2 statement, CityInfo item) {
                if (item.code == null) {
                    statement.e.bindNull(1);
                } else {
                    statement.e.bindString(1, item.code);
                }
                if (item.name == null) {
                    statement.e.bindNull(2);
                } else {
                    statement.e.bindString(2, item.name);
                }
                if (item.region == null) {
                    statement.e.bindNull(3);
                } else {
                    statement.e.bindString(3, item.region);
                }
                if (item.country == null) {
                    statement.e.bindNull(4);
                } else {
                    statement.e.bindString(4, item.country);
                }

                String converted = CityDaoImpl.this.converter.serialize(item.localizedNames);
                if (converted == null) {
                    statement.e.bindNull(5);
                } else {
                    statement.e.bindString(5, converted);
                }

                if (item.label == null) {
                    statement.e.bindNull(6);
                } else {
                    statement.e.bindString(6, item.label);
                }
                // Position 7 is the WHERE key, bound from code again, so city_code keeps its
                // value. A null code matches no row.
                if (item.code == null) {
                    statement.e.bindNull(7);
                } else {
                    statement.e.bindString(7, item.code);
                }
            }
        };

    }

    /**
     * e() is in finally, so it runs even when the insert throws. h() is reached only on a normal
     * return.
     */
    @Override
    public long insertAndReturnId(final CityInfo item) {
        long __result;

        this.database.b();
        this.database.c();

        try {

            __result = this.insertAdapter.b(item);

            this.database.h();

        } finally {
            this.database.e();
        }

        return __result;
    }

    @Override
    public List<Long> insertAndReturnIds(List<CityInfo> items) {
        List<Long> __result;

        this.database.b();
        this.database.c();

        try {

            __result = this.insertAdapter.a(items);

            this.database.h();

        } finally {
            this.database.e();
        }

        return __result;
    }

    /**
     * Rewrites the stored city whose city_code matches, using the UPDATE statement. No row is
     * removed.
     */
    @Override
    public void delete(final CityInfo items) {

        this.database.b();
        this.database.c();

        try {

            this.updateAdapter.a(items);

            this.database.h();

        } finally {
            this.database.e();
        }


    }

    /**
     * Passes the whole list to the keyed UPDATE statement.
     */
    @Override
    public void deleteList(List<CityInfo> items) {

        this.database.b();
        this.database.c();

        try {

            this.updateAdapter.a(items);

            this.database.h();

        } finally {
            this.database.e();
        }


    }

    /**
     * Inserts first. The row is rewritten only when the insert returns -1.
     */
    @Override
    public void upsert(final CityInfo city) {
        // insertAndReturnId and delete call c() and e() again inside this outer pair.
        this.database.c();

        try {

            long id = insertAndReturnId(city);

            if (id == -1) {
                delete(city);
            }

            this.database.h();

        } finally {
            // In finally, so e() still runs when the insert or the rewrite throws.
            this.database.e();
        }

    }

    /**
     * Runs the base loop inside one outer c()/e() pair. h() is reached only if the loop does not
     * throw.
     */
    @Override
    public void upsertAll(List<CityInfo> cities) {
        this.database.c();

        try {

            super.upsertAll(cities);

            this.database.h();

        } finally {
            this.database.e();
        }

    }
}
