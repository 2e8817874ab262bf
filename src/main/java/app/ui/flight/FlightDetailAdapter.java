/*
 * Builds and binds a sectioned flight detail list for the sticky header adapter base class.
 * getModel lazily builds a Model of Sections from the section builder's trip: first a run of
 * fixed, headerless sections (overview, register or turnaround counter, inbound flight, messages,
 * announcement), then one collapsible section per ground handling section, whose items are its
 * attributes. The base class asks for counts and view types through the overridden getters,
 * creates holders by view type, and calls the bind methods. Those methods read the cached model
 * back and map rows to builder data through Row.position and Row.index. Collapse state is mirrored
 * into expandedStates, keyed by section title.
 */
package app.ui.flight;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.common.base.Strings;

import org.zakariya.stickyheaders.SectioningAdapter;

import app.core.BraviRexManager;
import app.core.UserSession;
import app.cache.model.SegmentInfo;
import app.cache.model.FlightRecord;
import app.cache.model.TripInfo;
import app.cache.source.FlightDataView;
import app.domain.airport.Message;
import app.domain.airport.NotificationTarget;
import airport.timezone.FlightTimeConverter;
import airport.timezone.FlightTimes;
import app.bravirex.sections.RoleProvider;
import app.bravirex.sections.GroundHandlingSectionBuilder;
import app.bravirex.sections.RoleEntry;
import app.theme.ColorPalette;

import com.bravaren.focus.bravirex.FocusApp;
import com.bravaren.focus.bravirex.R;
import com.bravaren.focus.bravirex.configuration.model.AnnouncementConfiguration;
import com.bravaren.focus.bravirex.view.model.AttributeDescriptor;
import com.bravaren.focus.bravirex.view.model.FocusConfigurationManager;
import com.bravaren.focus.bravirex.view.model.GroundHandlingAttributeViewModel;
import com.bravaren.focus.bravirex.view.model.GroundHandlingSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item view types 1 to 6 are the fixed section types below. Header rows use view type 7, and
 * attribute item rows use view type 8. The bind and create switches match these as int literals,
 * so a renumbered constant must be changed in those switches too.
 */
public class FlightDetailAdapter extends SectioningAdapter {

    public static final Integer TYPE_OVERVIEW = 1;
    public static final Integer TYPE_REGISTER_FOR_FLIGHT = 2;
    public static final Integer TYPE_TURNAROUND_COUNTER = 3;
    public static final Integer TYPE_INBOUND_FLIGHT = 4;
    public static final Integer TYPE_SHOW_MESSAGES = 5;
    public static final Integer TYPE_AIRPORT_ANNOUNCEMENT = 6;
    /**
     * Serves both as the header view type of every attribute section and as the offset of its
     * section type. Builder section idx gets type 7 + idx, so section 0 is 7 and section 2 is 9,
     * and binding subtracts 7 to get idx back. Fixed types 1 to 6 stay below it, so the keys in
     * rowIndexByType do not collide.
     */
    public static final Integer TYPE_SECTION_BASE = 7;

    /**
     * Built on the first getModel call and reused after that. A later change in messages or trip
     * data adds or removes no section until this is set back to null.
     */
    public Model model;
    /**
     * Read when the model is built, to decide whether the messages section exists, and again on
     * every bind of the message row.
     */
    public List<Message> messages;
    /**
     * Supplies the trip, the inbound flag, the time field written during the build, and the
     * attribute sections. The constructor sets it, and getModel dereferences it without a null
     * check.
     */
    public GroundHandlingSectionBuilder sectionSource;
    public ColorPalette theme;
    public Listener listener;
    /**
     * Written by setSectionIsCollapsed with the section's title as the key. Fixed sections use
     * their type number as a title, and attribute sections use their unique key, so the state
     * follows a section's key rather than its position.
     */
    public Map<String, Boolean> expandedStates; //section key, isCollapsed

    /**
     * Flips the base class's collapse state for one section, going through the overridden setter
     * so expandedStates is updated as well.
     */
    public static void toggleExpanded(FlightDetailAdapter adapter, int section) {
        adapter.setSectionIsCollapsed(section, !adapter.isSectionCollapsed(section));
    }

    /**
     * Resolves an adapter section and item index to its Row in the cached model. It relies on the
     * base class passing indexes within the counts that the overridden getters reported.
     */
    public final Row getRowItem(int section, int item) {
        Section sec = getModel().rows.get(section);
        Row row = sec.items.get(item);
        return row;
    }

