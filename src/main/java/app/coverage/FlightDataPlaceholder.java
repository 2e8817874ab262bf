/*
 * Empty class; FlightDataLoadTask.onPostExecute casts its result to it.
 */
package app.coverage;

public class FlightDataPlaceholder {
}
