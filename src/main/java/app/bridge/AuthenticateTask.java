/*
 * Sends an authenticate message over a web socket, but only while the invitation service still
 * treats this task's generation as its current connection; otherwise the socket is cancelled. The
 * generation is fixed when the task is built and compared with the service's shared
 * connectionGeneration counter, which other tasks increment to make older sockets stale. JSON
 * errors are rethrown unchecked.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.bravilor.games.InvitationService;

import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthenticateTask implements Function0<Unit> {
    public final int generation;
    public final InvitationService service;
    public final WebSocket webSocket;

    public AuthenticateTask(int generation, InvitationService service, WebSocket webSocket) {
        this.generation = generation;
        this.service = service;
        this.webSocket = webSocket;
    }

    @Override
    public final Unit invoke() {
        try {
            // Only the current connection generation sends; a stale task cancels the socket
            // instead.
            if (generation == service.connectionGeneration && service.canDeliverInvitations()) {
                // The token is read from the service's preferences and defaults to an empty string
                // when none is stored, so a message is still sent without a saved token.
                String message = new JSONObject().put("type", "authenticate")
                        .put("token", service.prefs().getString("token", ""))
                        .toString();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "toString(...)");
                // Queued, or closed with 1001 when the queue would pass 16 MiB
                webSocket.send(message);
            } else {
                webSocket.cancel();
            }
            return Unit.INSTANCE;
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchanged through sneakyThrow, so invoke does
            // not have to declare it.
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
