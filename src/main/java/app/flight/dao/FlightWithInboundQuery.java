/*
 * Runs a prepared Room query and builds one FlightPair from its first row. The outbound FlightInfo
 * is assembled from that row's columns together with its remark and leg lists, and the inbound
 * FlightInfo is the one named by inbound_flight_id. A first pass over every row collects the
 * inbound ids and an empty remark list and leg list for each flight_id. dao.loadFlightDetails,
 * loadAttributes and loadMessages are then each called once with those maps, and the row mapping
 * reads its related objects back from them. An empty result yields null.
 */
package app.flight.dao;

import androidx.room.util.CursorUtil;
import airport.timezone.DateConverter;
import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import android.database.Cursor;
import app.flight.model.FlightDetails;
import app.flight.model.FlightInfo;
import app.flight.model.FlightLeg;
import app.flight.model.FlightPair;
import app.flight.model.Remark;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FlightWithInboundQuery implements Callable<FlightPair> {

    /**
     * Its database runs the query, and its loaders are handed the relation maps.
     */
    public final FlightDaoImpl dao;
    /**
     * Reused across calls: call only closes the cursor, and the statement is released in finalize.
     */
    public final RoomSQLiteQuery statement;

    public FlightWithInboundQuery(FlightDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public FlightPair call() throws Exception {
        Cursor _cursor = DBUtil.query(this.dao.database, statement, true, null);
        try {
            // Indexes are resolved by name once per call, and a missing column throws. The
            // variable names do not follow the column names; for example, the origin index reads
            // flight_date and the remark index reads sta_utc, so the field mapping below is set by
            // these string literals.
            int _cursorIndexOfFlightId = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_id");
            int _cursorIndexOfFlightNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_code");
            int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_date");
            int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
            int _cursorIndexOfAircraftType = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            int _cursorIndexOfAirline = CursorUtil.getColumnIndexOrThrow(_cursor, "airline_id");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "registration");
            int _cursorIndexOfGate = CursorUtil.getColumnIndexOrThrow(_cursor, "prev_reg");
            int _cursorIndexOfTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "std_local");
            int _cursorIndexOfCheckInDesk = CursorUtil.getColumnIndexOrThrow(_cursor, "std_utc");
            int _cursorIndexOfBaggageBelt = CursorUtil.getColumnIndexOrThrow(_cursor, "etd_utc");
            int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "atd_utc");
            int _cursorIndexOfTransferAirport = CursorUtil.getColumnIndexOrThrow(_cursor, "ltd_utc");
            int _cursorIndexOfScheduledTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ltd");
            int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "sta_utc");
            int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "eta_utc");
            int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ata_utc");
            int _cursorIndexOfStationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "lta_utc");
            int _cursorIndexOfCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancelled");
            int _cursorIndexOfDelayed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_registered");
            int _cursorIndexOfDiverted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reg_pending");
            int _cursorIndexOfLanded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_tracked");
            int _cursorIndexOfDepartureMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "first_update");
            int _cursorIndexOfArrivalMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
            int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
            int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "inbound_flight_id");
            int _cursorIndexOfOperatingAirline = CursorUtil.getColumnIndexOrThrow(_cursor, "tam");
            // Inbound flights keyed by inbound_flight_id, with null values until the map is passed
            // to loadFlightDetails.
            final ArrayMap<String, FlightInfo> _collectionInbound = new ArrayMap<>();
            // Lists per flight_id, created empty in the first pass; whatever list each map holds
            // for an id after loading is attached to that flight.
            final ArrayMap<String, ArrayList<Remark>> _collection_remarks = new ArrayMap<String, ArrayList<Remark>>();
            final ArrayMap<String, ArrayList<FlightLeg>> _collection_msgs = new ArrayMap<String, ArrayList<FlightLeg>>();
            // Collect the keys of the inbound flights and of the remarks and legs of each flight
            while (_cursor.moveToNext()) {
                // Every row is scanned even though only the first row becomes the result, so the
                // maps can also hold keys from later rows.
                if (!_cursor.isNull(_cursorIndexOfNote)) {
                    final String _key = _cursor.getString(_cursorIndexOfNote);
                    _collectionInbound.put(_key, null);
                }
                // A null flight_id gets no entry; such a flight later receives a fresh empty list
                // instead.
                if (!_cursor.isNull(_cursorIndexOfFlightId)) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfFlightId);
                    ArrayList<Remark> _tmpRemarks = _collection_remarks.get(_tmpKey);
                    if (_tmpRemarks == null) {
                        _tmpRemarks = new ArrayList<Remark>();
                        _collection_remarks.put(_tmpKey, _tmpRemarks);
                    }
                }
                if (!_cursor.isNull(_cursorIndexOfFlightId)) {
                    final String _tmpKey_1 = _cursor.getString(_cursorIndexOfFlightId);
                    ArrayList<FlightLeg> _tmpLegs = _collection_msgs.get(_tmpKey_1);
                    if (_tmpLegs == null) {
                        _tmpLegs = new ArrayList<FlightLeg>();
                        _collection_msgs.put(_tmpKey_1, _tmpLegs);
                    }
                }
            }
            // Rewinds after the collection pass; the mapping below then positions on the first
            // row.
            _cursor.moveToPosition(-1);
            // One loader call per relation, covering every key gathered above.
            dao.loadFlightDetails(_collectionInbound);
            dao.loadAttributes(_collection_remarks);
            dao.loadMessages(_collection_msgs);
            final FlightPair _result;
            // Only the first row is mapped; an empty cursor gives a null result rather than an
            // empty pair.
            if (_cursor.moveToFirst()) {
                final FlightInfo _tmpOutboundFlight;
                // The outbound flight is null only if all 27 selected columns are null in this
                // row; a single non-null column, even a flag, is enough to build it.
                if (_cursor.isNull(_cursorIndexOfFlightId) && _cursor.isNull(_cursorIndexOfFlightNumber) && _cursor.isNull(_cursorIndexOfOrigin) && _cursor.isNull(_cursorIndexOfDestination) && _cursor.isNull(_cursorIndexOfAircraftType) && _cursor.isNull(_cursorIndexOfAirline) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfGate) && _cursor.isNull(_cursorIndexOfTerminal) && _cursor.isNull(_cursorIndexOfCheckInDesk) && _cursor.isNull(_cursorIndexOfBaggageBelt) && _cursor.isNull(_cursorIndexOfZone) && _cursor.isNull(_cursorIndexOfTransferAirport) && _cursor.isNull(_cursorIndexOfScheduledTime) && _cursor.isNull(_cursorIndexOfRemark) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfCountryCode) && _cursor.isNull(_cursorIndexOfStationCode) && _cursor.isNull(_cursorIndexOfCancelled) && _cursor.isNull(_cursorIndexOfDelayed) && _cursor.isNull(_cursorIndexOfDiverted) && _cursor.isNull(_cursorIndexOfLanded) && _cursor.isNull(_cursorIndexOfDepartureMillis) && _cursor.isNull(_cursorIndexOfArrivalMillis) && _cursor.isNull(_cursorIndexOfSortKey) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfOperatingAirline)) {
                    _tmpOutboundFlight = null;
                } else {
                    // The mapped columns go into a FlightDetails set as details, next to the
                    // remark and leg lists.
                    _tmpOutboundFlight = new FlightInfo();
                    final FlightDetails _tmpDetails;
                    if (_cursor.isNull(_cursorIndexOfFlightId) && _cursor.isNull(_cursorIndexOfFlightNumber) && _cursor.isNull(_cursorIndexOfOrigin) && _cursor.isNull(_cursorIndexOfDestination) && _cursor.isNull(_cursorIndexOfAircraftType) && _cursor.isNull(_cursorIndexOfAirline) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfGate) && _cursor.isNull(_cursorIndexOfTerminal) && _cursor.isNull(_cursorIndexOfCheckInDesk) && _cursor.isNull(_cursorIndexOfBaggageBelt) && _cursor.isNull(_cursorIndexOfZone) && _cursor.isNull(_cursorIndexOfTransferAirport) && _cursor.isNull(_cursorIndexOfScheduledTime) && _cursor.isNull(_cursorIndexOfRemark) && _cursor.isNull(_cursorIndexOfRegion) && _cursor.isNull(_cursorIndexOfCountryCode) && _cursor.isNull(_cursorIndexOfStationCode) && _cursor.isNull(_cursorIndexOfCancelled) && _cursor.isNull(_cursorIndexOfDelayed) && _cursor.isNull(_cursorIndexOfDiverted) && _cursor.isNull(_cursorIndexOfLanded) && _cursor.isNull(_cursorIndexOfDepartureMillis) && _cursor.isNull(_cursorIndexOfArrivalMillis) && _cursor.isNull(_cursorIndexOfSortKey) && _cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfOperatingAirline)) {
                        _tmpDetails = null;
                    } else {
                        _tmpDetails = new FlightDetails();
                        // Each string column is checked for null before getString so the field
                        // stays null for SQL NULL. flightId comes from flight_id, flightNumber
                        // from flight_code, origin from flight_date, destination from origin,
                        // aircraftType from destination and airline from airline_id.
                        if (_cursor.isNull(_cursorIndexOfFlightId)) {
                            _tmpDetails.flightId = null;
                        } else {
                            _tmpDetails.flightId = _cursor.getString(_cursorIndexOfFlightId);
                        }
                        if (_cursor.isNull(_cursorIndexOfFlightNumber)) {
                            _tmpDetails.flightNumber = null;
                        } else {
                            _tmpDetails.flightNumber = _cursor.getString(_cursorIndexOfFlightNumber);
                        }
                        if (_cursor.isNull(_cursorIndexOfOrigin)) {
                            _tmpDetails.origin = null;
                        } else {
                            _tmpDetails.origin = _cursor.getString(_cursorIndexOfOrigin);
                        }
                        if (_cursor.isNull(_cursorIndexOfDestination)) {
                            _tmpDetails.destination = null;
                        } else {
                            _tmpDetails.destination = _cursor.getString(_cursorIndexOfDestination);
                        }
                        if (_cursor.isNull(_cursorIndexOfAircraftType)) {
                            _tmpDetails.aircraftType = null;
                        } else {
                            _tmpDetails.aircraftType = _cursor.getString(_cursorIndexOfAircraftType);
                        }
                        if (_cursor.isNull(_cursorIndexOfAirline)) {
                            _tmpDetails.airline = null;
                        } else {
                            _tmpDetails.airline = _cursor.getString(_cursorIndexOfAirline);
                        }
                        // status comes from registration, gate from prev_reg, terminal from
                        // std_local, checkInDesk from std_utc, baggageBelt from etd_utc and zone
                        // from atd_utc.
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpDetails.status = null;
                        } else {
                            _tmpDetails.status = _cursor.getString(_cursorIndexOfStatus);
                        }
                        if (_cursor.isNull(_cursorIndexOfGate)) {
                            _tmpDetails.gate = null;
                        } else {
                            _tmpDetails.gate = _cursor.getString(_cursorIndexOfGate);
                        }
                        if (_cursor.isNull(_cursorIndexOfTerminal)) {
                            _tmpDetails.terminal = null;
                        } else {
                            _tmpDetails.terminal = _cursor.getString(_cursorIndexOfTerminal);
                        }
                        if (_cursor.isNull(_cursorIndexOfCheckInDesk)) {
                            _tmpDetails.checkInDesk = null;
                        } else {
                            _tmpDetails.checkInDesk = _cursor.getString(_cursorIndexOfCheckInDesk);
                        }
                        if (_cursor.isNull(_cursorIndexOfBaggageBelt)) {
                            _tmpDetails.baggageBelt = null;
                        } else {
                            _tmpDetails.baggageBelt = _cursor.getString(_cursorIndexOfBaggageBelt);
                        }
                        if (_cursor.isNull(_cursorIndexOfZone)) {
                            _tmpDetails.zone = null;
                        } else {
                            _tmpDetails.zone = _cursor.getString(_cursorIndexOfZone);
                        }
                        // transferAirport comes from ltd_utc.
                        if (_cursor.isNull(_cursorIndexOfTransferAirport)) {
                            _tmpDetails.transferAirport = null;
                        } else {
                            _tmpDetails.transferAirport = _cursor.getString(_cursorIndexOfTransferAirport);
                        }
                        // ltd is read as a nullable Long so that a NULL column is passed to
                        // DateConverter.toDate as null rather than read with getLong.
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfScheduledTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfScheduledTime);
                        }
                        _tmpDetails.scheduledTime = DateConverter.toDate(_tmp);
                        // remark comes from sta_utc, region from eta_utc, countryCode from ata_utc
                        // and stationCode from lta_utc.
                        if (_cursor.isNull(_cursorIndexOfRemark)) {
                            _tmpDetails.remark = null;
                        } else {
                            _tmpDetails.remark = _cursor.getString(_cursorIndexOfRemark);
                        }
                        if (_cursor.isNull(_cursorIndexOfRegion)) {
                            _tmpDetails.region = null;
                        } else {
                            _tmpDetails.region = _cursor.getString(_cursorIndexOfRegion);
                        }
                        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                            _tmpDetails.countryCode = null;
                        } else {
                            _tmpDetails.countryCode = _cursor.getString(_cursorIndexOfCountryCode);
                        }
                        if (_cursor.isNull(_cursorIndexOfStationCode)) {
                            _tmpDetails.stationCode = null;
                        } else {
                            _tmpDetails.stationCode = _cursor.getString(_cursorIndexOfStationCode);
                        }
                        // Integer columns become booleans through != 0, so 1 or 2 gives true and 0
                        // gives false. cancelled comes from is_cancelled, delayed from
                        // is_registered, diverted from is_reg_pending and landed from is_tracked.
                        // These flags and the three timestamps below are read without a null
                        // check.
                        final int _tmpCancelled;
                        _tmpCancelled = _cursor.getInt(_cursorIndexOfCancelled);
                        _tmpDetails.cancelled = _tmpCancelled != 0;
                        final int _tmpDelayed;
                        _tmpDelayed = _cursor.getInt(_cursorIndexOfDelayed);
                        _tmpDetails.delayed = _tmpDelayed != 0;
                        final int _tmpDiverted;
                        _tmpDiverted = _cursor.getInt(_cursorIndexOfDiverted);
                        _tmpDetails.diverted = _tmpDiverted != 0;
                        final int _tmpLanded;
                        _tmpLanded = _cursor.getInt(_cursorIndexOfLanded);
                        _tmpDetails.landed = _tmpLanded != 0;
                        // departureMillis comes from first_update, arrivalMillis from last_update
                        // and lastUpdateMillis from last_seen, each read with getLong.
                        _tmpDetails.departureMillis = _cursor.getLong(_cursorIndexOfDepartureMillis);
                        _tmpDetails.arrivalMillis = _cursor.getLong(_cursorIndexOfArrivalMillis);
                        _tmpDetails.lastUpdateMillis = _cursor.getLong(_cursorIndexOfSortKey);
                        // note holds inbound_flight_id, the same value used below to look up the
                        // inbound flight.
                        if (_cursor.isNull(_cursorIndexOfNote)) {
                            _tmpDetails.note = null;
                        } else {
                            _tmpDetails.note = _cursor.getString(_cursorIndexOfNote);
                        }
                        // operatingAirline comes from tam.
                        if (_cursor.isNull(_cursorIndexOfOperatingAirline)) {
                            _tmpDetails.operatingAirline = null;
                        } else {
                            _tmpDetails.operatingAirline = _cursor.getString(_cursorIndexOfOperatingAirline);
                        }
                    }
                    _tmpOutboundFlight.details = _tmpDetails;
                    ArrayList<Remark> _tmpRemarksCollection;
                    // Without a flight_id there is no map key, so the list falls back to a new
                    // empty one; remarks and legs on a built flight are therefore never null.
                    if (_cursor.isNull(_cursorIndexOfFlightId)) {
                        _tmpRemarksCollection = null;
                    } else {
                        final String _tmpRemarksKey;
                        _tmpRemarksKey = _cursor.getString(_cursorIndexOfFlightId);
                        _tmpRemarksCollection = _collection_remarks.get(_tmpRemarksKey);
                    }
                    if (_tmpRemarksCollection == null) {
                        _tmpRemarksCollection = new ArrayList<Remark>();
                    }
                    ArrayList<FlightLeg> _tmpLegsCollection;
                    if (_cursor.isNull(_cursorIndexOfFlightId)) {
                        _tmpLegsCollection = null;
                    } else {
                        final String _tmpLegsKey;
                        _tmpLegsKey = _cursor.getString(_cursorIndexOfFlightId);
                        _tmpLegsCollection = _collection_msgs.get(_tmpLegsKey);
                    }
                    if (_tmpLegsCollection == null) {
                        _tmpLegsCollection = new ArrayList<FlightLeg>();
                    }
                    _tmpOutboundFlight.remarks = _tmpRemarksCollection;
                    _tmpOutboundFlight.legs = _tmpLegsCollection;
                }
                final FlightInfo _tmpInboundFlight;
                // Read from the loaded map by inbound_flight_id. It is null when that column is
                // null or the map holds no flight for the key, whether or not the outbound flight
                // was built.
                if (_cursor.isNull(_cursorIndexOfNote)) {
                    _tmpInboundFlight = null;
                } else {
                    final String _tmpKey_1;
                    _tmpKey_1 = _cursor.getString(_cursorIndexOfNote);
                    _tmpInboundFlight = _collectionInbound.get(_tmpKey_1);
                }
                // The pair is created whenever a first row exists, so both of its sides can be
                // null at once.
                _result = new FlightPair();
                _result.outbound = _tmpOutboundFlight;
                _result.inbound = _tmpInboundFlight;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closed on every path, including when a missing column makes getColumnIndexOrThrow
            // throw.
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // The statement is released only when this object is garbage-collected, so the same
        // statement serves every call.
        statement.release();
    }
}