    /**
     * With no trip in the builder, the model has no sections at all. The fixed sections are added
     * only when the builder's inbound flag is set and the trip has an outbound record. Attribute
     * sections are added whenever a trip exists, one per non-null builder section, in builder
     * order.
     */
    public final Model getModel() {
        if (model == null) {
            model = new Model();
            GroundHandlingSectionBuilder source = sectionSource;
            ArrayList<Section> rows = new ArrayList<>();
            model.rows = rows;
            // The builder's time field is set here, before any section is built, from the last
            // seen time of the trip's outbound record.
            TripInfo flight = source.flightInfo;
            if (flight != null) {
                BraviRexManager mgr = BraviRexManager.getInstance();
                long stops = flight.getStopCount();
                long lastSeenTime = mgr.getLastSeenTime(flight.getOutbound());
                if (stops > 0) {
                    source.time = Math.max(lastSeenTime, flight.getStopCount());
                } else {
                    source.time = lastSeenTime;
                }

                // Counts only the fixed sections added below and is stored as model.headerCount.
                // The attribute sections start at this row index.
                int headerCount = 0;
                // The flag is set while the opened flight (the trip's outbound leg) is rendered.
                if (source.inbound) {
                    FlightRecord inbound = flight.getOutbound();
                    if (inbound != null) {
                        FlightDataView inboundData = (FlightDataView) inbound;
                        // Stores the record's current timestamp under its label. This happens
                        // after source.time was taken above, so the value read there comes from
                        // before this entry is written.
                        BraviRexManager.getInstance().lastSeenTimes.put(inboundData.buildLabel(), inboundData.getTimestamp());

                        headerCount++;
                        // Each fixed section has no header row and holds a single Row whose
                        // position and viewType are both the section type. rowIndexByType records
                        // the index the section gets in rows.
                        Section s = new Section(TYPE_OVERVIEW, TYPE_OVERVIEW.toString(), null);
                        s.items.add( new Row(TYPE_OVERVIEW, TYPE_OVERVIEW) );
                        model.rowIndexByType.put(TYPE_OVERVIEW, rows.size());
                        rows.add(s);

                        // Ownership picks exactly one of two sections. An owned record may get the
                        // turnaround counter, and a record that is not owned gets the register
                        // section.
                        boolean isRegistered = BraviRexManager.getInstance().isOwnedBy(inbound);
                        if (isRegistered) {
                            FlightRecord outbound = flight.getInbound();
                            // The counter needs a trip inbound record with a non-empty
                            // registration while the outbound data has no gate name. For example,
                            // a registration with gate "B4" already set means no counter section.
                            boolean canAddCounter = outbound != null && !Strings.isNullOrEmpty(((FlightDataView)outbound).getRegistration()) && Strings.isNullOrEmpty(inboundData.getGateName());
                            if (canAddCounter) {
                                headerCount++;
                                s = new Section(TYPE_TURNAROUND_COUNTER, TYPE_TURNAROUND_COUNTER.toString(), null);
                                s.items.add( new Row(TYPE_TURNAROUND_COUNTER, TYPE_TURNAROUND_COUNTER) );
                                model.rowIndexByType.put(TYPE_TURNAROUND_COUNTER, rows.size());
                                rows.add(s);
                            }
                        } else {
                            headerCount++;
                            s = new Section(TYPE_REGISTER_FOR_FLIGHT, TYPE_REGISTER_FOR_FLIGHT.toString(), null);
                            s.items.add( new Row(TYPE_REGISTER_FOR_FLIGHT, TYPE_REGISTER_FOR_FLIGHT) );
                            model.rowIndexByType.put(TYPE_REGISTER_FOR_FLIGHT, rows.size());
                            rows.add(s);
                        }

                        // Added whenever the trip has an inbound record, whichever of the two
                        // sections above was chosen.
                        FlightRecord next = flight.getInbound();
                        if (next != null) {
                            s = new Section(TYPE_INBOUND_FLIGHT, TYPE_INBOUND_FLIGHT.toString(), null);
                            s.items.add( new Row(TYPE_INBOUND_FLIGHT, TYPE_INBOUND_FLIGHT) );
                            model.rowIndexByType.put(TYPE_INBOUND_FLIGHT, rows.size());
                            rows.add(s);

                            headerCount++;
                        }

                        // A null or empty list adds no section, so case 5 in the bind method is
                        // reached only when messages were present at build time.
                        List<Message> msgs = messages;
                        if (msgs != null && msgs.size() > 0) {
                            headerCount++;
                            s = new Section(TYPE_SHOW_MESSAGES, TYPE_SHOW_MESSAGES.toString(), null);
                            s.items.add( new Row(TYPE_SHOW_MESSAGES, TYPE_SHOW_MESSAGES) );
                            model.rowIndexByType.put(TYPE_SHOW_MESSAGES, rows.size());
                            rows.add(s);
                        }

                        // The announcement section is limited to owned records, and then further
                        // by the role checks below.
                        boolean showAnnouncement = BraviRexManager.getInstance().isOwnedBy(inbound);
                        if (showAnnouncement) {

                            AnnouncementConfiguration announcementConfiguration = FocusConfigurationManager.sharedConfiguration().getAnnouncementConfiguration();

                            String user = UserSession.getInstance().getFocusUsername();

                            // Find user in groups assigned with the flight
                            String group = "";
                            // Takes the name of the first role entry whose code equals the session
                            // user and whose label is non-empty. The search stops at that first
                            // match.
                            for (RoleEntry entry : RoleProvider.getRoleEntries(inbound).values()) {
                                if (user.equals(entry.code) && !Strings.isNullOrEmpty(entry.label)) {
                                    group = entry.name;
                                    break;
                                }
                            }

                            // A group qualifies if it is "Developer" or is listed in the
                            // configured user roles. Otherwise it qualifies if any configured
                            // filter fragment occurs in it, or if it contains "Gate". For example,
                            // "Ramp Lead" with no listed roles and the filter ["Ramp"] qualifies,
                            // and "Cargo" with no match is dropped.
                            boolean inName = true;
                            if (group != null) {
                                // match user role to declared roles
                                if (!group.equals("Developer") && (announcementConfiguration.getUserRoles() == null
                                        || !announcementConfiguration.getUserRoles().contains(group))) {

                                    // match user role to role fragment
                                    boolean matchesFilter = false;
                                    if (announcementConfiguration.getUserRoleFilter() != null) {
                                        for (String name : announcementConfiguration.getUserRoleFilter()) {
                                            if (group.contains(name)) {
                                                matchesFilter = true;
                                                break;
                                            }
                                        }
                                    }

                                    // without a matching role fragment only gate roles qualify
                                    if (!matchesFilter && !group.contains("Gate")) {
                                        inName = false;
                                    }
                                }
                            } else {
                                inName = false;
                            }

                            if (inName) {
                                headerCount++;
                                s = new Section(TYPE_AIRPORT_ANNOUNCEMENT, TYPE_AIRPORT_ANNOUNCEMENT.toString(), null);
                                s.items.add( new Row(TYPE_AIRPORT_ANNOUNCEMENT, TYPE_AIRPORT_ANNOUNCEMENT) );
                                model.rowIndexByType.put(TYPE_AIRPORT_ANNOUNCEMENT, rows.size());
                                rows.add(s);
                            }
                        }
                    }
                }

                // Set even when no fixed section was added, in which case it is 0.
                model.headerCount = headerCount;

                // domain model data
                for (int idx = 0; idx < source.sections.size(); ++idx) {
                    // A null builder section is skipped, but idx still advances. The next section
                    // keeps its own builder index in its type, so the subtraction at bind time
                    // still finds the right builder section.
                    GroundHandlingSection sec = source.getSection(idx);
                    if (sec == null) continue;
                    int sectionViewType = TYPE_SECTION_BASE + idx;
                    // Only attribute sections get a header Row, with position 7 + idx and viewType
                    // 7. That makes them collapsible and gives them a sticky header.
                    Section s = new Section(sectionViewType, sec.getSectionUniqueKey(), new Row( sectionViewType, 7 ) );

                    model.rowIndexByType.put(sectionViewType, rows.size());
                    rows.add(s);

                    // One item Row per attribute. index is the attribute's index within the
                    // builder section, and position carries the section type back to the bind
                    // method.
                    for (int j = 0; j < sec.getNumberOfObjects(); ++j) {
                        Row row = new Row(j, sectionViewType, 8);
                        s.items.add( row );
                    }
                }
            }
        }
        return model;
    }

