/*
 * Empty ScheduleSource implementation; the manager passed in is not stored.
 */
package app.core;

import app.fetch.jobs.ScheduleSource;

public class SessionBinding implements ScheduleSource {
    public SessionBinding(BraviRexManager braviRexManager) {
    }
}
