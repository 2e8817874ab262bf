/*
 * Holds one group of attribute names, built from an inner list of the JSON "redundant" array.
 */
package com.bravaren.focus.bravirex.view.model;

import java.util.List;

public class RedundantAttributes {

  public List<String> redundant = null;

  public List<String> getRedundant() {
    return redundant;
  }

  public void setRedundant(List<String> redundant) {
    this.redundant = redundant;
  }

}
