/*
 * Joins FlightData2 and FlightDetails into one type and adds no members of its own.
 */
package app.cache.model;

public interface FlightRecord extends FlightData2, FlightDetails {

}
