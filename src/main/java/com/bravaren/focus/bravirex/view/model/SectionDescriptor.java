/*
 * Each annotated field takes the JSON key named in its @SerializedName, so a JSON key must match
 * that annotation and not the Java field name. A key missing from the JSON leaves its field null.
 * The getters for expanded, alwaysExpanded and hidden turn such a null into false, and
 * getSortOrder turns it into 0. Raw values are passed through for every other field, including
 * isDisplayAttributeTitle, which can still be null. The two attribute-name lists are also null
 * unless the JSON supplies them.
 */
package com.bravaren.focus.bravirex.view.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * SectionDescriptor is the model for a section. It is filled with JSON data.
 */
public class SectionDescriptor {

  @SerializedName("name")
  public String name;
  @SerializedName("title")
  public String title;
  /**
   * Boxed so an absent key stays distinguishable as null until getSortOrder maps it to 0.
   */
  @SerializedName("sortOrder")
  public Integer sortOrder;
  @SerializedName("defaultValue")
  public String defaultValue;
  @SerializedName("expanded")
  public Boolean isExpandedByDefault;
  @SerializedName("alwaysExpanded")
  public Boolean isAlwaysExpanded;
  @SerializedName("hidden")
  public Boolean isHidden;
  @SerializedName("sorterAttribute")
  public String sorterAttribute;
  /**
   * Names the attribute that decides whether the section is enabled; null means no such condition.
   */
  @SerializedName("enablerAttribute")
  public String enablerAttribute;
  /**
   * Attribute names for the section title; null when the key is absent.
   */
  @SerializedName("titleAttributeNames")
  public List<String> titleAttributeNames = null;
  /**
   * Attribute names for the section header; null when the key is absent.
   */
  @SerializedName("headerAttributeNames")
  public List<String> headerAttributeNames = null;
  @SerializedName("isDisplayAttributeTitle")
  public Boolean isDisplayAttributeTitle;

  /**
   * Never null: an absent "alwaysExpanded" key reads as false.
   */
  public Boolean getAlwaysExpanded() {
    return (isAlwaysExpanded == null) ? false : isAlwaysExpanded;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public Boolean getDisplayAttributeTitle() {
    // Unlike the other flag getters this can return null, and unboxing that into a boolean throws
    // NullPointerException.
    return isDisplayAttributeTitle;
  }

  public String getEnablerAttribute() {
    return enablerAttribute;
  }

  public Boolean getExpandedByDefault() {
    // Never null: an absent "expanded" key reads as false.
    return (isExpandedByDefault == null) ? false : isExpandedByDefault;
  }

  public List<String> getHeaderAttributeNames() {
    return headerAttributeNames;
  }

  public Boolean getHidden() {
    // Never null: an absent "hidden" key reads as false.
    return (isHidden == null) ? false : isHidden;
  }

  public String getName() {
    return name;
  }

  public Integer getSortOrder() {
    // A missing "sortOrder" key gives 0.
    return (sortOrder != null) ? sortOrder : 0;
  }

  public String getSorterAttribute() {
    return sorterAttribute;
  }

  public String getTitle() {
    return title;
  }

  public List<String> getTitleAttributeNames() {
    return titleAttributeNames;
  }

  public void setAlwaysExpanded(Boolean isAlwaysExpanded) {
    this.isAlwaysExpanded = isAlwaysExpanded;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public void setDisplayAttributeTitle(Boolean isDisplayAttributeTitle) {
    this.isDisplayAttributeTitle = isDisplayAttributeTitle;
  }

  public void setEnablerAttribute(String enablerAttribute) {
    this.enablerAttribute = enablerAttribute;
  }

  public void setExpandedByDefault(Boolean isExpandedByDefault) {
    this.isExpandedByDefault = isExpandedByDefault;
  }

  public void setHeaderAttributeNames(List<String> headerAttributeNames) {
    this.headerAttributeNames = headerAttributeNames;
  }

  public void setHidden(Boolean isHidden) {
    this.isHidden = isHidden;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSortOrder(Integer sortOrder) {
    this.sortOrder = sortOrder;
  }

  public void setSorterAttribute(String sorterAttribute) {
    this.sorterAttribute = sorterAttribute;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTitleAttributeNames(List<String> titleAttributeNames) {
    this.titleAttributeNames = titleAttributeNames;
  }

}
