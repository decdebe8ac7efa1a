/*
 * Runs dispatched blocks on a fixed-size pool of daemon threads, wrapping each one in a
 * SchedulerTask stamped with its submission time and task context.
 */
package app.dispatch;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Scheduler that runs each dispatched block as a SchedulerTask on its worker threads. */
public final class c_2 {
    private final ThreadPoolExecutor workers;

    public c_2(int threads, String name) {
        AtomicInteger count = new AtomicInteger();
        // Core and maximum sizes match and the queue is unbounded, so extra blocks wait in line
        // rather than being refused; threads are named like DefaultDispatcher-worker-1 and never
        // keep the JVM alive.
        workers = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, name + "-worker-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        // Idle threads, core ones included, exit after 60 seconds.
        workers.allowCoreThreadTimeOut(true);
    }

    public void c(Runnable block, j_2 taskContext) {
        workers.execute(new SchedulerTask(block, System.nanoTime(), taskContext));
    }
}
