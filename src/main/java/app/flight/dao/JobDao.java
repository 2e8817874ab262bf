/*
 * Maps BoardingInfo to the update_jobs table. The abstract loadJobs runs a caller-supplied
 * SupportSQLiteQuery and returns BoardingInfo rows. The nested JobColumnMapper tells its
 * QueryBuilder superclass which table to target and how each BoardingInfo field name translates
 * into a column name.
 */
package app.flight.dao;

import androidx.sqlite.db.SupportSQLiteQuery;
import app.flight.model.BoardingInfo;
import app.data.query.QueryBuilder;

import java.util.List;

public abstract class JobDao extends TypedDaoBase<BoardingInfo> {
  /**
   * Takes a fully built query rather than fixed SQL, so the caller decides the filtering and
   * ordering.
   */
  public abstract List<BoardingInfo> loadJobs(SupportSQLiteQuery query);

  public static class JobColumnMapper extends QueryBuilder<BoardingInfo> {
    public JobColumnMapper() {
      super(BoardingInfo.class);
    }

    @Override
    public String tableName() {
      return "update_jobs";
    }

    @Override
    public String columnName(String name) {
      if ("airportCode".equals(name)) {
        return "airport_code";
      }
      if ("flightDate".equals(name)) {
        return "flight_date";
      }
      if ("fromDateStringUTC".equals(name)) {
        return "from_utc";
      }
      if ("toDateStringUTC".equals(name)) {
        return "to_utc";
      }
      if ("registrationList".equals(name)) {
        return "registrations";
      }
      if ("airlineIdList".equals(name)) {
        return "airline_ids";
      }
      if ("airportCodeList".equals(name)) {
        return "airport_codes";
      }
      if ("attributeTypeFilter".equals(name)) {
        return "attr_type_filter";
      }
      if ("jobIdentifier".equals(name)) {
        return "job_identifier";
      }
      if ("isEnabled".equals(name)) {
        return "is_enabled";
      }
      if ("lastPersist".equals(name)) {
        return "last_persist";
      }
      if ("lastRequest".equals(name)) {
        return "last_request";
      }
      if ("lastResponse".equals(name)) {
        return "last_response";
      }
      if ("updateIntervalSeconds".equals(name)) {
        return "upd_interval";
      }
      if ("maxLastUpdate".equals(name)) {
        return "max_upd";
      }
      if ("maxUpdateHeader".equals(name)) {
        return "max_upd_hdr";
      }
      if ("lastResponseCountValue".equals(name)) {
        return "last_resp_cnt";
      }
      if ("maxRecordCountValue".equals(name)) {
        return "max_rec_cnt";
      }
      if ("serverTimeMillisValue".equals(name)) {
        return "server_millis";
      }
      // Any other name, including one already in column form such as "flight_date", comes back
      // unchanged; a null name matches nothing and is returned as null.
      return name;
    }
  }
}
