/*
 * A plain holder for per-table row counts, the counting time in milliseconds and a score, filled
 * and read directly through its public fields.
 */
package app.fetch.jobs;

/**
 * Row counts of the cached tables and how long counting them took.
 */
public class Counts {

    public int flightCount;
    public int attributeCount;
    public int updateJobCount;
    public int messageCount;
    public int messageContentCount;
    public int airportCount;
    public int cityCount;
    public int countryCount;

    public long durationMillis;

    public long score;
}
