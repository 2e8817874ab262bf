/*
 * Implements Message by passing each attribute getter to a MessageAttributes source, reading legs
 * from a SegmentsProvider, and returning a separately held FlightData2 as the category.
 * getContents indexes the legs by language in a cached TreeMap and returns them in a preferred
 * order. That order is the current application language first, then en, then de, then the rest
 * alphabetically. getContent returns the first item of that order, and isBefore combines the
 * source's received, created and sort dates.
 */
package app.cache.source;

import app.cache.model.FlightData2;
import app.cache.model.SegmentsProvider;
import app.domain.airport.Message;
import app.domain.airport.MessageAttributes;
import app.domain.airport.MessageContent;
import app.domain.airport.NotificationTarget;

import com.bravaren.focus.bravirex.FocusApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Facade of Message
 * 
 * Delegates the attributes to a source and orders the contents by language.
 *
 */
public class LocalizedRecord implements Message {

	public MessageAttributes source;
	public SegmentsProvider trip;
	public FlightData2 datasource;
	/**
	 * Cache keyed by language, built lazily by getContents. It stays null until the first call
	 * with a non-null trip and is rebuilt only when its size differs from the leg count.
	 */
	public TreeMap<String, MessageContent> byLanguage;

	public LocalizedRecord(Message source) {
		this.source = source;
		// The same object serves as both the attribute source and the legs provider. Its category
		// is read once here, so later changes to the source's getCategory are not seen.
		this.trip = source;
		this.datasource = source.getCategory();
	}

	/**
	 * Builds a LocalizedRecord from the given attributes, contents and flight data.
	 * 
	 * @param source
	 * @param trip
	 * @param data
	 */
	public LocalizedRecord(MessageAttributes source, SegmentsProvider trip, FlightData2 data) {
		// Any argument may be null. getLegs and getContents check trip, but every attribute getter
		// dereferences source directly, so source must be non-null for those calls.
		this.source = source;
		this.trip = trip;
		this.datasource = data;
	}

	@Override
	public Date getExpiryDate() {
		return this.source.getExpiryDate();
	}

	@Override
	public Date getCreatedDate() {
		return this.source.getCreatedDate();
	}

	@Override
	public Date getDateForTarget(NotificationTarget target) {
		return this.source.getDateForTarget(target);
	}

	@Override
	public Set<String> getMatchingTags(List<String> matchForTags) {
		return this.source.getMatchingTags(matchForTags);
	}

	@Override
	public boolean isBefore(Date sendDate) {
		//not after received date
		if(this.source.getReceivedDate() != null 
				&& sendDate.after(this.source.getReceivedDate())){
			return false;
		}
		//sort date not before created date
		if(this.source.getCreatedDate() != null 
				&& (this.source.getSortDate() == null || this.source.getSortDate().before(this.source.getCreatedDate()))){
			return false;
		}
		return true;
	}

	@Override
	public List<MessageContent> getLegs() {
		// Returns the provider's own list when there is one, otherwise a new empty ArrayList on
		// each call, so this method never returns null.
		List<MessageContent> legs = trip != null? trip.getLegs() : null;
		return (legs == null) ? new ArrayList<MessageContent>() : legs;
	}

	@Override
	public boolean isRead() {
		return source.isRead();
	}

	@Override
	public String getCategoryName() {
		return source.getCategoryName();
	}

	@Override
	public double getPriority() {
		return source.getPriority();
	}

	@Override
	public String getCode() {
		return source.getCode();
	}

	@Override
	public double getScore() {
		return source.getScore();
	}

	@Override
	public String getId() {
		return source.getId();
	}

	@Override
	public Date getSentDate() {
		return source.getSentDate();
	}

	@Override
	public FlightData2 getCategory() {
		return datasource;
	}

	@Override
	public boolean isAcknowledged() {
		return source.isAcknowledged();
	}

	@Override
	public Date getSortDate() {
		return source.getSortDate();
	}

	@Override
	public boolean requiresConfirmation() {
		return source.requiresConfirmation();
	}

	@Override
	public Date getLastAccessTime() {
		return source.getLastAccessTime();
	}

	@Override
	public boolean isArchived() {
		return source.isArchived();
	}

	@Override
	public Date getEndDate() {
		return source.getEndDate();
	}

	@Override
	public Date getUpdatedDate() {
		return source.getUpdatedDate();
	}

	@Override
	public int getType() {
		return source.getType();
	}

	@Override
	public Date getReadDate() {
		return source.getReadDate();
	}

	@Override
	public MessageContent getContent() {
		List<MessageContent> list = getContents();
		if(list != null && list.size() > 0){
			// Gives the same element as get(0), the highest-priority language's content. It is
			// null when getContents returns null or an empty list.
			return list.toArray(new MessageContent[0])[0];
		}
		return null;
	}

	@Override
	public String getSender() {
		return source.getSender();
	}

	@Override
	public Date getDueDate() {
		return source.getDueDate();
	}

	@Override
	public boolean isVisible() {
		return source.isVisible();
	}

	@Override
	public Date getPublishedDate() {
		return source.getPublishedDate();
	}

	@Override
	public Date getValidFrom() {
		return source.getValidFrom();
	}

	@Override
	public Date getValidUntil() {
		return source.getValidUntil();
	}

	@Override
	public Date getReceivedDate() {
		return source.getReceivedDate();
	}

	@Override
	public List<MessageContent> getContents() {
		List<MessageContent> legs;

		if(trip != null){
			legs = trip.getLegs();

			// A null leg list keeps any earlier map. A new list of the same size also keeps the
			// old map, because only the count is compared.
			if(byLanguage == null	|| (legs != null && byLanguage.size() != legs.size())){
				byLanguage = new TreeMap<String, MessageContent>();
				if(legs != null){
					for(MessageContent c : legs){
						// A later leg with the same language replaces the earlier one, so
						// duplicates keep the map smaller than the leg list and force a rebuild on
						// every call. A null language makes TreeMap.put throw a
						// NullPointerException.
						byLanguage.put(c.getLanguage(), c);
					}
				}

			}
		}

		if(byLanguage != null && byLanguage.size() > 0){
			ArrayList<String> langIds = new ArrayList<String>();
			// Copied into a HashSet so that picked languages can be removed. The HashSet drops the
			// TreeMap's order, which is why the remainder is sorted again below.
			HashSet<String> theRest = new HashSet<String>(byLanguage.keySet());

			List<String> priorities = new ArrayList<String>();
			// The current language goes first, and en and de are appended only if absent, so a
			// current language of en gives the priority list en, de.
			priorities.add(FocusApp.getCurrentLanguage());
			if (!priorities.contains("en")) {
				priorities.add("en");
			}
			if (!priorities.contains("de")) {
				priorities.add("de");
			}

			//priority first, based on language
			for(String p : priorities){
				if(theRest.contains(p)){
					langIds.add(p);
					theRest.remove(p);
				}
			}

			//the rest, sorted alphabetically
			ArrayList<String> sorted = new ArrayList<String>(theRest);
			Collections.sort(sorted);
			langIds.addAll(sorted);

			ArrayList<MessageContent> result = new ArrayList<MessageContent>();
			for (String langId : langIds) {
				MessageContent item = byLanguage.get(langId);
				result.add(item);
			}

			return result;
		}
		// Returns null rather than an empty list when no legs have ever been indexed, unlike
		// getLegs.
		return null;
	}

}
