package app.messagelist;

/**
 * The type under which MessageListActivity keeps its list adapter.
 */
public interface MessageListAdapterContract {
}
