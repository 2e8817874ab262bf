package app.airport.announcement;

/**
 * Consumes the parsed elements of an SSML string, storing them as an ArrayList or other data structure
 */
public interface ElementSink<T> {

}
