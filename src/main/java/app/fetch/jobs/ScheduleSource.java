/*
 * Empty marker interface; FlightTimesAction casts its listener of this type to SessionBinding.
 */
package app.fetch.jobs;

public interface ScheduleSource {}
