/*
 * Supplies an announcement's flight values: expandVariable resolves a ${...} name to text, and
 * matchesCondition tests a condition string.
 */
package app.airport.announcement;

/**
 * The flight values that an announcement text reads: its ${...} variables and its conditions.
 */
public interface ReplacementMap {

    /**
     * The value of a variable such as "${flightnumber}", or null when it is unknown.
     */
    String expandVariable(String name);

    boolean matchesCondition(String condition);
}
