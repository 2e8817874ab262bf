/*
 * Groups a flight record's attributes into display sections for one leg of a trip. rebuildSections
 * picks the leg from inbound and makes view models for descriptors with default values and for
 * each shown segment. It then drops redundant duplicates, sorts the models and files each one into
 * a section keyed by section plus subsection, creating new sections through buildSection.
 * buildSection fills a section from its SectionDescriptor, looks values up per subsection through
 * findAttribute, and builds special titles for zone report and transfer passenger sections.
 * attributeModel must be set before either method runs, and the finished list replaces sections,
 * which getSection reads by index.
 */
package app.bravirex.sections;

import app.cache.model.FlightRecord;
import app.cache.model.SegmentInfo;
import app.cache.model.TripInfo;
import app.cache.source.FlightDataView;
import app.text.StringAppender;

import com.bravaren.focus.bravirex.view.model.AttributeDescriptor;
import com.bravaren.focus.bravirex.view.model.FlightAttributeModel;
import com.bravaren.focus.bravirex.view.model.GroundHandlingAttributeViewModel;
import com.bravaren.focus.bravirex.view.model.GroundHandlingSection;
import com.bravaren.focus.bravirex.view.model.RedundantAttributes;
import com.bravaren.focus.bravirex.view.model.SectionDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class GroundHandlingSectionBuilder {
    public TripInfo flightInfo = null;
    public FlightAttributeModel attributeModel = null;
    /**
     * Starts empty and is replaced as a whole only at the end of rebuildSections, so getSection
     * sees the previous list until a rebuild finishes.
     */
    public List<GroundHandlingSection> sections = new ArrayList<GroundHandlingSection>();

    /**
     * Passed unchanged to each section's add call and to buildSection.
     */
    public long time = 0;

    public static List<String> NULL_STRINGS = Arrays.asList("null", "(null)", "<null>");
    public static List<String> EMPTY_STRINGS = Arrays.asList("", "\"\"", "empty", "(empty)", "<empty>");

    /**
     * True while the opened flight (the trip's outbound leg) is rendered, false for its linked
     * inbound leg.
     */
    public boolean inbound = false;
    /**
     * When true, a segment with an empty value is shown only if it has a previous value and its
     * descriptor allows showing it; when false, segments with empty values are kept.
     */
    public boolean showPreviousValues = true;

    /**
     * With a subsection, each alternative name is matched inside that subsection in list order,
     * and the first match with a non-empty value wins. Without a subsection the choice is left to
     * findFirstWithValue. No match, a null record or a null list gives null.
     */
    public GroundHandlingAttributeViewModel findAttribute(FlightRecord attributes, List<String> alternatives, String subsection) {
        GroundHandlingAttributeViewModel model = null;
        if (attributes != null && alternatives != null) {
            // The record is used through FlightDataView, so records passed here must be of that
            // type.
            FlightDataView dataView = (FlightDataView) attributes;
            SegmentInfo segment = null;
            if (subsection != null) {
                for (String name : alternatives) {
                    segment = dataView.findByPattern(name, subsection);
                    if (segment != null) {
                        String value = segment.getValue();
                        if (value != null && value.length() > 0) {
                            break;
                        }
                    }
                    // Clearing here means a match with an empty value is not kept, even when it is
                    // the last alternative.
                    segment = null;
                }
            } else {segment = dataView.findFirstWithValue(alternatives);
            }

            if (segment != null) {
                AttributeDescriptor descriptor = attributeModel.getAttributeDescriptorForAttribute(segment);
                model = new GroundHandlingAttributeViewModel(segment, descriptor, attributes);
            }
        }

        return model;
    }

    /**
     * Descriptor flags that are null count as false. The ZoneReport and TransferPassenger cases
     * run after the descriptor step and overwrite its title. They also replace its header model
     * when the total or number attribute exists.
     */
    public final GroundHandlingSection buildSection(FlightRecord attributes, String section, String subsection, long time) {
        GroundHandlingSection entry = new GroundHandlingSection();
        entry.setName(section);
        entry.setSubsection(subsection);

        SectionDescriptor sectionDescriptor = attributeModel.getSectionDescriptor(section);
        if (sectionDescriptor != null) {
            entry.setTitle(sectionDescriptor.getTitle());
            entry.setDefaultValue(sectionDescriptor.getDefaultValue());

            GroundHandlingAttributeViewModel titleModel =
                    findAttribute(attributes, sectionDescriptor.getTitleAttributeNames(), subsection);
            entry.setTitleViewModel(titleModel);

            GroundHandlingAttributeViewModel headerModel =
                    findAttribute(attributes, sectionDescriptor.getHeaderAttributeNames(), subsection);
            entry.setHeaderViewModel(headerModel);

            entry.setSortOrder(sectionDescriptor.getSortOrder());

            entry.setDisplayAttributeTitle(Boolean.TRUE.equals(sectionDescriptor.getDisplayAttributeTitle()));
            entry.setExpandedByDefault(Boolean.TRUE.equals(sectionDescriptor.getExpandedByDefault()));
            entry.setAlwaysExpanded(Boolean.TRUE.equals(sectionDescriptor.getAlwaysExpanded()));
            entry.setHidden(Boolean.TRUE.equals(sectionDescriptor.getHidden()));

            String enablerAttribute = sectionDescriptor.getEnablerAttribute();
            // The enabler and sorter values are read inside the subsection when one is given, and
            // straight from the record otherwise; with no record they stay unset.
            if (enablerAttribute != null) {
                entry.setEnablerAttribute(sectionDescriptor.getEnablerAttribute());
                FlightDataView dataView = (FlightDataView) attributes;
                if (dataView != null && subsection != null) {
                    SegmentInfo segment = dataView.findByPattern(enablerAttribute, subsection);
                    if (segment != null) {
                        entry.setEnablerValue(segment.getValue());
                    }
                } else if (dataView != null) {
                    String value = dataView.getAttributeValue(enablerAttribute);
                    entry.setEnablerValue(value);
                }
            }

            String sorterAttribute = sectionDescriptor.getSorterAttribute();
            if (sorterAttribute != null) {
                entry.setSorterAttribute(sectionDescriptor.getSorterAttribute());
                FlightDataView dataView = (FlightDataView) attributes;
                if (dataView != null && subsection != null) {
                    SegmentInfo segment = dataView.findByPattern(sorterAttribute, subsection);
                    if (segment != null) {
                        entry.setSorterValue(segment.getValue());
                    }
                } else if (dataView != null) {
                    String value = dataView.getAttributeValue(sorterAttribute);
                    entry.setSorterValue(value);
                }
                // The numeric sort value is set only when the trimmed text parses as an int. For
                // example, " 12 " gives 12, while "A1" or a value beyond int range leaves it
                // unset.
                if (entry.getSorterValue() != null) {
                    try {
                        entry.setSorterNumberValue(Integer.parseInt(entry.getSorterValue().trim()));
                    } catch (NumberFormatException ex) {
                    }
                }
            }
        }

        if ("ZoneReport".equals(entry.getName())) {
            subsection = entry.getSubsection();

            // Without a record or a subsection the section keeps the descriptor's title.
            if (attributes == null || subsection == null) {
                return entry;
            }

            FlightDataView dataView = (FlightDataView) attributes;

            SegmentInfo zoneInfo =
                    dataView.findByPattern("nav.ZoneReportList[0].Zone", subsection);
            SegmentInfo rangeInfo =
                    dataView.findByPattern("nav.ZoneReportList[0].ZoneRange", subsection);
            SegmentInfo totalInfo =
                    dataView.findByPattern("nav.ZoneReportList[0].Total", subsection);

            String zone = zoneInfo != null ? zoneInfo.getValue() : null;
            // A zone longer than three characters is dropped. Example: zone "B" and range "1-20"
            // give the title "Zone B  (1-20)" with two spaces; with no range the title is "Zone
            // B".
            if (zone == null || zone.length() > 3) {
                zone = "";
            }

            String range = rangeInfo != null ? rangeInfo.getValue() : null;
            if (range == null || range.length() == 0) {
                range = "";
            } else {
                range = StringAppender.concat3("  (", range, ")");
            }

            entry.setTitle("Zone " + zone + range);

            if (totalInfo == null) {
                return entry;
            }

            AttributeDescriptor descriptor = attributeModel.getAttributeDescriptorForAttribute(totalInfo);
            GroundHandlingAttributeViewModel model =
                    new GroundHandlingAttributeViewModel(totalInfo, descriptor, attributes);
            entry.setHeaderViewModel(model);
        } else if ("TransferPassenger".equals(entry.getName())) {
            subsection = entry.getSubsection();

            if (attributes == null || subsection == null) {
                return entry;
            }

            FlightDataView dataView = (FlightDataView) attributes;

            SegmentInfo summaryInfo =
                    dataView.findByPattern("nav.TransferPassengerOutbound[0].Summary", subsection);

            SegmentInfo numberInfo =
                    dataView.findByPattern("nav.TransferPassengerOutbound[0].Number", subsection);

            String summary = summaryInfo != null ? summaryInfo.getValue() : null;
            if (summary == null) {
                summary = "";
            }

            // A missing summary leaves the title as "Transfer: ".
            entry.setTitle(StringAppender.startBuilder("Transfer: ").append(summary).toString());

            if (numberInfo == null) {
                return entry;
            }

            AttributeDescriptor descriptor = attributeModel.getAttributeDescriptorForAttribute(numberInfo);
            GroundHandlingAttributeViewModel model =
                    new GroundHandlingAttributeViewModel(numberInfo, descriptor, attributes);
            entry.setHeaderViewModel(model);
        }

        return entry;
    }

    /**
     * Only exact matches after lowercasing count, with no trimming. So " " gives false, while
     * "(Null)" and a value made of two quote characters give true.
     */
    public static boolean isNullOrEmpty(String value) {
        if (value == null) {
            return true;
        }
        if (NULL_STRINGS.contains(value.toLowerCase())) {
            return true;
        }
        if (EMPTY_STRINGS.contains(value.toLowerCase())) {
            return true;
        }

        return false;
    }

    public final void rebuildSections() {
        List<GroundHandlingSection> result = new ArrayList<GroundHandlingSection>();

        FlightRecord attributes = null;
        if (flightInfo != null) {
            // When inbound is set, the trip's outbound record is chosen; when it is cleared, the
            // inbound record is chosen. With no flightInfo, attributes stays null and only
            // default-value entries and sections are built.
            if (inbound) {
                attributes = flightInfo.getOutbound();
            } else {
                attributes = flightInfo.getInbound();
            }
        }

        Map<String, GroundHandlingSection> sectionDict = new TreeMap<String, GroundHandlingSection>();
        // TreeMap instead of HashMap - elements are sorted by name
        Map<String, GroundHandlingAttributeViewModel> mapList = new TreeMap<String, GroundHandlingAttributeViewModel>();

        // Placeholder models with no segment are made for descriptors that have a default value,
        // keyed by attribute key, so these attributes appear even when the record lacks them.
        for (AttributeDescriptor descriptor : attributeModel.getAttributeDescriptorsHavingDefaultValue()) {
            boolean valid = !descriptor.isHidden();
            if (valid) {
                // A visible descriptor qualifies when its inbound-display flag is set and inbound
                // is false, or when its outbound-display flag is set and inbound is true.
                valid = descriptor.isDisplayForInboundFlightEnabled() && !inbound;
                valid = valid || (descriptor.isDisplayForOutboundFlightEnabled() && inbound);
            }

            if (descriptor.getAttributeKey() != null && valid) {
                GroundHandlingAttributeViewModel model = new GroundHandlingAttributeViewModel(null, descriptor, attributes);
                mapList.put(descriptor.getAttributeKey(), model);
            }
        }

        if (attributes != null) {
            for (SegmentInfo s : ((FlightDataView) attributes).getSegments()) {
                AttributeDescriptor descriptor = this.attributeModel.getAttributeDescriptorForAttribute(s);
                boolean valid = descriptor != null && !descriptor.isHidden();
                if (valid) {
                    valid = descriptor.isDisplayForInboundFlightEnabled() && !inbound;
                    valid = valid || (descriptor.isDisplayForOutboundFlightEnabled() && inbound);
                }

                // Empty values are only shown when a previous value can be displayed instead
                String value = s.getValue();
                // The previous value is read from getAircraftType. Both that value and the
                // descriptor's show-previous-value flag must be present for an empty segment to
                // stay.
                if ((value == null || value.length() == 0) && showPreviousValues) {
                    String previousValue = s.getAircraftType();
                    if (previousValue == null || previousValue.length() == 0 || descriptor == null
                            || !descriptor.isShowPreviousValueEnabled()) {
                        valid = false;
                    }
                }
                String carrierCode = s.getCarrierCode();

                // Phone attributes are never shown as items here; RoleProvider reads them as
                // roles.
                if (carrierCode.startsWith("Phone.")) {
                    valid = false;
                }

                if (valid) {
                    // Models share one map with the placeholders, so a segment whose carrier code
                    // equals a default descriptor's attribute key replaces that placeholder.
                    mapList.put(carrierCode, new GroundHandlingAttributeViewModel(s, descriptor, attributes));
                }
            }
        }

        // Find and remove redundant attributes
        for (RedundantAttributes model : attributeModel.getRedundantAttributeModel()) {
            List<String> attributeNames = model.getRedundant();
            TreeSet<String> duplicates = new TreeSet<>();

            // In each redundant group, only the first present name in list order survives.
            // Example: a group [A, B, C] with B and C present keeps B and removes C.
            boolean found = false;
            for (String value : attributeNames) {
                if (mapList.containsKey(value)) {
                    if (found) {
                        duplicates.add(value);
                    } else {
                        found = true;
                    }
                }
            }
            for (String value : duplicates) {
                mapList.remove(value);
            }
        }

        // Sort all attributes
        List<GroundHandlingAttributeViewModel> valueList = new ArrayList<GroundHandlingAttributeViewModel>(mapList.values());
        // The view models' own comparison sets this order, which is also the order items are added
        // to each section.
        Collections.sort(valueList);

        // Check sections for default value
        List<SectionDescriptor> sectionsHavingDefaultValue = this.attributeModel.getSectionDescriptorsHavingDefaultValue();
        // Default-value sections are built without a subsection and added to the result whether or
        // not they are enabled. They are keyed by their bare name, so they collect the models
        // whose section-plus-subsection key equals that name.
        for (SectionDescriptor d : sectionsHavingDefaultValue) {
            String name = d.getName();
            if (name != null) {
                GroundHandlingSection entry = buildSection(attributes, name, null, time);
                sectionDict.put(name, entry);
                result.add(entry);
            }
        }

        for (GroundHandlingAttributeViewModel model : valueList) {
            String section = model.getSection();
            String subsection = model.getSubsection();

            if (section == null) {
                section = "";
            }
            if (subsection == null) {
                subsection = "";
            }
            String sectionKey =
                    StringAppender.concatStrings(section, subsection);

            GroundHandlingSection entry = sectionDict.get(sectionKey);
            if (entry != null) {
                entry.add(model, time);
            } else {
                entry = buildSection(attributes, section, subsection, time);
                sectionDict.put(sectionKey, entry);
                entry.add(model, time);
                // Enabled is checked once, right after the first model is added. A section left
                // out here stays in sectionDict, so later models with the same key go into it, but
                // it is never shown.
                if (entry.isEnabled()) {
                    result.add(entry);
                }
            }
        }

        Collections.sort(result);
        sections = result;
    }

    public GroundHandlingSection getSection(int index) {
        // An index at or past the size gives null.
        if (index < sections.size()) {
            return sections.get(index);
        }
        return null;
    }
}
