package app.domain.airport;

/**
 * Identifies the target of a notification.
 */
public enum NotificationTarget {

    badge,

    /**
     * The message list adapter passes this when binding each row.
     */
    title,

    body,

    auto,

    confirmation,

    none
}
