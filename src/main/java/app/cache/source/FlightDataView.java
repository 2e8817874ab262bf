/*
 * Presents a flight as one FlightRecord by joining two parts: a FlightData2 source for header
 * values, and a FlightDetails data set that holds segment entries and connection messages. In
 * snapshot mode, both parts are copies made by the nested classes; otherwise the view reads from
 * the given record on each call. Segment entries are indexed once by carrier code into a sorted
 * map, which attribute lookups, gate, tail number and cancellation checks all share. Text values
 * build on each other: getComment feeds getLabel, and getLabel feeds buildLabel and describeRoute.
 */
package app.cache.source;

import app.cache.model.FlightData2;
import app.cache.model.FlightDetails;
import app.cache.model.FlightRecord;
import app.cache.model.SegmentInfo;
import app.domain.airport.Message;
import app.text.StringAppender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Flight record delegating to flight data and detail entries, optionally backed by detached copies. */
public class FlightDataView implements FlightRecord, FlightData2 {

  /**
   * Copies the segment and connection lists into new lists, wrapping each segment in a FieldEntry
   * and each message in a LocalizedRecord. A null source, or a null list on it, leaves that field
   * null.
   */
  public static class ScheduleSnapshot implements FlightDetails {

    public List<SegmentInfo> entries;

    public List<Message> flights;

    public ScheduleSnapshot(FlightDetails op) {
      if (op != null) {
        if (op.getSegments() != null) {
          this.entries = new ArrayList<SegmentInfo>();
          for (SegmentInfo ch : op.getSegments()) {
            this.entries.add(new FieldEntry(ch));
          }
        }

        if (op.getConnections() != null) {
          this.flights = new ArrayList<Message>();
          for (Message cm : op.getConnections()) {
            this.flights.add(new LocalizedRecord(cm));
          }

        }

      }
    }

    @Override
    public List<SegmentInfo> getSegments() {
      return this.entries;
    }

    @Override
    public List<Message> getConnections() {
      return this.flights;
    }

  }

  /**
   * Reads every FlightData2 getter once at construction, so later changes to the source's scalar
   * values are not seen here.
   */
  public static class FlightSnapshot implements FlightData2 {

    public boolean active;

    public String flightKey;

    public String status;

    public String origin;

    public String destination;

    public String arrivalCode;

    public long timestamp;

    public boolean delayed;

    public boolean cancelled;

    public String scheduleId;

    public String serviceType;

    public String registration;

    public String tailNumber;

    public long lastChange;

    public boolean boarding;

    public String aircraft;

    public String terminal;

    public String gate;

    public Date scheduledTime;

    public String estimatedTime;

    public String remark;

    public String crewCode;

    public String comment;

    public String note;

    public String statusDetail;
    
    public String label;

    /**
     * A null src leaves every field at its Java default: false, 0 or null.
     */
    public FlightSnapshot(final FlightData2 src) {

      if (src != null) {
        this.active = src.isActive();
        this.flightKey = src.getFlightKey();
        this.status = src.getStatus();
        this.origin = src.getOrigin();
        this.destination = src.getDestination();
        this.arrivalCode = src.getArrivalCode();
        this.timestamp = src.getTimestamp();
        this.delayed = src.isDelayed();
        this.cancelled = src.isCancelled();
        this.scheduleId = src.getScheduleId();
        this.serviceType = src.getServiceType();
        this.registration = src.getRegistration();
        this.tailNumber = src.getTailNumber();
        this.lastChange = src.getLastChange();
        this.boarding = src.isBoarding();
        this.aircraft = src.getAircraft();
        this.terminal = src.getTerminal();
        // The gate field is filled from getGateName and returned by it.
        this.gate = src.getGateName();
        this.scheduledTime = src.getScheduledTime();
        this.estimatedTime = src.getEstimatedTime();
        this.remark = src.getRemark();
        this.crewCode = src.getCrewCode();
        this.comment = src.getComment();
        this.note = src.getNote();
        this.statusDetail = src.getStatusDetail();
        this.label = src.getLabel();
      }
    }

    @Override
    public String getRegistration() {
      return this.registration;
    }

    @Override
    public String getStatus() {
      return this.status;
    }

    @Override
    public String getDestination() {
      return this.destination;
    }

    @Override
    public String getFlightKey() {
      return this.flightKey;
    }

    @Override
    public String getArrivalCode() {
      return arrivalCode;
    }

    @Override
    public Date getScheduledTime() {
      return scheduledTime;
    }

    @Override
    public boolean isActive() {
      return active;
    }

    @Override
    public String getLabel() {
      return label;
    }

