package api;

import com.bravilor.games.InvitationService;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Tells the game server that this device stopped receiving invitations. A 2xx answer clears
 * "pending_stop"; otherwise it stays set for the app to settle later. The service stops either way.
 */
public final class ReceiverStopTask implements Runnable {
    public final InvitationService service;
    public final String base;
    public final String token;
    public final String user;
    public final int kind;

    public ReceiverStopTask(InvitationService service, String base, String token, String user, int kind) {
        this.service = service;
        this.base = base;
        this.token = token;
        this.user = user;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            String body = new JSONObject().put("user", user).toString();
            Request request = new Request.Builder()
                    .url(base + "/api/v1/invitations/receiver/stop")
                    .header("Authorization", "Bearer " + token)
                    .post(RequestBody.create(body, MediaType.get("application/json; charset=utf-8")))
                    .build();
            try (Response response = service.httpClient.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    service.prefs().edit().putBoolean("pending_stop", false).apply();
                }
            }
        } catch (Exception e) {
            // No answer: pending_stop stays set.
        } finally {
            service.stopSelf();
        }
    }
}
