package app.dispatch;

import Z1.J_2;

import I1.i_2;

import app.dispatch.c_2;
import app.dispatch.l_2;

/** Dispatcher that hands each block to its scheduler. */
public abstract class SchedulerDispatcher extends J_2 {
    public c_2 scheduler;

    /**
     * Every block goes to the scheduler field, so it must be set before any dispatch.
     */
    @Override
    public final void w(i_2 context, Runnable block) {
        scheduler.c(block, l_2.g);
    }
}
