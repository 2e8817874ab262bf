package app.core;

/**
 * Listener holding the {@link BraviRexManager} that is used when collected access traces
 * are posted.
 */
public class TraceContext implements BraviRexManager.Listener {
    /**
     * Read by MessageAccessTracker to build the observer for posted traces.
     */
    public final BraviRexManager service;

    public TraceContext(BraviRexManager service) {
        this.service = service;
    }
}
