/*
 * Supplies a fixed, in-code flight attribute model: two attribute descriptors, one section with
 * its header attribute names, and one group of redundant attribute keys. Each getter builds its
 * list on the first call and stores it in a public field, then returns that same list on later
 * calls. Setting a field back to null makes the next call rebuild it. The static shared instance
 * is what FlightAttributeModel starts with as its provider.
 */
package com.bravaren.focus.bravirex.view.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultFlightAttributeModelProvider implements FlightAttributeModelProvider {

    /**
     * Public and non-final, so assigning another provider here changes the default only for
     * FlightAttributeModel objects created afterwards.
     */
    public static DefaultFlightAttributeModelProvider sharedInstance = new DefaultFlightAttributeModelProvider();

    public List<AttributeDescriptor> attributes = null;
    public List<SectionDescriptor> sections = null;
    public List<RedundantAttributes> redundantAttributes = null;

    @Override
    public List<AttributeDescriptor> getAttributes() {
        // Built on the first call only; later calls return this same mutable list, so anything a
        // caller adds or removes is seen by every later caller.
        if (attributes == null) {
            attributes = new ArrayList<AttributeDescriptor>();
            AttributeDescriptor dep = new AttributeDescriptor();
            dep.setAttributeKey("leg.reg");
            dep.setName("Aircraft.Registration");
            dep.setLabel("Aircraft Registration");
            dep.setType("alphanum");
            dep.setSection("Aircraft");
            dep.setSortOrder(63);
            dep.setShowPreviousValueEnabled(true);
            dep.setDisplayForInboundFlightEnabled(true);
            dep.setDisplayForOutboundFlightEnabled(true);
            attributes.add(dep);

            AttributeDescriptor zoneReport = new AttributeDescriptor();
            // The key carries index [0] because FlightAttributeModel.getAttributeDescriptor
            // rewrites the first index of a missed key to [0], so "nav.ZoneReportList[3].Female"
            // also resolves to this descriptor.
            zoneReport.setAttributeKey("nav.ZoneReportList[0].Female");
            zoneReport.setName("ZoneReport.Female");
            zoneReport.setLabel("Female");
            zoneReport.setSection("ZoneReport");
            zoneReport.setSortOrder(87);
            zoneReport.setShowPreviousValueEnabled(false);
            zoneReport.setDisplayForInboundFlightEnabled(true);
            zoneReport.setDisplayForOutboundFlightEnabled(true);
            attributes.add(zoneReport);
        }
        return attributes;
    }

    @Override
    public List<SectionDescriptor> getSections() {
        if (sections == null) {
            sections = new ArrayList<SectionDescriptor>();
            SectionDescriptor departureSection =  new SectionDescriptor();
            departureSection.setName("Departure Time");
            departureSection.setTitle("Departure");
            // Arrays.asList gives a fixed-size list, so adding to or removing from the header
            // names throws UnsupportedOperationException.
            List<String> headerAttributeNames = Arrays.asList(
                "dep.att", "dep.ott",
                "Departure.ActualTimeUtc.DateTime",
                "dep.ett", "dep.eot",
                "Departure.EstimatedTimeUtc.DateTime",
                "dep.stt",
                "Departure.ScheduledTimeUtc.DateTime"
            );
            departureSection.setHeaderAttributeNames(headerAttributeNames);
            sections.add(departureSection);
        }
        return sections;
    }

   @Override
   public List<RedundantAttributes> getRedundantAttributes(){
        if(redundantAttributes == null){
            redundantAttributes = new ArrayList<RedundantAttributes>();
            RedundantAttributes reg = new RedundantAttributes();
            // Groups the two keys as redundant with each other; only "leg.reg" has a descriptor in
            // getAttributes.
            reg.setRedundant(Arrays.asList("leg.reg", "nav.Registration"));
            redundantAttributes.add(reg);
        }
        return redundantAttributes;
    }
}