    /**
     * Returns null when no section builder is set, so callers in the bind paths check the result
     * before use.
     */
    public TripInfo getFlight() {
        GroundHandlingSectionBuilder source = sectionSource;
        return source != null ? source.flightInfo : null;
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int section, int headerUserType) {
        // Headers whose viewType is not 7 are left unbound. Only attribute sections have headers,
        // so this returns early only when a header carries a different view type.
        Section row = getModel().rows.get(section);
        if (row.headerItem.viewType != TYPE_SECTION_BASE)
            return;
        // Turns the adapter section back into a builder index, read from the header row's
        // position like the item rows do.
        GroundHandlingSection sectionobj = sectionSource.getSection(row.headerItem.position - TYPE_SECTION_BASE);
        FlightAttributeViewHolder holder = (FlightAttributeViewHolder) viewHolder;
        ColorPalette palette = theme;

        // The title falls back from getTitle to getName to an empty string. Then the title view
        // model's formatted value, if non-empty, is appended after the trimmed title. For example,
        // "Fuel " with "12:30" becomes "Fuel 12:30", and an empty title gives just "12:30".
        String title = sectionobj.getTitle();
        String value = "";
        if (title == null) {
            if (sectionobj.getName() != null) {
                title = sectionobj.getName();
            } else {
                title = "";
            }
        }
        FlightTimeConverter timeConverter = BraviRexManager.getInstance().timeConverter;
        GroundHandlingAttributeViewModel titleViewModel = sectionobj.getTitleViewModel();
        if (titleViewModel != null) {
            String formattedValue = titleViewModel.getFormattedValue(timeConverter);
            if (formattedValue != null && !formattedValue.isEmpty()) {
                String trimmedTitle = title.trim();
                if (trimmedTitle.length() > 0) {
                    title = trimmedTitle + " " + formattedValue;
                } else {
                    title = formattedValue;
                }
            }
        }
        // A header view model supplies both the value and the recent-update flag. When the section
        // asks for attribute titles, that attribute's label replaces the title built above.
        // Without a header view model, the section's default value is shown if it has one, and the
        // value is otherwise left empty.
        GroundHandlingAttributeViewModel headerViewModel = sectionobj.getHeaderViewModel();
        boolean recentlyUpdated = false;
        if (headerViewModel != null) {
            value = headerViewModel.getFormattedValue(timeConverter);
            recentlyUpdated = headerViewModel.isRecentlyUpdated();
            if (sectionobj.isDisplayAttributeTitle()) {
                AttributeDescriptor attributeDescriptor = headerViewModel.getAttributeDescriptor();
                if (attributeDescriptor != null && attributeDescriptor.getLabel() != null) {
                    title = attributeDescriptor.getLabel();
                }
            }
        } else if (sectionobj.getDefaultValue() != null) {
            value = sectionobj.getDefaultValue();
        }
        int textColor = palette.textColor;
        int recentChangeColor = palette.recentChangeColor;
        // A recent modification takes priority over an unseen one for the title colour. When both
        // flags are set the title uses recentChangeColor, and it uses textColor only when neither
        // is set. The value colour depends only on the header view model's recent flag.
        int unseenColor = sectionobj.isSectionContainsUnseenModification() ? palette.unseenChangeColor : textColor;
        int titleColor = sectionobj.isSectionContainsRecentModification() ? recentChangeColor : unseenColor;
        int valueColor = recentlyUpdated ? recentChangeColor : textColor;
        holder.itemView.setBackgroundColor(palette.headerBackgroundColor);
        holder.nameView.setText(title);
        holder.nameView.setTextColor(titleColor);
        holder.valueView.setText(value);
        holder.valueView.setTextColor(valueColor);
        // Headers never show a previous value. The view is made invisible rather than gone, so the
        // layout keeps its space.
        holder.previousValueView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int section, int item, int viewType) {

        // The row is looked up before the switch, but only the value change case reads it. The
        // other cases take their data from the trip or from messages.
        Row row = getRowItem(section, item);

        switch (viewType) {

            // Binds nothing but the click listener. The announcement layout needs no data from the
            // trip.
            case 6: //airport announcement row
                ((AirportAnnouncementViewHolder) viewHolder).itemView.setOnClickListener(new RemoveFlightClickListener(this));
                return;

            case 5: { //message row
                MessageViewHolder messageViewHolder = (MessageViewHolder) viewHolder;
                List<Message> msgs = messages;
                ColorPalette palette = theme;
                TextView countView;
                int countColor;
                if (msgs != null) {
                    int count = msgs.size();
                    // Wording follows the unread count when any message is unread, and the total
                    // count otherwise. For example, 3 messages with 1 unread use the
                    // one-new-message string with count 1, and 2 messages all read use the
                    // some-messages string with count 2.
                    int unread = 0;
                    for (Message message : msgs) {
                        if (!message.isRead()) {
                            unread++;
                        }
                    }
                    int stringId;
                    if (unread > 0) {
                        messageViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(FocusApp.instance, R.drawable.envelope_big));
                        stringId = unread == 1 ? R.string.flight_detail_one_new_message
                                : R.string.flight_detail_some_new_messages;
                        count = unread;
                    } else {
                        messageViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(FocusApp.instance, R.drawable.envelope_open_text_big));
                        stringId = count == 1 ? R.string.flight_detail_one_message : R.string.flight_detail_some_messages;
                    }
                    // If formatting the resource string throws, the title falls back to the total
                    // message count, even when the unread count was chosen above.
                    try {
                        String text = messageViewHolder.context.getString(stringId, Integer.valueOf(count));
                        messageViewHolder.titleView.setText(text);
                    } catch (Exception e) {
                        messageViewHolder.titleView.setText(msgs.size() + " Messages");
                    }
                    countView = messageViewHolder.titleView;
                    if (unread > 0) {
                        countColor = palette.unseenChangeColor;
                    } else {
                        countColor = palette.textColor;
                    }
                } else {
                    messageViewHolder.titleView.setText("");
                    countView = messageViewHolder.titleView;
                    countColor = palette.textColor;
                }
                countView.setTextColor(countColor);
                // Reports a badge action for the first message each time this row is bound, so a
                // rebind of the row repeats the report.
                List<Message> currentMessages = messages;
                if (currentMessages != null && currentMessages.size() > 0) {
                    BraviRexManager.getInstance().recordAction(NotificationTarget.badge, messages.get(0), messages.get(0).getId());
                }
                messageViewHolder.itemView.setOnClickListener(new RemoveSelectedClickListener(this));
                return;
            }

