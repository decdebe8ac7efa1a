package app.dispatch;

/** A block the scheduler runs, with its submission time (f) and task context (g). */
public abstract class i_2 implements Runnable {
    public final long f;
    public final j_2 g;

    public i_2(long submissionTime, j_2 taskContext) {
        this.f = submissionTime;
        this.g = taskContext;
    }
}
