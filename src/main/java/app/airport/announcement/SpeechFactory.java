package app.airport.announcement;

/**
 * Marker interface for factories of speech elements.
 */
public interface SpeechFactory {

}