    @Override
    public String getEstimatedTime() {
      return estimatedTime;
    }

    @Override
    public String getStatusDetail() {
      return statusDetail;
    }

    @Override
    public boolean isCancelled() {
      return cancelled;
    }

    @Override
    public boolean isDelayed() {
      return delayed;
    }

    @Override
    public String getNote() {
      return note;
    }

    @Override
    public String getRemark() {
      return remark;
    }

    @Override
    public String getCrewCode() {
      return crewCode;
    }

    @Override
    public long getTimestamp() {
      return timestamp;
    }

    @Override
    public String getComment() {
      return comment;
    }

    @Override
    public String getScheduleId() {
      return scheduleId;
    }

    @Override
    public String getServiceType() {
      return serviceType;
    }

    @Override
    public String getTailNumber() {
      return tailNumber;
    }

    @Override
    public String getGateName() {
      return gate;
    }

    @Override
    public String getTerminal() {
      return terminal;
    }

    @Override
    public long getLastChange() {
      return lastChange;
    }

    @Override
    public boolean isBoarding() {
      return boarding;
    }

    @Override
    public String getOrigin() {
      return origin;
    }

    @Override
    public String getAircraft() {
      return aircraft;
    }


  }

  /**
   * Holds the six SegmentInfo values under other names: sequence is the duration in minutes, key
   * the carrier code, label the aircraft type, unit the flight number, and date the departure
   * time. Each getter returns the field filled from the same getter.
   */
  public static class FieldEntry implements SegmentInfo {

    public long sequence;

    public String key;

    public String label;

    public String value;

    public String unit;

    public Date date;

    public FieldEntry(SegmentInfo w) {
      if (w != null) {
        this.sequence = w.getDurationMinutes();
        this.key = w.getCarrierCode();
        this.label = w.getAircraftType();
        this.value = w.getValue();
        this.unit = w.getFlightNumber();
        this.date = w.getDepartureTime();
      }
    }

    @Override
    public long getDurationMinutes() {
      return sequence;
    }

    @Override
    public String getCarrierCode() {
      return key;
    }

    @Override
    public String getFlightNumber() {
      return unit;
    }

    @Override
    public String getAircraftType() {
      return label;
    }

    @Override
    public Date getDepartureTime() {
      return date;
    }

    @Override
    public String getValue() {
      return value;
    }

  }

  /**
   * Returns the status and label text followed by the route. For example, origin "FRA" and
   * destination "JFK" give the suffix " (FRA -> JFK)". The route part is dropped unless both ends
   * are set, and the status and label part is dropped unless both are set. Returns null only when
   * there is no source.
   */
  public String describeRoute() {
    if (this.source != null) {

      String bn = this.source.getOrigin();
      String bCmp = this.source.getDestination();
      bn = bn != null && bCmp != null ? " (" + bn + " -> " + bCmp + ")" : "";
      // bCmp is reused here to hold the status and label text instead of the destination.
      bCmp = null;
      if (this.source != null) {
        String title = this.source.getStatus();
        String body = this.getLabel();

        if (title != null && body != null) {
          bCmp = StringAppender.concat3(title, " ", body);
        }
      }

      final StringBuilder desc = new StringBuilder();

      // Missing parts become empty strings, so the builder never appends the word "null".
      bCmp = bCmp != null ? bCmp : "";
      return desc.append(bCmp).append(bn).toString();
    }

    return null;
  }
  
  /**
   * Returns null unless there is a source and both the status and getLabel are non-null. Status
   * and label are joined with no separator. After the label, a space is added only when the label
   * has 7 characters or fewer, and then the origin and destination joined by concatStrings are
   * appended.
   */
  public String buildLabel() {
    if (this.source != null) {
      String title = this.source.getStatus();
      String body = this.getLabel();
      
      if (title != null && body != null) {
    
        // For example, the label "LH 400" (6 characters) gets a trailing space, while "LH 12345"
        // (8 characters) gets none.
        String space = body.length() > 7 ? "" : " ";
        
        String cChk = null;
        
        if (this.source != null) {
          String bName = this.source.getOrigin();
          String bCmp = this.source.getDestination();
          
          if (bName != null && bCmp != null) {
            cChk = StringAppender.concatStrings(bName, bCmp);
          }
          
        }
        
        cChk = cChk != null ? cChk : "";
        
        return new StringBuilder().append(title).append(body).append(space).append(cChk).toString();
      }
      
    }

    return null;
  }

