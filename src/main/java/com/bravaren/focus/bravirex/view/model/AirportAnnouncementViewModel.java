/*
 * Other code sets these public fields directly when it binds a row or header. Nothing here checks
 * or derives any of them.
 */
package com.bravaren.focus.bravirex.view.model;

import app.airport.announcement.SpannableSpeech;

/**
 * Plain holder for the texts of one announcement row or header while it is bound, with no behaviour.
 */
public class AirportAnnouncementViewModel {
  public String title;
  public String header;
  public SpannableSpeech content;
  public String language;
  public boolean isNoVoice;
}
