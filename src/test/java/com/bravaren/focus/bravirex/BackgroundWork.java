package com.bravaren.focus.bravirex;

import android.os.AsyncTask;
import app.core.BraviRexManager;
import app.data.executor.TaskExecutor;
import app.fetch.jobs.PeriodicPoller;
import com.bravaren.focus.bravirex.net.FocusBackendService;
import java.util.concurrent.ThreadPoolExecutor;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Test helper: ends the work a test's screens started, before the next test swaps the database. */
public final class BackgroundWork {

    private BackgroundWork() {
    }

    public static void stop() throws InterruptedException {
        // the poller thread sets running when it starts: clear it (and cut its wait) until it has ended
        PeriodicPoller poller = FocusApp.instance != null ? FocusApp.instance.appResources : null;
        while (poller != null && poller.thread.isAlive()) {
            poller.task.running = false;
            poller.thread.interrupt();
            poller.thread.join(100);
        }
        // the fetch jobs run one after another on AsyncTask's pool, with a pause between them: drop the queued ones
        BraviRexManager.getInstance().getAirportCache().executor.clear();
        // a task still running would meet the next test's database (and a failing task ends the process)
        Dispatcher calls = ((OkHttpClient) FocusBackendService.client.callFactory()).dispatcher();
        ThreadPoolExecutor jobs = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0; quiet < 3; ) {
            Thread.sleep(50);
            ThreadPoolExecutor pool = TaskExecutor.getInstance().executor;
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && calls.runningCallsCount() == 0
                    && jobs.getActiveCount() == 0 && jobs.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }
}
