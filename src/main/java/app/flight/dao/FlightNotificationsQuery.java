/*
 * Runs a prepared Room query and turns each row into a RemarkEntry that pairs a notification key
 * with a Remark and the FlightInfo of its flight. The cursor is read twice. The first pass gathers
 * the distinct flight ids, and dao.loadFlightDetails then receives that map in a single call. The
 * second pass builds the entries and reads each flight back from the map. The cursor is closed
 * after each call, while the statement is kept until the object is finalized.
 */
package app.flight.dao;

import androidx.room.util.CursorUtil;
import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import android.database.Cursor;
import app.flight.model.FlightInfo;
import app.flight.model.Remark;
import app.flight.model.RemarkEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FlightNotificationsQuery implements Callable<List<RemarkEntry>> {

    public final FlightDao dao;
    public final RoomSQLiteQuery statement;

    public FlightNotificationsQuery(FlightDao dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<RemarkEntry> call() throws Exception {
        Cursor _cursor = DBUtil.query(this.dao.database, statement, true, null);
        try {
            int _cursorIndexOfFlightId = CursorUtil.getColumnIndexOrThrow(_cursor, "flight_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "prev");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "upd");
            int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_value");
            // Keys are flight ids with placeholder null values; duplicate ids collapse into one
            // key, so the loader sees each flight once however many rows share it.
            ArrayMap<String, FlightInfo> _collectionFlights = new ArrayMap<>();
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_cursorIndexOfFlightId)) {
                    _collectionFlights.put(_cursor.getString(_cursorIndexOfFlightId), null);
                }
            }
            // Rewinds to before the first row so the second loop's moveToNext starts again at row
            // 0.
            _cursor.moveToPosition(-1);
            dao.loadFlightDetails(_collectionFlights);
            // Sized to the row count because every row yields exactly one entry.
            final List<RemarkEntry> _result = new ArrayList<RemarkEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Remark _itemRemark;
                // The remark is null only when all five of its columns are null;
                // notification_value is not part of this test, so such a row still produces an
                // entry with its key.
                if (_cursor.isNull(_cursorIndexOfFlightId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfValue) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTimestamp)) {
                    _itemRemark = null;
                } else {
                    _itemRemark = new Remark();
                    _itemRemark.code = _cursor.getString(_cursorIndexOfFlightId);
                    _itemRemark.text = _cursor.getString(_cursorIndexOfName);
                    _itemRemark.value = _cursor.getString(_cursorIndexOfValue);
                    _itemRemark.type = _cursor.getString(_cursorIndexOfType);
                    _itemRemark.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final FlightInfo _item_1;
                if (_cursor.isNull(_cursorIndexOfFlightId)) {
                    _item_1 = null;
                } else {
                    // Null when the map holds no flight for this id after loading.
                    _item_1 = _collectionFlights.get(_cursor.getString(_cursorIndexOfFlightId));
                }
                final RemarkEntry _item;
                _item = new RemarkEntry();
                _item.key = _cursor.getString(_cursorIndexOfKey);
                _item.remark = _itemRemark;
                _item.flight = _item_1;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.release();
    }
}
