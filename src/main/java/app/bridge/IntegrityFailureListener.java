/*
 * Fails the pending method call with INTEGRITY_UNAVAILABLE when the watched task fails; both kinds
 * send the same error.
 */
package app.bridge;

import results.MethodResult;

import tasks.TaskFailureListener;

/**
 * Reports an unavailable device assessment when the task fails.
 */
public final class IntegrityFailureListener implements TaskFailureListener {
    public final int kind;
    public final MethodResult result;

    public IntegrityFailureListener(MethodResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (kind) {
            case 0:
                this.result.error("INTEGRITY_UNAVAILABLE", "Device assessment unavailable", null);
                break;
            default:
                this.result.error("INTEGRITY_UNAVAILABLE", "Device assessment unavailable", null);
                break;
        }
    }
}
