/*
 * Holds two nullable Double bounds as public fields.
 */
package app.airport.announcement;

public class DoublePair {
    public Double lower;
    public Double upper;
}
