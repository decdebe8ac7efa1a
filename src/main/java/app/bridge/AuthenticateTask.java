package app.bridge;

import com.bravilor.games.InvitationService;

import i2.z_2;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthenticateTask implements Q1.a_2 {
    public final int generation;
    public final InvitationService service;
    public final z_2 fallback;

    public AuthenticateTask(int generation, InvitationService service, z_2 fallback) {
        this.generation = generation;
        this.service = service;
        this.fallback = fallback;
    }

    @Override
    public final Object a() {
        try {
            // Only the current connection generation sends; a stale task calls the fallback's a()
            // instead.
            if (generation == service.connectionGeneration && service.canDeliverInvitations()) {
                // A missing token is sent as an empty string.
                String message = new JSONObject().put("type", "authenticate")
                        .put("token", service.prefs().getString("token", ""))
                        .toString();
                R1.g_2.d(message, "toString(...)");
                v2.f_2 socket = (v2.f_2) fallback;
                w2.k_2 bytes = c1.i_2.j(message);
                // Queue the frame, or close with 1001 when the queue would pass 16 MiB
                synchronized (socket) {
                    // Frames are queued only while both t and q are false; otherwise the message
                    // is silently dropped.
                    if (!socket.t && !socket.q) {
                        long queued = socket.p;
                        byte[] data = bytes.f;
                        // Example: with 16,777,000 bytes already queued, a 300-byte frame passes
                        // 16,777,216.
                        if (data.length + queued > 16777216L) {
                            socket.c(1001, null);
                        } else {
                            // The byte count and the queue change together under the socket's
                            // lock.
                            socket.p = queued + data.length;
                            socket.o.add(new v2.d_2(bytes));
                            socket.g();
                        }
                    }
                }
            } else {
                ((v2.f_2) fallback).a();
            }
            return F1.h_2.a;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
