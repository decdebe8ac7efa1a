/*
 * Tests the picture-in-picture close path. Dart's eligible call stores an active close request in
 * the game_pip_close preferences and shapes the PiP params. The close action, or a finish while in
 * PiP, sends a resign POST to the game server. Requests that fail stay under pending, and the job
 * with id 6041 is scheduled to retry them. Each test starts a fresh activity and server. drain()
 * must follow anything that queues a resend, because sends run on PipCloseManager.executor and
 * their effects land on the main looper.
 */
package com.bravilor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.Rational;

import app.bridge.PipCloseManager;

import gameserver.GameServer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import l.m_2;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PipJobsTest {
    /**
     * The path that every resign POST is expected on; server.answer sets the status and body
     * returned for it.
     */
    static final String RESIGN = "/api/v1/backgammon/resign";
    GameServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        server = new GameServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // This is set only after setup has run, so only the later calls made by the tests can see
        // PiP support.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
    }

    @After
    public void stop() throws Exception {
        // Draining before closing keeps resends that are still queued from running against a
        // server that has already shut down.
        drain();
        server.close();
    }

    /** Waits for the resend passes already queued, then runs the main looper's posted work. */
    static void drain() throws Exception {
        // get() returns once this empty task has run. The 20-second limit turns a hung resend into
        // a timeout failure rather than a stuck test. Idling afterwards runs whatever the sends
        // posted back to the main thread.
        PipCloseManager.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends eligible with PiP on, ratio 1.5 and a close request. The base is given with a trailing
     * slash, yet the test below expects the stored base without it.
     */
    m_2.Response eligible(long matchId) {
        return activity.engine.c.k.invoke("com.bravilor.games/game_pip", "eligible", Map.of("enabled", true, "ratio", 1.5,
                "closeRequest", Map.of("match_id", matchId, "base", server.base() + "/", "token", "tok")));
    }

    SharedPreferences prefs() {
        return activity.getSharedPreferences("game_pip_close", 0);
    }

    /**
     * A pending JobScheduler job with id 6041 is how these tests tell that a retry has been
     * scheduled.
     */
    static boolean jobScheduled(Context context) {
        return context.getSystemService(JobScheduler.class).getPendingJob(6041) != null;
    }

    @Test
    public void eligibleStoresCloseRequestAndAppliesParams() throws Exception {
        assertTrue(eligible(42).answered);
        JSONObject active = new JSONObject(prefs().getString("active", null));
        assertEquals(42, active.getLong("match_id"));
        assertEquals(server.base(), active.getString("base"));
        // Only the pip_close_<match>_ prefix is fixed; the rest of the key is not, so only the
        // prefix is checked.
        assertTrue(active.getString("request_key").startsWith("pip_close_42_"));
        assertEquals(new Rational(1500, 1000), activity.pipAspectRatio);
        PictureInPictureParams params = activity.buildPipParams();
        assertTrue(params.isAutoEnterEnabled());
        // The close action's saved intent carries the match id, which is how GamePipCloseReceiver
        // learns which match to resign.
        assertEquals(42, shadowOf(params.getCloseAction().getActionIntent()).getSavedIntent().getLongExtra("match_id", 0));

        // Disabling clears both the stored active request and the close action, so a later close
        // has nothing left to resign.
        activity.engine.c.k.invoke("com.bravilor.games/game_pip", "eligible", Map.of("enabled", false));
        assertNull(prefs().getString("active", null));
        assertNull(activity.buildPipParams().getCloseAction());
    }

    @Test
    public void pictureInPictureChangesReachDart() {
        activity.onPictureInPictureModeChanged(true, new Configuration());
        activity.onPictureInPictureModeChanged(false, new Configuration());
        String sent = activity.engine.c.k.sent.toString();
        // The string form of sent lists every message in order. Its tail shows that both changes
        // reached Dart, true first and then false.
        assertTrue(sent, sent.endsWith("game_pip changed true, com.bravilor.games/game_pip changed false]"));
        // This is checked after the leave, so the field stays true once PiP has been entered.
        assertTrue(activity.inPipMode);
    }

    @Test
    public void closeActionResignsAtOnceAndClosesTheActivity() throws Exception {
        server.answer(RESIGN, 200, "{\"ok\":true}");
        eligible(42);
        String key = new JSONObject(prefs().getString("active", null)).getString("request_key");
        PendingIntent close = activity.buildPipParams().getCloseAction().getActionIntent();
        // The receiver is called directly with the saved intent, as the system does when the user
        // taps the close action.
        new GamePipCloseReceiver().onReceive(activity.getApplicationContext(), shadowOf(close).getSavedIntent());
        // The job is already scheduled before drain(), that is, before the outcome of the resign
        // POST is known.
        assertTrue(jobScheduled(activity.getApplicationContext()));
        drain();
        RecordedRequest post = server.posts.get(0);
        assertEquals(RESIGN, post.getPath());
        assertEquals("Bearer tok", post.getHeader("Authorization"));
        JSONObject body = new JSONObject(post.getBody().readUtf8());
        assertEquals(42, body.getLong("match_id"));
        assertEquals(key, body.getString("request_key"));
        // A successful POST leaves pending as an empty JSON object rather than removing the key.
        assertEquals("{}", prefs().getString("pending", null));
        assertNull(prefs().getString("active", null));
        // The final message to Dart reports that PiP was left, as part of closing the activity.
        assertEquals("com.bravilor.games/game_pip changed false", activity.engine.c.k.sent.get(activity.engine.c.k.sent.size() - 1).toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishingInPictureInPictureQueuesTheActiveRequest() throws Exception {
        // Answering 500 keeps the request pending after its single attempt.
        server.answer(RESIGN, 500, "{}");
        eligible(7);
        activity.onPictureInPictureModeChanged(true, new Configuration());
        activity.finish();
        // Finishing while in PiP, followed by full teardown, is what moves the active request for
        // match 7 into pending and triggers one send.
        controller.pause().stop().destroy();
        drain();
        assertEquals(1, server.posts.size());
        JSONObject pending = new JSONObject(prefs().getString("pending", null));
        // pending maps each request key to its request. The one key here is not fixed, so it is
        // read from the iterator.
        assertEquals(7, pending.getJSONObject(pending.keys().next()).getLong("match_id"));
        assertTrue(jobScheduled(activity.getApplicationContext()));
    }

    @Test
    public void jobResendsAndAsksForRescheduleWhileSomeRemain() throws Exception {
        server.answer(RESIGN, 500, "{}");
        eligible(9);
        new GamePipCloseReceiver().onReceive(activity, shadowOf(activity.buildPipParams().getCloseAction().getActionIntent()).getSavedIntent());
        drain();
        GamePipCloseJob job = Robolectric.setupService(GamePipCloseJob.class);
        // Returning true means the work goes on off the main thread. After drain, the job has
        // finished and asked to be rescheduled, because match 9 still gets 500.
        assertTrue(job.onStartJob(null));
        drain();
        assertTrue(shadowOf(job).getIsJobFinished());
        assertTrue(shadowOf(job).getIsRescheduleNeeded());

        server.answer(RESIGN, 200, "{\"ok\":true}");
        job.onStartJob(null);
        drain();
        assertFalse(shadowOf(job).getIsRescheduleNeeded());
        // The three POSTs are the receiver's send, the first job run's 500, and the second run's
        // 200.
        assertEquals(3, server.posts.size());
        assertEquals("{}", prefs().getString("pending", null));
    }

    @Test
    public void startPassSchedulesTheJobWhileResignationsRemain() throws Exception {
        server.answer(RESIGN, 500, "{}");
        // Writes a pending request straight into preferences, as an earlier run would have left
        // it, before the next activity starts.
        prefs().edit().putString("pending", new JSONObject().put("k", new JSONObject().put("match_id", 5)
                .put("request_key", "k").put("base", server.base()).put("token", "tok")).toString()).commit();
        // Drains anything left from the @Before activity, so that the count below sees only the
        // next activity's pass.
        drain();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        drain();
        // Starting the next activity sends the pending request once. With 500 it stays under key
        // k, and the job is scheduled to try again.
        assertEquals(1, server.posts.size());
        assertTrue(jobScheduled(next));
        assertNotNull(new JSONObject(prefs().getString("pending", null)).optJSONObject("k"));
    }
}
