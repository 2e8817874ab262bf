package app.domain.airport;

import app.cache.model.FlightData2;
import app.cache.model.SegmentsProvider;

import java.util.Date;
import java.util.List;

/**
 * A message which is filed in a certain category.
 */
public interface Message extends MessageAttributes, SegmentsProvider {

    /**
     * Get the message category.
     */
    FlightData2 getCategory();

    /**
     * Get the default content of the message.
     */
    MessageContent getContent();

    /**
     * Get the localized message contents.
     */
    List<MessageContent> getContents();

    /**
     * Checks this message against the given date.
     */
    boolean isBefore(Date date);
}