            case 3: { //turnaround counter
                CountdownViewHolder countdownViewHolder = (CountdownViewHolder) viewHolder;
                // The countdown is updated only when the trip's inbound record has a note. It
                // parses that record's block time in compact form and passes the theme along. The
                // click listener is set in either case.
                FlightRecord previousRecord = getFlight() != null ? getFlight().getInbound() : null;
                if (previousRecord != null && ((FlightDataView)previousRecord).getNote() != null) {
                    FlightTimes times = BraviRexManager.getInstance().timeConverter.convert(previousRecord);
                    countdownViewHolder.updateCountdown(times.dateParser.parseCompact(times.blockTime), theme);
                }
                countdownViewHolder.itemView.setOnClickListener(new ConfirmFlightClickListener(this));
                return;
            }

            case 2: //register for flight
                ((RegisterViewHolder) viewHolder).itemView.setOnClickListener(new AddFlightClickListener(this));
                return;

            case 4: { // inbound flight
                // Without a trip or an inbound record, the text and the click listener are left as
                // the recycled holder had them.
                InboundFlightViewHolder inboundViewHolder = (InboundFlightViewHolder) viewHolder;
                TripInfo t2 = getFlight();
                FlightRecord next = t2 == null ? null : t2.getInbound();
                if (next != null) {
                    inboundViewHolder.inboundFlightView.setText(((FlightDataView) next).describeRoute());
                    inboundViewHolder.itemView.setOnClickListener(new OpenFlightClickListener(this));
                }
                return;
            }

