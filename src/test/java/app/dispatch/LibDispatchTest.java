/*
 * Robolectric tests for main-thread executors, the default dispatcher and continuation frames.
 * Executors only post their work, so nothing runs until the main looper is idled, and posting
 * order is kept. On a Handler whose looper has quit, MainThreadExecutor built with 1 drops the
 * task silently and one built with 0 throws. Blocks handed to the dispatchers run on threads named
 * DefaultDispatcher-worker-. The second test subclasses c2.c_2 to capture the value of a frame's l
 * field at the moment the frame calls back into its owner.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.input.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibDispatchTest {
    @Test
    public void executorsPostToTheMainThreadAndDispatchersRunOnTheScheduler() throws Exception {
        List<String> ran = new ArrayList<>();
        tasks.MainExecutors.MAIN_THREAD.execute(() -> ran.add("mode 6"));
        new MainThreadExecutor(0).execute(() -> ran.add("mode 0"));
        // Neither executor runs the task inline; both wait for the looper.
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("mode 6", "mode 0"), ran);

        HandlerThread thread = new HandlerThread("quitting");
        thread.start();
        Handler quit = new Handler(thread.getLooper());
        thread.quit();
        // The quit thread gives a Handler whose posts are refused, and the constructor's int
        // argument picks between a silent drop and RejectedExecutionException.
        new MainThreadExecutor(quit, 1).execute(() -> ran.add("dropped"));
        assertThrows(RejectedExecutionException.class, () -> new MainThreadExecutor(quit, 0).execute(() -> ran.add("x")));

        // Capacity 2 holds one thread name per dispatched block, and the timed poll waits for the
        // worker threads instead of sleeping.
        BlockingQueue<String> threads = new ArrayBlockingQueue<>(2);
        DefaultDispatcher.instance.w(null, () -> threads.add(Thread.currentThread().getName()));
        e.i.w(null, () -> threads.add(Thread.currentThread().getName()));
        assertTrue(threads.poll(5, TimeUnit.SECONDS).startsWith("DefaultDispatcher-worker-"));
        assertTrue(threads.poll(5, TimeUnit.SECONDS).startsWith("DefaultDispatcher-worker-"));
        // The expected suffix fixes the last fields of toString: the long argument 7, then
        // Blocking for the l_2.h argument.
        assertTrue(new SchedulerTask(() -> { }, 7L, l_2.h).toString().endsWith(", 7, Blocking]"));
    }

    @Test
    public void continuationFramesStoreTheResultFlagItAndReenterTheirOwner() {
        int[] flag = new int[1];
        c2.c_2 owner = new c2.c_2() {
            @Override
            public Object a(Object scope, K1.c_2 frame) {
                // Records l as seen during the call into the owner, before the superclass handles
                // the frame.
                flag[0] = ((c2.b_2) frame).l;
                return super.a(scope, frame);
            }
        };
        c2.b_2 frame = new c2.b_2(owner, null);
        frame.l = 3;
        assertEquals("value", frame.l("value"));
        // The owner saw 3 with the top bit Integer.MIN_VALUE set, yet the field reads plain 3 once
        // l returns.
        assertEquals(3 | Integer.MIN_VALUE, flag[0]);
        assertEquals(3, frame.l);

        c2.k_2 collected = new c2.k_2(new C1.t_2(), frame);
        assertEquals("next", collected.l("next"));
        assertEquals(42, new c2.f_2(null).l(42));
        assertEquals("x", new c2.p(new c2.q_2(), null).l("x"));
        IllegalStateException failure = new IllegalStateException("stop");
        // The exact exception object, not a wrapper, must come out of e.
        assertSame(failure, assertThrows(IllegalStateException.class, () -> new c2.t_2(failure).e("x", null)));
    }
}
