/*
 * Walks every message the FlightRepository returns and turns each one that has a last access time
 * into a MessageAccessData entry. Each entry carries the message's identifier, role, user, UTC
 * timestamps and durations, and is appended to the caller's list up to a size limit. A message is
 * skipped when it was sent after its last access and updated after being sent, with type 200. When
 * the listener is a TraceContext and the list is not empty, the whole list goes out in one
 * MessageAccessRequestData post, and the sorted identifiers and the send time go to a
 * MessageAcknowledgeCallback with the context's manager.
 */
package app.core;

import app.domain.airport.MessageAttributes;
import app.flight.FlightRepository;
import app.flight.TaskAction;
import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.bravaren.focus.bravirex.net.model.MessageAccessData;
import com.bravaren.focus.bravirex.net.model.MessageAccessRequestData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * A {@link TaskAction} that collects the access traces of the stored messages into the given list
 * and, when a {@link TraceContext} listener is set, posts them to the backend.
 */
public class MessageAccessTracker implements TaskAction {
    public final BraviRexManager owner;
    /**
     * Raw list shared with the caller: entries are appended in place and the same list becomes the
     * request body, so anything it held before execute is counted against the limit and sent too.
     */
    public final List messages;
    /**
     * Zero or a negative value means no limit.
     */
    public final int maxCount;
    public final BraviRexManager.Listener callback;

    @Override
    public void execute(FlightRepository repo) {
        for (MessageAttributes msg: repo.getFlights()) {
            // Build a MessageAccessData object unless the last access has already been reported
            Date accessTime = msg.getLastAccessTime();
            MessageAccessData data;
            if (accessTime != null) {
                Date sentTime = msg.getSentDate();
                Date acknowledgedTime;
                // The entry is skipped only when all of these hold: sent after the last access, an
                // updated date later than the sent date, and type 200. A null sent or updated date
                // falls through to building an entry.
                if (sentTime != null && sentTime.after(accessTime)
                        && (acknowledgedTime = msg.getUpdatedDate()) != null
                        && acknowledgedTime.after(sentTime) && msg.getType() == 200) {
                    data = null;
                } else {
                    // Times are written in UTC with a literal Z suffix, so the text does not
                    // depend on the device time zone.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    data = new MessageAccessData();
                    data.setIdentifier(msg.getId());
                    data.setConfirmationRole(msg.getCode());
                    data.setConfirmationUser(msg.getCategoryName());
                    if (msg.getDueDate() != null) {
                        data.setConfirmationTimeUtc(format.format(msg.getDueDate()));
                    }
                    if (msg.getEndDate() != null) {
                        data.setAutoConfirmationTimeUtc(format.format(msg.getEndDate()));
                    }
                    if (msg.getReadDate() != null) {
                        data.setDisplayContentTimeUtc(format.format(msg.getReadDate()));
                    }
                    if (msg.getExpiryDate() != null) {
                        data.setDisplayTitleTimeUtc(format.format(msg.getExpiryDate()));
                    }
                    if (msg.getValidUntil() != null) {
                        data.setDisplayBadgeTimeUtc(format.format(msg.getValidUntil()));
                    }
                    // A zero or negative priority or score leaves that duration unset instead of
                    // sending 0.
                    if (msg.getPriority() > 0.0) {
                        data.setMaxDuration(msg.getPriority());
                    }
                    if (msg.getScore() > 0.0) {
                        data.setTotalDuration(msg.getScore());
                    }
                }
            } else {
                data = null;
            }

            if (data == null) {
                continue;
            }

            messages.add(data);

            // The check runs after the add, so with maxCount 3 and an empty list the loop stops
            // once the list holds 4 entries.
            if (maxCount > 0 && messages.size() > maxCount) {
                break;
            }
        }

        BraviRexManager.Listener callback = this.callback;
        if (callback != null) {
            // The listener must be a TraceContext, because its service supplies the manager for
            // the acknowledge callback.
            TraceContext context = (TraceContext) callback;
            if (messages.size() > 0) {
                UserSession session = UserSession.getInstance();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date now = new Date();
                MessageAccessRequestData request = new MessageAccessRequestData();
                // The client id comes from saved preferences, not the in-memory field, so an
                // unsaved change to it is not sent.
                request.setClientId(session.getMobileUserId());
                request.setDeviceIdentifier(session.deviceIdentifier);
                request.setClientTimeUtc(format.format(now));
                request.setMessages(messages);
                // A TreeSet keeps the identifiers sorted and drops duplicates; for example,
                // entries with ids 7, 3, 7 give the set {3, 7}.
                TreeSet identifiers = new TreeSet<>();
                for (MessageAccessData entry : (List<MessageAccessData>) messages) {
                    identifiers.add(entry.getIdentifier());
                }
                BraviRexManager manager = context.service;
                FocusBackendService.FlightService backend = FocusBackendService.getFlightService();
                // The time is taken just before the call is enqueued and is passed to the callback
                // along with the identifiers.
                Date sentAt = new Date();
                try {
                    backend.postMessageAccessTraceData(request).enqueue(new MessageAcknowledgeCallback(manager, identifiers, sentAt));
                } catch (Exception e) {}
            }
        }
    }

    public MessageAccessTracker(BraviRexManager owner, List messages,
                         int maxCount, BraviRexManager.Listener callback) {
        this.owner = owner;
        this.messages = messages;
        this.maxCount = maxCount;
        this.callback = callback;
    }
}