  /**
   * Collects the third dot-separated part of every segment carrier code that starts with
   * "Phone.User." and whose value equals user. For example, the key "Phone.User.ops.x" with a
   * matching value yields "ops". user must be non-null whenever such a key exists, because equals
   * is called on it.
   */
  public List<String> getPhoneUserKeys(final String user) {

    final List<String> stageEnd = new ArrayList<>();

    for (final SegmentInfo c : this.getSegments()) {
      if (c.getCarrierCode() != null && c.getValue() != null) {
        final String num = c.getCarrierCode();

        if (num.startsWith("Phone.User.") && user.equals(c.getValue())) {
          final String[] keys = num.split("\\.");

          if (keys.length > 2) {
            stageEnd.add(keys[2]);
          }
        }
      }
    }

    // An empty result is returned as null, and getFlightsForUser relies on that to mean that the
    // user has no keys.
    return stageEnd.size() > 0 ? stageEnd : null;
  }
  
  /**
   * Keeps only connection messages for which isBefore(now) is true, then applies the inclusion
   * rules below. Returns null when nothing is kept; otherwise the list is sorted by
   * FlightOrderComparator, with the newest published date first, undated messages last, and ties
   * broken by id.
   */
  public List<Message> getFlightsForUser(String userId) {

    // Computed once before the loop. A null result means that hidden, unacknowledged messages can
    // never match a tag.
    final List<String> userKeys = this.getPhoneUserKeys(userId);

    final List<Message> msgs = new ArrayList<>();

    // A single instant is shared by every message, so all date tests use the same reference time.
    final Date today = new Date();

    if (this.getConnections() != null) {

      for (final Message msg : this.getConnections()) {

        if (msg.isBefore(today)) {

          boolean byDefault = false;

          // Visible messages are always included
          if (msg.isVisible()) {
            byDefault = true;
          }

          // Otherwise only for delayed or active flights
          else {

            if (this.isDelayed() || this.isActive()) {

              // Acknowledged messages are included, others only when tagged for one of the user's keys
              if (!msg.isAcknowledged()) {

                if (userKeys != null) {

                  Set<String> userTagSet = msg.getMatchingTags(userKeys);

                  if (userTagSet != null && userTagSet.size() > 0) {
                    byDefault = true;
                  }
                }
              } else {
                byDefault = true;
              }
            }
          }

          if (byDefault) {
            msgs.add(msg);
          }
        }
      }
    }

    if (msgs.size() > 0) {
      Collections.sort(msgs, new FlightOrderComparator(this));
    } else {
      return null;
    }

    return msgs;
  }

  /**
   * @param key
   *          The key to find.
   * @param keyParam
   *          Replacement for the first bracketed placeholder in the key, or <code>null</code> to use the key as is.
   * @return The field entry for the given key (or <code>null</code> if not found.)
   */
  public SegmentInfo findByPattern(final String key, final String keyParam) {

    String parsedKey = key;

    if (keyParam != null) {

      // Replaces the first bracketed token made of letters, digits, spaces, underscores, hyphens
      // or dots, brackets included. For example, the key "Gate.[n].Name" with keyParam "B" becomes
      // "Gate.B.Name". keyParam is used as a regex replacement, so any "$" or "\" in it is treated
      // specially.
      parsedKey = key.replaceFirst("(\\[[A-Za-z0-9 _\\-\\.]+\\])", keyParam);
    }

    return this.getEntries().get(parsedKey);
  }

  /**
   * Built on the first call to getEntries and reused afterwards; it is not rebuilt if the segment
   * list of dataSet changes later.
   */
  public TreeMap<String, SegmentInfo> cache;

  /**
   * May be null; every delegating getter checks it and falls back to null, false or 0.
   */
  public FlightData2 source;

  public FlightDetails dataSet;

  /**
   * src serves as both the source and the data set. When snapshot is true, both are copied once
   * here, and a null src gives empty snapshots instead of null fields.
   */
  public FlightDataView(final FlightRecord src, final boolean snapshot) {

    if (snapshot) {
      this.source = new FlightSnapshot(src);
      this.dataSet = new ScheduleSnapshot(src);
    } else {
      this.source = src;
      this.dataSet = src;
    }
  }

  /**
   * The two parts are independent, and either one may be null.
   */
  public FlightDataView(FlightData2 chkData, FlightDetails mc) {
    this.source = chkData;
    this.dataSet = mc;
  }

  @Override
  public String getCrewCode() {
    if (this.source != null) {
      return this.source.getCrewCode();
    }

    return null;
  }

  /**
   * Returns the value of the "leg.opr" entry, or null when that entry is absent.
   */
  public String getOperator() {
    return this.getAttributeValue("leg.opr");
  }

