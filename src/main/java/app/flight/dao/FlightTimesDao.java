/*
 * Declares abstract flight time lookups: one by flight number and two counts bounded by time
 * values.
 */
package app.flight.dao;

import app.flight.model.FlightTimes;

public abstract class FlightTimesDao extends EntityDaoBase<FlightTimes> {
  public abstract FlightTimes findFlight(String flightNumber);

  public abstract int countFlightsBetween(long fromTime, long toTime);

  public abstract int countFlightsBefore(long toTime);
}
