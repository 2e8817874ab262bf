/*
 * Orders messages with the newest published date first and puts dated messages before undated
 * ones. Remaining ties are ordered by ascending id, with a null id treated as an empty string.
 * getFlightsForUser uses this order when it sorts.
 */
package app.cache.source;

import app.domain.airport.Message;

import java.util.Comparator;
import java.util.Date;

public class FlightOrderComparator implements Comparator {

  /** The given view is not used for ordering. */
  public FlightOrderComparator(FlightDataView view) {}

  /**
   * Both arguments are cast to Message, so any other type throws ClassCastException.
   */
  @Override
  public int compare(Object arg0, Object arg1) {

    final Message publishMsg = (Message) arg0;
    final Message lastChangeMsg = (Message) arg1;

    final Date msg0Time = publishMsg.getPublishedDate();
    final Date msg1Time = lastChangeMsg.getPublishedDate();

    if (msg0Time != null && msg1Time != null) {
      return msg1Time.compareTo(msg0Time);
    } else if (msg0Time != null) {
      return -1;
    } else if (msg1Time != null) {
      return 1;
    }

    final String op1Id = publishMsg.getId() != null ? publishMsg.getId() : "";
    final String op2Id = lastChangeMsg.getId() != null ? lastChangeMsg.getId() : "";

    return op1Id.compareTo(op2Id);
  }
}
