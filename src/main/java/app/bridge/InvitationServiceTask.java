/*
 * Runs one of two actions picked by kind: kind 0 forces the invitation service to reconnect, and
 * any other kind starts a scheduler's timer.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.bravilor.games.InvitationService;

public final class InvitationServiceTask implements Function0<Unit> {
    public final int kind;
    public final Object payload;

    public InvitationServiceTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            case 0: {
                InvitationService service = (InvitationService) payload;
                if (service.canDeliverInvitations()) {
                    // Incrementing the generation first means any queued authenticate or snapshot
                    // task for the old socket sees a mismatch and does not act on it.
                    ++service.connectionGeneration;
                    okhttp3.WebSocket webSocket = service.webSocket;
                    if (webSocket != null) {
                        webSocket.cancel();
                    }

                    service.webSocket = null;
                    // The retry time and count are cleared before maintainConnection, so the new
                    // connection starts with no pending retry time and a retry count of zero.
                    service.nextRetryAt = 0L;
                    service.retryCount = 0;
                    service.maintainConnection();
                }
                break;
            }
            default: {
                z2.n_2 scheduler = (z2.n_2) payload;
                if (scheduler.n) {
                    z2.h_2 timer = scheduler.e_2;
                    if (timer != null) {
                        timer.start();
                    }
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