  /**
   * Indexes segments by carrier code. If two segments share a code, the later one replaces the
   * earlier one. The TreeMap uses natural ordering, so a null carrier code throws
   * NullPointerException.
   */
  public Map<String, SegmentInfo> getEntries() {
    if (this.cache == null) {
      this.cache = new TreeMap<String, SegmentInfo>();

      if (this.dataSet != null) {

        List<SegmentInfo> incoming = this.dataSet.getSegments();
        if (incoming != null) {
          for (final SegmentInfo entry : incoming) {
            this.cache.put(entry.getCarrierCode(), entry);
          }
        }

      }
    }

    return this.cache;
  }

  /**
   * Tries "dep.gte" first and then "Departure.Terminal.Gate", taking the first entry whose value
   * is non-empty.
   */
  public String getGate() {
    SegmentInfo gateInfo = this.findFirstWithAnyKey("dep.gte", "Departure.Terminal.Gate");

    if (gateInfo != null) {
      return gateInfo.getValue();
    }

    return null;
  }

  /**
   * Returns the flight key without its first two characters; for example, "LH0400" gives "0400".
   * Keys of two characters or fewer give null.
   */
  public String getFlightSuffix() {
    if (source != null) {
      String mInfo = source.getFlightKey();

      if (mInfo != null && mInfo.length() > 2) {
        return mInfo.substring(2);
      }

    }

    return null;
  }

  /**
   * The order of keyChk is the priority order. Entries whose value is null or empty are skipped as
   * if absent, and a null list gives null.
   */
  public SegmentInfo findFirstWithValue(List<String> keyChk) {

    if (keyChk != null) {

      Map<String, SegmentInfo> entryMap = this.getEntries();

      for (String key : keyChk) {
        SegmentInfo result = entryMap.get(key);

        if (result != null) {

          String val = result.getValue();

          if (val != null && val.length() > 0) {
            return result;
          }
        }
      }
    }

    return null;
  }

  public SegmentInfo findFirstWithAnyKey(String... keys) {
    return this.findFirstWithValue(Arrays.asList(keys));
  }

  @Override
  public List<SegmentInfo> getSegments() {
    // Never returns null, so callers can iterate over the result without a check.
    List<SegmentInfo> result = this.dataSet != null ? this.dataSet.getSegments() : null;

    return result != null ? result : new ArrayList<SegmentInfo>();
  }

  @Override
  public long getTimestamp() {
    if (this.source != null) {
      return this.source.getTimestamp();
    }

    return 0;
  }

  public String getAttributeValue(final String key) {

    SegmentInfo stdInfo = this.getEntries().get(key);

    if (stdInfo != null) {
      return stdInfo.getValue();
    }

    return null;
  }

  /**
   * Returns true when the attribute value and phone are both null, or when both are non-null and
   * equal. For example, with no "leg.cxx" entry, matchesValue("leg.cxx", "Y") returns false. An
   * entry whose value is null counts the same as a missing entry.
   */
  public boolean matchesValue(final String plainStr, final String phone) {

    final String opKey = this.getAttributeValue(plainStr);
    final boolean diff = opKey == null && phone == null;

    if (diff) {
      return true;
    }

    if (phone != null) {
      return opKey != null && phone.equals(opKey);
    }

    return opKey == null;
  }

  @Override
  public String getStatus() {
    if (this.source != null) {
      return this.source.getStatus();
    }

    return null;
  }

  /**
   * Returns the entry's getAircraftType value, not its getValue.
   */
  public String getText(final String plainStr) {

    SegmentInfo stdInfo = this.getEntries().get(plainStr);

    if (stdInfo != null) {
      return stdInfo.getAircraftType();
    }

    return null;
  }

  @Override
  public String getDestination() {
    if (this.source != null) {
      return this.source.getDestination();
    }

    return null;
  }

  @Override
  public String getFlightKey() {
    if (this.source != null) {
      return this.source.getFlightKey();
    }

    return null;
  }

  @Override
  public String getArrivalCode() {
    if (this.source != null) {
      return this.source.getArrivalCode();
    }

    return null;
  }

  @Override
  public Date getScheduledTime() {
    if (this.source != null) {
      return this.source.getScheduledTime();
    }

    return null;
  }

  @Override
  public String getEstimatedTime() {
    if (this.source != null) {
      return this.source.getEstimatedTime();
    }

    return null;
  }

  @Override
  public String getStatusDetail() {
    if (this.source != null) {
      return this.source.getStatusDetail();
    }

    return null;
  }

