package app.ui.dialog;

import integrity.IntegrityProvider;
import integrity.PrepareTokenRequest;

import tasks.SuccessContinuation;

/**
 * Continues a finished warm-up: its result, the warm-up handle, becomes the token provider
 * prepared for the request's cloud project.
 */
public final class TaskContinuation implements SuccessContinuation {
    public final IntegrityProvider provider;
    public final int kind;
    public final PrepareTokenRequest request;

    public TaskContinuation(IntegrityProvider provider, int kind, PrepareTokenRequest request) {
        this.provider = provider;
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final Object then(Object result) {
        return new K0.l_2(this.provider, this.request.cloudProjectNumber, (Long) result);
    }
}
