/*
 * End-to-end Robolectric tests of the invitation receiver. Method-channel calls reach
 * MainActivity, which starts InvitationService, and the service posts notifications from what a
 * GameServer instance serves over HTTP and a socket. Each test first calls configure or sync
 * through start, which checks the reply, takes the started service intent and runs it through a
 * ServiceController kept in services for teardown. The server's snapshot and push calls feed the
 * invitation lists. Notifications are posted from the service's own thread, so assertions poll
 * with waitFor and shown. Settings, receipts and stop state live in the activity's preferences and
 * are read between steps.
 */
package com.bravilor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import gameserver.GameServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import l.m_2;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class InvitationReceiverTest {
    /**
     * Channel name every call goes through, by way of activity.engine.c.k.
     */
    private static final String CHANNEL = "com.bravilor.games/invitations";
    /**
     * Expected in the text of invitations sent with currency IRR, as checked for chess 5.
     */
    private static final String TOMAN = "\u062a\u0648\u0645\u0627\u0646";

    /**
     * Every started controller is kept here and destroyed in tearDown, so no service thread
     * outlives its test.
     */
    private final List<ServiceController<InvitationService>> services = new ArrayList<>();
    private Application app;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        app = RuntimeEnvironment.getApplication();
        // Granted for every test; permissionRequestAndSettingsScreens denies it again for its own
        // case.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() throws Exception {
        for (ServiceController<InvitationService> service : services) {
            service.destroy();
        }
        server.close();
    }

    private static m_2.Response call(MainActivity activity, String method, Object args) {
        // Invokes the handler on CHANNEL directly and returns its Response, which can still be
        // unanswered when the handler replies later.
        return activity.engine.c.k.invoke(CHANNEL, method, args);
    }

    private Map<String, Object> settings(String user) {
        Map<String, Object> args = new HashMap<>();
        args.put("token", "t1");
        args.put("user", user);
        args.put("base", server.base() + "/");
        args.put("socket", server.socketUrl());
        args.put("enabled", true);
        // 3_600_000 ms is one hour, which leaves until_elapsed after started_elapsed, as
        // configureAndSyncKeepTheirRules checks.
        args.put("remainingMs", 3_600_000L);
        return args;
    }

    /** Dart calls configure (or sync); the host then runs the service the app started. */
    private InvitationService start(MainActivity activity, String method) {
        m_2.Response reply = call(activity, method, settings("u1"));
        // The reply's toString is the failure message, so a failed start shows the error; answered
        // with a null errorCode means success.
        assertTrue(reply.toString(), reply.answered && reply.errorCode == null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InvitationService.class.getName(), started.getComponent().getClassName());
        // Start id 1; the stop tests later send ids 2 and 3 to this same controller.
        ServiceController<InvitationService> service = Robolectric.buildService(InvitationService.class, started).create().startCommand(0, 1);
        services.add(service);
        return service.get();
    }

    private static String snapshot(String user, String until, String... invitations) {
        // Hand-built JSON in which invitations are joined unchanged, so each argument must already
        // be a complete JSON object.
        return "{\"type\":\"snapshot\",\"user\":\"" + user + "\",\"server_time\":\"2030-01-01T00:00:00Z\",\"available_until\":\""
                + until + "\",\"invitations\":[" + String.join(",", invitations) + "]}";
    }

    /**
     * Every invitation gets the same expiry, inviter, amount 12345 and currency IRR. more is
     * spliced in before the closing brace and must start with a comma. A repeated key such as
     * currency must win over the earlier one, since the k9 text is expected to show USD.
     */
    private static String invitation(String game, long id, String more) {
        return "{\"game\":\"" + game + "\",\"id\":" + id + ",\"expires_at\":\"2030-01-01 00:10:00\",\"inviter\":\"Sara\""
                + ",\"amount\":12345,\"currency\":\"IRR\"" + more + "}";
    }

    private static String chess(int from, int to) {
        List<String> list = new ArrayList<>();
        // Inclusive on both ends, so chess(1, 31) gives 31 invitations with ids 1 to 31.
        for (int id = from; id <= to; id++) list.add(invitation("chess", id, ""));
        return snapshot("u1", "2030-01-01T01:00:00", list.toArray(new String[0]));
    }

    /** The invitation notifications on screen, by tag; read again while the service thread posts. */
    private Map<String, Notification> shown() {
        // getActiveNotifications can throw while the service thread is posting, so the loop yields
        // and reads again until one read finishes.
        while (true) {
            try {
                Map<String, Notification> byTag = new TreeMap<>();
                for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
                    // Only id 701 counts as an invitation notification, each told apart by its
                    // tag; the foreground notification is checked below to use 700.
                    if (n.getId() == 701) byTag.put(n.getTag(), n.getNotification());
                }
                return byTag;
            } catch (RuntimeException concurrentPost) {
                Thread.yield();
            }
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 750 tries of 20 ms give up after about 15 seconds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 750);
            Thread.sleep(20);
        }
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text null instead of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void configuredReceiverShowsSnapshotAndTapOpensIt() throws Exception {
        // Four invitations are sent but only three tags are expected, and poker is not among them.
        // The backgammon one has notification_key k9, so its tag is u1:k9 rather than
        // u1:backgammon:6.
        server.snapshot(snapshot("u1", "2030-01-01T01:00:00",
                invitation("poker", 7, ""),
                invitation("chess", 5, ""),
                invitation("backgammon", 6, ",\"notification_key\":\"k9\",\"currency\":\"USD\",\"needs_top_up\":true"),
                invitation("hokm", 8, ",\"response_event\":true,\"event_kind\":\"accepted\"")));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        InvitationService service = start(activity, "configure");
        // configure stores the base without the trailing slash that settings appends.
        assertEquals(server.base(), activity.getPrefs().getString("base", null));
        assertEquals(700, shadowOf(service).getLastForegroundNotificationId());

        waitFor(() -> shown().size() == 3);
        // The first socket message authenticates with the configured token.
        assertEquals("{\"type\":\"authenticate\",\"token\":\"t1\"}", server.socketMessages.get(0));
        Map<String, Notification> shown = shown();
        assertEquals(Set.of("u1:chess:5", "u1:k9", "u1:hokm:8"), shown.keySet());
        assertTrue(text(shown.get("u1:chess:5"), Notification.EXTRA_BIG_TEXT).contains(TOMAN));
        assertTrue(text(shown.get("u1:k9"), Notification.EXTRA_BIG_TEXT).contains("USD"));
        assertTrue(text(shown.get("u1:k9"), Notification.EXTRA_TEXT).contains("\u0627\u0641\u0632\u0627\u06cc\u0634 \u0645\u0648\u062c\u0648\u062f\u06cc"));
        assertTrue(text(shown.get("u1:hokm:8"), Notification.EXTRA_TITLE).startsWith("\u067e\u0627\u0633\u062e"));
        assertTrue(text(shown.get("u1:hokm:8"), Notification.EXTRA_TEXT).contains("\u067e\u0630\u06cc\u0631\u0641\u062a"));

        // The user taps the chess invitation while the app is open.
        controller.newIntent(shadowOf(shown.get("u1:chess:5").contentIntent).getSavedIntent());
        assertEquals("invitationOpened", activity.engine.c.k.sent.get(activity.engine.c.k.sent.size() - 1).method);
        assertEquals(Map.of("user", "u1", "game", "chess", "id", 5L), call(activity, "openTarget", null).value);
        assertNull(call(activity, "openTarget", null).value);
        assertEquals(Boolean.FALSE, call(activity, "takeOpen", null).value);
    }

    @Test
    public void launchFromNotificationKeepsTargetUntilTaken() {
        // A cold start from a tap brings the target in the intent extras; no invitationOpened is
        // sent, and takeOpen is true on the first call only.
        Intent tap = new Intent(app, MainActivity.class).putExtra("game_invitation", true)
                .putExtra("invitation_user", "u1").putExtra("invitation_game", "domino").putExtra("invitation_id", 3L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertTrue(activity.engine.c.k.sent.stream().noneMatch(m -> m.method.equals("invitationOpened")));
        assertEquals(Boolean.TRUE, call(activity, "takeOpen", null).value);
        assertEquals(Boolean.FALSE, call(activity, "takeOpen", null).value);
    }

    @Test
    public void snapshotsCapAtThirtyCancelStaleAndKeepReceiptsAcrossRestart() throws Exception {
        server.snapshot(chess(1, 31));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InvitationService service = start(activity, "configure");
        // 31 are sent but 30 at most are shown, and the one left out is id 31, the last.
        waitFor(() -> shown().size() == 30);
        assertFalse(shown().containsKey("u1:chess:31"));
        Notification second = shown().get("u1:chess:2");

        // The pushed list holds ids 2, 3 and 40, so ids 1 and 4 to 30 are cancelled and 40 is
        // added. Id 2 keeps the very same Notification object, so it was not posted again.
        server.push(chess(2, 3).replace("]}", "," + invitation("chess", 40, "") + "]}"));
        waitFor(() -> shown().keySet().equals(Set.of("u1:chess:2", "u1:chess:3", "u1:chess:40")));
        assertSame(second, shown().get("u1:chess:2"));

        // A restarted service (sync while enabled) re-adopts the receipts and does not alert again.
        services.remove(0).destroy();
        server.snapshot(chess(2, 3).replace("]}", "," + invitation("chess", 40, "") + "," + invitation("chess", 41, "") + "]}"));
        start(activity, "sync");
        waitFor(() -> shown().containsKey("u1:chess:41"));
        assertSame(second, shown().get("u1:chess:2"));
        // The four are ids 2, 3 and 40 plus the new 41.
        assertEquals(4, shown().size());
    }

    @Test
    public void otherUsersSnapshotIsDroppedAndExpiredWindowEndsSession() throws Exception {
        // Another user's snapshot (even one whose window is over) is dropped with its socket.
        server.snapshot(snapshot("u2", "2030-01-01T00:00:00", invitation("chess", 5, "")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InvitationService service = start(activity, "configure");
        // The wait ends once a reconnect is scheduled; by then nothing is shown and enabled is
        // still true.
        waitFor(() -> service.nextRetryAt > 0);
        assertTrue(shown().isEmpty());
        assertTrue(activity.getPrefs().getBoolean("enabled", false));

        server.snapshot(snapshot("u1", "2030-01-01T00:00:00", invitation("chess", 5, "")));
        // Moving the clock 12 seconds passes the scheduled retry, which now receives u1's snapshot
        // whose window is already over; the service stops itself and turns enabled off.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(12));
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertFalse(activity.getPrefs().getBoolean("enabled", true));
        assertTrue(shown().isEmpty());
        assertEquals(Boolean.FALSE, call(activity, "status", null).value);
    }

    @Test
    public void networkReturnReconnects4401EndsSessionAndBackoffIsCapped() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InvitationService service = start(activity, "configure");
        waitFor(() -> server.socketMessages.size() == 1);

        // After the server closes with 4401, every registered network callback is told a network
        // is available. The service reconnects, so the socket has a second message, and then it
        // stops itself with enabled off.
        server.closeWith(4401);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(2, server.socketMessages.size());
        assertFalse(activity.getPrefs().getBoolean("enabled", true));

        // Passes the service's current connectionGeneration, as a failure of the live connection
        // would, after resetting retryCount so the delay starts from the first step.
        service.retryCount = 0;
        InvitationService.onSocketFailure(service, service.connectionGeneration, 1006);
        long first = service.nextRetryAt - SystemClock.elapsedRealtime();
        // After the reset the first delay lies between 1000 and 2000 ms, and after six more
        // failures, seven in all, it lies between 10000 and 11000 ms.
        assertTrue(first + "", first >= 1000 && first <= 2000);
        for (int i = 0; i < 6; i++) InvitationService.onSocketFailure(service, service.connectionGeneration, 1006);
        long capped = service.nextRetryAt - SystemClock.elapsedRealtime();
        assertTrue(capped + "", capped >= 10000 && capped <= 11000);
    }

    @Test
    public void stopActionTellsServerAndPendingStopSettles() throws Exception {
        // The stop endpoint answers 500 first, and after that pendingStop is true.
        server.answer("/api/v1/invitations/receiver/stop", 500, "{}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InvitationService service = start(activity, "configure");
        // The first action on the foreground notification is the stop action, and its saved intent
        // is replayed into the same controller.
        Notification.Action stop = shadowOf(service).getLastForegroundNotification().actions[0];
        ServiceController<InvitationService> running = services.get(0);

        running.withIntent(shadowOf(stop.actionIntent).getSavedIntent()).startCommand(0, 2);
        // The post carries the token as a Bearer header and the user as its body.
        waitFor(() -> server.posts.size() == 1 && shadowOf(service).isStoppedBySelf());
        RecordedRequest post = server.posts.get(0);
        assertEquals("Bearer t1", post.getHeader("Authorization"));
        assertEquals("{\"user\":\"u1\"}", post.getBody().readUtf8());
        // pendingStop stays true until ackStop clears it.
        assertEquals(Boolean.TRUE, call(activity, "pendingStop", null).value);
        assertEquals(Boolean.FALSE, call(activity, "status", null).value);
        call(activity, "ackStop", null);
        assertEquals(Boolean.FALSE, call(activity, "pendingStop", null).value);

        server.answer("/api/v1/invitations/receiver/stop", 200, "{}");
        running.withIntent(shadowOf(stop.actionIntent).getSavedIntent()).startCommand(0, 3);
        // With 200 the stop is posted again and pending_stop must end up stored as false, since a
        // missing key would read as the default true.
        waitFor(() -> server.posts.size() == 2 && !activity.getPrefs().getBoolean("pending_stop", true));
    }

    @Test
    public void configureAndSyncKeepTheirRules() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = activity.getPrefs();
        Map<String, Object> args = settings("u1");
        assertEquals(Boolean.TRUE, call(activity, "configure", args).value);
        // The defaults 0 and Long.MAX_VALUE make this check fail if either key is missing.
        assertTrue(prefs.getLong("until_elapsed", 0) > prefs.getLong("started_elapsed", Long.MAX_VALUE));
        assertEquals(Boolean.TRUE, call(activity, "status", null).value);
        // Cleared so the later getNextStartedService check sees only starts made after this point.
        shadowOf(app).clearStartedServices();

        Map<String, Object> insecure = new HashMap<>(args);
        insecure.put("socket", "ws://localhost:1/ws");
        assertEquals("HTTPS_REQUIRED", call(activity, "configure", insecure).errorCode);
        assertEquals(server.socketUrl(), prefs.getString("socket", null));

        args.put("enabled", false);
        assertEquals(Boolean.TRUE, call(activity, "configure", args).value);
        // With enabled false the service is stopped and status reports false, and a sync with the
        // same arguments starts nothing.
        assertEquals(InvitationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Boolean.FALSE, call(activity, "status", null).value);
        call(activity, "sync", args);
        assertNull(shadowOf(app).getNextStartedService());

        // Receipts saved for u1 are removed once configure switches the user to u2.
        prefs.edit().putString("receipts", "{\"u1:chess:5\":1}").apply();
        args.put("user", "u2");
        call(activity, "configure", args);
        assertEquals("u2", prefs.getString("user", null));
        assertFalse(prefs.contains("receipts"));

        args.remove("token");
        // Without a token configure answers false and clears every preference.
        assertEquals(Boolean.FALSE, call(activity, "configure", args).value);
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void permissionRequestAndSettingsScreens() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Boolean.FALSE, call(activity, "notificationsAllowed", null).value);
        // With the permission denied, this request stays unanswered while the system request with
        // code 503 is open, and a second request meanwhile gets BUSY.
        m_2.Response first = call(activity, "requestNotificationPermission", null);
        assertFalse(first.answered);
        assertEquals(503, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("BUSY", call(activity, "requestNotificationPermission", null).errorCode);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The result array says -1, yet the answer is TRUE because the permission is granted by
        // now, so the answer follows the permission as granted rather than the -1.
        activity.onRequestPermissionsResult(503, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {-1});
        assertEquals(Boolean.TRUE, first.value);

        // While notifications are allowed, the app notification settings screen opens.
        call(activity, "openNotificationSettings", null);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        app.getSystemService(NotificationManager.class)
                .createNotificationChannel(new NotificationChannel("game_invites", "x", NotificationManager.IMPORTANCE_NONE));
        assertEquals(Boolean.FALSE, call(activity, "notificationsAllowed", null).value);
        call(activity, "openNotificationSettings", null);
        Intent channel = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.getAction());
        assertEquals("game_invites", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        call(activity, "openBatterySettings", null);
        // The battery settings screen opens with the app's package URI as its data.
        assertEquals("package:com.bravilor.games", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
