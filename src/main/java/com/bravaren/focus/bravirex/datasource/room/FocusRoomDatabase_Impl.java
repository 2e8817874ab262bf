/*
 * Defines the Room database for flights, flight attributes, messages and their localized contents,
 * airports, cities, countries, update jobs and notification values: nine tables at schema version
 * 1. createOpenHelper hands Room a delegate that creates, drops, opens and validates those tables.
 * createInvalidationTracker registers the same nine table names for change observation, and
 * clearAllTables empties them inside one transaction. Each DAO accessor builds its DAO on first
 * use, bound to this database, and caches it in a volatile field. Foreign keys among airports,
 * cities and countries are enforced only because onOpen switches enforcement on for every
 * connection it opens.
 */
package com.bravaren.focus.bravirex.datasource.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.flight.dao.AirportDaoBase;
import app.flight.dao.AirportDaoImpl;
import app.flight.dao.CityDaoBase;
import app.flight.dao.CityDaoImpl;
import app.flight.dao.CountryDao;
import app.flight.dao.FlightDao;
import app.flight.dao.FlightDao2;
import app.flight.dao.FlightDaoImpl;
import app.flight.dao.FlightTimesDao;
import app.flight.dao.FlightValueDao;
import app.flight.dao.JobDao;
import app.flight.dao.MessageContentDao;
import app.flight.dao.MessageContentDaoBase;
import app.flight.dao.MessageDao;
import app.flight.dao.NotificationDao;
import app.flight.dao.NotificationDaoBase;
import app.flight.dao.RegionDaoBase;
import app.flight.dao.UpdateJobDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database behind FocusRoomDatabase. It supplies the schema through createOpenHelper and
 * one cached DAO instance per accessor method below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FocusRoomDatabase_Impl extends FocusRoomDatabase {
    // Cache for the FlightDao built by airportUpdateDao(); null until the first call. Volatile, so
    // a thread that reads it without the lock sees a fully published instance.
    public volatile FlightValueDao airportUpdateDao;

    // Cache for the FlightDaoImpl built by runwayDao(); null until first use.
    public volatile FlightDao2 runwayDao;

    // Cache for the MessageDao built by gateDao(); null until first use.
    public volatile FlightTimesDao gateDao;

    // Cache for the MessageContentDao built by terminalDao(); null until first use.
    public volatile MessageContentDaoBase terminalDao;

    // Cache for the AirportDaoImpl built by airportDao(); null until first use.
    public volatile AirportDaoBase airportDao;

    // Cache for the CityDaoImpl built by cityDao(); null until first use.
    public volatile CityDaoBase cityDao;

    // Cache for the CountryDao built by countryDao(); null until first use.
    public volatile RegionDaoBase countryDao;

    // Cache for the UpdateJobDao built by metadataDao(); null until first use.
    public volatile JobDao metadataDao;

    // Cache for the NotificationDao built by zoneDao(); null until first use.
    public volatile NotificationDaoBase zoneDao;

    // Builds the SQLite open helper from Room's configuration. The delegate's callbacks run only
    // when a connection is actually opened, not here. Any change to the tables must be made in
    // three places that have to agree: createAllTables, onValidateSchema and the identity hash.
    // Otherwise validation fails on open.
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The database file name comes from the configuration. The RoomOpenHelper callback
        // decides, from the stored version and identity hash, whether to create, migrate or only
        // validate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
                    // Runs once on a fresh database file and again after dropAllTables during a
                    // destructive migration. IF NOT EXISTS keeps a repeated run from failing on
                    // tables that already exist.
                    @Override
                    public void createAllTables(SupportSQLiteDatabase _db) {
                        // flight_id is the sole primary key and is NOT NULL. Every other text
                        // column may be null. The INTEGER NOT NULL flags and timestamps must
                        // always be supplied on insert, because no DEFAULT is declared for them.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `flights` (`flight_id` TEXT NOT NULL, `flight_code` TEXT, `flight_date` TEXT, `origin` TEXT, `destination` TEXT, `airline_id` TEXT, `registration` TEXT, `prev_reg` TEXT, `std_local` TEXT, `std_utc` TEXT, `etd_utc` TEXT, `atd_utc` TEXT, `ltd_utc` TEXT, `ltd` INTEGER, `sta_utc` TEXT, `eta_utc` TEXT, `ata_utc` TEXT, `lta_utc` TEXT, `is_cancelled` INTEGER NOT NULL, `is_registered` INTEGER NOT NULL, `is_reg_pending` INTEGER NOT NULL, `is_tracked` INTEGER NOT NULL, `first_update` INTEGER NOT NULL, `last_update` INTEGER NOT NULL, `last_seen` INTEGER NOT NULL, `inbound_flight_id` TEXT, `tam` TEXT, PRIMARY KEY(`flight_id`))");
                        // Column order matters here. SQLite can use this index only for lookups
                        // that constrain a leading prefix, such as airline_id alone or airline_id
                        // with ltd, not for origin or flight_code on their own.
                        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_flights_airline_id_ltd_atd_utc_origin_flight_code` ON `flights` (`airline_id`, `ltd`, `atd_utc`, `origin`, `flight_code`)");
                        // Serves lookups by flight_date, optionally narrowed by flight_code,
                        // origin and destination in that order.
                        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_flights_flight_date_flight_code_origin_destination` ON `flights` (`flight_date`, `flight_code`, `origin`, `destination`)");
                        // The composite key (flight_id, name) allows one row per attribute name
                        // per flight. A second insert with the same pair conflicts unless the DAO
                        // uses a replace or ignore strategy.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `flight_attributes` (`flight_id` TEXT NOT NULL, `name` TEXT NOT NULL, `value` TEXT, `prev` TEXT, `upd` INTEGER NOT NULL, PRIMARY KEY(`flight_id`, `name`))");
                        // Lets attribute rows be found by name and value across all flights
                        // without scanning the table.
                        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_flight_attributes_name_value` ON `flight_attributes` (`name`, `value`)");
                        // Keyed by msg_id alone. flight_id is nullable, so a message may stand
                        // without a flight. max_duration and total_duration are REAL NOT NULL and
                        // have no default.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`msg_id` TEXT NOT NULL, `flight_id` TEXT, `ack_identifier` TEXT, `ack_req` INTEGER, `ack_resp` INTEGER, `ack_status` INTEGER NOT NULL, `airport_code` TEXT, `conf_date` INTEGER, `conf_role` TEXT, `conf_user` TEXT, `created` INTEGER, `deleted` INTEGER, `dsp_badge` INTEGER, `dsp_content` INTEGER, `dsp_title` INTEGER, `dsp_until` INTEGER, `flight_code` TEXT, `flight_date` TEXT, `explicit_confirm` INTEGER NOT NULL, `pub_all_dep_flights` INTEGER NOT NULL, `pub_all_roles` INTEGER NOT NULL, `pub_unreg_users` INTEGER NOT NULL, `latest_feedback` INTEGER, `modified` INTEGER, `published` INTEGER, `sender` TEXT, `max_duration` REAL NOT NULL, `total_duration` REAL NOT NULL, `auto_confirm` INTEGER, `recipient_roles` TEXT, PRIMARY KEY(`msg_id`))");
                        // msg_id already identifies a single row, so this index orders by msg_id
                        // first and then by flight_id.
                        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_msg_id_flight_id` ON `messages` (`msg_id`, `flight_id`)");
                        // One row per message and language. Keys may repeat in either column
                        // alone, but not as a pair.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_contents` (`msg_id` TEXT NOT NULL, `language` TEXT NOT NULL, `title` TEXT, `plain_text` TEXT, `rich_content` TEXT, `content_type` TEXT, PRIMARY KEY(`msg_id`, `language`))");
                        // airports is created before cities even though it references it. SQLite
                        // accepts this because foreign keys are checked when rows change, not when
                        // a table is created. NO ACTION means deleting or rekeying a referenced
                        // city fails while enforcement is on, instead of cascading.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `airports` (`airport_code` TEXT NOT NULL, `lat` REAL, `lng` REAL, `name_de` TEXT, `name` TEXT, `name_en` TEXT, `time_zone_id` TEXT, `utc_offset` REAL, `names` TEXT, `city_code` TEXT, PRIMARY KEY(`airport_code`), FOREIGN KEY(`city_code`) REFERENCES `cities`(`city_code`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                        // Indexes the child key so that SQLite's foreign key checks on city
                        // changes can find dependent airports without a full scan.
                        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_airports_city_code` ON `airports` (`city_code`)");
                        // Same pattern one level up: cities point at countries through a nullable
                        // country_code. A null value satisfies the constraint.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `cities` (`city_code` TEXT NOT NULL, `name_de` TEXT, `name` TEXT, `name_en` TEXT, `names` TEXT, `country_code` TEXT, PRIMARY KEY(`city_code`), FOREIGN KEY(`country_code`) REFERENCES `countries`(`country_code`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                        // Child-key index for the countries reference, for the same reason as the
                        // airport index.
                        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_cities_country_code` ON `cities` (`country_code`)");
                        // Top of the airports → cities → countries chain. It references nothing,
                        // so countries rows can be inserted in any order relative to the other
                        // tables.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`country_code` TEXT NOT NULL, `name_de` TEXT, `name_en` TEXT, `zone_code` TEXT, `names` TEXT, PRIMARY KEY(`country_code`))");
                        // job_identifier is the only NOT NULL key. All the filter columns may be
                        // null. upd_interval, max_upd and max_upd_hdr are INTEGER NOT NULL without
                        // defaults, so each job row must carry them.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `update_jobs` (`airport_code` TEXT, `flight_date` TEXT, `from_utc` TEXT, `to_utc` TEXT, `registrations` TEXT, `airline_ids` TEXT, `airport_codes` TEXT, `attr_type_filter` INTEGER, `job_identifier` TEXT NOT NULL, `is_enabled` INTEGER NOT NULL, `last_persist` INTEGER, `last_request` INTEGER, `last_response` INTEGER, `upd_interval` INTEGER NOT NULL, `max_upd` INTEGER NOT NULL, `max_upd_hdr` INTEGER NOT NULL, `last_resp_cnt` INTEGER, `max_rec_cnt` INTEGER, `server_millis` INTEGER, PRIMARY KEY(`job_identifier`))");
                        // One non-unique index over all seven filter columns, in this order. It
                        // serves lookups that constrain airport_code first, then further columns.
                        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_update_jobs_airport_code_flight_date_from_utc_to_utc_registrations_airline_ids_airport_codes` ON `update_jobs` (`airport_code`, `flight_date`, `from_utc`, `to_utc`, `registrations`, `airline_ids`, `airport_codes`)");
                        // Stores at most one value per (flight_id, name). No foreign key ties
                        // flight_id to flights, so rows may outlive their flight.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`flight_id` TEXT NOT NULL, `name` TEXT NOT NULL, `notification_value` TEXT, PRIMARY KEY(`flight_id`, `name`))");
                        // Room's bookkeeping table, kept apart from the entity tables and never
                        // dropped or cleared by this class.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // Records the schema identity. The same string is passed to RoomOpenHelper
                        // below, which compares it with the stored value when a connection opens.
                        // Editing one without the other makes opening fail.
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7691eca32778a99dee516b818c90877d')");
                    }

                    // Used when Room migrates destructively. The nine entity tables are dropped
                    // and createAllTables then rebuilds them, so all their data is lost.
                    // room_master_table is not dropped here.
                    @Override
                    public void dropAllTables(SupportSQLiteDatabase _db) {
                        _db.execSQL("DROP TABLE IF EXISTS `flights`");
                        _db.execSQL("DROP TABLE IF EXISTS `flight_attributes`");
                        _db.execSQL("DROP TABLE IF EXISTS `messages`");
                        _db.execSQL("DROP TABLE IF EXISTS `message_contents`");
                        _db.execSQL("DROP TABLE IF EXISTS `airports`");
                        _db.execSQL("DROP TABLE IF EXISTS `cities`");
                        _db.execSQL("DROP TABLE IF EXISTS `countries`");
                        _db.execSQL("DROP TABLE IF EXISTS `update_jobs`");
                        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
                        // mCallbacks is null when the builder registered no callbacks. Each
                        // registered callback hears about the destructive migration only after
                        // every table is gone.
                        if (FocusRoomDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = FocusRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                FocusRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                            }
                        }
                    }

                    // Called after createAllTables on a brand-new database, so callbacks can seed
                    // rows into tables that already exist.
                    @Override
                    public void onCreate(SupportSQLiteDatabase _db) {
                        if (FocusRoomDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = FocusRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                FocusRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                            }
                        }
                    }

                    // Runs on every open, after creation or migration and after the identity
                    // check, before the connection is handed to callers.
                    @Override
                    public void onOpen(SupportSQLiteDatabase _db) {
                        // Stores the connection on the database object first, so the invalidation
                        // tracker and the callbacks below act on this connection.
                        FocusRoomDatabase_Impl.this.mDatabase = _db;
                        // SQLite leaves foreign key enforcement off by default and the setting
                        // lasts only for one connection, so it has to be set on every open.
                        // Without it the airport → city → country references are not checked.
                        _db.execSQL("PRAGMA foreign_keys = ON");
                        // Sets up Room's change-tracking on this connection so that observers of
                        // the nine tables are notified after writes.
                        internalInitInvalidationTracker(_db);
                        // Callbacks run last, with foreign keys enforced and tracking ready.
                        if (FocusRoomDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = FocusRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                FocusRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    // No preparation is needed before migrations run.
                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase _db) {
                    }

                    // Removes any full-text-search sync triggers Room left in the file. This
                    // schema declares no such tables, so nothing recreates them afterwards.
                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase _db) {
                        DBUtil.dropFtsSyncTriggers(_db);
                    }

                    // Checks each of the nine tables in turn against the expected shape.
                    // TableInfo.read loads the actual columns, foreign keys and indices, and
                    // equals compares them with what the entities declare. The first table that
                    // differs returns a failure whose text holds the entity class with Expected
                    // and Found dumps. Success is returned only when all nine match.
                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                        // Capacity 27 matches the column count. Column arguments are name, SQL
                        // type, NOT NULL flag, 1-based primary key position (0 means the column is
                        // not part of the key), default value and origin.
                        final HashMap<String, TableInfo.Column> _columnsFlights = new HashMap<String, TableInfo.Column>(27);
                        // Position 1 with no other non-zero positions makes flight_id the whole
                        // primary key.
                        _columnsFlights.put("flight_id", new TableInfo.Column("flight_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("flight_code", new TableInfo.Column("flight_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("flight_date", new TableInfo.Column("flight_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("origin", new TableInfo.Column("origin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("destination", new TableInfo.Column("destination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("airline_id", new TableInfo.Column("airline_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("registration", new TableInfo.Column("registration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("prev_reg", new TableInfo.Column("prev_reg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("std_local", new TableInfo.Column("std_local", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("std_utc", new TableInfo.Column("std_utc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("etd_utc", new TableInfo.Column("etd_utc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("atd_utc", new TableInfo.Column("atd_utc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("ltd_utc", new TableInfo.Column("ltd_utc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("ltd", new TableInfo.Column("ltd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("sta_utc", new TableInfo.Column("sta_utc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("eta_utc", new TableInfo.Column("eta_utc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("ata_utc", new TableInfo.Column("ata_utc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("lta_utc", new TableInfo.Column("lta_utc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        // NOT NULL columns must match exactly. A table whose is_cancelled allowed
                        // nulls would fail validation.
                        _columnsFlights.put("is_cancelled", new TableInfo.Column("is_cancelled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("is_registered", new TableInfo.Column("is_registered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("is_reg_pending", new TableInfo.Column("is_reg_pending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("is_tracked", new TableInfo.Column("is_tracked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("first_update", new TableInfo.Column("first_update", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("last_seen", new TableInfo.Column("last_seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("inbound_flight_id", new TableInfo.Column("inbound_flight_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlights.put("tam", new TableInfo.Column("tam", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        // An empty expected set means the stored flights table must declare no
                        // foreign keys at all, not just the expected ones.
                        final HashSet<TableInfo.ForeignKey> _foreignKeysFlights = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesFlights = new HashSet<TableInfo.Index>(2);
                        // false marks the index as non-unique. Name, uniqueness and the ordered
                        // column list all take part in the comparison.
                        _indicesFlights.add(new TableInfo.Index("index_flights_airline_id_ltd_atd_utc_origin_flight_code", false, Arrays.asList("airline_id", "ltd", "atd_utc", "origin", "flight_code")));
                        _indicesFlights.add(new TableInfo.Index("index_flights_flight_date_flight_code_origin_destination", false, Arrays.asList("flight_date", "flight_code", "origin", "destination")));
                        // Bundles the expected columns, keys and indices under the table name for
                        // a single equals check.
                        final TableInfo _infoFlights = new TableInfo("flights", _columnsFlights, _foreignKeysFlights, _indicesFlights);
                        // Reads the live schema from the open connection, which is why this runs
                        // after migrations.
                        final TableInfo _existingFlights = TableInfo.read(_db, "flights");
                        if (!_infoFlights.equals(_existingFlights)) {
                            // The message names the entity class so a mismatch can be traced to
                            // its declaration.
                            return new RoomOpenHelper.ValidationResult(false, "flights(com.bravaren.focus.bravirex.datasource.room.entity.FlightHeaderEntity).\n"
                                    + " Expected:\n" + _infoFlights + "\n"
                                    + " Found:\n" + _existingFlights);
                        }
                        final HashMap<String, TableInfo.Column> _columnsFlightAttributes = new HashMap<String, TableInfo.Column>(5);
                        // Positions 1 and 2 on flight_id and name express the composite primary
                        // key and its column order.
                        _columnsFlightAttributes.put("flight_id", new TableInfo.Column("flight_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlightAttributes.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlightAttributes.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlightAttributes.put("prev", new TableInfo.Column("prev", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsFlightAttributes.put("upd", new TableInfo.Column("upd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysFlightAttributes = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesFlightAttributes = new HashSet<TableInfo.Index>(1);
                        _indicesFlightAttributes.add(new TableInfo.Index("index_flight_attributes_name_value", false, Arrays.asList("name", "value")));
                        final TableInfo _infoFlightAttributes = new TableInfo("flight_attributes", _columnsFlightAttributes, _foreignKeysFlightAttributes, _indicesFlightAttributes);
                        final TableInfo _existingFlightAttributes = TableInfo.read(_db, "flight_attributes");
                        if (!_infoFlightAttributes.equals(_existingFlightAttributes)) {
                            return new RoomOpenHelper.ValidationResult(false, "flight_attributes(com.bravaren.focus.bravirex.datasource.room.entity.FlightAttributeEntity).\n"
                                    + " Expected:\n" + _infoFlightAttributes + "\n"
                                    + " Found:\n" + _existingFlightAttributes);
                        }
                        // Thirty columns, matching the CREATE statement for messages.
                        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(30);
                        _columnsMessages.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("flight_id", new TableInfo.Column("flight_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("ack_identifier", new TableInfo.Column("ack_identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("ack_req", new TableInfo.Column("ack_req", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("ack_resp", new TableInfo.Column("ack_resp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        // ack_status is the only ack column declared NOT NULL. The other ack
                        // values may be null.
                        _columnsMessages.put("ack_status", new TableInfo.Column("ack_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("airport_code", new TableInfo.Column("airport_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("conf_date", new TableInfo.Column("conf_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("conf_role", new TableInfo.Column("conf_role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("conf_user", new TableInfo.Column("conf_user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("dsp_badge", new TableInfo.Column("dsp_badge", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("dsp_content", new TableInfo.Column("dsp_content", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("dsp_title", new TableInfo.Column("dsp_title", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("dsp_until", new TableInfo.Column("dsp_until", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("flight_code", new TableInfo.Column("flight_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("flight_date", new TableInfo.Column("flight_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("explicit_confirm", new TableInfo.Column("explicit_confirm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("pub_all_dep_flights", new TableInfo.Column("pub_all_dep_flights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("pub_all_roles", new TableInfo.Column("pub_all_roles", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("pub_unreg_users", new TableInfo.Column("pub_unreg_users", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("latest_feedback", new TableInfo.Column("latest_feedback", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("modified", new TableInfo.Column("modified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("published", new TableInfo.Column("published", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        // max_duration and total_duration are the only REAL columns in messages
                        // and must be NOT NULL in the stored table too.
                        _columnsMessages.put("max_duration", new TableInfo.Column("max_duration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("total_duration", new TableInfo.Column("total_duration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("auto_confirm", new TableInfo.Column("auto_confirm", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessages.put("recipient_roles", new TableInfo.Column("recipient_roles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(1);
                        // Expected to be non-unique and ordered msg_id, then flight_id, the same
                        // as in createAllTables.
                        _indicesMessages.add(new TableInfo.Index("index_messages_msg_id_flight_id", false, Arrays.asList("msg_id", "flight_id")));
                        final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
                        final TableInfo _existingMessages = TableInfo.read(_db, "messages");
                        if (!_infoMessages.equals(_existingMessages)) {
                            return new RoomOpenHelper.ValidationResult(false, "messages(com.bravaren.focus.bravirex.datasource.room.entity.MessageHeaderEntity).\n"
                                    + " Expected:\n" + _infoMessages + "\n"
                                    + " Found:\n" + _existingMessages);
                        }
                        final HashMap<String, TableInfo.Column> _columnsMessageContents = new HashMap<String, TableInfo.Column>(6);
                        // msg_id and language take key positions 1 and 2, giving one content row
                        // per language per message.
                        _columnsMessageContents.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessageContents.put("language", new TableInfo.Column("language", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessageContents.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessageContents.put("plain_text", new TableInfo.Column("plain_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessageContents.put("rich_content", new TableInfo.Column("rich_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMessageContents.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageContents = new HashSet<TableInfo.ForeignKey>(0);
                        // Neither indices nor foreign keys are expected on message_contents.
                        final HashSet<TableInfo.Index> _indicesMessageContents = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoMessageContents = new TableInfo("message_contents", _columnsMessageContents, _foreignKeysMessageContents, _indicesMessageContents);
                        final TableInfo _existingMessageContents = TableInfo.read(_db, "message_contents");
                        if (!_infoMessageContents.equals(_existingMessageContents)) {
                            return new RoomOpenHelper.ValidationResult(false, "message_contents(com.bravaren.focus.bravirex.datasource.room.entity.MessageContentEntity).\n"
                                    + " Expected:\n" + _infoMessageContents + "\n"
                                    + " Found:\n" + _existingMessageContents);
                        }
                        // Ten columns. Unlike the other location tables, airports carries
                        // coordinates and a numeric UTC offset as REAL.
                        final HashMap<String, TableInfo.Column> _columnsAirports = new HashMap<String, TableInfo.Column>(10);
                        _columnsAirports.put("airport_code", new TableInfo.Column("airport_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsAirports.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsAirports.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsAirports.put("name_de", new TableInfo.Column("name_de", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsAirports.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsAirports.put("name_en", new TableInfo.Column("name_en", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsAirports.put("time_zone_id", new TableInfo.Column("time_zone_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsAirports.put("utc_offset", new TableInfo.Column("utc_offset", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsAirports.put("names", new TableInfo.Column("names", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsAirports.put("city_code", new TableInfo.Column("city_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysAirports = new HashSet<TableInfo.ForeignKey>(1);
                        // Arguments are the referenced table, the on-delete action, the on-update
                        // action, the local columns and the referenced columns. Both actions must
                        // read NO ACTION to match the CREATE statement.
                        _foreignKeysAirports.add(new TableInfo.ForeignKey("cities", "NO ACTION", "NO ACTION", Arrays.asList("city_code"), Arrays.asList("city_code")));
                        final HashSet<TableInfo.Index> _indicesAirports = new HashSet<TableInfo.Index>(1);
                        // The child-key index on city_code is part of the expected shape, so
                        // dropping it would fail validation.
                        _indicesAirports.add(new TableInfo.Index("index_airports_city_code", false, Arrays.asList("city_code")));
                        final TableInfo _infoAirports = new TableInfo("airports", _columnsAirports, _foreignKeysAirports, _indicesAirports);
                        final TableInfo _existingAirports = TableInfo.read(_db, "airports");
                        if (!_infoAirports.equals(_existingAirports)) {
                            return new RoomOpenHelper.ValidationResult(false, "airports(com.bravaren.focus.bravirex.datasource.room.entity.AirportEntity).\n"
                                    + " Expected:\n" + _infoAirports + "\n"
                                    + " Found:\n" + _existingAirports);
                        }
                        final HashMap<String, TableInfo.Column> _columnsCities = new HashMap<String, TableInfo.Column>(6);
                        _columnsCities.put("city_code", new TableInfo.Column("city_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsCities.put("name_de", new TableInfo.Column("name_de", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsCities.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsCities.put("name_en", new TableInfo.Column("name_en", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsCities.put("names", new TableInfo.Column("names", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsCities.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysCities = new HashSet<TableInfo.ForeignKey>(1);
                        // cities must reference countries through country_code with NO ACTION on
                        // both events.
                        _foreignKeysCities.add(new TableInfo.ForeignKey("countries", "NO ACTION", "NO ACTION", Arrays.asList("country_code"), Arrays.asList("country_code")));
                        final HashSet<TableInfo.Index> _indicesCities = new HashSet<TableInfo.Index>(1);
                        _indicesCities.add(new TableInfo.Index("index_cities_country_code", false, Arrays.asList("country_code")));
                        final TableInfo _infoCities = new TableInfo("cities", _columnsCities, _foreignKeysCities, _indicesCities);
                        final TableInfo _existingCities = TableInfo.read(_db, "cities");
                        if (!_infoCities.equals(_existingCities)) {
                            return new RoomOpenHelper.ValidationResult(false, "cities(com.bravaren.focus.bravirex.datasource.room.entity.CityEntity).\n"
                                    + " Expected:\n" + _infoCities + "\n"
                                    + " Found:\n" + _existingCities);
                        }
                        // Five columns. countries has no plain name column, only name_de, name_en
                        // and names.
                        final HashMap<String, TableInfo.Column> _columnsCountries = new HashMap<String, TableInfo.Column>(5);
                        _columnsCountries.put("country_code", new TableInfo.Column("country_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsCountries.put("name_de", new TableInfo.Column("name_de", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsCountries.put("name_en", new TableInfo.Column("name_en", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsCountries.put("zone_code", new TableInfo.Column("zone_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsCountries.put("names", new TableInfo.Column("names", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysCountries = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesCountries = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoCountries = new TableInfo("countries", _columnsCountries, _foreignKeysCountries, _indicesCountries);
                        final TableInfo _existingCountries = TableInfo.read(_db, "countries");
                        if (!_infoCountries.equals(_existingCountries)) {
                            return new RoomOpenHelper.ValidationResult(false, "countries(com.bravaren.focus.bravirex.datasource.room.entity.CountryEntity).\n"
                                    + " Expected:\n" + _infoCountries + "\n"
                                    + " Found:\n" + _existingCountries);
                        }
                        // Nineteen columns. Map order carries no meaning, so job_identifier can
                        // appear ninth and still be the sole key through position 1.
                        final HashMap<String, TableInfo.Column> _columnsUpdateJobs = new HashMap<String, TableInfo.Column>(19);
                        _columnsUpdateJobs.put("airport_code", new TableInfo.Column("airport_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("flight_date", new TableInfo.Column("flight_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("from_utc", new TableInfo.Column("from_utc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("to_utc", new TableInfo.Column("to_utc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("registrations", new TableInfo.Column("registrations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("airline_ids", new TableInfo.Column("airline_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("airport_codes", new TableInfo.Column("airport_codes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("attr_type_filter", new TableInfo.Column("attr_type_filter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        // The only primary key column of update_jobs.
                        _columnsUpdateJobs.put("job_identifier", new TableInfo.Column("job_identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("is_enabled", new TableInfo.Column("is_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("last_persist", new TableInfo.Column("last_persist", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("last_request", new TableInfo.Column("last_request", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("last_response", new TableInfo.Column("last_response", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("upd_interval", new TableInfo.Column("upd_interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("max_upd", new TableInfo.Column("max_upd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("max_upd_hdr", new TableInfo.Column("max_upd_hdr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("last_resp_cnt", new TableInfo.Column("last_resp_cnt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("max_rec_cnt", new TableInfo.Column("max_rec_cnt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsUpdateJobs.put("server_millis", new TableInfo.Column("server_millis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysUpdateJobs = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesUpdateJobs = new HashSet<TableInfo.Index>(1);
                        // The seven-column index must keep this exact column order to match the
                        // stored definition.
                        _indicesUpdateJobs.add(new TableInfo.Index("index_update_jobs_airport_code_flight_date_from_utc_to_utc_registrations_airline_ids_airport_codes", false, Arrays.asList("airport_code", "flight_date", "from_utc", "to_utc", "registrations", "airline_ids", "airport_codes")));
                        final TableInfo _infoUpdateJobs = new TableInfo("update_jobs", _columnsUpdateJobs, _foreignKeysUpdateJobs, _indicesUpdateJobs);
                        final TableInfo _existingUpdateJobs = TableInfo.read(_db, "update_jobs");
                        if (!_infoUpdateJobs.equals(_existingUpdateJobs)) {
                            return new RoomOpenHelper.ValidationResult(false, "update_jobs(com.bravaren.focus.bravirex.datasource.room.entity.UpdateJobEntity).\n"
                                    + " Expected:\n" + _infoUpdateJobs + "\n"
                                    + " Found:\n" + _existingUpdateJobs);
                        }
                        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(3);
                        // flight_id and name hold key positions 1 and 2 of the notifications
                        // primary key.
                        _columnsNotifications.put("flight_id", new TableInfo.Column("flight_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsNotifications.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsNotifications.put("notification_value", new TableInfo.Column("notification_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
                        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
                        if (!_infoNotifications.equals(_existingNotifications)) {
                            return new RoomOpenHelper.ValidationResult(false, "notifications(com.bravaren.focus.bravirex.datasource.room.entity.NotificationValueEntity).\n"
                                    + " Expected:\n" + _infoNotifications + "\n"
                                    + " Found:\n" + _existingNotifications);
                        }
                        // Reached only when every table matched. Room then records the connection
                        // as valid.
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "7691eca32778a99dee516b818c90877d", "38bc5e8d188f4edcdb922312af59602b"))
                .build();
        // The factory from the configuration builds the helper. No database file is opened until a
        // readable or writable database is first requested.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Tracks the nine entity tables by name. The empty maps mean no full-text-search shadow tables
    // and no views need to be translated back to their base tables.
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "flights","flight_attributes","messages","message_contents","airports","cities","countries","update_jobs","notifications");
    }

    // Removes every row from all nine tables. The tables themselves and room_master_table stay in
    // place.
    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread, unless main-thread queries were allowed,
        // before any work starts.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so the tables are emptied together or not at all.
            super.beginTransaction();
            // Foreign key checks wait until commit, when every table is already empty, so no
            // intermediate delete can fail on a reference.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // The deletes run child before parent: airports before cities before countries.
            _db.execSQL("DELETE FROM `flights`");
            _db.execSQL("DELETE FROM `flight_attributes`");
            _db.execSQL("DELETE FROM `messages`");
            _db.execSQL("DELETE FROM `message_contents`");
            _db.execSQL("DELETE FROM `airports`");
            _db.execSQL("DELETE FROM `cities`");
            _db.execSQL("DELETE FROM `countries`");
            _db.execSQL("DELETE FROM `update_jobs`");
            _db.execSQL("DELETE FROM `notifications`");
            // Marks the transaction for commit. If any delete throws, this is skipped and
            // endTransaction rolls everything back.
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction whether or not the deletes succeeded, committing only when it
            // was marked successful.
            super.endTransaction();
            // Forces a full write-ahead-log checkpoint so the deletions reach the main file. The
            // returned cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. When this call is nested in an outer
            // transaction that is still open, the file is not compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Each accessor below follows the same pattern. A lock-free read returns the cached DAO.
    // Otherwise the caller locks the database object, checks again and builds the DAO at most
    // once. Every caller therefore gets the same instance for the life of this database object.
    @Override
    public FlightValueDao airportUpdateDao() {
        // Fast path: once the volatile field is set, no lock is taken.
        if (airportUpdateDao != null) {
            return airportUpdateDao;
        } else {
            // All accessors lock the same object, so two threads building different DAOs also wait
            // for each other.
            synchronized(this) {
                // Second check under the lock. Without it, two threads that both saw null would
                // each build a DAO, and one instance would be lost.
                if(airportUpdateDao == null) {
                    airportUpdateDao = new FlightDao(this);
                }
                return airportUpdateDao;
            }
        }
    }

    // Same lazy pattern, creating a FlightDaoImpl on first call.
    @Override
    public FlightDao2 runwayDao() {
        if (runwayDao != null) {
            return runwayDao;
        } else {
            synchronized(this) {
                if(runwayDao == null) {
                    runwayDao = new FlightDaoImpl(this);
                }
                return runwayDao;
            }
        }
    }

    // Same lazy pattern, creating a MessageContentDao on first call.
    @Override
    public MessageContentDaoBase terminalDao() {
        if (terminalDao != null) {
            return terminalDao;
        } else {
            synchronized(this) {
                if(terminalDao == null) {
                    terminalDao = new MessageContentDao(this);
                }
                return terminalDao;
            }
        }
    }

    // Same lazy pattern, creating a MessageDao on first call.
    @Override
    public FlightTimesDao gateDao() {
        if (gateDao != null) {
            return gateDao;
        } else {
            synchronized(this) {
                if(gateDao == null) {
                    gateDao = new MessageDao(this);
                }
                return gateDao;
            }
        }
    }

    // Same lazy pattern, creating a NotificationDao on first call.
    @Override
    public NotificationDaoBase zoneDao() {
        if (zoneDao != null) {
            return zoneDao;
        } else {
            synchronized(this) {
                if(zoneDao == null) {
                    zoneDao = new NotificationDao(this);
                }
                return zoneDao;
            }
        }
    }

    // Same lazy pattern, creating an AirportDaoImpl on first call.
    @Override
    public AirportDaoBase airportDao() {
        if (airportDao != null) {
            return airportDao;
        } else {
            synchronized(this) {
                if(airportDao == null) {
                    airportDao = new AirportDaoImpl(this);
                }
                return airportDao;
            }
        }
    }

    // Same lazy pattern, creating a CityDaoImpl on first call.
    @Override
    public CityDaoBase cityDao() {
        if (cityDao != null) {
            return cityDao;
        } else {
            synchronized(this) {
                if(cityDao == null) {
                    cityDao = new CityDaoImpl(this);
                }
                return cityDao;
            }
        }
    }

    // Same lazy pattern, creating a CountryDao on first call.
    @Override
    public RegionDaoBase countryDao() {
        if (countryDao != null) {
            return countryDao;
        } else {
            synchronized(this) {
                if(countryDao == null) {
                    countryDao = new CountryDao(this);
                }
                return countryDao;
            }
        }
    }

    // Same lazy pattern, creating an UpdateJobDao on first call.
    @Override
    public JobDao metadataDao() {
        if (metadataDao != null) {
            return metadataDao;
        } else {
            synchronized(this) {
                if(metadataDao == null) {
                    metadataDao = new UpdateJobDao(this);
                }
                return metadataDao;
            }
        }
    }
}
