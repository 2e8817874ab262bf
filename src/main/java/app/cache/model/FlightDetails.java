/*
 * Exposes a flight's segment list and its connection messages.
 */
package app.cache.model;

import app.domain.airport.Message;

import java.util.List;

public interface FlightDetails {

	/**
	 * @return the flight's segments.
	 */
	List<SegmentInfo> getSegments();

	List<Message> getConnections();

}
