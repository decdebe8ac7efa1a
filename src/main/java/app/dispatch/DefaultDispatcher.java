package app.dispatch;

import Z1.s_2;

import I1.i_2;

import app.dispatch.e;
import app.dispatch.l_2;

/** Dispatcher that hands each block to the shared scheduler. */
public final class DefaultDispatcher extends s_2 {
    /**
     * Shared singleton; blocks go to the scheduler held by e.i, not to one per instance.
     */
    public static final DefaultDispatcher instance = new DefaultDispatcher();

    @Override
    public final void w(i_2 context, Runnable block) {
        e.i.scheduler.c(block, l_2.h);
    }
}
