/*
 * Carries a fixed priority that orders it in the priority pool's queue; its own run() does
 * nothing.
 */
package app.data.executor;

/**
 * Prioritized task.
 */
public class PrioritizedTask implements Runnable {
    public final TaskPriority priority;

    public PrioritizedTask(TaskPriority priority) {
        this.priority = priority;
    }

    @Override
    public void run() {
    }
}
