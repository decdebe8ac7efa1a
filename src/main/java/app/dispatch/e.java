package app.dispatch;

/** The default scheduler dispatcher; i is its one instance, sized to the processors. */
public final class e extends SchedulerDispatcher {
    public static final e i = new e();

    private e() {
        scheduler = new c_2(Math.max(2, Runtime.getRuntime().availableProcessors()), "DefaultDispatcher");
    }
}
