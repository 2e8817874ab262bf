/*
 * Turns one segment attribute, its descriptor and its flight record into a display row that
 * renders a value, places itself in a section and sorts against other rows. getFormattedValue
 * reads either the current value (getValue) or the previous value (getAircraftType). For attribute
 * types 1 and 2 it also resolves an airport code, fetches that airport's time zone through the
 * converter's provider, parses the text and re-renders it in airport local time or in UTC.
 * Section, title and sort order come from the descriptor first and fall back to the attribute's
 * carrier code. The constructor snapshots the flight timestamp that isRecentlyUpdated later
 * compares against.
 */
package com.bravaren.focus.bravirex.view.model;

import app.core.BraviRexManager;
import app.cache.source.FlightDataView;
import app.cache.model.FlightRecord;
import app.cache.model.SegmentInfo;
import airport.timezone.DateConverter;
import airport.timezone.FlightTimeConverter;
import airport.timezone.UtcTimeFormatter;
import airport.timezone.ZoneFormatter;

import com.google.common.base.Strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroundHandlingAttributeViewModel implements Comparable<GroundHandlingAttributeViewModel> {

  public SegmentInfo flightAttribute = null;
  public AttributeDescriptor attributeDescriptor = null;
  public FlightRecord flight = null;
  /**
   * Set once by the constructor from the flight's timestamp, or 0 without a flight, and matched by
   * equality against the attribute's getDurationMinutes.
   */
  public long lastUpdateFlight = 0;

  public AttributeDescriptor getAttributeDescriptor() {
    return this.attributeDescriptor;
  }

  public SegmentInfo getFlightAttribute() {
    return this.flightAttribute;
  }

  /**
   * Falls back to null rather than "" when nothing is stored, and never uses the descriptor's
   * default value, which only the current value gets.
   */
  public String getFormattedPreviousValue(FlightTimeConverter flightTimeConverter) {
    return getFormattedValue(flightTimeConverter, null, true);
  }

  /**
   * @return additional attribute properties are interpreted for final value rendering
   */
  public String getFormattedValue(FlightTimeConverter flightTimeConverter) {
    return getFormattedValue(flightTimeConverter, "", false);
  }

  /**
   * Returns defaultValue when the chosen raw string is null or empty. With no attribute at all,
   * only a current-value request may return the descriptor's default value instead.
   */
  public String getFormattedValue(FlightTimeConverter flightTimeConverter, String defaultValue, boolean previousValue) {
    if (flightAttribute != null) {
      String value;
      if (previousValue) {
        if (Strings.isNullOrEmpty(flightAttribute.getAircraftType())) {
          return defaultValue;
        } else {
          value = flightAttribute.getAircraftType();
        }
      } else {
        if (Strings.isNullOrEmpty(flightAttribute.getValue())) {
          return defaultValue;
        } else {
          value = flightAttribute.getValue();
        }
      }
      // Rows that are not time attributes, or have no descriptor, return the raw string unchanged.
      if (isFlightTime() && attributeDescriptor != null) {
        // Chooses between rendering in the airport's local zone with a code prefix and rendering
        // in UTC.
        boolean localTime = flightTimeConverter.isAllowed();
        DateConverter dateConverter = new DateConverter();
        // The same getter as above is used, so formatted starts equal to value and is replaced
        // only when a date parses.
        String formatted = previousValue ? flightAttribute.getAircraftType() : flightAttribute.getValue();
        String airportCode = null;
        TimeZone zone = null;
        String format = null;
        boolean zonedTime = false;
        boolean utcTime = false;
        Date date = null;

        if (flight != null) {
          ((FlightDataView) flight).getStatus();
        }

        // "origin" and "destination" (any case) read the flight's own fields. Any other name is
        // looked up by pattern when the attribute has a flight number as group key, and as a plain
        // attribute otherwise. Only the looked-up codes must be exactly three characters: "ABC" is
        // kept, "ABCD" is dropped.
        String airportAttribute = attributeDescriptor.getAirportAttribute();
        if (airportAttribute != null && flight != null) {
          if ("origin".equalsIgnoreCase(airportAttribute)) {
            airportCode = ((FlightDataView) flight).getOrigin();
          } else if ("destination".equalsIgnoreCase(airportAttribute)) {
            airportCode = ((FlightDataView) flight).getDestination();
          } else {
            String groupKey = flightAttribute.getFlightNumber();
            if (groupKey != null) {
              SegmentInfo airportInfo = ((FlightDataView) flight).findByPattern(airportAttribute, groupKey);
              if (airportInfo != null) {
                airportCode = airportInfo.getValue();
              }
            } else {
              airportCode = ((FlightDataView) flight).getAttributeValue(airportAttribute);
            }
            // only three-letter airport codes are accepted
            if (airportCode == null || airportCode.length() != 3) {
              airportCode = null;
            }
          }
        }
        // Also reached when the descriptor names no airport attribute: the destination is used for
        // times flagged as at destination, the origin otherwise.
        if (airportCode == null && flight != null) {
          FlightDataView flightData = (FlightDataView) flight;
          airportCode = attributeDescriptor.isTimeAtDestination() ? flightData.getDestination() : flightData.getOrigin();
        }
        if (airportCode != null) {
          // The cast throws ClassCastException if the converter's provider is not a
          // BraviRexManager; without an airport code the zone stays null.
          zone = ((BraviRexManager) flightTimeConverter.provider).getTimeZone(airportCode);
        }

        // isFlightTime guarantees the type is 1 (parsed in the airport zone) or 2 (parsed as UTC)
        // at this point.
        int attributeType = attributeDescriptor.getAttributeType();
        if (attributeType == 1) {
          zonedTime = true;
          format = attributeDescriptor.getFormat();
        } else if (attributeDescriptor.getAttributeType() == 2) {
          utcTime = true;
          format = attributeDescriptor.getFormat();
        }

        if (zonedTime) {
          // An unknown airport zone falls back to the device default, so the parsed instant then
          // depends on the device setting.
          TimeZone parseZone = zone != null ? zone : TimeZone.getDefault();
          if (formatted != null) {
            if (format != null) {
              SimpleDateFormat dateFormat = new SimpleDateFormat(format);
              dateFormat.setTimeZone(parseZone);
              try {
                date = dateFormat.parse(formatted);
              } catch (ParseException e) {
                date = null;
              }
            }
            // Used when there is no descriptor format or it failed: 16 characters match the
            // minutes-only ISO-like pattern and 19 match the one with seconds. Any other length
            // leaves date null, so the raw text is shown.
            if (date == null) {
              // fall back to timestamps with or without seconds
              SimpleDateFormat dateFormat = null;
              if (formatted.length() == 16) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
              } else if (formatted.length() == 19) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
              }
              if (dateFormat != null) {
                dateFormat.setTimeZone(parseZone);
                try {
                  date = dateFormat.parse(formatted);
                } catch (ParseException e) {
                }
              }
            }
          }
        } else if (utcTime && formatted != null) {
          // Tries the descriptor format in UTC first, then hands the text to DateConverter as a
          // second attempt.
          if (format != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
              date = dateFormat.parse(formatted);
            } catch (ParseException e) {
            }
          }
          if (date == null) {
            date = dateConverter.parse(formatted);
          }
        }

        // For local output the code is prefixed in parentheses, as in "(ABC) " followed by the
        // zone-formatted time or date. A date that did not parse keeps the raw text.
        if (date != null) {
          if (localTime) {
            ZoneFormatter zoneFormatter = ZoneFormatter.forZone(zone == null ? TimeZone.getDefault() : zone);
            StringBuilder builder = new StringBuilder();
            if (airportCode != null && !airportCode.isEmpty()) {
              builder.append('(');
              builder.append(airportCode);
              builder.append(") ");
            }
            formatted = builder.append(zoneFormatter.formatTimeOrDate(date)).toString();
          } else {
            formatted = UtcTimeFormatter.formatUtc(date);
          }
        }
        if (formatted != null) {
          return formatted;
        }
      }
      return value;
    } else if (attributeDescriptor != null && !previousValue && attributeDescriptor.getDefaultValue() != null) {
      return attributeDescriptor.getDefaultValue();
    }
    return defaultValue;
  }

  public long getLastUpdateFlight() {
    return this.lastUpdateFlight;
  }

  /**
   * A descriptor section wins. Otherwise carrier codes starting with "nav." or "Phone."
   * (case-sensitive) map to fixed names, and anything else gives null. A present attribute must
   * have a non-null carrier code, or startsWith throws.
   */
  public String getSection() {
    String section = null;

    if (attributeDescriptor != null) {
      section = attributeDescriptor.getSection();
      if (section != null) {
        return section;
      }
    }

    if (flightAttribute != null) {
      if (flightAttribute.getCarrierCode().startsWith("nav.")) {
        section = "Navitaire";
      } else if (flightAttribute.getCarrierCode().startsWith("Phone.")) {
        section = "Phone";
      }
    }

    return section;
  }

  /**
   * Rows without a descriptor get Integer.MAX_VALUE and so sort after every described row.
   */
  public int getSortOrder() {

    if (attributeDescriptor != null) {
      return attributeDescriptor.getSortOrder();
    }
    return Integer.MAX_VALUE;
  }

  /**
   * Returns the first bracketed token, brackets included: carrier code "x[Gate 1]" yields "[Gate
   * 1]". Brackets holding other characters, or no brackets, give null. The indexOf check skips
   * compiling the pattern when there is no '['.
   */
  public String getSubsection() {

    if (flightAttribute != null) {
      String carrierCode = flightAttribute.getCarrierCode();
      int index = carrierCode.indexOf('[');
      if (index >= 0) {
        Matcher m = Pattern.compile("(\\[[A-Za-z0-9 _\\-\\.]+\\])").matcher(carrierCode);
        if (m.find()) {
          return m.group();
        }
      }
    }

    return null;
  }

  /**
   * Uses the descriptor label first, then the carrier code, then "", so the result is never null.
   */
  public String getTitle() {
    if (attributeDescriptor != null && attributeDescriptor.getLabel() != null) {
      return attributeDescriptor.getLabel();
    }
    return (flightAttribute != null && flightAttribute.getCarrierCode() != null) ? flightAttribute.getCarrierCode() : "";
  }

  public String getValueSeparator() {
    if (attributeDescriptor != null) {
      return attributeDescriptor.getValueSeparator();
    }
    return null;
  }

  public boolean isFlightTime() {
    return (attributeDescriptor != null) && (attributeDescriptor.getAttributeType() == 1 || attributeDescriptor.getAttributeType() == 2);
  }

  /**
   * @return TRUE if the data is last update
   */
  public boolean isRecentlyUpdated() {
    // True only when the attribute's duration-minutes value equals the flight timestamp captured
    // at construction.
    return flightAttribute != null && flightAttribute.getDurationMinutes() == lastUpdateFlight;
  }

  public boolean isShowPreviousValueEnabled() {
    return attributeDescriptor != null && attributeDescriptor.isShowPreviousValueEnabled();
  }

  /**
   * public members *
   */

  public GroundHandlingAttributeViewModel(SegmentInfo flightAttribute, AttributeDescriptor attributeDescriptor, FlightRecord flight) {
    super();
    this.flightAttribute = flightAttribute;
    this.attributeDescriptor = attributeDescriptor;
    this.flight = flight;
    // The flight must be a FlightDataView; any other FlightRecord makes the cast throw.
    this.lastUpdateFlight = (flight != null)? ((FlightDataView) flight).getTimestamp(): 0L;
  }

  @Override
  public int compareTo(GroundHandlingAttributeViewModel container) {
    if (this.getSortOrder() == container.getSortOrder()) {
      return getTitle().compareTo(container.getTitle());
    } else {
      return this.getSortOrder() - container.getSortOrder();
    }
  }

}
