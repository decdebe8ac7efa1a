package tasks;

import com.bravilor.games.InvitationService;

import kotlin.jvm.functions.Function0;

/**
 * Runnable for the invitation service's scheduler: kind 6 runs one poll of the service, kind 7
 * runs a queued task.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 6) {
            ((InvitationService) target).maintainConnection();
        } else {
            ((Function0<?>) target).invoke();
        }
    }
}
