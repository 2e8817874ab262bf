/*
 * Comparable key made of a start and an end date string plus three long values; equals, hashCode
 * and compareTo all cover the same five fields. Ordering is by start string, then end string, then
 * the primary, secondary and tertiary values. The dates are parsed back to Date only on demand.
 */
package app.coverage;

import airport.timezone.FlightTimeConverter;

import java.util.Date;
import java.util.Objects;

public class FlightKey implements Comparable{
	public String startDateKey;
	public String endDateKey;
	public long primaryValue;
	public long secondaryValue;
	public long tertiaryValue;
	public FlightKey(String startDate, String endDate, long primaryValue, long secondaryValue, long tertiaryValue) {
		this.startDateKey = startDate;
		this.endDateKey = endDate;
		this.primaryValue = primaryValue;
		this.secondaryValue = secondaryValue;
		this.tertiaryValue = tertiaryValue;
	}

	public Date getStartDate(){
		return FlightTimeConverter.parseCompact(startDateKey);
	}
	public Date getEndDate(){
		return FlightTimeConverter.parseCompact(endDateKey);
	}
	/**
	 * Joins only the two date strings with a dash, so keys that differ only in their long values
	 * share this text.
	 */
	public String getKey(){
		return startDateKey+'-'+endDateKey;
	}

	@Override
	public String toString() {
		return startDateKey+" "+endDateKey+" "+primaryValue+" "+secondaryValue+" "+tertiaryValue;
	}

	@Override
	public int hashCode() {
		return Objects.hash(startDateKey, endDateKey, secondaryValue, primaryValue, tertiaryValue);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || FlightKey.class != o.getClass()) return false;
		FlightKey key = (FlightKey) o;
		return secondaryValue == key.secondaryValue &&
				primaryValue == key.primaryValue &&
				tertiaryValue == key.tertiaryValue &&
				Objects.equals(startDateKey, key.startDateKey) &&
				Objects.equals(endDateKey, key.endDateKey);
	}

	@Override
	public int compareTo(Object o) {
		FlightKey key = (FlightKey) o;
		// Date strings compare lexicographically. A null date string in either key, or a
		// non-FlightKey argument, makes this throw.
		int l1 = startDateKey.compareTo(key.startDateKey);

		if(l1!=0) return l1;

		int d2 = endDateKey.compareTo(key.endDateKey);
		if(d2!=0) return d2;

		// Each long is reduced to -1, 0 or 1 by direct comparison instead of subtraction, so
		// values far apart such as Long.MIN_VALUE and Long.MAX_VALUE still order correctly.
		long l2 = primaryValue>=key.primaryValue?1:-1;
		if(primaryValue==key.primaryValue)
			l2=0;

		if(l2!=0) return l2>0? 1:-1;

		long d3 = secondaryValue>=key.secondaryValue?1:-1;
		if(secondaryValue==key.secondaryValue)
			d3=0;
		if(d3!=0) return d3>0? 1:-1;

		long c3 = tertiaryValue>=key.tertiaryValue? 1:-1;
		if(tertiaryValue==key.tertiaryValue)
			c3=0;

		if(c3!=0) return c3>0? 1:-1;
		return 0;
	}
}
