/*
 * Watches a live list of flight remarks and turns qualifying changes into user notifications. Each
 * non-null remark whose key is watched (phone-name keys, published message keys, or the keys and
 * values configured in MonitoredAttributes) goes through a chain of checks. Each check can clear
 * one showDetails flag: flight state and label, timestamp match, expected value, previous value,
 * the user's own phone, and message section. For a remark that passes, an AlertDispatchAction is
 * queued on TaskRunner first. Then either a message notification or a flight-detail notification
 * is posted through the monitor's FlightNotifier.
 */
package app.fetch.jobs;

import androidx.lifecycle.Observer;

import android.text.TextUtils;

import app.cache.model.FlightData2;
import app.cache.model.FlightRecord;
import app.cache.source.FlightDataView;
import app.core.UserSession;
import app.data.executor.TaskPriority;
import app.domain.airport.Message;
import app.domain.airport.MessageContent;
import app.flight.MessageKey;
import app.flight.model.RemarkEntry;
import app.support.TaskRunner;
import app.text.StringAppender;

import com.bravaren.focus.bravirex.view.model.AttributeDescriptor;

import java.util.List;

/**
 * As an Observer, onChanged runs with each new value of the observed list; the handler keeps no
 * state between calls, so a remark delivered again in a later list is judged again from scratch.
 */
public class FlightAlertHandler implements Observer<List<RemarkEntry>> {

    /**
     * Supplies the watched key sets, the session preferences and the notifier; it is read on every
     * callback, so configuration changes apply to the next delivered list.
     */
    public final MonitoredAttributes monitor;

