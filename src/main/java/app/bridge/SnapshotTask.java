/*
 * Handles one text message from the invitation web socket, but only while its generation matches
 * the service's current connection. An oversized or unparsable message cancels the socket. A
 * parsed message of type snapshot goes to processInvitations, and every parsed message records the
 * time and resets retries.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.os.SystemClock;

import com.bravilor.games.InvitationService;

import okhttp3.WebSocket;

import org.json.JSONObject;

public final class SnapshotTask implements Function0<Unit> {
    public final int generation;
    public final InvitationService service;
    public final String payload;
    public final WebSocket webSocket;

    public SnapshotTask(int generation, InvitationService service, String payload, WebSocket webSocket) {
        this.generation = generation;
        this.service = service;
        this.payload = payload;
        this.webSocket = webSocket;
    }

    @Override
    public final Unit invoke() {
        // A stale task does nothing at all, unlike AuthenticateTask, which cancels its socket.
        if (generation == service.connectionGeneration && service.canDeliverInvitations()) {
            // Payloads over 262,144 chars (256 Ki) are never parsed; the socket is cancelled
            // instead.
            if (payload.length() > 262_144) {
                webSocket.cancel();
            } else {
                try {
                    JSONObject obj = new JSONObject(payload);
                    if (kotlin.jvm.internal.Intrinsics.areEqual(obj.optString("type"), "snapshot")) {
                        InvitationService.processInvitations(service, obj);
                    }
                    // Any parsed message counts, including messages of other types.
                    service.lastConnectAt = SystemClock.elapsedRealtime();
                    service.retryCount = 0;
                } catch (Exception e) {
                    webSocket.cancel();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
