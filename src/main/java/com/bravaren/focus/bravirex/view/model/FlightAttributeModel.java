/*
 * Looks up attribute and section descriptors supplied by a provider, by attribute key or section
 * name. The provider's lists are indexed lazily into sorted maps cached in fields, and setProvider
 * clears both caches so the next lookup reindexes from the new provider. An attribute lookup that
 * misses falls back to the same key with its first array index replaced by [0]. The default-value
 * and redundant-attribute queries read the provider's lists directly on every call and do not use
 * the caches.
 */
package com.bravaren.focus.bravirex.view.model;

import app.cache.model.SegmentInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FlightAttributeModel {

    /**
     * A null provider is allowed: the maps then stay empty and the list queries return empty lists
     * or null.
     */
    public FlightAttributeModelProvider provider = DefaultFlightAttributeModelProvider.sharedInstance;

    /**
     * Null means not built yet; the getters fill these on first use.
     */
    public TreeMap<String, AttributeDescriptor> _attributeDescriptorMap = null;
    public TreeMap<String, SectionDescriptor>   _sectionDescriptorMap = null;

    public FlightAttributeModelProvider getProvider() {
        return provider;
    }

    public void setProvider(FlightAttributeModelProvider provider) {
        // The caches are cleared so that lookups do not keep serving descriptors indexed from the
        // previous provider.
        this._attributeDescriptorMap = null;
        this._sectionDescriptorMap = null;
        this.provider = provider;
    }

    public List<RedundantAttributes> getRedundantAttributeModel(){
        return provider!=null ? provider.getRedundantAttributes() : null;
    }

    /**
     * Uses the segment's carrier code as the attribute key, so a null segment or a null carrier
     * code returns null.
     */
    public AttributeDescriptor getAttributeDescriptorForAttribute(SegmentInfo attribute) {
        AttributeDescriptor attributeDescriptorForAttribute = null;
        if (attribute!=null) {
            attributeDescriptorForAttribute = getAttributeDescriptor(attribute.getCarrierCode());
        }
        return attributeDescriptorForAttribute;
    }

    public AttributeDescriptor getAttributeDescriptor(String attributeKey){
        if(attributeKey==null){return null;};
        AttributeDescriptor attributeDescriptor = getAttributeDescriptorMap().get(attributeKey);
        // Retries only when the exact key misses and contains '['. For example,
        // "nav.ZoneReportList[2].Female" becomes "nav.ZoneReportList[0].Female". In "a[1].b[2]"
        // only the first index changes, giving "a[0].b[2]". A bracket whose content holds
        // characters outside letters, digits, space, '_', '-' and '.' is not matched, so the retry
        // looks up the same key again and misses again.
        if (attributeDescriptor==null && attributeKey.indexOf('[') >= 0) {
            // replace the first array index with an index value of 0
            attributeKey = attributeKey.replaceFirst("(\\[[A-Za-z0-9 _\\-\\.]+\\])", "[0]");
            if (attributeKey!=null) {
                attributeDescriptor =  getAttributeDescriptorMap().get(attributeKey);
            }
        }
        return attributeDescriptor;
    }

    public TreeMap<String, AttributeDescriptor> getAttributeDescriptorMap() {
        if (_attributeDescriptorMap == null){
            _attributeDescriptorMap = new TreeMap<String, AttributeDescriptor>();
            if(provider != null) {
                List<AttributeDescriptor> descriptors = provider.getAttributes();
                if (descriptors != null){
                    for (AttributeDescriptor i : descriptors){
                        // A later descriptor with the same key replaces an earlier one. A null key
                        // makes TreeMap.put throw NullPointerException.
                        _attributeDescriptorMap.put(i.getAttributeKey(), i);
                    }
                }
            }

        }

        return _attributeDescriptorMap;
    }

    /**
     * Scans the provider's list rather than the map, so duplicate keys are all included. Each call
     * returns a new list, which is empty when there is no provider.
     */
    public List<AttributeDescriptor> getAttributeDescriptorsHavingDefaultValue() {
        List<AttributeDescriptor> result = new ArrayList<AttributeDescriptor>();
        if (provider != null) {
            List<AttributeDescriptor> descriptors = provider.getAttributes();
            if (descriptors != null){
                for (AttributeDescriptor i : descriptors) {
                    if(i.getDefaultValue() != null){
                        result.add(i);
                    }
                }
            }
        }
        return result;
    }

    public SectionDescriptor getSectionDescriptor(String name) {
        return getSectionDescriptorMap().get(name);
    }

    public TreeMap<String, SectionDescriptor> getSectionDescriptorMap() {
        if (_sectionDescriptorMap == null){
            _sectionDescriptorMap = new TreeMap<String, SectionDescriptor>();
            if(provider != null) {
                List<SectionDescriptor> descriptors = provider.getSections();
                if (descriptors != null){
                    for (SectionDescriptor i : descriptors){
                        // Sections are keyed by name; a later duplicate name replaces an earlier
                        // one, and a null name throws NullPointerException.
                        _sectionDescriptorMap.put(i.getName(), i);
                    }
                }
            }

        }

        return _sectionDescriptorMap;
    }

    /**
     * Like the attribute version: scans the provider's raw list and always returns a new, possibly
     * empty, list.
     */
    public List<SectionDescriptor> getSectionDescriptorsHavingDefaultValue() {
        List<SectionDescriptor> result = new ArrayList<SectionDescriptor>();
        if (provider != null) {
            List<SectionDescriptor> descriptors = provider.getSections();
            if (descriptors != null){
                for (SectionDescriptor i : descriptors) {
                    if(i.getDefaultValue() != null){
                        result.add(i);
                    }
                }
            }
        }
        return result;
    }
}
