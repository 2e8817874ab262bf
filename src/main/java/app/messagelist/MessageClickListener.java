/*
 * Callback the message list adapter calls with the Message behind a tapped row.
 */
package app.messagelist;

import app.domain.airport.Message;

public interface MessageClickListener {

    void onMessageClick(final Message message);
}
