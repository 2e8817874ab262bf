/*
 * Runs a background thread that refreshes the airport cache every pollInterval milliseconds.
 * start2 creates the task and thread on the first call only; later calls do nothing while the
 * thread reference is set. The task loops while running is true and sleeps one second at a time
 * while paused. It ignores refresh failures, so one error does not stop polling.
 */
package app.fetch.jobs;

import app.core.BraviRexManager;

public class PeriodicPoller {

    /**
     * The task reads this on each cycle, so a new interval applies after the current sleep ends.
     */
    public long pollInterval = 10000L; // 10 seconds
    public Thread thread = null;
    public PollingTask task = null;

    public void start2() {

        // A thread is never restarted here, so a finished thread must be cleared before start2 can
        // launch another.
        if (this.thread == null) {
            if (this.task == null) {
                this.task = new PollingTask();
            }

            this.thread = new Thread(this.task);

            this.thread.start();
        }

    }

    public class PollingTask implements Runnable {

        public boolean running = false;
        public boolean paused = false;

        @Override
        public void run() {
            this.running = true;

            Thread thread = Thread.currentThread();

            // Pausing keeps the loop alive in one-second steps, so resuming takes effect within
            // about a second, without waiting a full interval.
            while (this.running) {

                if (this.paused) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        BraviRexManager.getInstance().getAirportCache().refresh(false);
                    } catch (Exception e) {
                        // refresh failures are ignored
                    }

                    try {
                        Thread.sleep(pollInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

}
