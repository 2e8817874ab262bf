/*
 * Collects the attribute rows of one section and the display settings that are filled in through
 * its setters. While adding, it tracks the section's sort order and two flags: whether any row
 * changed after the viewer last looked, and whether any row belongs to the latest flight update.
 * compareTo sorts sections by sort order, then name, then numeric sorter value, then sorter value
 * joined with subsection.
 */
package com.bravaren.focus.bravirex.view.model;

import app.cache.model.SegmentInfo;
import app.bravirex.sections.GroundHandlingSectionBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroundHandlingSection implements Comparable<GroundHandlingSection> {

  public String name;
  public String title;
  public String indexTitle;
  public GroundHandlingAttributeViewModel headerViewModel;
  public GroundHandlingAttributeViewModel titleViewModel;
  public String sorterAttribute;
  public String sorterValue;
  public String subsection;
  public String defaultValue;
  public boolean isExpandedByDefault;
  public boolean isAlwaysExpanded;
  public boolean isHidden;
  /**
   * Second-level sort key, used only between sections with equal sort order and equal (or null)
   * names.
   */
  public int sorterNumberValue;
  /**
   * Starts at Integer.MAX_VALUE so the first row with a positive sort order lowers it.
   */
  public int sortOrder;
  public List<GroundHandlingAttributeViewModel> objects;
  public String enablerAttribute;
  public String enablerValue;
  public boolean sectionContainsUnseenModification;
  public boolean sectionContainsRecentModification;
  public boolean isDisplayAttributeTitle;

  public GroundHandlingSection() {
    super();
    this.sectionContainsUnseenModification = false;
    this.sectionContainsRecentModification = false;
    this.isDisplayAttributeTitle = false;
    this.isExpandedByDefault = false;
    this.isAlwaysExpanded = false;
    this.isHidden = false;
    this.sorterNumberValue = 0;
    this.sortOrder = Integer.MAX_VALUE;
    this.objects = new ArrayList<GroundHandlingAttributeViewModel>();
  }

  /**
   * The section's order is replaced when it is 0, or when the row's order is positive and smaller.
   * Example: a section at 50 takes a row at 30 and becomes 30, while a row at 0 changes nothing. A
   * row without a descriptor reports MAX_VALUE and never lowers it.
   */
  public void add(GroundHandlingAttributeViewModel viewModel, long lastSeenTime) {
    this.objects.add(viewModel);
    if (sortOrder == 0 || (viewModel.getSortOrder() > 0 && viewModel.getSortOrder() < getSortOrder())) {
      this.sortOrder = viewModel.getSortOrder();
    }

    SegmentInfo segmentInfo = viewModel.getFlightAttribute();
    if (segmentInfo != null) {
      // A lastSeenTime of 0 or below switches off unseen tracking. Otherwise any row whose
      // duration-minutes value is greater marks the section.
      if (lastSeenTime > 0 && segmentInfo.getDurationMinutes() > lastSeenTime) {
        this.sectionContainsUnseenModification = true;
      }
      // Applies the same equality test as the row's isRecentlyUpdated, so one recent row flags the
      // whole section.
      if (segmentInfo.getDurationMinutes() == viewModel.getLastUpdateFlight()) {
        this.sectionContainsRecentModification = true;
      }
    }
  }

  public String getDefaultValue() {
    return this.defaultValue;
  }

  public String getEnablerAttribute() {
    return this.enablerAttribute;
  }

  public String getEnablerValue() {
    return this.enablerValue;
  }

  public GroundHandlingAttributeViewModel getHeaderViewModel() {
    return this.headerViewModel;
  }

  public String getName() {
    return this.name;
  }

  public int getNumberOfObjects() {
    return objects != null ? objects.size() : 0;
  }

  /**
   * An index at or beyond the size gives null, while a negative index still throws from the list.
   */
  public GroundHandlingAttributeViewModel getObjectAtIndex(int index) {
    return index < objects.size() ? objects.get(index) : null;
  }

  /**
   * Plain string concatenation, so a null subsection adds the text "null": name "gate" with no
   * subsection gives "gatenull".
   */
  public String getSectionUniqueKey() {
    return this.name + this.subsection;
  }

  public int getSortOrder() {
    return this.sortOrder;
  }

  public String getSorterAttribute() {
    return this.sorterAttribute;
  }

  public int getSorterNumberValue() {
    return this.sorterNumberValue;
  }

  public String getSorterValue() {
    return this.sorterValue;
  }

  public String getSubsection() {
    return this.subsection;
  }

  public String getTitle() {
    return this.title;
  }

  public GroundHandlingAttributeViewModel getTitleViewModel() {
    return this.titleViewModel;
  }

  public boolean isAlwaysExpanded() {
    return this.isAlwaysExpanded;
  }

  public boolean isDisplayAttributeTitle() {
    return this.isDisplayAttributeTitle;
  }

  /**
   * With an enabler attribute set, the section also needs a non-empty enabler value. In every case
   * a hidden section is disabled.
   */
  public boolean isEnabled() {
    if (this.enablerAttribute != null) {
      if (GroundHandlingSectionBuilder.isNullOrEmpty(enablerValue)) {
        return false;
      }
      else {
        return this.isHidden? false : true;
      }
    }

    return this.isHidden? false : true;
  }

  public boolean isExpandedByDefault() {
    return this.isExpandedByDefault;
  }

  public boolean isHidden() {
    return this.isHidden;
  }


  public boolean isSectionContainsRecentModification() {
    return sectionContainsRecentModification;
  }

  public boolean isSectionContainsUnseenModification() {
    return sectionContainsUnseenModification;
  }

  public void setAlwaysExpanded(boolean isAlwaysExpanded) {
    this.isAlwaysExpanded = isAlwaysExpanded;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public void setDisplayAttributeTitle(boolean isDisplayAttributeTitle) {
    this.isDisplayAttributeTitle = isDisplayAttributeTitle;
  }

  public void setEnablerAttribute(String enablerAttribute) {
    this.enablerAttribute = enablerAttribute;
  }

  public void setEnablerValue(String enablerValue) {
    this.enablerValue = enablerValue;
  }

  public void setExpandedByDefault(boolean isExpandedByDefault) {
    this.isExpandedByDefault = isExpandedByDefault;
  }

  public void setHeaderViewModel(GroundHandlingAttributeViewModel headerViewModel) {
    this.headerViewModel = headerViewModel;
  }

  public void setHidden(boolean isHidden) {
    this.isHidden = isHidden;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setSorterAttribute(String sorterAttribute) {
    this.sorterAttribute = sorterAttribute;
  }

  public void setSorterNumberValue(int sorterNumberValue) {
    this.sorterNumberValue = sorterNumberValue;
  }

  public void setSorterValue(String sorterValue) {
    this.sorterValue = sorterValue;
  }

  public void setSubsection(String subsection) {
    this.subsection = subsection;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTitleViewModel(GroundHandlingAttributeViewModel titleViewModel) {
    this.titleViewModel = titleViewModel;
  }

  @Override
  public int compareTo(GroundHandlingSection container) {

    if (this.getSortOrder() == container.getSortOrder()) {
      if (this.getName() != null && container.getName() != null) {
        int r = getName().compareTo(container.getName());
        if (r != 0) {
          return r;
        }
      }
      if (this.getSorterNumberValue() == container.getSorterNumberValue()) {
        String ownKey = new StringBuilder().append((this.getSorterValue() != null ? this.getSorterValue() : ""))
          .append((this.getSubsection() != null) ? this.getSubsection() : "").toString();
        String otherKey = new StringBuilder().append((container.getSorterValue() != null ? container.getSorterValue() : ""))
          .append((container.getSubsection() != null) ? container.getSubsection() : "").toString();
        return ownKey.compareTo(otherKey);
      } else {
        return this.getSorterNumberValue() - container.getSorterNumberValue();
      }
    } else {
      return this.getSortOrder() - container.getSortOrder();
    }
  }

}
