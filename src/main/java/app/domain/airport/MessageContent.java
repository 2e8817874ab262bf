package app.domain.airport;

/**
 * Localized message contents such as title and plain text content.
 */
public interface MessageContent {

    /**
     * Language of this content.
     */
    String getLanguage();

    /**
     * Title of the message.
     */
    String getTitle();

    /**
     * The message content as plain text.
     */
    String getPlainTextContent();
}
