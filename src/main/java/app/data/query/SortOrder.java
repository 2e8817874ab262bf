package app.data.query;

/**
 * Query sort order
 */
public enum SortOrder {
    ASCENDING(true),
    DESCENDING(false);

    /**
     * The flag is discarded; only the constant itself gives the direction.
     */
    SortOrder(boolean asc) {
    }
}
