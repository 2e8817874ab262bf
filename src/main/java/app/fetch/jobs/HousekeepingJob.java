/*
 * Builds deletion limits as Calendars set a number of days before now. Adding to DAY_OF_YEAR rolls
 * over month and year ends, and a negative count lands ahead of now.
 */
package app.fetch.jobs;

import java.util.Calendar;

/**
 * The owner of a housekeeping round; it gives the deletion limits as days before now.
 */
public class HousekeepingJob {

    /**
     * Now minus the given number of days, in the device's zone.
     */
    public static Calendar daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar;
    }
}
