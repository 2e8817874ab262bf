/*
 * Supplies the attribute descriptors, section descriptors and redundant-attribute groups that
 * FlightAttributeModel indexes and queries.
 */
package com.bravaren.focus.bravirex.view.model;

import java.util.List;

public interface FlightAttributeModelProvider {
    public abstract List<AttributeDescriptor> getAttributes();

    public abstract List<SectionDescriptor> getSections();

    public abstract List<RedundantAttributes> getRedundantAttributes();
}
