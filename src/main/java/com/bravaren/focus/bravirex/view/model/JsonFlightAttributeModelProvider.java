/*
 * Holds the section, attribute and redundancy model that Gson reads from the JSON stream supplied
 * for the current language. getInstance opens that stream, parses it into a new instance and
 * closes it. getRedundantAttributes wraps each inner name list of the "redundant" array in a
 * RedundantAttributes and caches the result.
 */
package com.bravaren.focus.bravirex.view.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.bravaren.focus.bravirex.FocusApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class JsonFlightAttributeModelProvider implements FlightAttributeModelProvider {

  public static final String TAG = "JsonModelProvider";

  @SerializedName("sections")
  public List<SectionDescriptor> sections = null;

  @SerializedName("attributes")
  public List<AttributeDescriptor> attributes = null;

  /**
   * In the JSON this is an array of string arrays, and each inner array becomes one
   * RedundantAttributes.
   */
  @SerializedName("redundant")
  public List<List<String>> redundantAttributes = null;
  /**
   * Filled on first call to getRedundantAttributes and reused afterwards.
   */
  public List<RedundantAttributes> _redundantAttributes = null;

  /**
   * Returns null when Gson sees empty input.
   */
  public static JsonFlightAttributeModelProvider getInstance() {
    JsonFlightAttributeModelProvider instance = null;
    InputStream in = null;
    try {
      in = FlightAttributeModelManager.getInstance().getFlightAttributeModelInputStream(FocusApp.getCurrentLanguage());
      Gson gson = new Gson();
      instance = gson.fromJson(new BufferedReader(new InputStreamReader(in)), JsonFlightAttributeModelProvider.class);
    } catch (Throwable e) {
      // close the stream and pass the error on; I/O errors yield no provider
      try {
        if (in != null) {
          in.close();
        }
        // This rethrow sits inside the inner try, so an IOException from opening or reading is
        // caught just below and null is returned. Any other throwable propagates after the stream
        // is closed.
        throw e;
      } catch (IOException closeError) {
        return instance;
      }
    }
    try {
      if (in != null) {
        in.close();
      }
    } catch (IOException e) {
    }
    return instance;
  }

  @Override
  public List<AttributeDescriptor> getAttributes() {
    return this.attributes;
  }

  @Override
  public List<RedundantAttributes> getRedundantAttributes() {
    // Built only once: later changes to redundantAttributes are not picked up, and a missing
    // "redundant" key yields an empty list rather than null.
    if (_redundantAttributes == null) {
      _redundantAttributes = new ArrayList<RedundantAttributes>();
      if (redundantAttributes != null) {
        for (List<String> _redundantAtt : redundantAttributes) {
          RedundantAttributes entry = new RedundantAttributes();
          entry.setRedundant(_redundantAtt);
          _redundantAttributes.add(entry);
        }
      }
    }
    return _redundantAttributes;
  }

  @Override
  public List<SectionDescriptor> getSections() {
    return this.sections;
  }

}
