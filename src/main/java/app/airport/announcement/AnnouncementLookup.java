package app.airport.announcement;

import com.bravaren.focus.bravirex.net.model.AnnouncementModel;

import app.cache.model.AirportInfo;
import app.cache.model.FlightRecord;

/**
 * Class AnnouncementLookup
 */
public class AnnouncementLookup {

    //----- define instance variables --------
    public AnnouncementModel model;
    /**
     * Stored as given; nothing here reads it.
     */
    public FlightRecord voiceSource;

    public AirportInfo primaryEntry;
    public AirportInfo secondaryEntry;

    /**
     * Constructor storing the announcement model, the flight record and two airport entries.
     * @param newModel AnnouncementModel
     * @param newVoiceSource FlightRecord
     */
    public AnnouncementLookup(AnnouncementModel newModel, FlightRecord newVoiceSource,
                              AirportInfo newPrimaryAirport, AirportInfo newSecondaryAirport) {
        model = newModel;
        voiceSource = newVoiceSource;
        primaryEntry = newPrimaryAirport;
        secondaryEntry = newSecondaryAirport;
    }

    /**
     * findByLanguage
     * @param language The language to lookup
     * @return An AirportInfo object and null if it is not found.
     */
    public AirportInfo findByLanguage(String language) {
        // Compares language against IATA codes. The primary entry is checked first, so it wins
        // when both entries share a code. language must be non-null, because equals is called on
        // it.
        AirportInfo result = null;
        if (primaryEntry != null && language.equals(primaryEntry.getIataCode())) {
            result = primaryEntry;

        } else if (secondaryEntry != null && language.equals(secondaryEntry.getIataCode())) {
            result = secondaryEntry;
        }

        // null when neither entry is present or neither code matches.
        return result;
    }
}
