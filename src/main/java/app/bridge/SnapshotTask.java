package app.bridge;

import android.os.SystemClock;

import com.bravilor.games.InvitationService;

import i2.z_2;

import org.json.JSONObject;

/**
 * Does nothing when its generation is stale or invitations cannot be delivered.
 */
public final class SnapshotTask implements Q1.a_2 {
    public final int generation;
    public final InvitationService service;
    public final String payload;
    public final z_2 fallback;

    public SnapshotTask(int generation, InvitationService service, String payload, z_2 fallback) {
        this.generation = generation;
        this.service = service;
        this.payload = payload;
        this.fallback = fallback;
    }

    @Override
    public final Object a() {
        if (generation == service.connectionGeneration && service.canDeliverInvitations()) {
            // Payloads over 262,144 chars (256 Ki) are never parsed; the fallback's a() is called
            // instead.
            if (payload.length() > 262_144) {
                ((v2.f_2) fallback).a();
            } else {
                try {
                    JSONObject obj = new JSONObject(payload);
                    // Only "snapshot" messages are processed, but any message that parses resets
                    // the retry count.
                    if (R1.g_2.a(obj.optString("type"), "snapshot")) {
                        InvitationService.processInvitations(service, obj);
                    }
                    service.lastConnectAt = SystemClock.elapsedRealtime();
                    service.retryCount = 0;
                } catch (Exception e) {
                    ((v2.f_2) fallback).a();
                }
            }
        }
        return F1.h_2.a;
    }
}
