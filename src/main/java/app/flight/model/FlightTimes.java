/*
 * Holds one flight's timing and status data in public fields for the airport message-attributes
 * interface. Most accessors return a field whose name differs from the accessor's. getDestinations
 * parses the comma-separated destination codes, and getMatchingTags intersects them with a
 * caller's list. getDateForTarget picks a date by the target's position in its enum.
 */
package app.flight.model;

import app.domain.airport.MessageAttributes;
import app.domain.airport.NotificationTarget;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FlightTimes implements MessageAttributes
{
	public String statusCode;
	public boolean wasReported;
	public Date actualLanding;
	public Date actualOut;
	public int priority;
	public Date estimatedOut;
	public Date estimatedIn;
	public double blockTime;
	public double taxiTime;
	public String gateName;
	public String terminalName;
	public Date checkInEnd;
	public String destinationsCsv;
	public Date scheduledOut;
	public Date boardingEnd;
	public String airlineCode;
	public Date lastChange;
	public String sourceSystem;
	public Date scheduledIn;
	public String remarkCode;
	public Date boardingStart;
	public String flightNumber;
	public boolean cancelled;
	public boolean diverted;
	public String equipment;
	public String airportCode;
	public Date gateOpen;
	public Date revisedIn;
	public Date revisedOut;
	public boolean onGround;
	
	public static Date laterOf(Date d1, Date d2)
	{
		// Returns the later of the two dates, and d2 when they are equal. If one is null it
		// returns the other; if both are null it returns null.
		return d1 != null && d2 != null ? !d1.after(d2) ? d2 : d1 : d1 != null ? d1 : d2;
	}
	
	public List<String> getDestinations()
	{
		// Splits on commas and trims each item, so "LHR, JFK" gives ["LHR", "JFK"]. String.split
		// keeps empty items between commas but drops trailing ones. The result is null when
		// destinationsCsv is null.
		String[] items = destinationsCsv != null ?destinationsCsv.split(",") : null;
		ArrayList<String> destinations = null;
		if(items != null) { destinations = new ArrayList<String>(); for(String s : items) { destinations.add(s.trim()); } }
		return destinations;
	}
	
	@Override
	public Set<String> getMatchingTags(List<String> destinations)
	{
		// Returns null when either side is null or when nothing matches. The TreeSet copies remove
		// duplicates before the intersection.
		return getDestinations() != null && destinations != null ? intersect(new TreeSet<String>(getDestinations()), new TreeSet<String>(destinations)) : null;
	}
	
	// get intersection set
	private static Set<String> intersect(Set<String> set1, Set<String> set2)
    {  
       // Copies set1 so retainAll does not change the caller's set. The result is a HashSet, so it
       // is not kept in sorted order.
       Set<String> set = new HashSet<>(set1);
       set.retainAll(set2);
       return set.size() > 0 ? set : null;
    }
	
	@Override public Date getReceivedDate() { return gateOpen; }
	@Override public Date getSortDate() { return revisedIn; }
	/**
	 * Chooses by ordinal position, so reordering the enum's constants changes which date is
	 * returned. Ordinals 0 to 4 map to estimatedOut, boardingEnd, checkInEnd, actualOut and
	 * actualLanding; any other ordinal gives null.
	 */
	@Override public Date getDateForTarget(NotificationTarget target) { switch(target.ordinal()) { case 0: return estimatedOut; case 1: return boardingEnd; case 2: return checkInEnd; case 3: return actualOut; case 4: return actualLanding; default: return null; } }
	/**
	 * True once a landing time is set. Otherwise it is true only when an out time is set and the
	 * flight is not cancelled.
	 */
	@Override public boolean isRead() { return actualLanding != null ? true : actualOut != null && !cancelled; }
	@Override public String getCategoryName() { return terminalName; }
	@Override public double getPriority() { return taxiTime; }
	@Override public String getCode() { return gateName; }
	@Override public double getScore() { return blockTime; }
	@Override public String getId() { return flightNumber; }
	@Override public Date getEndDate() { return actualLanding; }
	@Override public boolean isArchived() { return wasReported; }
	@Override public boolean isAcknowledged() { return diverted; }
	@Override public Date getCreatedDate() { return boardingStart; }
	@Override public boolean requiresConfirmation() { return cancelled; }
	@Override public Date getDueDate() { return actualOut; }
	@Override public Date getPublishedDate() { return revisedOut; }
	@Override public int getType() { return priority; }
	@Override public Date getUpdatedDate() { return scheduledIn; }
	@Override public String getSender() { return equipment; }
	@Override public Date getSentDate() { return scheduledOut; }
	@Override public boolean isVisible() { return onGround; }
	@Override public Date getExpiryDate() { return boardingEnd; }
	@Override public Date getValidFrom() { return estimatedIn; }
	@Override public Date getValidUntil() { return estimatedOut; }
	@Override public Date getReadDate() { return checkInEnd; }
	@Override public Date getLastAccessTime() { return lastChange; }
	
}
