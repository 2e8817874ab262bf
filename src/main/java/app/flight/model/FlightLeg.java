/*
 * Ties one flight leg's times, localized texts and details together. createPair wraps them in a
 * new LocalizedRecord on each call. getLegs exposes the texts as message content.
 */
package app.flight.model;

import app.cache.source.LocalizedRecord;
import app.domain.airport.MessageContent;

import java.util.ArrayList;
import java.util.List;

public class FlightLeg implements
		app.cache.model.SegmentsProvider
{
	public FlightTimes times;
	public List<LocalizedText> texts;
	public FlightDetails details;
	
	public LocalizedRecord createPair() { return new LocalizedRecord(times, this, details); }

	@Override
	public List<MessageContent> getLegs()
	{
		// Returns a fresh list, which is empty when texts is null.
		ArrayList<MessageContent> list = new ArrayList<MessageContent>();
		if(texts != null) { for(LocalizedText lt : texts) { list.add(lt); } }
		return list;
	}
}
