/*
 * Mutable query holder whose getters return the public fields directly. FlightDataRequest fills
 * either the carrier code and flight number or the date and list fields. Gson serializes it for
 * titles and cache keys.
 */
package app.coverage;

import java.util.List;

public class FlightInfoData implements FlightInfo {
	@Override
	public String getCarrierCode() {
		return carrierCode;
	}
	@Override
	public List<String> getDestinations() {
		return destinations;
	}
	@Override
	public String getFlightNumber() {
		return flightNumber;
	}
	@Override
	public String getToDate() {
		return toDate;
	}
	@Override
	public String getFromDate() {
		return fromDate;
	}
	@Override
	public Integer getLimit() {
		return limit;
	}
	@Override
	public List<String> getOrigins() {
		return origins;
	}
	@Override
	public List<String> getFlightNumbers() {
		return flightNumbers;
	}

	public String carrierCode;
	public String flightNumber;
	/**
	 * Kept as compact strings from FlightTimeConverter.formatCompact; runSync parses them back
	 * with parseCompact.
	 */
	public String fromDate;
	public String toDate;
	public List<String> flightNumbers;
	public List<String> destinations;
	public List<String> origins;
	/**
	 * Passed on as the page size of the fetch.
	 */
	public Integer limit;
}
