package app.myflights;

/**
 * The flight list's presenter as the screen holds it.
 */
public interface FlightListMarker {
}
