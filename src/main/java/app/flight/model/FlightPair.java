/*
 * Pairs an outbound and an inbound flight for the cache layer's trip interface. Each direction's
 * summary view is built lazily from its FlightInfo and then cached. Most trip accessors read from
 * the outbound view, and the date and code fall back to the inbound view.
 */
package app.flight.model;

import app.cache.model.FlightRecord;
import app.cache.source.FlightDataView;

public class FlightPair implements
		app.cache.model.TripInfo
{
	public FlightInfo outbound;
	public FlightInfo inbound;
	
	public FlightDataView inboundView;
	public FlightDataView outboundView;
	
	/**
	 * Builds the view once and then reuses it, so replacing inbound after the first call still
	 * returns the old view. The result stays null while inbound is null.
	 */
	@Override public FlightRecord getInbound() { if(inboundView == null) { FlightInfo fd = inbound; if(fd != null) inboundView = fd.createSummary(); } return inboundView; }
	@Override public FlightRecord getOutbound() { if(outboundView == null) { FlightInfo fd = outbound; if(fd != null) outboundView = fd.createSummary(); } return outboundView; }
	/**
	 * Casts the outbound view and calls it directly, so this throws NullPointerException when
	 * there is no outbound flight. The carrier and flight-number accessors below behave the same
	 * way.
	 */
	@Override public String getOriginCode() { return ((FlightDataView) getOutbound()).getOrigin(); }
	@Override public String getDestinationCode() { return ((FlightDataView) getOutbound()).getDestination(); }
	@Override public long getStopCount() { return 0; }
	@Override public String getCarrierCode() { return ((FlightDataView) getOutbound()).getComment(); }
	@Override public String getFlightNumber() { return ((FlightDataView) getOutbound()).getLabel(); }
	/**
	 * The flight date and code of the outbound flight, else of the inbound one.
	 */
	@Override public String getFlightDate() { FlightRecord f = getOutbound() != null ? getOutbound() : getInbound(); return f != null ? f.getStatus() : null; }
	@Override public String getFlightCode() { FlightRecord f = getOutbound() != null ? getOutbound() : getInbound(); return f != null ? f.getFlightKey() : null; }
	/**
	 * Returns the larger arrivalMillis of the two directions' details, or 0 when neither has
	 * details.
	 */
	@Override public long getDurationMinutes() { long t = outbound != null && outbound.details != null ? outbound.details.arrivalMillis : 0; if(inbound != null && inbound.details != null) t = Math.max(t, inbound.details.arrivalMillis); return t; }
	
	public String fetchTarget()
	{
		// Throws when no outbound view can be built; otherwise returns null.
		if(getOutbound() == null) throw new NullPointerException();
		return null;
	}
	
}
