/*
 * Declares flight lookups and time-range deletes for FlightDetails rows. It also holds a query
 * builder for the flights table whose columnName turns model property paths into column names
 * before the query is built.
 */
package app.flight.dao;

import androidx.sqlite.db.SupportSQLiteQuery;
import app.data.query.QueryBuilder;
import app.flight.model.FlightDetails;
import app.flight.model.FlightInfo;

public abstract class FlightDao2 extends EntityDaoBase<FlightDetails> {
    public static class FlightQueryBuilder extends QueryBuilder<FlightDetails> {

        public FlightQueryBuilder() {
            super(FlightDetails.class);
        }

        @Override
        public String tableName() {
            return "flights";
        }

        @Override
        public SupportSQLiteQuery toSupportQuery() {
            prepare();
            return super.toSupportQuery();
        }

        @Override
        public String columnName(String property) {
            // Strips the 15-character prefix and maps the rest recursively, so
            // outboundFlight.flightCode becomes flight_code; repeated prefixes are removed one at
            // a time.
            if (property.startsWith("outboundFlight.")) {
                return columnName(property.substring(15));
            }
            if ("airportCode".equals(property)) {
                return "origin";
            }
            if ("flightCode".equals(property)) {
                return "flight_code";
            }
            if ("airlineId".equals(property)) {
                return "airline_id";
            }
            if ("latestTimeOfDepartureUtcDate".equals(property)) {
                return "ltd";
            }
            if ("latestTimeOfDepartureUtc".equals(property)) {
                return "ltd_utc";
            }
            if ("actualTimeOfDepartureUtc".equals(property)) {
                return "atd_utc";
            }
            if ("isTracked".equals(property)) {
                return "is_tracked";
            }
            if ("aircraftRegistration".equals(property)) {
                return "registration";
            }
            // Any other property, including one already written as a column name, passes through
            // unchanged, so an unknown name reaches the SQL as it is.
            return property;
        }
    }

    public abstract FlightInfo findWithDetails(String flightId, String origin, String dest, String flightCode);

    public abstract FlightDetails findFlight(String flightId, String origin, String dest, String flightCode);

    public abstract int deleteBefore(long timestamp);
    public abstract int deleteBetween(long beginTime, long endTime);
}
