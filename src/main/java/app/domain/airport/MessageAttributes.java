package app.domain.airport;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Basic message attributes.
 */
public interface MessageAttributes {

    /**
     * Get the ID of this message.
     */
    String getId();

    /**
     * Get the message code.
     */
    String getCode();

    /**
     * Get the message type.
     */
    int getType();

    /**
     * Name of the sender of this message.
     *
     * @return sender's name
     */
    String getSender();

    /**
     * Name of the category which contains the message.
     */
    String getCategoryName();

    /**
     * Date on which the message was sent.
     */
    Date getSentDate();

    /**
     * Date on which the message was received.
     */
    Date getReceivedDate();

    /**
     * Date on which the message was created.
     */
    Date getCreatedDate();

    /**
     * Date on which the message was last updated.
     */
    Date getUpdatedDate();

    /**
     * Returns the priority of this message.
     */
    double getPriority();

    /**
     * Returns the relevance score of this message.
     */
    double getScore();

    /**
     * Returns the sort date of this message.
     */
    Date getSortDate();

    /**
     * Returns the due date of this message.
     */
    Date getDueDate();

    /**
     * Returns the end date of this message.
     */
    Date getEndDate();

    /**
     * Date on which this message expires.
     */
    Date getExpiryDate();

    /**
     * Check the visible flag of this message.
     */
    boolean isVisible();

    /**
     * Check the acknowledge flag of this message.
     *
     * @return True if this message has been acknowledged.
     */
    boolean isAcknowledged();

    /**
     * Check the archived flag of this message.
     */
    boolean isArchived();

    /**
     * Check the read flag of this message.
     */
    boolean isRead();

    /**
     * Date when this message was read.
     */
    Date getReadDate();

    /**
     * Start of the validity period of this message.
     */
    Date getValidFrom();

    /**
     * End of the validity period of this message.
     */
    Date getValidUntil();

    /**
     * Get the date of this message for the given target.
     *
     * @param target Target for which the date value is requested
     */
    Date getDateForTarget(NotificationTarget target);

    /**
     * Get the tags of this message which match the given tags.
     */
    Set<String> getMatchingTags(List<String> tags);

    /**
     * Date on which the message was published.
     */
    Date getPublishedDate();

    /**
     * Check whether this message must be confirmed explicitly.
     */
    boolean requiresConfirmation();

    /**
     * Date of the latest access recorded for this message.
     */
    Date getLastAccessTime();
}