    public FlightAlertHandler(final MonitoredAttributes monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onChanged(final List<RemarkEntry> flightRemarks) {
        // Both switches are read once per delivered list; when either is off, the whole list is
        // ignored rather than kept for later.
        if (this.monitor.enabled && this.monitor.prefs.sendNotifications) {
            // FLIGHT UPDATE NOTIFICATIONS
            for (RemarkEntry entry : flightRemarks) {
                // Null slots in the list are skipped without ending the loop.
                if (entry != null) {
                    // The remark text serves as the attribute key throughout. One branch of the
                    // filter below is enough: a key such as "Msg.A.Published" qualifies by its
                    // prefix and suffix alone, while "dep.gte" qualifies only if it is in a
                    // configured list or in the value map.
                    String key = entry.remark.text;

                    // phone name remarks, published messages and the configured attributes are monitored
                    if (key != null && (key.startsWith("Phone.Name.")
                            || key.startsWith("Msg.") && key.endsWith(".Published")
                            || this.monitor.getMonitoredKeys().contains(key)
                            || this.monitor.getMonitoredUpdateKeys().contains(key)
                            || this.monitor.getMonitoredValues().containsKey(key))) {

                        // skip remarks whose value is empty or did not change
                        if (entry.remark.value != null
                                && !entry.remark.value.equals(entry.key)
                                && !entry.remark.value.isEmpty()
                                && !entry.remark.value.equals(entry.remark.type)
                                ) {
                            // Reaching here means the new value differs from both entry.key and
                            // remark.type, which the check above treats as the unchanged cases;
                            // without a notifier nothing is queued or shown, not even the
                            // repository link.
                            if (this.monitor.notifier != null) {

                                FlightRecord flightRecord = entry.getFlightStatus();    // may be null

                                //////// validity check starts here ////////

                                // the flight must be pending or active
                                boolean showDetails = false;
                                // The flag starts false, and only a boarding or active flight sets
                                // it, so a remark with no flight record can never produce a
                                // notification, message or otherwise.
                                if ((flightRecord != null)) {
                                    // The record is cast to FlightDataView; a record of another
                                    // type throws ClassCastException here, which ends the whole
                                    // callback, including the rest of the list.
                                    FlightDataView tmpFlightData = (FlightDataView) flightRecord;
                                    if (tmpFlightData.isBoarding() || tmpFlightData.isActive()) {
                                        showDetails = true;
                                    }
                                }
                                // A null or empty label on the underlying FlightData2 vetoes the
                                // alert even for an active flight; a null source leaves the flag
                                // unchanged.
                                if (flightRecord != null) {
                                    FlightData2 tmpFlightData = ((FlightDataView) flightRecord).source;
                                    if (tmpFlightData != null) {
                                        if (TextUtils.isEmpty(tmpFlightData.getLabel())) {
                                            showDetails = false;
                                        }
                                    }
                                }

                                // determine if message notification, otherwise show general flight detail
                                String sectionId = null;
                                boolean msgRemark = false;
                                // Only keys that MessageKey.parse accepts count as message
                                // remarks; a "Msg." key it rejects keeps msgRemark false and
                                // sectionId null, so it later goes through the timestamp check and
                                // is then dropped at the section check.
                                if (key != null && key.startsWith("Msg.")) {
                                    MessageKey messageKey = MessageKey.parse(key);
                                    if (messageKey != null) {
                                        // sectionId later selects which of the user's messages to
                                        // show, and a non-null value sends the final step to the
                                        // message notification instead of the flight-detail one.
                                        sectionId = messageKey.section;
                                        msgRemark = true;
                                    }
                                }

                                // if remark timestamp != flightRemark timestamp, AND NOT a MSG remark,
                                //     make sure remark matches flight.

                                if (!msgRemark) {
                                    // check timestamp and flight record only if not a message

                                    boolean validFlightRemark = false;
                                    // The flight's timestamp must equal the remark's timestamp
                                    // exactly; a remark stamped by an earlier or later update of
                                    // the flight fails.
                                    if (flightRecord != null) {

                                        // In this branch sectionId is always null, because it is
                                        // only set together with msgRemark, so the combined test
                                        // below depends on the timestamp match and the earlier
                                        // flight checks alone.
                                        validFlightRemark = (((FlightDataView) flightRecord).getTimestamp() == entry.remark.timestamp);
                                    }
                                    // must be valid remark if timestamp is the same OR if message notification, skip
                                    showDetails = ((validFlightRemark || (sectionId != null)) && showDetails);
                                }

                                // The value map is checked before the update list, so a key in
                                // both is judged only by its expected value.
                                if (showDetails && (key != null)) {

                                    if (this.monitor.getMonitoredValues().containsKey(key)) {
                                        // if this remark is supposed to match a specific value
                                        String valueForKey = this.monitor.getMonitoredValues().get(key);
                                        // Example with the default map: "leg.cxx" alerts only when
                                        // the new value is exactly "Y"; "N", or "y" under this
                                        // case-sensitive comparison, is dropped.
                                        if (valueForKey == null || !valueForKey.equals(entry.remark.value)) {
                                            // value mismatch, do not send an alert notification
                                            showDetails = false;
                                        }
                                    } else if (this.monitor.getMonitoredUpdateKeys().contains(key)) {
                                        // an updated attribute needs a previous value to count as an update
                                        if (TextUtils.isEmpty(entry.remark.type)) {
                                            // Example: a first assignment of "dep.gte" with no
                                            // earlier value is dropped, while a change from one
                                            // gate to another passes.
                                            showDetails = false;
                                        }
                                        // otherwise go ahead with sending the notification
                                    }
                                }

                                // Every "Phone." key other than "Phone.Name." is dropped here; for
                                // a name key, the phone id is the third dot-separated part of the
                                // key.
                                if (showDetails && key != null && key.startsWith("Phone.")) {
                                    // only "Phone.Name.<phone>" remarks are notified, and not when they belong to the current user

                                    boolean phoneIdentifierEqual = false;
                                    if (key.startsWith("Phone.Name.")) {
                                        String phone = ((String) entry.remark.text);
                                        if (phone != null) {
                                            // Example: "Phone.Name.7" splits into "Phone", "Name"
                                            // and "7", so the lookups use "Phone.User.7",
                                            // "Phone.Client.7" and "Phone.HiddenName.7"; any parts
                                            // after the third are ignored.
                                            String[] split = phone.split("\\.");
                                            if (split.length > 2) {
                                                phone = split[2];

                                                // The flight status is fetched again rather than
                                                // reusing flightRecord; if it is null, the remark
                                                // counts as another person's and stays eligible.
                                                FlightRecord tflightRecord = entry.getFlightStatus();
                                                if (tflightRecord != null) {

                                                    String userId = ((FlightDataView) tflightRecord).getAttributeValue("Phone.User." + phone);
                                                    // Ownership is tested in order: session user name,
                                                    // then device identifier, then the hidden display
                                                    // name; the first match marks the remark as the
                                                    // user's own.
                                                    if (userId != null && userId.equals(this.monitor.prefs.getFocusUsername())) {
                                                        phoneIdentifierEqual = true;
                                                    } else {
                                                        String deviceId = ((FlightDataView) tflightRecord).getAttributeValue("Phone.Client." + phone);
                                                        if (deviceId != null && deviceId.equals(this.monitor.prefs.deviceIdentifier)) {
                                                            phoneIdentifierEqual = true;
                                                        } else {
                                                            String phoneName = ((FlightDataView) tflightRecord).getAttributeValue("Phone.HiddenName." + phone);
                                                            if (phoneName != null) {
                                                                boolean phoneNameIsSame = false;
                                                                String userFirstName = this.monitor.prefs.preferences.getString("KEY_FIRSTNAME", null);
                                                                String userLastName = this.monitor.prefs.preferences.getString("KEY_LASTNAME", null);
                                                                if (userFirstName != null && userLastName != null) {
                                                                    // Example: stored names "First" and "Last" give
                                                                    // "First Last", which must equal the hidden name
                                                                    // exactly; if either stored name is missing, no name
                                                                    // match is possible.
                                                                    String userName = userFirstName + " " + userLastName;
                                                                    if (phoneName.equals(userName)) {
                                                                        phoneNameIsSame = true;
                                                                    }
                                                                }

                                                                phoneIdentifierEqual = phoneNameIsSame;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        showDetails = false;
                                    }

                                    if (phoneIdentifierEqual) {
                                        // the current user's own entry, don't dispatch notification
                                        showDetails = false;
                                    }

                                }
                                // Message remarks must have resolved a section; an unparsed "Msg."
                                // key stops here.
                                if (showDetails && (key != null) && key.startsWith("Msg.")) {
                                    if (sectionId == null) {
                                        showDetails = false;
                                    }
                                }

                                //////// validity check ends here ////////


                                // if valid, show the notification after setting the linked status
                                if (showDetails) {
                                    // The repository link is queued before any notification is
                                    // built, so it is submitted even when the later steps find no
                                    // matching message, no content or an empty value and show
                                    // nothing.
                                    TaskRunner.submit(TaskPriority.HIGH, new AlertDispatchAction(this.monitor, flightRecord, entry));

                                    if (sectionId != null) {
                                        // flightRecord is non-null here, because showDetails can
                                        // only have become true from a non-null record.
                                        FlightDataView tmp = (FlightDataView) flightRecord;
                                        String currentUser = UserSession.getInstance().getFocusUsername();
                                        // The user comes from the UserSession singleton rather
                                        // than monitor.prefs; the first message whose id equals
                                        // sectionId is used, and the loop stops at it whether or
                                        // not anything is shown.
                                        List<Message> messages = tmp.getFlightsForUser(currentUser);
                                        if (messages != null) {
                                            for (Message message : messages) {
                                                if (sectionId.equals(message.getId())) {
                                                    MessageContent content = message.getContent();
                                                    if (content != null) {
                                                        message.getSender();
                                                        String title = content.getTitle();

                                                        // The title is the route of the remark's flight,
                                                        // while the tap target uses the flight fields of the
                                                        // message's category; a message without a category
                                                        // produces no notification.
                                                        FlightData2 messageFlight = message.getCategory();
                                                        if (messageFlight != null) {
                                                            String tailNumber = tmp.describeRoute();
                                                            String contentText = content.getPlainTextContent();
                                                            if (!TextUtils.isEmpty(title)) {
                                                                // Example: title "Gate change" and body "Now B12"
                                                                // give "Gate change: Now B12"; an empty title leaves
                                                                // the body unchanged.
                                                                contentText = StringAppender.concat3(title, ": ", contentText);
                                                            }
                                                            String flightCode = messageFlight.getFlightKey();
                                                            String flightDate = messageFlight.getStatus();
                                                            // A missing origin or destination becomes an empty
                                                            // string, so those two intent extras are never null.
                                                            String origin = (messageFlight.getOrigin() != null) ? messageFlight.getOrigin() : "";
                                                            String destination = (messageFlight.getDestination() != null) ? messageFlight.getDestination() : "";

                                                            this.monitor.notifier.showNotification(FlightNotifier.NotificationType.MESSAGE, tailNumber, contentText, flightCode, flightDate, origin, destination);
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        FlightNotifier notifier = this.monitor.notifier;
                                        // The flight is read from the entry again; an empty value
                                        // or a missing flight ends the alert without a
                                        // notification.
                                        FlightDataView tmp = (FlightDataView) entry.getFlightStatus();

                                        if (!TextUtils.isEmpty(entry.getValue()) && tmp != null) {
                                            String title = tmp.describeRoute();
                                            // The text prefix defaults to the carrier code; a
                                            // descriptor label from the attribute model replaces
                                            // it, and without a descriptor a "Phone." carrier code
                                            // is shortened to its third dot-separated part.
                                            String attr = entry.getCarrierCode();

                                            FlightNotifier.NotificationType type = FlightNotifier.NotificationType.FLIGHT_DETAIL;
                                            AttributeDescriptor descriptor = notifier.attributeModel.getAttributeDescriptorForAttribute(entry);
                                            if (descriptor != null) {
                                                String label = descriptor.getLabel();
                                                if (label != null) {
                                                    attr = label;
                                                }
                                            } else {
                                                String namespace = entry.getCarrierCode();
                                                if (namespace != null && namespace.startsWith("Phone.")) {
                                                    String[] split = namespace.split("\\.");
                                                    if (split.length > 2) {
                                                        // Example: "Phone.Name.7" becomes "7", while
                                                        // "Phone.x" has only two parts and keeps the full
                                                        // code.
                                                        attr = split[2];
                                                    }
                                                }
                                            }

                                            // Example: prefix "Gate" and value "B12" give "Gate:
                                            // B12"; an empty prefix shows the bare value.
                                            final String contentText =  TextUtils.isEmpty(attr) ? entry.getValue() : new StringBuilder(attr).append(": ").append(entry.getValue()).toString();
                                            String flightCode = tmp.getFlightKey();
                                            String flightDate = tmp.getStatus();
                                            String origin = (tmp.getOrigin() != null) ? tmp.getOrigin() : "";
                                            String destination = (tmp.getDestination() != null) ? tmp.getDestination() : "";

                                            notifier.showNotification(type, title, contentText, flightCode, flightDate, origin, destination);
                                        }
                                    }
                                }

                            }
                        }

                    }
                }
            }

        }
    }
}