  /**
   * Checks three sources in order and stops at the first that says cancelled: the source flag, a
   * "FlightStatus.Definition" value of "Flight Cancelled", and a "leg.cxx" value of "Y".
   */
  @Override
  public boolean isCancelled() {
    boolean boolStat;
    
    if (this.source != null) {
      boolStat = this.source.isCancelled();
      
      if (boolStat) {
        return true;
      }
    }
    
    boolStat = this.matchesValue("FlightStatus.Definition", "Flight Cancelled");
    
    if (boolStat) {
      return true;
    }
    
    boolStat = this.matchesValue("leg.cxx", "Y");
    
    if (boolStat) {
      return true;
    }
    
    return false;
  }

  @Override
  public String getNote() {
    return this.source != null ? this.source.getNote() : null;
  }

  @Override
  public boolean isActive() {
    if (this.source != null) {
      return this.source.isActive();
    }

    return false;
  }

  /**
   * Passes the comment, a space and the flight suffix to concat3, stripping leading zeros from the
   * suffix but always keeping at least three characters. Returns null if either the comment or the
   * suffix is missing.
   */
  @Override
  public String getLabel() {
    String cChk = this.getComment();
    String num = this.getFlightSuffix();
    
    if (cChk != null && num != null) {

      int zeroPos = 0;
      
      // The bound is length - 3. For example, "00400" stops after two zeros and gives "400",
      // "0040" loses only one zero and gives "040", and "012" is left unchanged.
      while (zeroPos < num.length() - 3 && num.charAt(zeroPos) == '0') {
        zeroPos++;
      }
      
      num = zeroPos > 0 ? num.substring(zeroPos) : num;
      
      return StringAppender.concat3(cChk, " ", num);
    }

    return null;
  }

  @Override
  public boolean isDelayed() {
    if (this.source != null) {
      return this.source.isDelayed();
    }

    return false;
  }

  @Override
  public String getRemark() {
    if (this.source != null) {
      return this.source.getRemark();
    }

    return null;
  }

  /**
   * Prefers a non-empty source comment. Otherwise it uses the first two characters of a flight key
   * longer than two characters; for example, "LH0400" gives "LH".
   */
  @Override
  public String getComment() {
    if (this.source != null) {
      String cChk = this.source.getComment();
      
      if (cChk != null && !cChk.isEmpty()) {
        return cChk;
      }
      
      String fChk = this.source.getFlightKey();

      if (fChk != null && fChk.length() > 2) {
        return fChk.substring(0, 2);
      }
    }

    return null;
  }

  @Override
  public String getScheduleId() {
    if (this.source != null) {
      return this.source.getScheduleId();
    }

    return null;
  }

  @Override
  public String getServiceType() {
    if (this.source != null) {
      return this.source.getServiceType();
    }

    return null;
  }

  @Override
  public String getRegistration() {
    if (this.source != null) {
      return this.source.getRegistration();
    }

    return null;
  }

  /**
   * Falls back in this order: the source tail number if it is non-empty, then the "leg.reg" value,
   * then the "nav.Registration" value.
   */
  @Override
  public String getTailNumber() {
    if (this.source != null) {
      String remStr = this.source.getTailNumber();

      if (remStr != null && remStr.isEmpty() == false) {
        return remStr;
      }

    }

    // A "leg.reg" entry with an empty value is returned as is and stops the fallback, because only
    // null moves on to the next key.
    String fetch = this.getAttributeValue("leg.reg");

    if (fetch != null) {
      return fetch;
    }

    fetch = this.getAttributeValue("nav.Registration");

    return fetch;
  }

  @Override
  public String getTerminal() {
    if (this.source != null) {
      return this.source.getTerminal();
    }

    return null;
  }

  @Override
  public long getLastChange() {
    if (this.source != null) {
      return this.source.getLastChange();
    }

    return 0;
  }

  @Override
  public boolean isBoarding() {
    if (this.source != null) {
      return this.source.isBoarding();
    }

    return false;
  }

  @Override
  public String getOrigin() {
    if (this.source != null) {
      return this.source.getOrigin();
    }

    return null;
  }

  @Override
  public String getAircraft() {
    if (this.source != null) {
      return this.source.getAircraft();
    }

    return null;
  }

  @Override
  public String getGateName() {
    if (this.source != null) {
      return this.source.getGateName();
    }

    return null;
  }

  /**
   * Never returns null; a missing data set or list gives a new empty list.
   */
  @Override
  public List<Message> getConnections() {
    List<Message> result = this.dataSet != null ? this.dataSet.getConnections() : null;

    return result != null ? result : new ArrayList<Message>();
  }

}
