/*
 * Describes a trip by route, carrier, flight number, date, code, duration and stop count, and
 * exposes its outbound and inbound FlightRecords.
 */
package app.cache.model;

public interface TripInfo {

	public String getOriginCode();

	public long getDurationMinutes();

	public String getDestinationCode();

	public String getCarrierCode();

	public String getFlightNumber();

	public String getFlightDate();

	public String getFlightCode();

	public long getStopCount();

	public FlightRecord getOutbound();

	public FlightRecord getInbound();

}
