/*
 * Wraps a Runnable as a scheduler task, with the submission time and task context stored by the
 * superclass. run reaches its finally block even if the block throws, and toString reports the
 * block's class, w_2.c of the block, f and g.
 */
package app.dispatch;

import Z1.w_2;

import app.dispatch.i_2;
import app.dispatch.j_2;

public final class SchedulerTask
    extends i_2
{

    public final Runnable block;

    public SchedulerTask(Runnable block, long submissionTime, j_2 taskContext)
    {
        super(submissionTime, taskContext);
        this.block = block;
    }

    public void run()
    {
        try
        {
            block.run();
        }
        finally
        {
            g.getClass();
        }
    }

    public String toString()
    {
        return "Task[" + block.getClass().getSimpleName() + '@' + w_2.c(block) + ", " + f + ", " + g +
            ']';
    }

}
