package airport.timezone;

/**
 * FlightTimeConverter casts this to BraviRexManager for zone lookups, so any other implementation
 * fails with ClassCastException.
 */
public interface TimeRepository {
}
