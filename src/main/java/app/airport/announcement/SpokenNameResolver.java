package app.airport.announcement;

import app.cache.model.AirportInfo;
import app.cache.model.FlightRecord;
import app.cache.source.FlightDataView;
import app.common.base.util.StringUtils;
import com.bravaren.focus.bravirex.dto.LocalizedNames;
import com.bravaren.focus.bravirex.dto.LocalizedNames.LocalizedName;
import com.bravaren.focus.bravirex.net.model.AnnouncementModel;
import com.bravaren.focus.bravirex.net.model.PhoneticReplacement;

import java.util.Map;

/**
 * Name resolver class which contains logic to resolve spoken airline and airport names, to expand announcement
 * variables and to evaluate announcement conditions for one flight.
 */
public class SpokenNameResolver implements ReplacementMap {

    /**
     * Announcement model providing the phonetic replacements
     */
    public AnnouncementModel announcementModel;

    /**
     * Lookup for airport information
     */
    public AnnouncementLookup airportLookup;

    /**
     * Flight whose values are used for the replacement of variables and the evaluation of conditions
     */
    public FlightRecord flightContext;

    /**
     * The flight may be null; every lookup of a flight value then yields null or false. The lookup
     * must be non-null before isFlagged or lookupSpokenName is called.
     */
    public SpokenNameResolver(FlightRecord flightContext, AnnouncementModel model,
                                 AnnouncementLookup airportFactory) {
        this.flightContext = flightContext;
        this.announcementModel = model;
        this.airportLookup = airportFactory;
    }

    /**
     * Retrieve the phonetic replacement map of the announcement model if provided
     */
    public final Map<String, PhoneticReplacement> getPhoneticReplacements() {
        // Returns null when there is no model or no phonetic replacements, so callers must handle
        // null as well as an empty map.
        if (this.announcementModel != null && this.announcementModel.getPhoneticReplacements() != null)
            return this.announcementModel.getPhoneticReplacements().getReplacementMap();
        return null;
    }

    /**
     * Extract value given variable name, using {@link #flightContext} for the flight values.
     *
     * @param string variable name (eg. ${flightnumber}), compared case-insensitively
     * @return String containing value of variable, or null if not found
     */
    @Override
    public final String expandVariable(String string) {
        // A null name or a missing flight yields null, the same result as an unknown variable
        // name.
        if (string != null && flightContext != null) {
            // Cases are matched against the lower-cased name, so "${FlightNumber}" and
            // "${flightnumber}" give the same value.
            switch (string.toLowerCase()) {
                case "${partnerairline}":
                    // Always empty, so the condition "${partnerairline}" is never satisfied.
                    return "";
                case "%gte%":
                // flightContext must be a FlightDataView, or these casts throw ClassCastException.
                // A missing gate gives "" rather than null.
                case "${departuregate}": return ((FlightDataView) flightContext).getGate() != null?
                        ((FlightDataView) flightContext).getGate() : "";
                case "${airline}":
                case "${airlineid}": return ((FlightDataView) flightContext).getComment();
                case "%flightcode%":
                case "${flightcode}":
                    // Falls back to the flight number when the flight code is null or empty.
                    return ((FlightDataView) flightContext).getFlightKey() != null
                            && !((FlightDataView) flightContext).getFlightKey().isEmpty()?
                            ((FlightDataView) flightContext).getFlightKey() :
                            ((FlightDataView) flightContext).getLabel();
                case "${flightnumber}":
                    /* Strips leading zeros of the flight number suffix, keeping at least three characters */
                    if (((FlightDataView) flightContext).getFlightSuffix() != null) {
                        String num = ((FlightDataView) flightContext).getFlightSuffix();
                        int zeroes = 0;
                        // Strips only while at least three characters remain: "0042" becomes
                        // "042", "00007" becomes "007", and "12" stays unchanged.
                        while ((zeroes < num.length()-3) && (num.charAt(zeroes) == '0'))
                            zeroes++;
                        return (zeroes > 0)? num.substring(zeroes) : num;
                    }
                    return ((FlightDataView) flightContext).getLabel();
                case "${GoodMorningAfternoonEvening}": return null;
            }
        }
        else return null;
        return null;
    }

    /**
     * Test the given condition name against the flight and the airport lookup. Unknown conditions are expanded by
     * {@link #expandVariable(String)} and are satisfied when the result is not blank.
     *
     * @param string SSML condition attribute (eg. true, OperatedByOtherAirline, ${airline})
     * @return boolean containing whether or not the condition has been satisfied
     */
    @Override
    public boolean matchesCondition(String string) {
        if (string == null)
            return false;

        // Unlike variable names, condition names are matched case-sensitively.
        switch (string) {
            case "true":
                return true;
            case "CodeshareFlight":
                // These conditions are never satisfied for any flight.
                return false;
            case "OperatedByOtherAirline":
                if (flightContext != null) {
                    FlightDataView flight = (FlightDataView) flightContext;
                    if (flight.getOperator() != null && flight.getComment() != null) {
                        String operator = flight.getOperator(),
                               airline = flight.getComment();
                        // True only when both codes are non-empty and differ. Operator "EW" with
                        // airline "LH" gives true; an empty operator gives false.
                        return !operator.isEmpty() && !airline.isEmpty() && !operator.equals(airline);
                    }
                }
                return false;
            case "DepartureFromBizOrHomebase":
                return false;
            case "JetwayOrWalkInWalkOut":
                return false;
            case "NonSchengenFlight":
                if (flightContext != null) {
                    FlightDataView flight = (FlightDataView) flightContext;
                    if (flight.getOrigin() != null && flight.getDestination() != null) {
                        int count = 0;
                        String from = flight.getOrigin(), to = flight.getDestination();
                        if (isFlagged(from)) count++;
                        if (isFlagged(to)) count++;
                        // Exactly one flagged end is required. Both flagged or neither flagged
                        // gives false.
                        return count == 1;
                    }
                }
                return false;
            default:
                string = expandVariable(string);
                // Unknown or unexpanded names, and names that expand to "", count as not
                // satisfied.
                return !StringUtils.isBlank(string);
        }
    }

