package app.cache.source;

import app.cache.model.FlightRecord;
import app.cache.model.TripInfo;

/**
 * Both legs must be CachedFlightRecord instances, or the getters throw ClassCastException. The
 * code, carrier and flight number getters need a non-null outbound.
 */
public class TripInfoHolder implements TripInfo{

	public FlightRecord inbound;
	public FlightRecord outbound;

	@Override
	public String getOriginCode() {
		return ((CachedFlightRecord) outbound).getOriginCode();
	}

	@Override
	public String getDestinationCode() {
		return ((CachedFlightRecord) outbound).getDestinationCode();
	}

	@Override
	public String getCarrierCode() {
		return ((CachedFlightRecord) outbound).getCarrierCode();
	}

	@Override
	public String getFlightNumber() {
		return ((CachedFlightRecord) outbound).getFlightNumber();
	}

	/**
	 * The longer leg wins and a missing leg counts as 0. For example, 95 and 120 give 120.
	 */
	@Override
	public long getDurationMinutes() {
		long value = 0;
		if(outbound != null){
			value = ((CachedFlightRecord) outbound).getDurationMinutes();
		}
		if(inbound != null){
			value = Math.max(value,((CachedFlightRecord) inbound).getDurationMinutes());
		}
		return value;
	}

	@Override
	public long getStopCount() {
		return 0;
	}

	@Override
	public FlightRecord getOutbound() {
		return inbound;
	}

	@Override
	public FlightRecord getInbound() {
		return outbound;
	}

}
