// Stand-in for Google Play services Tasks (TaskExecutors.MAIN_THREAD): the executor that runs
// task listeners on the main thread.
package tasks;

import app.input.MainThreadExecutor;

public final class MainExecutors {
    public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor(6);

    private MainExecutors() {
    }
}
