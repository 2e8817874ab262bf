/*
 * Holds an outbound and an inbound FlightRecord, set directly through public fields, and answers
 * TripInfo from them. Route, carrier and flight number come only from outbound. Date and code fall
 * back to inbound, and duration takes the larger of the two legs.
 */
package app.cache.source;

import app.cache.model.FlightRecord;
import app.cache.model.TripInfo;

/**
 * The code, carrier and flight number getters need a non-null outbound.
 */
public class TripInfoHolder implements TripInfo{

	public FlightRecord inbound;
	public FlightRecord outbound;

	@Override
	public String getOriginCode() {
		return outbound.getOrigin();
	}

	@Override
	public String getDestinationCode() {
		return outbound.getDestination();
	}

	@Override
	public String getCarrierCode() {
		return outbound.getComment();
	}

	@Override
	public String getFlightNumber() {
		return outbound.getLabel();
	}

	/**
	 * The flight date and code of the outbound leg, else of the inbound one.
	 */
	@Override
	public String getFlightDate() {
		// A null result means both legs are null. getFlightCode below follows the same fallback.
		return outbound != null ? outbound.getStatus() : inbound != null ? inbound.getStatus() : null;
	}

	@Override
	public String getFlightCode() {
		return outbound != null ? outbound.getFlightKey() : inbound != null ? inbound.getFlightKey() : null;
	}

	@Override
	public long getDurationMinutes() {
		// Starts at 0, so the result is 0 when both legs are null. For example, outbound 120 and
		// inbound 95 give 120.
		long value = 0;
		if(outbound != null){
			value = outbound.getTimestamp();
		}
		if(inbound != null){
			value = Math.max(value,inbound.getTimestamp());
		}
		return value;
	}

	@Override
	public long getStopCount() {
		// Always 0, whatever the legs contain.
		return 0;
	}

	@Override
	public FlightRecord getOutbound() {
		return outbound;
	}

	@Override
	public FlightRecord getInbound() {
		return inbound;
	}

}