            case 1: { //flight overview
                FlightViewHolder flightViewHolder = (FlightViewHolder) viewHolder;
                // Colours go on all text views first, whatever data follows, so a recycled
                // overview holder never keeps an old theme.
                TripInfo t = sectionSource.flightInfo;
                ColorPalette th = theme;
                flightViewHolder.itemView.setBackgroundColor(th.overviewBackgroundColor);
                int textColor = th.contrastColor;
                flightViewHolder.flightNumberView.setTextColor(textColor);
                flightViewHolder.routeView.setTextColor(textColor);
                flightViewHolder.departureTimeView.setTextColor(textColor);
                flightViewHolder.arrivalTimeView.setTextColor(textColor);
                flightViewHolder.scheduledArrivalView.setTextColor(textColor);
                flightViewHolder.actualArrivalView.setTextColor(textColor);
                flightViewHolder.positionView.setTextColor(textColor);
                flightViewHolder.gateView.setTextColor(textColor);
                flightViewHolder.aircraftView.setTextColor(textColor);
                flightViewHolder.positionLabel.setTextColor(textColor);
                flightViewHolder.gateLabel.setTextColor(textColor);
                flightViewHolder.aircraftLabel.setTextColor(textColor);
                String blank = " ";
                String position = null;
                if (t != null) {
                    FlightTimeConverter timeConverter = BraviRexManager.getInstance().timeConverter;
                    // The arrival line prefers the actual arrival (ATA) over the estimated one
                    // (ETA). With neither, the arrival view is set to null text. The scheduled
                    // line (STA) is always formatted from the scheduled arrival time.
                    FlightRecord outbound = t.getInbound();
                    if (outbound != null) {
                        FlightTimes outboundTimes = timeConverter.convert(outbound);
                        String scheduled = outboundTimes.format(outboundTimes.dateParser.parseCompact(outboundTimes.scheduledArrivalTime), outboundTimes.timeZone, "STA: %1s");
                        String actual = outboundTimes.actualArrivalTime;
                        String arrival;
                        if (actual != null) {
                            arrival = outboundTimes.format(outboundTimes.dateParser.parseCompact(actual), outboundTimes.timeZone, "ATA: %1s");
                        } else {
                            String estimated = outboundTimes.estimatedArrivalTime;
                            arrival = estimated != null ? outboundTimes.format(outboundTimes.dateParser.parseCompact(estimated), outboundTimes.timeZone, "ETA: %1s") : null;
                        }
                        flightViewHolder.scheduledArrivalView.setText(scheduled);
                        flightViewHolder.actualArrivalView.setText(arrival);
                    } else {
                        flightViewHolder.scheduledArrivalView.setText(" ");
                        flightViewHolder.actualArrivalView.setText(" ");
                    }
                    // The early return below skips the blanking at the end of this case. That
                    // blanking runs only when the trip or its outbound record is missing.
                    FlightRecord inbound = t.getOutbound();
                    String placeholder = "---";
                    if (inbound != null) {
                        FlightDataView inboundData = (FlightDataView) inbound;
                        String flightNumber = inboundData.getLabel();
                        String route = inboundData.getOrigin() + " -> " + inboundData.getDestination();
                        flightViewHolder.flightNumberView.setText(flightNumber == null ? "---" : flightNumber);
                        flightViewHolder.routeView.setText(route != null ? route : placeholder);
                        // Position comes from the first segment with the key "dep.pos". A missing
                        // segment or value shows a single space.
                        SegmentInfo positionAttribute = inboundData.findFirstWithAnyKey("dep.pos");
                        if (positionAttribute != null) {
                            position = positionAttribute.getValue();
                        }
                        String gate = inboundData.getGate();
                        String aircraftType = inboundData.getTailNumber();
                        flightViewHolder.positionView.setText(position == null ? " " : position);
                        flightViewHolder.gateView.setText(gate == null ? " " : gate);
                        flightViewHolder.aircraftView.setText(aircraftType != null ? aircraftType : blank);
                        FlightTimes inboundTimes = timeConverter.convert(inbound);
                        String departureText = inboundTimes.getDepartureText(true);
                        String arrivalText = inboundTimes.getArrivalText(true);
                        flightViewHolder.departureTimeView.setText(departureText);
                        flightViewHolder.arrivalTimeView.setText(arrivalText);
                        return;
                    }
                    // With a trip but no outbound record, the flight number and route show "---"
                    // and the time views keep their current text. Without a trip, every text view
                    // is blanked to a space.
                    flightViewHolder.flightNumberView.setText("---");
                    flightViewHolder.routeView.setText("---");
                } else {
                    flightViewHolder.flightNumberView.setText(" ");
                    flightViewHolder.routeView.setText(" ");
                    flightViewHolder.departureTimeView.setText(" ");
                    flightViewHolder.arrivalTimeView.setText(" ");
                    flightViewHolder.scheduledArrivalView.setText(" ");
                    flightViewHolder.actualArrivalView.setText(" ");
                }
                flightViewHolder.positionView.setText(" ");
                flightViewHolder.gateView.setText(" ");
                flightViewHolder.aircraftView.setText(" ");
                return;
            }

