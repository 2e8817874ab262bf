/*
 * Provides a lazily created shared instance that owns a PriorityThreadPoolExecutor whose threads
 * run at Android background priority. Tasks given to that pool's submit run highest TaskPriority
 * first. getInstance builds the instance on the first call that finds the field null.
 */
package app.data.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Task executor
 */
public class TaskExecutor {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public static TaskExecutor instance;

    public final PriorityThreadPoolExecutor executor;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                instance = new TaskExecutor();
            }
        }

        return instance;
    }

    public TaskExecutor() {
        // Core equals max, so 4 processors give a fixed 8 threads. The 60-second keep-alive only
        // affects threads beyond core, so here it retires none.
        final int core = cpuCount * 2;
        final int max = cpuCount * 2;
        final long keepAliveTime = 60;
        final PriorityThreadFactory threadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        executor = new PriorityThreadPoolExecutor(core, max, keepAliveTime, TimeUnit.SECONDS, threadFactory);
        new ThreadPoolExecutor(core, max, keepAliveTime, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
        new Handler(Looper.getMainLooper());
    }

}
