/*
 * Robolectric tests of picture-in-picture eligibility and the pending-resignation resend pass, run
 * against a local GameServer. eligible calls the com.bravilor.games/game_pip "eligible" method
 * with a ratio and a close request; the tests then read the "game_pip_close" preferences to see
 * the active request key and the pending entries, and read the activity's aspect ratio.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Rational;

import com.bravilor.games.GamePipCloseReceiver;
import com.bravilor.games.MainActivity;

import gameserver.GameServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipRulesTest {
    static final String RESIGN = "/api/v1/backgammon/resign";
    GameServer server;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        server = new GameServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        // An empty task waits behind all earlier submissions, so queued resends finish (at most 20
        // seconds) before the server closes.
        PipCloseManager.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        server.close();
    }

    void eligible(Object ratio, long matchId, String base, String token) {
        // Copied into a HashMap because Map.of is immutable; ratio is added only when given, so
        // the null case sends no ratio key.
        Map<String, Object> args = new HashMap<>(Map.of("enabled", true,
                "closeRequest", Map.of("match_id", matchId, "base", base, "token", token)));
        if (ratio != null) {
            args.put("ratio", ratio);
        }
        // Each call must be answered.
        assertTrue(activity.engine.c.k.invoke("com.bravilor.games/game_pip", "eligible", args).answered);
    }

    SharedPreferences prefs() {
        return activity.getSharedPreferences("game_pip_close", 0);
    }

    String activeKey() throws Exception {
        String active = prefs().getString("active", null);
        // The active entry is stored as a JSON string; no entry gives null.
        return active == null ? null : new JSONObject(active).getString("request_key");
    }

    /** Stores one pending resignation, runs a resend pass and answers whether some remain. */
    Object pass(String base) throws Exception {
        // Pending holds a JSON object keyed by request key; commit writes synchronously, so the
        // pass sees entry k.
        prefs().edit().putString("pending", new JSONObject().put("k", new JSONObject().put("match_id", 3)
                .put("request_key", "k").put("base", base).put("token", "tok")).toString()).commit();
        AtomicReference<Object> remain = new AtomicReference<>();
        // The callback receives whether some entries remain unsettled.
        PipCloseManager.execute(activity, value -> { remain.set(value); return null; });
        // Waits for the pass on the executor to finish before reading its result.
        PipCloseManager.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        // The flag must match whether entry k is still pending after the pass.
        assertEquals(remain.get(), new JSONObject(prefs().getString("pending", null)).has("k"));
        return remain.get();
    }

    @Test
    public void ratioIsClampedAndTruncated() {
        // 0.1 is raised to 0.42 and 5 lowered to 2.38.
        eligible(0.1, 1, server.base(), "tok");
        assertEquals(new Rational(420, 1000), activity.pipAspectRatio);
        eligible(5, 1, server.base(), "tok");
        assertEquals(new Rational(2380, 1000), activity.pipAspectRatio);
        // 1.7778 is truncated, not rounded, to 1777/1000; no ratio gives 1:1.
        eligible(1.7778, 1, server.base(), "tok");
        assertEquals(new Rational(1777, 1000), activity.pipAspectRatio);
        eligible(null, 1, server.base(), "tok");
        assertEquals(new Rational(1, 1), activity.pipAspectRatio);
    }

    @Test
    public void requestKeyIsKeptForTheSameMatchOnly() throws Exception {
        eligible(null, 42, server.base(), "tok");
        String key = activeKey();
        // Same match with a new token keeps the key.
        eligible(null, 42, server.base(), "other");
        assertEquals(key, activeKey());
        // A new match gets a new key prefixed with pip_close_43_.
        eligible(null, 43, server.base(), "tok");
        assertNotEquals(key, activeKey());
        assertTrue(activeKey().startsWith("pip_close_43_"));
        eligible(null, 43, "http://localhost", "tok");
        assertNull(activeKey());
        eligible(null, 43, server.base(), "");
        assertNull(activeKey());
    }

    @Test
    public void closeActionForAnotherMatchChangesNothing() throws Exception {
        eligible(null, 42, server.base(), "tok");
        String key = activeKey();
        Context app = activity.getApplicationContext();
        // One close action names match 43 while 42 is active, the other names no match; neither
        // changes the key, queues a resignation, schedules job 6041 or finishes the activity.
        new GamePipCloseReceiver().onReceive(app, new Intent(app, GamePipCloseReceiver.class).putExtra("match_id", 43L));
        new GamePipCloseReceiver().onReceive(app, new Intent(app, GamePipCloseReceiver.class));
        assertEquals(key, activeKey());
        assertNull(prefs().getString("pending", null));
        assertNull(app.getSystemService(JobScheduler.class).getPendingJob(6041));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settledOnOkTrueAndOnClientStatuses() throws Exception {
        // 200 with ok true settles the entry.
        server.answer(RESIGN, 200, "{\"ok\":true}");
        assertEquals(false, pass(server.base()));
        // 401, 403, 404 and 409 settle the entry whatever the body says.
        for (int status : new int[] {401, 403, 404, 409}) {
            server.answer(RESIGN, status, "{}");
            assertEquals(false, pass(server.base()));
        }
        // 201 with ok false keeps it, making 6 posts in all: 1 + 4 + 1.
        server.answer(RESIGN, 201, "{\"ok\":false}");
        assertEquals(true, pass(server.base()));
        assertEquals(6, server.posts.size());
    }

    @Test
    public void keptOnServerErrorOrNetworkFailure() throws Exception {
        // A 500 keeps the entry even with ok true.
        server.answer(RESIGN, 500, "{\"ok\":true}");
        assertEquals(true, pass(server.base()));
        server.fail(RESIGN);
        assertEquals(true, pass(server.base()));
        // The address of a closed server gives a connection failure, which also keeps the entry.
        GameServer gone = new GameServer();
        String closed = gone.base();
        gone.close();
        assertEquals(true, pass(closed));
    }
}
