package app.airport.announcement;

/**
 * Marker interface for a text filter used by TextNormalizer.
 */
public interface ElementFilter<T> {

}
