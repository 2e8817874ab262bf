/*
 * Groups a flight record with its origin and destination airport information.
 */
package app.cache.source;

import app.cache.model.AirportInfo;
import app.cache.model.FlightRecord;

public class FlightBundle {
  
  public FlightRecord flight;

  public AirportInfo origin;

  public AirportInfo destination;

}
