package app.bridge;

import app.browser.SmsBroadcastReceiver;

import registry.ReceiverRegistry;

import results.MethodResult;

import tasks.TaskCompleteListener;
import tasks.TaskHandle;

/**
 * Reports whether the request with {@code requestId} succeeded; when it failed while still current,
 * the request is cleared and the receiver unregistered.
 */
public final class ReceiverCompleteListener implements TaskCompleteListener {
    /**
     * Shared with the registering code. Only session, registered, activity and receiver are
     * used here.
     */
    public final ReceiverRegistry registry;
    public final int requestId;
    public final MethodResult result;

    public ReceiverCompleteListener(ReceiverRegistry registry, int requestId, MethodResult result) {
        this.registry = registry;
        this.requestId = requestId;
        this.result = result;
    }

    @Override
    public final void onComplete(TaskHandle task) {
        // Cleanup happens only if this request is still the current one, so a late failure of an
        // older request cannot tear down a newer one.
        if (!task.isSuccessful()) {
            Integer currentId = this.registry.session;
            if (currentId != null && currentId == this.requestId) {
                this.registry.session = null;
                if (this.registry.registered) {
                    // The flag is cleared before unregistering, so the receiver is not
                    // unregistered twice.
                    this.registry.registered = false;
                    this.registry.activity.unregisterReceiver(
                            (SmsBroadcastReceiver) this.registry.receiver
                    );
                }
            }
        }
        // Read again after cleanup. A failure always gives false, and a success gives true only
        // while this request is still current.
        Integer currentId = this.registry.session;
        boolean ok =task.isSuccessful() && currentId != null && currentId == this.requestId;
        this.result.success(ok);
    }
}
