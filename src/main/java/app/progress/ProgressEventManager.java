package app.progress;

import io.reactivex.subjects.ReplaySubject;

/**
 * A manager for publishing progress events. Show or hide the
 * progress and add an optional message.
 */
public class ProgressEventManager {

    public static ProgressEventManager instance;

    /**
     * Progress events published by this manager.
     */
    public ReplaySubject<ProgressEvent> events = ReplaySubject.createWithSize(1);

    /**
     * Get the singleton.
     *
     * @return This manager
     */
    public static ProgressEventManager getInstance() {
        // Created on the first call; every later call returns the same manager.
        if (instance == null) instance = new ProgressEventManager();

        return instance;
    }

    /**
     * Show the progress.
     *
     * @param message The message to show with the progress
     * @param animated Whether the event is animated
     * @return This manager
     */
    public static ProgressEventManager showProgress(final String message, final boolean animated) {
        ProgressEventManager manager = ProgressEventManager.getInstance();

        // create new event
        ProgressEvent event = new ProgressEvent();
        // Type 1 marks a show event; progress is left at 0.
        event.eventType = 1;
        event.animated = animated;
        event.message = message;

        // publish the event
        manager.events.onNext(event);

        // Returns the manager so calls can be chained.
        return manager;
    }

    /**
     * Hide the progress.
     *
     * @return This manager
     */
    public static ProgressEventManager hideProgress() {
        ProgressEventManager manager = ProgressEventManager.getInstance();

        // create new event
        ProgressEvent event = new ProgressEvent();
        // Type 3 marks a hide event, with no message and animated false.
        event.eventType = 3;

        // publish the event
        manager.events.onNext(event);

        return manager;
    }
}
