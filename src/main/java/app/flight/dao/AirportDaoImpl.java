package app.flight.dao;

import a.p.b_2;
import a.p.c_2;
import a.p.i;
import a.r.a.f.f_2;
import app.flight.model.AirportInfo;
import app.data.names.NamesJsonConverter;

import java.util.List;

/**
 * Writes airports rows. An upsert is an insert-or-ignore followed by an update keyed by
 * airport_code.
 */
public final class AirportDaoImpl extends AirportDaoBase {
    public final i database;
    public final NamesJsonConverter converter;

    /**
     * Its statement is INSERT OR IGNORE. upsert and upsertAll read a -1 result as an ignored row
     * rather than an error.
     */
    public final c_2<AirportInfo> insertAdapter;
    /**
     * Runs the UPDATE OR ABORT statement keyed by airport_code. Both delete and deleteList go
     * through it.
     */
    public final b_2<AirportInfo> updateAdapter;

    public AirportDaoImpl(i database) {
        this.converter = new NamesJsonConverter();

        this.database = database;
        this.insertAdapter = new c_2<AirportInfo>(database) {

            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `airports` (`airport_code`,`lat`,`lng`,`name_de`,`name`,`name_en`,`time_zone_id`,`utc_offset`,`names`,`city_code`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Positions are 1-based and must match the column list order: airport_code is 1, names
            // is 9 and city_code is 10. Reordering either side shifts values into other columns
            // without any error.
            @Override
            public void a(f_2 statement, AirportInfo item) {
                if (item.iataCode == null) {
                    statement.e.bindNull(1);
                } else {
                    statement.e.bindString(1, item.iataCode);
                }

                Double latitude = item.latitude;
                if (latitude == null) {
                    statement.e.bindNull(2);
                } else {
                    statement.e.bindDouble(2, latitude);
                }

                Double longitude = item.longitude;
                if (longitude == null) {
                    statement.e.bindNull(3);
                } else {
                    statement.e.bindDouble(3, longitude);
                }
                if (item.localName == null) {
                    statement.e.bindNull(4);
                } else {
                    statement.e.bindString(4, item.localName);
                }
                if (item.englishName == null) {
                    statement.e.bindNull(5);
                } else {
                    statement.e.bindString(5, item.englishName);
                }
                if (item.alternateName == null) {
                    statement.e.bindNull(6);
                } else {
                    statement.e.bindString(6, item.alternateName);
                }
                if (item.timeZoneId == null) {
                    statement.e.bindNull(7);
                } else {
                    statement.e.bindString(7, item.timeZoneId);
                }
                Double elevation = item.elevation;
                if (elevation == null) {
                    statement.e.bindNull(8);
                } else {
                    statement.e.bindDouble(8, elevation);
                }

                // names is stored as serialized text. A null result from the converter is stored
                // as SQL NULL.
                String converted = AirportDaoImpl.this.converter.serialize(item.names);
                if (converted == null) {
                    statement.e.bindNull(9);
                } else {
                    statement.e.bindString(9, converted);
                }

                if (item.countryCode == null) {
                    statement.e.bindNull(10);
                } else {
                    statement.e.bindString(10, item.countryCode);
                }
            }
        };
        new c_2<AirportInfo>(database) {

            @Override
            public String b() {
                return "INSERT OR ABORT INTO `airports` (`airport_code`,`lat`,`lng`,`name_de`,`name`,`name_en`,`time_zone_id`,`utc_offset`,`names`,`city_code`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(f_2 statement, AirportInfo item) {
                if (item.iataCode == null) {
                    statement.e.bindNull(1);
                } else {
                    statement.e.bindString(1, item.iataCode);
                }

                Double latitude = item.latitude;
                if (latitude == null) {
                    statement.e.bindNull(2);
                } else {
                    statement.e.bindDouble(2, latitude);
                }

                Double longitude = item.longitude;
                if (longitude == null) {
                    statement.e.bindNull(3);
                } else {
                    statement.e.bindDouble(3, longitude);
                }
                if (item.localName == null) {
                    statement.e.bindNull(4);
                } else {
                    statement.e.bindString(4, item.localName);
                }
                if (item.englishName == null) {
                    statement.e.bindNull(5);
                } else {
                    statement.e.bindString(5, item.englishName);
                }
                if (item.alternateName == null) {
                    statement.e.bindNull(6);
                } else {
                    statement.e.bindString(6, item.alternateName);
                }
                if (item.timeZoneId == null) {
                    statement.e.bindNull(7);
                } else {
                    statement.e.bindString(7, item.timeZoneId);
                }
                Double elevation = item.elevation;
                if (elevation == null) {
                    statement.e.bindNull(8);
                } else {
                    statement.e.bindDouble(8, elevation);
                }

                String converted = AirportDaoImpl.this.converter.serialize(item.names);
                if (converted == null) {
                    statement.e.bindNull(9);
                } else {
                    statement.e.bindString(9, converted);
                }

                if (item.countryCode == null) {
                    statement.e.bindNull(10);
                } else {
                    statement.e.bindString(10, item.countryCode);
                }
            }
        };
        new b_2<AirportInfo>(database) {

            @Override
            public String b() {
                return "DELETE FROM `airports` WHERE `airport_code` = ?";
            }

            @Override
            public void a(f_2 statement, AirportInfo item) {
                if (item.iataCode == null) {
                    statement.e.bindNull(1);
                } else {
                    statement.e.bindString(1, item.iataCode);
                }
            }
        };
        this.updateAdapter = new b_2<AirportInfo>(database) {

            @Override
            public String b() {
                return "UPDATE OR ABORT `airports` SET `airport_code` = ?,`lat` = ?,`lng` = ?,`name_de` = ?,`name` = ?,`name_en` = ?,`time_zone_id` = ?,`utc_offset` = ?,`names` = ?,`city_code` = ? WHERE `airport_code` = ?";
            }

            // Binds the same ten values as the insert, then adds position 11 for the WHERE key.
            @Override
            public void a(f_2 statement, AirportInfo item) {
                if (item.iataCode == null) {
                    statement.e.bindNull(1);
                } else {
                    statement.e.bindString(1, item.iataCode);
                }

                Double latitude = item.latitude;
                if (latitude == null) {
                    statement.e.bindNull(2);
                } else {
                    statement.e.bindDouble(2, latitude);
                }

                Double longitude = item.longitude;
                if (longitude == null) {
                    statement.e.bindNull(3);
                } else {
                    statement.e.bindDouble(3, longitude);
                }
                if (item.localName == null) {
                    statement.e.bindNull(4);
                } else {
                    statement.e.bindString(4, item.localName);
                }
                if (item.englishName == null) {
                    statement.e.bindNull(5);
                } else {
                    statement.e.bindString(5, item.englishName);
                }
                if (item.alternateName == null) {
                    statement.e.bindNull(6);
                } else {
                    statement.e.bindString(6, item.alternateName);
                }
                if (item.timeZoneId == null) {
                    statement.e.bindNull(7);
                } else {
                    statement.e.bindString(7, item.timeZoneId);
                }
                Double elevation = item.elevation;
                if (elevation == null) {
                    statement.e.bindNull(8);
                } else {
                    statement.e.bindDouble(8, elevation);
                }

                String converted = AirportDaoImpl.this.converter.serialize(item.names);
                if (converted == null) {
                    statement.e.bindNull(9);
                } else {
                    statement.e.bindString(9, converted);
                }

                if (item.countryCode == null) {
                    statement.e.bindNull(10);
                } else {
                    statement.e.bindString(10, item.countryCode);
                }
                // The key is bound again from iataCode, so airport_code is rewritten with its own
                // value. A null code matches no row, because = NULL is never true in SQL.
                if (item.iataCode == null) {
                    statement.e.bindNull(11);
                } else {
                    statement.e.bindString(11, item.iataCode);
                }
            }
        };

    }

    /**
     * e() sits in finally, so it runs even when the insert throws. h() is reached only when the
     * insert returns normally.
     */
    @Override
    public long insertAndReturnId(final AirportInfo item) {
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
    public List<Long> insertAndReturnIds(List<AirportInfo> items) {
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
     * Rewrites the stored airport whose airport_code matches the item, using the UPDATE statement.
     * No row is removed.
     */
    @Override
    public void delete(final AirportInfo items) {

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
     * Passes the whole list to the keyed UPDATE statement, with the same finally handling as the
     * single-item form.
     */
    @Override
    public void deleteList(List<AirportInfo> items) {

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
     * Inserts first. The row is rewritten only when the insert returns -1, meaning it was ignored.
     */
    @Override
    public void upsert(final AirportInfo airport) {
        // insertAndReturnId and delete each call c() and e() again inside this outer pair.
        this.database.c();

        try {

            long id = insertAndReturnId(airport);

            if (id == -1) {
                delete(airport);
            }

            this.database.h();

        } finally {
            // In finally, so e() still runs when the insert or the rewrite throws.
            this.database.e();
        }

    }

    /**
     * Runs the base insert-then-rewrite loop inside one outer c()/e() pair. h() is reached only if
     * the loop does not throw.
     */
    @Override
    public void upsertAll(List<AirportInfo> airports) {
        this.database.c();

        try {

            super.upsertAll(airports);

            this.database.h();

        } finally {
            this.database.e();
        }

    }
}
