/*
 * Read-only accessors for a flight-data query, implemented by FlightInfoData.
 */
package app.coverage;

import java.util.List;

public interface FlightInfo {
	String getCarrierCode();
	List<String> getDestinations();
	String getFlightNumber();
	String getToDate();
	String getFromDate();
	Integer getLimit();
	List<String> getOrigins();
	List<String> getFlightNumbers();
}