            case 8: { //value change row
                ValueChangeViewHolder valueViewHolder = (ValueChangeViewHolder) viewHolder;
                // Recovers the builder section index from the row's section type. For example,
                // position 9 gives section 2, and row.index picks the attribute inside it.
                int sectionIndex = row.position - TYPE_SECTION_BASE;
                if (row.viewType == 8) {
                    GroundHandlingSection sec = sectionSource.getSection(sectionIndex);
                    GroundHandlingAttributeViewModel objectAtIndex;
                    if (sec != null) {
                        // A builder section that is now null gives an empty name and value in
                        // textColor, with no previous value.
                        objectAtIndex = sec.getObjectAtIndex(row.index);
                    } else {
                        objectAtIndex = null;
                    }
                    ColorPalette palette = theme;
                    String title = "";
                    String previousValue = null;
                    boolean recentlyUpdated;
                    String formattedValue;
                    if (objectAtIndex != null) {
                        title = objectAtIndex.getTitle();
                        FlightTimeConverter timeConverter = BraviRexManager.getInstance().timeConverter;
                        formattedValue = objectAtIndex.getFormattedValue(timeConverter);
                        recentlyUpdated = objectAtIndex.isRecentlyUpdated();
                        // A previous value is fetched only when the attribute enables it, and a
                        // null result hides the view.
                        if (objectAtIndex.isShowPreviousValueEnabled()) {
                            previousValue = objectAtIndex.getFormattedPreviousValue(timeConverter);
                        }
                        // Each occurrence of the attribute's separator becomes a line break, so
                        // "A/B" with the separator "/" shows on two lines. Any exception from the
                        // replace is swallowed, and the value is then left unchanged.
                        String valueSeparator = objectAtIndex.getValueSeparator();
                        if (valueSeparator != null && !valueSeparator.isEmpty()) {
                            try {
                                formattedValue = formattedValue.replace(valueSeparator, "\n");
                            } catch (Exception e) {}
                        }
                    } else {
                        formattedValue = "";
                        recentlyUpdated = false;
                    }
                    int textColor = palette.textColor;
                    int backgroundColor = palette.contrastColor;
                    int recentChangeColor = palette.recentChangeColor;
                    // Only the value changes colour on a recent update. The name always uses
                    // textColor, and the row background uses contrastColor.
                    int valueColor = !recentlyUpdated ? textColor : recentChangeColor;
                    valueViewHolder.itemView.setBackgroundColor(backgroundColor);
                    valueViewHolder.nameView.setText(title);
                    valueViewHolder.nameView.setTextColor(textColor);
                    valueViewHolder.valueView.setText(formattedValue);
                    valueViewHolder.valueView.setTextColor(valueColor);
                    TextView previousView = valueViewHolder.previousValueView;
                    if (previousValue != null) {
                        previousView.setVisibility(View.VISIBLE);
                        valueViewHolder.previousValueView.setText(previousValue);
                        valueViewHolder.previousValueView.setTextColor(palette.previousValueColor);
                        TextView strikeView = valueViewHolder.previousValueView;
                        // The strike-through flag is added to whatever paint flags the view
                        // already has.
                        strikeView.setPaintFlags(strikeView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        previousView.setVisibility(View.INVISIBLE);
                    }
                }
                return;
            }

            default:
                return;
        }
    }

    @Override
    public void setSectionIsCollapsed(int headerPosition, boolean collapsed) {
        // The model's title is recorded before delegating, so the setting is stored under the
        // section's key. The base class then updates the collapse state.
        expandedStates.put(getModel().rows.get(headerPosition).title, collapsed);
        super.setSectionIsCollapsed(headerPosition, collapsed);
    }

    /**
     * Sections without a header are left as they are: collapsing one would hide its only row.
     */
    public void setExpanded(int section, boolean expanded) {
        if (doesSectionHaveHeader(section)) {
            setSectionIsCollapsed(section, !expanded);
        }
    }

    /**
     * The model is not built here. It is built on the first call to getModel, so sectionSource
     * must be in place before the base class first asks for counts.
     */
    public FlightDetailAdapter(GroundHandlingSectionBuilder sectionSource, ColorPalette theme, Listener listener) {
        this.sectionSource = sectionSource;
        this.theme = theme;
        this.listener = listener;
        this.expandedStates = new HashMap<>();
    }

    @Override
    public int getSectionItemUserType(int section, int item) {
        // Returns the item Row's viewType: 1 to 6 for fixed sections and 8 for attribute rows.
        // These are the values onCreateItemViewHolder and onBindItemViewHolder switch on.
        return getModel().rows.get(section).items.get(item).viewType;
    }

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemview = inflater.inflate(R.layout.list_item_flight_detail_flight_attribute, viewGroup, false);
        return new FlightAttributeViewHolder(itemview);
    }

    @Override
    public int getNumberOfSections() {
        // one entry per section, header rows included
        return getModel().rows.size();
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {

        // The view type selects both the layout and the holder class, and each holder class here
        // matches the cast in the same case of onBindItemViewHolder.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemview;
        switch (viewType) {
            case 1:
                itemview = inflater.inflate(R.layout.list_item_flight_detail_overview, viewGroup, false);
                return new FlightViewHolder(itemview);
            case 2:
                itemview = inflater.inflate(R.layout.list_item_flight_detail_register_for_flight, viewGroup, false);
                return new RegisterViewHolder(itemview);
            case 3:
                itemview = inflater.inflate(R.layout.list_item_flight_detail_turnaround_counter, viewGroup, false);
                return new CountdownViewHolder(itemview);
            case 4:
                itemview = inflater.inflate(R.layout.list_item_flight_detail_inbound_flight, viewGroup, false);
                return new InboundFlightViewHolder(itemview);
            case 5:
                itemview = inflater.inflate(R.layout.list_item_flight_detail_show_messages, viewGroup, false);
                return new MessageViewHolder(itemview, viewGroup.getContext());
            case 6:
                itemview = inflater.inflate(R.layout.list_item_flight_detail_airport_announcement, viewGroup, false);
                return new AirportAnnouncementViewHolder(itemview);
            case 8:
                itemview = inflater.inflate(R.layout.list_item_flight_detail_flight_attribute, viewGroup, false);
                return new ValueChangeViewHolder(itemview);
            // Any unknown type, including 7, falls back to the attribute row layout. The bind
            // method's default case leaves such a holder unbound.
            default:
                itemview = inflater.inflate(R.layout.list_item_flight_detail_flight_attribute, viewGroup, false);
                return new ValueChangeViewHolder(itemview);

        }
    }

    @Override
    public boolean doesSectionHaveHeader(int i) {
        // only the attribute sections carry a header row
        return getModel().rows.get(i).headerItem != null;
    }

    @Override
    public int getNumberOfItemsInSection(int i) {
        return getModel().rows.get(i).items.size();
    }

    @Override
    public int getSectionHeaderUserType(int i) {
        // Called only for sections that report a header, because a headerless section has a null
        // headerItem and would throw here.
        return getModel().rows.get(i).headerItem.viewType;
    }

    /**
     * Returns the trip's outbound record, the same record that the overview row and the
     * fixed-section checks use for flight number, ownership and role lookup.
     */
    public FlightRecord getPrimaryLeg() {
        TripInfo flight = getFlight();
        return flight != null ? flight.getOutbound() : null;
    }

    //////////////////////
    // Header View Holder
    //////////////////////

    public class FlightAttributeViewHolder extends SectioningAdapter.HeaderViewHolder implements View.OnClickListener {

        /**
         * These views are looked up once, in the constructor, and reused on every bind.
         */
        public TextView nameView;
        public TextView valueView;
        public TextView previousValueView;

        /**
         * The whole header row is clickable, and it registers itself as its own click listener.
         */
        public FlightAttributeViewHolder(View itemView) {
            super(itemView);

            this.nameView = (TextView) itemView.findViewById(R.id.textViewName);
            this.valueView = (TextView) itemView.findViewById(R.id.textViewValue);
            this.previousValueView = (TextView) itemView.findViewById(R.id.textViewPreviousValue);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A position of -1 means the holder is not currently placed in the adapter, for
            // example during a layout change, so the click is ignored.
            int headerPosition = getAdapterPosition();
            if (headerPosition == -1)
                return;
            // Maps the flat adapter position to a section index, which is the index that
            // toggleExpanded and the collapse state use.
            int expandablePosition = getSectionForAdapterPosition(headerPosition);
            toggleExpanded(FlightDetailAdapter.this, expandablePosition);
        }
    }

    public class Model {

        /**
         * The row index where attribute sections begin, equal to the number of fixed sections
         * built.
         */
        public int headerCount; //number of rows before the attribute sections
        public List<Section> rows = new ArrayList<>();
        /**
         * Filled as each section is appended, so each value is that section's index in rows at
         * build time.
         */
        public Map<Integer, Integer> rowIndexByType = new HashMap<>(); //key=section type,value=row index
    }

    /**
     * A headerless Section holds one Row. An attribute Section has a header Row plus one Row per
     * attribute.
     */
    public class Section {

        public ArrayList<Row> items = new ArrayList<>();
        public Row headerItem;
        /**
         * The key under which expandedStates stores this section's collapse state.
         */
        public String title;

        public Section(int type, String title, Row headerItem) {
            this.headerItem = headerItem;
            this.title = title;
        }
    }

    /**
     * Identifies what a row shows without holding any data: the section type and the attribute
     * index point back into the builder.
     */
    public static class Row {
        public int index;
        /**
         * Fixed rows use the type constant here. Attribute header and item rows use 7 + builder
         * section index, which binding subtracts back out.
         */
        public int position; // section type, TYPE_SECTION_BASE + section index for attribute sections
        public int viewType;

        /**
         * Used for fixed-section rows and for attribute headers, where index stays 0 because
         * nothing reads it.
         */
        public Row(int position, int viewType) {
            this.index = 0;
            this.position = position;
            this.viewType = viewType;
        }

        /**
         * Used for attribute item rows, with index being the attribute's position within its
         * builder section.
         */
        public Row(int index, int position, int viewType) {
            this.index = index;
            this.position = position;
            this.viewType = viewType;
        }
    }

    /**
     * The host implements these callbacks for the actions the rows offer. The adapter stores the
     * listener but calls none of these methods itself.
     */
    public interface Listener {
        void onCallSelected(FlightRecord flight);

        void onMessagesSelected(FlightRecord flight);

        void onFlightSelected(TripInfo trip);

        void onAnnouncementSelected(TripInfo trip);

        void onTurnaroundSelected(TripInfo trip);
    }
}
