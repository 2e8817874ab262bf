package app.data.executor;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Priority based thread pool executor.
 */
public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Constructor.
     *
     * @param corePoolSize The size of the pool.
     * @param maximumPoolSize The maximum size of the pool.
     * @param keepAliveTime How long idle threads beyond the core size are kept alive.
     * @param unit The time unit of the keep-alive time.
     * @param threadFactory The factory to use when creating new threads.
     */
    public PriorityThreadPoolExecutor(int corePoolSize,
                                      int maximumPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory) {

        // The priority queue is unbounded, so the pool never grows past corePoolSize; only tasks
        // waiting for a free thread get reordered.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<Runnable>(), threadFactory);
    }

    @Override
    public Future<?> submit(Runnable task) {

        // Only PrioritizedTask is accepted; any other Runnable fails this cast.
        PriorityFutureTask ftask = new PriorityFutureTask((PrioritizedTask)task);
        execute(ftask);

        return ftask;
    }

    public static final class PriorityFutureTask extends FutureTask<PrioritizedTask> implements Comparable {
        public final PrioritizedTask task;

        public PriorityFutureTask(PrioritizedTask task) {
            super(task, null);
            this.task = task;
        }

        /**
         * The reversed ordinal difference puts higher priority first: HIGH (2) against LOW (0)
         * gives 0 - 2 = -2. Equal priorities have no set order.
         */
        @Override
        public int compareTo(Object o) {
            PriorityFutureTask oTask = (PriorityFutureTask)o;
            return oTask.task.priority.ordinal() - (task.priority).ordinal();
        }
    }
}
