/*
 * Supplies a list of MessageContent legs, which LocalizedRecord reads to build its contents.
 */
package app.cache.model;

import app.domain.airport.MessageContent;

import java.util.List;

public interface SegmentsProvider {

	public List<MessageContent> getLegs();

}