    /**
     * Check specific airport to see if it is known to the lookup and flagged; used for evaluating the condition for
     * departure and arrival dual checks
     *
     * @param iata 3-letter IATA airport ID
     * @return boolean containing whether or not airport was found and is flagged
     */
    public boolean isFlagged(String iata) {
        // Blank codes return before the lookup is queried.
        if (StringUtils.isBlank(iata))
            return false;
        AirportInfo info = airportLookup.findByLanguage(iata);
        return info != null && info.isActive();
    }

    /**
     * Retrieve the localized name of an airline, using the airline phonetic replacements if provided
     *
     * @param iata airline code
     * @param lang language code (eg. en-us, es, de, etc.)
     * @return LocalizedName object containing airline name for given language
     */
    public LocalizedName resolveName(String iata, String lang) {
        Map<String, PhoneticReplacement> substitutions = null;
        if (this.announcementModel != null && this.announcementModel.getAirlinePhoneticReplacements() != null)
            substitutions = this.announcementModel.getAirlinePhoneticReplacements().getReplacementMap();
        // The replacement's name wins when one exists for the language. A missing name inside it
        // is filled from getAirlineName.
        if (substitutions != null) {
            PhoneticReplacement replacement = substitutions.get(iata);
            if (replacement != null) {
                LocalizedName name = replacement.getLocalizedNames().getLocalizedName(lang);
                if (name != null) {
                    if (name.getName() == null)
                        name.setName(getAirlineName(iata));
                    return name;
                }
            }
        }
        String airline = getAirlineName(iata);
        // getAirlineName returns the code itself for unknown codes, so this falls back to the
        // code, never null.
        return (airline != null)? new LocalizedNames.LocalizedName(airline) : new LocalizedName(iata);
    }

    /**
     * Retrieve the localized name from the airport object
     *
     * @param iata 3-letter IATA airport ID
     * @param lang language code (eg. en-us, es, de, etc.)
     * @return LocalizedName object containing airport auto-voice name for given language
     */
    public LocalizedName lookupSpokenName(String iata, String lang) {
        AirportInfo airport = airportLookup.findByLanguage(iata);
        if (airport != null) {
            LocalizedNames names = airport.getLocalizedNames();
            if (names != null) {
                LocalizedName name = names.getLocalizedName(lang);
                // A localized entry counts only if it has a name. A missing spoken name is derived
                // from that name by trimming.
                if (name != null && name.getName() != null) {
                    if (name.getSpokenName() == null)
                        name.setSpokenName(trimAirportName(name.getName()));
                    return name;
                }
            }
            String airportName;

            // The fallback field depends on the language prefix. German tries the country code
            // first, English the time zone id, and any other or null language tries the name.
            if (lang != null) {
                if (lang.startsWith("de")) {
                    airportName = (airport.getCountryCode() != null)? airport.getCountryCode(): airport.getName();

                } else if (lang.startsWith("en")) {
                    airportName = (airport.getTimezoneId() != null) ? airport.getTimezoneId() : airport.getName();
                } else {
                    airportName = (airport.getName() != null) ? airport.getName() : airport.getTimezoneId();
                }
            } else {
                airportName = (airport.getName() != null) ? airport.getName() : airport.getTimezoneId();
            }

            airportName = trimAirportName(airportName);
            if (airportName != null)
                return new LocalizedName(airportName);
        }
        // An unknown airport, or one whose chosen fields are all null, is spoken as its IATA code.
        return new LocalizedName(iata);
    }

    /**
     * Removes optional extra information in the airport name to make the speech more natural: everything from
     * " -" on and the words "Airport" and "Flughafen".
     */
    public final String trimAirportName(String name) {
        if (name != null && !name.isEmpty()) {
            // Everything from the first " -" is cut: "Köln/Bonn Airport - Terminal 1" becomes
            // "Köln/Bonn".
            int subIndex = name.indexOf(" -");
            if (subIndex != -1) name = name.substring(0, subIndex);

            // Removes the words anywhere in the name, including inside longer words, then trims
            // the leftover spaces. "Flughafen München" becomes "München".
            name = name.replaceAll("Airport", "");
            name = name.replaceAll("Flughafen", "");
            name = name.trim();
        }
        return name;
    }

    public String getAirlineName(String code) {
        // code must not be null; switching on a null String throws NullPointerException.
        switch (code) {
            case "EW": return "Bravaren";
            case "E2": return "Bravaren Europe";
            case "OK": return "Czech Airlines";
            case "4U": return "Germanwings";
            case "HE": return "Luftfahrtgesellschaft Walter";
            case "LH": return "Lufthansa";
            case "SN": return "Brussels Airlines";
            case "XG": return "Sun Express";
            case "X3": return "TUIfly";
            case "9L": return "Colgan Air";
            default:   return code;
        }
    }
}
