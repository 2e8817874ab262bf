/*
 * Creates threads that set their Android thread priority to the configured value and then run the
 * given task.
 */
package app.data.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory for a priority task executor.
 */
public class PriorityThreadFactory implements ThreadFactory {
    public final int threadPriority;

    public PriorityThreadFactory(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                try {
                    // setThreadPriority applies to the calling thread, so it runs inside the
                    // wrapper on the new thread. If it throws, the error is swallowed and the task
                    // still runs at the thread's existing priority.
                    Process.setThreadPriority(threadPriority);
                } catch (Throwable t) {
                    // Ignored
                }
                r.run();
            }
        };
        return new Thread(wrapper);
    }
}
