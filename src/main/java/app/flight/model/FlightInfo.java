/*
 * Groups a flight's details with its remarks and legs for the cache layer's flight-details
 * interface. createSummary wraps the details and this object in a new FlightDataView on each call.
 * The list accessors copy the stored lists into new lists, converting each leg into a record as
 * they go.
 */
package app.flight.model;

import app.cache.model.SegmentInfo;
import app.cache.source.FlightDataView;
import app.domain.airport.Message;

import java.util.ArrayList;
import java.util.List;

public class FlightInfo implements
		app.cache.model.FlightDetails
{
	public FlightDetails details;
	public List<Remark> remarks;
	public List<FlightLeg> legs;
	
	public FlightDataView createSummary() { return new FlightDataView(details, this); }

	@Override
	public List<SegmentInfo> getSegments()
	{
		// Builds a new list on every call and returns an empty list when remarks is null, so
		// callers can change the result without touching this object.
		ArrayList<SegmentInfo> list = new ArrayList<SegmentInfo>();
		if(remarks != null) { for(Remark r : remarks) { list.add(r); } }
		return list;
	}

	@Override
	public List<Message> getConnections()
	{
		ArrayList<Message> list = new ArrayList<Message>();
		// Each call creates a new record for each leg, so repeated calls do not return the same
		// objects.
		if(legs != null) { for(FlightLeg leg : legs) { list.add(leg.createPair()); } }
		return list;
	}
}
