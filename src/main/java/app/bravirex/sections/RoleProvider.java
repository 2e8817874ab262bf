/*
 * Works out which telephony roles to offer for a flight record and which role belongs to the
 * signed-in user. getRoleEntries reads the record's Phone attributes into role entries, and
 * findCurrentRole and getRoles build them into roleMap when it is still null. getRoles merges
 * those roles with the session's configured and telephony role lists and caches the result in
 * roles. Once built, roleMap and roles are reused by later calls rather than rebuilt.
 */
package app.bravirex.sections;

import app.cache.model.FlightRecord;
import app.cache.model.SegmentInfo;
import app.cache.source.FlightDataView;
import app.core.UserSession;
import app.text.StringAppender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class RoleProvider {
    public boolean registrationPending = false;
    public FlightRecord attributes;
    public List<String> roles;
    public TreeMap<String, RoleEntry> roleMap;

    /**
     * Picks the first entry, in role-name order, whose code equals the session's username and
     * whose label is non-empty. No username or no match gives null.
     */
    public RoleEntry findCurrentRole() {
        UserSession session = UserSession.getInstance();
        String username = session.getFocusUsername();
        RoleEntry entry = null;

        if (username != null) {
            if (this.roleMap == null) {
                this.roleMap = getRoleEntries(attributes);
            }

            for (RoleEntry e : roleMap.values()) {
                if (username.equals(e.code)) {
                    if (e.label != null && e.label.length() > 0) {
                        entry = e;
                        break;
                    }
                }
            }
        }

        return entry;
    }

    public List<String> getRoles() {
        RoleEntry currentRole = findCurrentRole();
        String currentRoleName = null;
        if (currentRole != null) {
            currentRoleName = currentRole.name;
        }

        // The merged list is built on the first call only. Example: with the default telephony
        // list, configured roles [Cockpit, Fueler] and record role Baggage leave Baggage and
        // Fueler once telephony roles are removed, giving the eight default roles followed by
        // Baggage and Fueler.
        if (roles == null) {
            Set<String> roleSet = new HashSet<>();

            UserSession session = UserSession.getInstance();
            List<String> configuredRoles = session.readList("KEY_ROLES");

            if (configuredRoles != null) {
                roleSet.addAll(configuredRoles);
            }

            if (this.roleMap == null) {
                this.roleMap = getRoleEntries(attributes);
            }

            roleSet.addAll(this.roleMap.keySet());

            // Fall back to the default role list
            session = UserSession.getInstance();
            List<String> telephonyRoles = session.telephonyRoles;
            if (telephonyRoles == null || telephonyRoles.size() == 0) {
                // The default list is stored back into the session, so later callers see it too.
                session.telephonyRoles = telephonyRoles = new LinkedList<>(
                    Arrays.asList("Ramp Supervisor", "Ramp Agent",
                        "Gate Supervisor", "Gate",
                        "Operations Control", "Station Management",
                        "Weight and Balance", "Cockpit"));
            }
            roleSet.removeAll(telephonyRoles);
            // When nothing is left beyond the telephony roles, the cached list is the session's
            // own telephony list, not a copy.
            List<String> result = telephonyRoles;

            if (roleSet.size() > 0) {
                result = new ArrayList<String>(telephonyRoles);

                List<String> otherRoles = new ArrayList<String>(roleSet);
                Collections.sort(otherRoles);
                result.addAll(otherRoles);
            }

            roles = result;
        }

        List<String> roles = this.roles;

        if (roles != null && currentRoleName != null) {
            // The user's role is moved to the front in a copy, so the cached order is unchanged. A
            // role already at index 0, or one missing from the list, leaves the order as it is.
            roles = new ArrayList<>(this.roles);

            int index = roles.indexOf(currentRoleName);
            if (index > 0) {
                roles.remove(index);
                roles.add(0, currentRoleName);
            }
        }

        return roles;
    }

    public String getPhoneName(String carrierName) {
        // Reads the same Phone.Name value that getRoleEntries stores as a role's label.
        String key = StringAppender.concatStrings("Phone.Name.", carrierName);
        FlightDataView view = (FlightDataView) attributes;
        String phoneName = view.getAttributeValue(key);

        return phoneName;
    }

    public RoleProvider(FlightRecord record) {
        attributes = record;
    }

    /**
     * The roles named by the record's "Phone.<kind>.<role>" attributes, keyed by role: name is the
     * role, code the "Phone.User.<role>" value and label the "Phone.Name.<role>" value. A null
     * record gives an empty map.
     */
    public static TreeMap<String, RoleEntry> getRoleEntries(FlightRecord record) {
        TreeMap<String, RoleEntry> entries = new TreeMap<>();

        if (record != null && record.getSegments() != null) {
            for (SegmentInfo segment : record.getSegments()) {
                String key = segment.getCarrierCode();
                String[] keys = key != null && key.startsWith("Phone.") ? key.split("\\.") : null;

                // Keys are split on dots: "Phone.User.Gate" gives [Phone, User, Gate]. Only the
                // third part names the role, so "Phone.Name.Ops.Night" is filed under Ops. Kinds
                // other than User and Name still create an entry, with no code or label.
                if (keys != null && keys.length > 2) {
                    RoleEntry entry = entries.get(keys[2]);
                    if (entry == null) {
                        entry = new RoleEntry();
                        entry.name = keys[2];
                        entries.put(keys[2], entry);
                    }

                    if ("User".equals(keys[1])) {
                        entry.code = segment.getValue();
                    } else if ("Name".equals(keys[1])) {
                        entry.label = segment.getValue();
                    }
                }
            }
        }

        return entries;
    }
}
