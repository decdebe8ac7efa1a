package socket;

import app.bridge.AuthenticateTask;
import app.bridge.InvitationResetTask;
import app.bridge.InvitationStatusTask;
import app.bridge.SnapshotTask;

import com.bravilor.games.InvitationService;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Listener of one invitation socket. Every event is handed to the service's scheduler together
 * with the generation the socket was opened under, so events of an abandoned socket are ignored.
 */
public final class InvitationSocketListener extends WebSocketListener {
    public final InvitationService service;
    public final int generation;

    public InvitationSocketListener(InvitationService service, int generation) {
        this.service = service;
        this.generation = generation;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        InvitationService.executeIfRunning(service, new AuthenticateTask(generation, service, webSocket));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        InvitationService.executeIfRunning(service, new SnapshotTask(generation, service, text, webSocket));
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // The server's close code decides between a retry and the end of the session (4401/4403).
        webSocket.close(1000, null);
        InvitationService.executeIfRunning(service, new InvitationStatusTask(service, generation, code));
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        InvitationService.executeIfRunning(service, new InvitationResetTask(service, generation));
    }
}
