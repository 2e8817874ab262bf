/*
 * Keeps an h built from the executor given to the constructor, plus a main-looper Handler and an
 * Executor c that hands each Runnable to that Handler.
 */
package a.w.w.r.p;

import a.w.w.r.h;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class b_2 implements a_2 {

    public final h a;
    public final Handler b = new Handler(Looper.getMainLooper());
    // Runs tasks on the main thread
    public final Executor c = new Executor() {

        public void execute(Runnable runnable) {
            // post only queues the task, so execute returns at once and the task runs later on the
            // main thread, even when called from it.
            b_2.this.b.post(runnable);
        }
    };

    public b_2(Executor executor) {
        this.a = new h(executor);
    }
}
