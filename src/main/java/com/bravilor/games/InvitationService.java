/*
 * Runs a foreground Android service that keeps one WebSocket to a game server and turns invitation
 * payloads into notifications. Session state lives in private shared preferences: the enabled
 * flag, user, token, socket URL, wall-clock and elapsed deadlines, and saved receipts.
 * onStartCommand posts the ongoing notice, restores notification tags and receipts once, schedules
 * a one-second fixed-delay task and registers a network callback. maintainConnection checks
 * eligibility and opens or replaces the socket, and onSocketFailure sets a backoff retry time.
 * processInvitations posts notifications for new invitations, deduplicates them by tag through
 * receipts and cancels those no longer listed, while a generation counter makes reports from
 * abandoned sockets harmless.
 */
package com.bravilor.games;

import foreground.ForegroundStarter;

import okhttp3.Request;

import tasks.TaskRunnable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntRange;

import kotlin.text.StringsKt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import api.ReceiverStopTask;

import okhttp3.OkHttpClient;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.bridge.NetworkAvailableCallback;

import app.platform.notify.NotificationHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.ranges.RangesKt;

import socket.InvitationSocketListener;

import okhttp3.WebSocket;

public final class InvitationService extends Service {
    public static final int DEFAULT_FLAGS = 0;
    private static final int FOREGROUND_ID = 700;
    private static final int REQUEST_ID = 701;
    private static final String STATE = "game_invitations";
    private static final String ACTION_STOP = "STOP";
    /**
     * Every task given to this executor, including the one-second task, tasks passed through
     * executeIfRunning and the stop task, runs one at a time on its single thread; onDestroy shuts
     * it down with shutdownNow.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final OkHttpClient httpClient;
    /**
     * Tags of invitation notifications currently posted; each processInvitations pass cancels
     * those it no longer sees, and the first onStartCommand seeds it from notifications already in
     * the status bar.
     */
    public final ConcurrentHashMap.KeySetView<String, Boolean> activeTags = ConcurrentHashMap.newKeySet();

    /**
     * Maps a notification tag to the wall-clock millisecond time until which that invitation
     * counts as already notified; processInvitations prunes, extends and saves it under
     * "receipts".
     */
    public final LinkedHashMap<String, Long> pendingReceipts = new LinkedHashMap<>();

    public WebSocket webSocket;
    public String lastIdentity = "";
    /**
     * Bumped whenever the current socket is abandoned or replaced; a listener carries the value
     * from its socket's creation, and onSocketFailure ignores reports whose value no longer
     * matches.
     */
    public int connectionGeneration = 0;
    public long lastConnectAt = 0;
    public int retryCount = 0;
    /**
     * elapsedRealtime time before which maintainConnection will not open a new socket; 0 allows
     * reconnecting at once.
     */
    public long nextRetryAt = 0;
    /**
     * Volatile so a write from onDestroy is seen by threads checking it in executeIfRunning and
     * canDeliverInvitations.
     */
    public volatile boolean destroyed = false;
    /**
     * Guards the one-time restore, scheduling and callback registration, since onStartCommand can
     * run many times for one service instance.
     */
    public boolean initialized = false;
    public NetworkAvailableCallback networkCallback;

    {
        // A read timeout of 0 disables OkHttp's read timeout, so a quiet socket is not closed for
        // idleness; the 10-second ping makes a dead connection fail when pongs stop arriving.
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(0L, TimeUnit.MILLISECONDS)
                .pingInterval(10L, TimeUnit.SECONDS)
                .build();
    }

    public static final void onSocketFailure(InvitationService service, int generation, int code) {
        // A report from an older socket can arrive after a newer one started or after onDestroy;
        // the generation check drops it so it cannot clear the live socket or reschedule.
        if (generation != service.connectionGeneration) return;
        service.webSocket = null;
        // Close codes 4401 and 4403 end the session instead of retrying
        if (code == 4401 || code == 4403) {
            // Clearing "enabled" makes canDeliverInvitations fail, so a later start stops the
            // service at once.
            service.prefs().edit().putBoolean("enabled", false).apply();
            service.stopSelf();
        } else {
            long now = SystemClock.elapsedRealtime();
            // retryCount is read, then incremented: counts 0, 1, 2, 3 give 1000, 2000, 4000, 8000
            // ms, and from 4 on the shift stays at 4, giving 16000, which the next line caps at
            // 10000.
            long delay = 1000L << RangesKt.coerceAtMost(service.retryCount++, 4);
            long base = delay > 10000L ? 10000L : delay;
            long jitter;
            try {
                // IntRange is inclusive, so jitter is 0 to 1000 ms; with retryCount 2 the next
                // attempt lands 4000 to 5000 ms from now.
                jitter = kotlin.random.RandomKt.nextInt(kotlin.random.Random.Default, new IntRange(0, 1000));
            } catch (IllegalArgumentException e) {
                throw new NoSuchElementException(e.getMessage());
            }
            // Only the retry time is set; since webSocket is now null, maintainConnection opens a
            // new socket on its first call at or after nextRetryAt.
            service.nextRetryAt = now + base + jitter;
        }
    }

    public static final void executeIfRunning(InvitationService service, Function0<Unit> task) {
        // Once destroyed, work is dropped rather than queued, and a rejection from an executor
        // shut down between this check and the submit is swallowed below.
        if (!service.destroyed) {
            try {
                service.scheduler.execute(new TaskRunnable(7, task));
            } catch (RejectedExecutionException e) {
                // Executor already shut down
            }
        }
    }

    /**
     * JSONException or ParseException from a missing or malformed field propagates out, so
     * activeTags and the saved receipts are not updated for that pass, while notifications already
     * posted in it stay.
     */
    public static final void processInvitations(InvitationService service, JSONObject payload) throws ParseException, JSONException {
        Set<String> newlyActiveTags = service.activeTags;
        LinkedHashMap<String, Long> sentReceipts = service.pendingReceipts;
        String currentUser = service.prefs().getString("user", "") == null ? "" : service.prefs().getString("user", "");
        // A payload for a user other than the stored one cancels the socket and posts nothing.
        if (!Intrinsics.areEqual(payload.getString("user"), currentUser)) {
            WebSocket w = service.webSocket;
            if (w != null) w.cancel();
            return;
        }
        String serverTimeStr = payload.getString("server_time");
        Intrinsics.checkNotNullExpressionValue(serverTimeStr, "getString(...)");
        long serverTime = parseServerTime(serverTimeStr);
        String availableUntilStr = payload.getString("available_until");
        Intrinsics.checkNotNullExpressionValue(availableUntilStr, "getString(...)");
        long availableUntil = parseServerTime(availableUntilStr);
        // The session length is taken from the server's two times, so device clock skew does not
        // change it. Example: server_time 10:00:00 and available_until 10:30:00 give 1800000 ms,
        // well under the cap.
        long sessionRemaining = RangesKt.coerceAtMost(availableUntil - serverTime, 3162240000000L);
        if (sessionRemaining <= 0) {
            service.prefs().edit().putBoolean("enabled", false).apply();
            service.stopSelf();
            return;
        }
        // Each deadline is set against the device's wall clock and elapsed clock and combined with
        // min, so a payload can shorten the session but never extend it; a key absent from prefs
        // reads as 0 and stays 0.
        service.prefs().edit()
            .putLong("until", Math.min(service.prefs().getLong("until", 0L), System.currentTimeMillis() + sessionRemaining))
            .putLong("until_elapsed", Math.min(service.prefs().getLong("until_elapsed", 0L), SystemClock.elapsedRealtime() + sessionRemaining))
            .apply();

        Set<String> visibleTags = new LinkedHashSet<>();
        JSONArray invitationsArray = payload.getJSONArray("invitations");
        Intrinsics.checkNotNullParameter(sentReceipts.entrySet(), "<this>");
        // Receipts whose expiry time has passed are dropped first, so an invitation still listed
        // after its receipt lapses is notified again.
        Iterator<Map.Entry<String, Long>> iterator = sentReceipts.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = (Map.Entry<String, Long>) iterator.next();
            Intrinsics.checkNotNullParameter(entry, "it");
            boolean removeIt = entry.getValue().longValue() <= System.currentTimeMillis();
            if (removeIt) {
                iterator.remove();
            }
        }

        // Only the first 30 invitations are read; later ones are neither shown nor kept in
        // visibleTags, so their earlier notifications are cancelled below.
        for (int i = 0; i < Math.min(invitationsArray.length(), 30); i++) {
            JSONObject invitation = invitationsArray.getJSONObject(i);
            String gameKey = invitation.getString("game");
            long invitationId = invitation.getLong("id");
            String inviterName = payload.getString("user");
            Intrinsics.checkNotNullExpressionValue(inviterName, "getString(...)");
            Intrinsics.checkNotNull(gameKey);

            // The user tested here comes from the payload, which already matched the stored user
            // above, so in effect only a blank user fails.
            boolean isValidUser = !StringsKt.isBlank(inviterName) && Intrinsics.areEqual(inviterName, currentUser);
            boolean isSupportedGame = kotlin.collections.SetsKt.setOf(new String[] { "backgammon", "domino", "chess", "hokm", "pasur", "twentyone" }).contains(gameKey);
            boolean isValidId = invitationId > 0;

            if (isValidUser && isSupportedGame && isValidId) {
                String expiresAtStr = invitation.getString("expires_at");
                Intrinsics.checkNotNullExpressionValue(expiresAtStr, "getString(...)");
                long invitationExpiry = parseServerTime(expiresAtStr);
                // Example: server_time 12:00:00, expires_at 12:05:00 and available_until 13:00:00
                // give 300000 ms; the cap limits any invitation to 10800000 ms, three hours.
                long remainingMs = RangesKt.coerceAtMost(Math.min(invitationExpiry, availableUntil) - serverTime, 10800000L);

                // An invitation with no time left is skipped and left out of visibleTags, so an
                // existing notification for it is cancelled.
                if (remainingMs > 0) {
                    String notifKey = invitation.optString("notification_key");
                    Intrinsics.checkNotNullExpressionValue(notifKey, "optString(...)");
                    // A non-blank notification_key replaces the game and id in the tag, so events
                    // sharing a key share one tag and one receipt; every tag starts with the user
                    // and a colon, which the restore in onStartCommand matches.
                    String tag = !StringsKt.isBlank(notifKey)
                            ? currentUser + ":" + invitation.optString("notification_key")
                            : currentUser + ":" + gameKey + ":" + invitationId;

                    // Added before the receipt check, so an already notified invitation still
                    // counts as visible and escapes the cancel pass.
                    visibleTags.add(tag);
                    // A live receipt means this tag was already notified; nothing is posted again
                    // until that receipt expires.
                    if (!sentReceipts.containsKey(tag)) {
                        String gameDisplayName;
                        switch (gameKey) {
                            case "chess":      gameDisplayName = "\u0634\u0637\u0631\u0646\u062c"; break;
                            case "hokm":       gameDisplayName = "\u062d\u06a9\u0645"; break;
                            case "domino":     gameDisplayName = "\u062f\u0648\u0645\u06cc\u0646\u0648"; break;
                            case "twentyone":  gameDisplayName = "\u0628\u0627\u0632\u06cc \u06f2\u06f1"; break;
                            case "pasur":      gameDisplayName = "\u067e\u0627\u0633\u0648\u0631 \u06f1\u06f1"; break;
                            // The default branch serves backgammon, the one supported key without
                            // its own case.
                            default:           gameDisplayName = "\u062a\u062e\u062a\u0647\u200c\u0646\u0631\u062f"; break;
                        }

                        // org.json's optString returns an empty string for a missing key, so a
                        // missing or blank amount_label falls through to formatting the numeric
                        // amount.
                        String displayAmount = invitation.optString("amount_label");
                        Intrinsics.checkNotNull(displayAmount);
                        if (StringsKt.isBlank(displayAmount)) displayAmount = null;

                        if (displayAmount == null) {
                            // getLong throws JSONException when amount is absent, ending the whole
                            // pass.
                            long amountVal = invitation.getLong("amount");
                            String currencyVal = invitation.optString("currency");
                            Intrinsics.checkNotNullExpressionValue(currencyVal, "optString(...)");
                            // Rial amounts are shown in toman
                            boolean isToman = Intrinsics.areEqual(currencyVal, "IRR") || Intrinsics.areEqual(currencyVal, "TST");
                            // Integer division truncates: 125005 in IRR becomes 12500 before digit
                            // grouping in the fa-IR locale; other currency codes are appended
                            // unchanged.
                            displayAmount = NumberFormat.getIntegerInstance(new Locale("fa", "IR")).format(isToman ? amountVal / 10 : amountVal) + " " + (isToman ? "\u062a\u0648\u0645\u0627\u0646" : currencyVal);
                        }

                        // Each intent carries a URI built from user, game and id, so
                        // PendingIntents sharing request code REQUEST_ID stay distinct, and
                        // FLAG_UPDATE_CURRENT refreshes extras when the same one is rebuilt.
                        PendingIntent launchIntent = service.buildInvitationIntent(gameKey, invitationId);
                        // optBoolean returns false for a missing key, so the top-up texts appear
                        // only when the server sets needs_top_up.
                        boolean requiresTopUp = invitation.optBoolean("needs_top_up");
                        String action = requiresTopUp
                                ? "\u062f\u06cc\u062f\u0646 \u062f\u0639\u0648\u062a"
                                : "\u0648\u0631\u0648\u062f \u0628\u0647 \u0628\u0627\u0632\u06cc";

                        String actionHint = requiresTopUp
                                ? "\u0628\u0631\u0627\u06cc \u067e\u0630\u06cc\u0631\u0634 \u062f\u0639\u0648\u062a\u060c \u0645\u0648\u062c\u0648\u062f\u06cc \u06a9\u06cc\u0641 \u067e\u0648\u0644\u062a\u0627\u0646 \u0631\u0627 \u0627\u0641\u0632\u0627\u06cc\u0634 \u062f\u0647\u06cc\u062f."
                                : "\u0628\u0631\u0627\u06cc \u062f\u06cc\u062f\u0646 \u0642\u0648\u0627\u0646\u06cc\u0646 \u0648 \u062a\u0623\u06cc\u06cc\u062f \u06cc\u0627 \u0631\u062f \u062f\u0639\u0648\u062a \u0628\u0632\u0646\u06cc\u062f.";

                        String eventKind = invitation.optString("event_kind");
                        // Any event_kind other than "accepted", a missing one included, selects
                        // the second label; it is used only in response notifications.
                        String statusAction = Intrinsics.areEqual(eventKind, "accepted")
                                ? "\u067e\u0630\u06cc\u0631\u0641\u062a"
                                : "\u0631\u062f \u06a9\u0631\u062f";
                        String detailLabel = requiresTopUp
                                ? "\u0627\u0641\u0632\u0627\u06cc\u0634 \u0645\u0648\u062c\u0648\u062f\u06cc \u0644\u0627\u0632\u0645 \u0627\u0633\u062a"
                                : "\u0648\u0631\u0648\u062f\u06cc " + displayAmount;

                        boolean isResponse = invitation.optBoolean("response_event");
                        String responseBody = invitation.getString("inviter") + " \u062f\u0639\u0648\u062a \u0634\u0645\u0627 \u0631\u0627 " + statusAction + ".";
                        String title = (isResponse ? "\u067e\u0627\u0633\u062e \u062f\u0639\u0648\u062a " : "\u062f\u0639\u0648\u062a \u0628\u0647 ") + gameDisplayName;

                        // The "game_invites" channel is created in onStartCommand; before API 26
                        // there are no channels, so the plain builder is used and setPriority and
                        // setVibrate govern the alert instead.
                        Notification.Builder notificationBuilder = (android.os.Build.VERSION.SDK_INT >= 26)
                                ? NotificationHelper.createBuilder(service, "game_invites")
                                : new Notification.Builder(service);

                        notificationBuilder
                                .setSmallIcon(R.drawable.ic_notification)
                                .setContentTitle(title)
                                .setContentText(isResponse ? responseBody : invitation.getString("inviter") + " \u0634\u0645\u0627 \u0631\u0627 \u0628\u0647 \u0628\u0627\u0632\u06cc \u062f\u0639\u0648\u062a \u06a9\u0631\u062f\u0647 \u0627\u0633\u062a \u2022 " + detailLabel)
                                .setStyle(new Notification.BigTextStyle().bigText(isResponse
                                        ? responseBody
                                        : invitation.getString("inviter") + " \u0634\u0645\u0627 \u0631\u0627 \u0628\u0647 \u0628\u0627\u0632\u06cc " + gameDisplayName + " \u062f\u0639\u0648\u062a \u06a9\u0631\u062f\u0647 \u0627\u0633\u062a. \u0648\u0631\u0648\u062f\u06cc: " + displayAmount + ". " + actionHint))
                                .setContentIntent(launchIntent)
                                .setAutoCancel(true)
                                .setVisibility(Notification.VISIBILITY_PRIVATE)
                                .addAction(android.R.drawable.ic_media_play, action, launchIntent)
                                .setPriority(Notification.PRIORITY_HIGH)
                                .setCategory(Notification.CATEGORY_EVENT)
                                .setVibrate(new long[]{0L, 180L, 80L, 180L})
                                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

                        // On API 26 and above the system removes the notification after
                        // remainingMs, the same span the receipt below lasts.
                        if (android.os.Build.VERSION.SDK_INT >= 26)
                            NotificationHelper.setTimeoutAfter(notificationBuilder, remainingMs);

                        android.app.NotificationManager nm = (android.app.NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);
                        // Invitations are keyed by tag plus the shared id REQUEST_ID, the same
                        // pair later used to cancel them.
                        nm.notify(tag, InvitationService.REQUEST_ID, notificationBuilder.build());

                        // The receipt expires with the notification's timeout, so an invitation
                        // still listed after that is notified again.
                        sentReceipts.put(tag, System.currentTimeMillis() + remainingMs);
                    }
                }
            }
        }

        // Cancel stale notifications
        Iterator<String> iter = newlyActiveTags.iterator();
        Intrinsics.checkNotNullExpressionValue(iter, "iterator(...)");
        while (iter.hasNext()) {
            String oldTag = iter.next();
            // Tags from the previous pass, or restored at start, that this payload no longer lists
            // are cancelled, clearing invitations the server withdrew.
            if (!visibleTags.contains(oldTag)) {
                ((android.app.NotificationManager) service.getSystemService(NOTIFICATION_SERVICE))
                        .cancel(oldTag, InvitationService.REQUEST_ID);
            }
        }

        // activeTags is replaced, not merged, so after a completed pass it mirrors exactly that
        // payload's visible tags.
        newlyActiveTags.clear();
        newlyActiveTags.addAll(visibleTags);
        // Saved as a JSON object of tag to expiry, the format the first onStartCommand reads back.
        service.prefs().edit().putString("receipts", new JSONObject(sentReceipts).toString()).apply();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only when started.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int startFlags, int startId) {
        // The stop action comes from the foreground notice: it disables delivery, marks a pending
        // stop and hands the stored base, token and user to ReceiverStopTask on the scheduler.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, InvitationService.ACTION_STOP)) {
            this.prefs().edit()
                    .putBoolean("enabled", false)
                    .putBoolean("pending_stop", true)
                    .apply();
            String user = this.prefs().getString("user", "");
            if (user == null) user = "";
            String token = this.prefs().getString("token", "");
            if (token == null) token = "";
            String apiBase = this.prefs().getString("base", "");
            if (apiBase == null) apiBase = "";
            ReceiverStopTask stopTask = new ReceiverStopTask(this, apiBase, token, user, 1);
            this.scheduler.execute(stopTask);
            // START_NOT_STICKY keeps the system from recreating the service after it is killed.
            return START_NOT_STICKY;
        }
        if (!this.canDeliverInvitations()) {
            this.stopSelf();
            return START_NOT_STICKY;
        }
        NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Both channels are created on each start; creating an existing channel again is allowed,
        // and the vibration pattern matches the one set on pre-26 builders.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationHelper.warmUp();
            NotificationChannel channel = NotificationHelper.createInvitationReceiverChannel();
            nm.createNotificationChannel(channel);
            NotificationHelper.warmUp();
            NotificationChannel invitesChannel = NotificationHelper.createGameInvitesChannel();
            NotificationHelper.enableVibration(invitesChannel);
            invitesChannel.setVibrationPattern(new long[]{0L, 180L, 80L, 180L});
            nm.createNotificationChannel(invitesChannel);
        }
        // The notice is posted before the slower setup because a service started with
        // startForegroundService must call startForeground soon after it starts.
        this.showForegroundNotice("\u062f\u0631 \u062d\u0627\u0644 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631 \u0628\u0627\u0632\u06cc\u2026");
        // Only the first start of this instance restores state and schedules work; later starts
        // only refresh the notice.
        if (!this.initialized) {
            this.initialized = true;
            String userPrefix = this.prefs().getString("user", "") + ":";
            StatusBarNotification[] activeNotifs = nm.getActiveNotifications();
            Intrinsics.checkNotNullExpressionValue(activeNotifs, "getActiveNotifications(...)");
            for (StatusBarNotification sbn : activeNotifs) {
                String tag = sbn.getTag();
                // Restores only notifications with id REQUEST_ID whose tag starts with the current
                // user's prefix, so the first processInvitations pass can cancel those the server
                // no longer lists.
                if (tag != null && sbn.getId() == InvitationService.REQUEST_ID && StringsKt.startsWith(tag, userPrefix, false)) {
                    this.activeTags.add(tag);
                }
            }
            try {
                String receiptsJson = this.prefs().getString("receipts", "{}");
                // Malformed JSON or a non-numeric value throws, and the catch discards every
                // restored receipt, so earlier invitations may be notified again.
                JSONObject obj = new JSONObject(receiptsJson != null ? receiptsJson : "{}");
                Iterator<String> keys = obj.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                while (keys.hasNext()) {
                    String key = keys.next();
                    this.pendingReceipts.put(key, obj.getLong(key));
                }
            } catch (Exception e) {
                this.pendingReceipts.clear();
            }
            TaskRunnable pollTask = new TaskRunnable(6, this);
            // Starts at once, then runs one second after each run ends; with a fixed delay a slow
            // run pushes later runs back instead of overlapping them.
            this.scheduler.scheduleWithFixedDelay(pollTask, 0, 1, TimeUnit.SECONDS);
            ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
            NetworkAvailableCallback callback = new NetworkAvailableCallback(this);
            try {
                // If registration throws SecurityException, networkCallback stays null and
                // onDestroy skips unregistering.
                cm.registerDefaultNetworkCallback(callback);
                this.networkCallback = callback;
            } catch (SecurityException se) {
                // Missing network state permission
            }
        }
        // START_STICKY lets the system recreate the service with a null intent, which passes the
        // stop test and goes through canDeliverInvitations.
        return START_STICKY;
    }

    /**
     * Each call rebuilds the ongoing notice with new text; setOnlyAlertOnce keeps repeated updates
     * from alerting again.
     */
    public final void showForegroundNotice(String contentText) {
        // Request code 702 differs from REQUEST_ID, keeping the stop PendingIntent apart from
        // invitation intents.
        PendingIntent stopIntentPending = PendingIntent.getService(this, 702,
                new Intent(this, InvitationService.class).setAction(InvitationService.ACTION_STOP),
                PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder notificationBuilder = (android.os.Build.VERSION.SDK_INT >= 26)
                ? NotificationHelper.createBuilder(this, "invitation_receiver")
                : new Notification.Builder(this);

        Notification note = notificationBuilder
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("\u0622\u0645\u0627\u062f\u0647\u0654 \u062f\u0631\u06cc\u0627\u0641\u062a \u062f\u0639\u0648\u062a \u0628\u0627\u0632\u06cc")
                .setContentText(contentText)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(this.buildInvitationIntent("", 0))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "\u062a\u0648\u0642\u0641", stopIntentPending)
                .build();
        Intrinsics.checkNotNullExpressionValue(note, "build(...)");

        // On API 34 and above the start goes through ForegroundStarter; below that startForeground
        // is called directly with FOREGROUND_ID.
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            ForegroundStarter.start(this, note);
        } else {
            this.startForeground(InvitationService.FOREGROUND_ID, note);
        }
    }

    public final SharedPreferences prefs() {
        // All service state lives in the private "game_invitations" file, fetched afresh on every
        // call.
        return this.getSharedPreferences(InvitationService.STATE, MODE_PRIVATE);
    }

    /**
     * An empty game with id 0 gives the notice's generic entry; CLEAR_TOP with SINGLE_TOP delivers
     * the intent to a MainActivity already on top instead of stacking a new copy.
     */
    public final PendingIntent buildInvitationIntent(String gameKey, long invitationId) {
        String username = this.prefs().getString("user", "");
        if (username == null) username = "";

        Intent launchIntent = new Intent(this, MainActivity.class)
                .setData(Uri.parse("dobra://invitation/" + username + "/" + gameKey + "/" + invitationId))
                .putExtra("game_invitation", true)
                .putExtra("invitation_game", gameKey)
                .putExtra("invitation_id", invitationId)
                .putExtra("invitation_user", username)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intrinsics.checkNotNullExpressionValue(launchIntent, "addFlags(...)");

        PendingIntent result = PendingIntent.getActivity(this, InvitationService.REQUEST_ID, launchIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Intrinsics.checkNotNullExpressionValue(result, "getActivity(...)");
        return result;
    }

    /**
     * Returns true only when every test passes: not destroyed, enabled, both deadlines ahead,
     * elapsed clock not behind started_elapsed, a non-blank token, notifications allowed and the
     * invites channel not blocked.
     */
    public final boolean canDeliverInvitations() {
        long startedElapsed = this.prefs().getLong("started_elapsed", 0L);
        if (destroyed ||
                !this.prefs().getBoolean("enabled", false) ||
                this.prefs().getLong("until", 0) <= System.currentTimeMillis() ||
                SystemClock.elapsedRealtime() < startedElapsed ||
                SystemClock.elapsedRealtime() >= this.prefs().getLong("until_elapsed", 0L)) {
            return false;
        }
        String token = this.prefs().getString("token", "");
        if (token == null || StringsKt.isBlank(token)) return false;

        boolean notificationsEnabled = ((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).areNotificationsEnabled();
        if (!notificationsEnabled) return false;

        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = NotificationHelper.getGameInvitesChannel((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE));
            // A missing channel passes; only a channel whose importance is IMPORTANCE_NONE blocks
            // delivery.
            if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }
        return true;
    }

    public final void maintainConnection() {
        if (!this.canDeliverInvitations()) {
            this.prefs().edit().putBoolean("enabled", false).apply();
            this.stopSelf();
            return;
        }

        // currentIdentity always contains two colons, so it never equals the initial empty
        // lastIdentity and the first call always takes the branch below; a change in user, token
        // or socket URL does too.
        String currentIdentity =
            this.prefs().getString("user", "") + ":" +
            this.prefs().getString("token", "") + ":" +
            this.prefs().getString("socket", "");

        if (!Intrinsics.areEqual(currentIdentity, this.lastIdentity)) {
            this.lastIdentity = currentIdentity;
            // The generation is bumped before cancelling so the old socket's reports become stale;
            // resetting nextRetryAt lets the new identity connect within this same call.
            this.connectionGeneration++;
            WebSocket lastWs = this.webSocket;
            if (lastWs != null) lastWs.cancel();
            this.webSocket = null;
            this.nextRetryAt = 0;
        }

        // Drop a socket that has been connecting for too long
        if (this.webSocket != null && SystemClock.elapsedRealtime() - this.lastConnectAt > 35000L) {
            // Example: a socket created at elapsed 100000 is dropped on the first call after
            // 135000, and since nextRetryAt is untouched a new one can open in this same call.
            this.connectionGeneration++;
            WebSocket lastWs = this.webSocket;
            if (lastWs != null) lastWs.cancel();
            this.webSocket = null;
        }

        if (this.webSocket == null && SystemClock.elapsedRealtime() >= this.nextRetryAt) {
            String socketUrl = this.prefs().getString("socket", "");
            if (socketUrl == null) socketUrl = "";

            // Only wss URLs are accepted; any other value, an empty one included, disables
            // delivery and stops the service.
            if (!StringsKt.startsWith(socketUrl, "wss://", false)) {
                this.prefs().edit().putBoolean("enabled", false).apply();
                this.stopSelf();
            } else {
                // Example: a generation 3 socket, then an identity change makes 4 and this line
                // makes 5; a late report tagged 3 is ignored.
                int myGeneration = ++this.connectionGeneration;
                this.lastConnectAt = SystemClock.elapsedRealtime();

                Request wsRequest = new Request.Builder().url(socketUrl).build();

                InvitationSocketListener wsListener = new InvitationSocketListener(this, myGeneration);

                WebSocket newWs = this.httpClient.newWebSocket(wsRequest, wsListener);
                // webSocket is set even when OkHttp rejects the request. The 35 s check or a
                // failure callback then clears it.
                this.webSocket = newWs;
            }
        }

        // Refresh the foreground notice roughly every 15 seconds
        if (SystemClock.elapsedRealtime() % 15000 < 1000L) {
            // Division truncates toward zero: 119999 ms left gives 1 minute, and a passed deadline
            // gives zero or less, which max turns into 0.
            long remainingMinutes = Math.max(0L, (this.prefs().getLong("until", 0) - System.currentTimeMillis()) / 60000);
            // Above 480 minutes the text drops the count for a fixed label.
            String timeRemaining = remainingMinutes > 480L
                ? "\u0622\u0645\u0627\u062f\u06af\u06cc \u0628\u062f\u0648\u0646 \u0645\u0647\u0644\u062a \u0641\u0639\u0627\u0644 \u0627\u0633\u062a"
                : remainingMinutes + " \u062f\u0642\u06cc\u0642\u0647 \u0628\u0627\u0642\u06cc \u0645\u0627\u0646\u062f\u0647";
            // The status reflects only whether a socket object exists, not whether it has finished
            // connecting.
            String status = (this.webSocket == null
                    ? "\u0627\u062a\u0635\u0627\u0644 \u0642\u0637\u0639 \u0627\u0633\u062a\u061b \u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f \u2022 "
                    : "\u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0632 \u0633\u0631\u0648\u0631 \u0628\u0627\u0632\u06cc \u0641\u0639\u0627\u0644 \u0627\u0633\u062a \u2022 ") + timeRemaining;
            this.showForegroundNotice(status);
        }
    }

    @Override
    public final void onDestroy() {
        // Read before destroyed is set, because canDeliverInvitations returns false once destroyed
        // is true.
        boolean canDeliver = this.canDeliverInvitations();
        this.destroyed = true;
        // Bumped so late reports from the cancelled socket are ignored by onSocketFailure.
        this.connectionGeneration++;
        WebSocket ws = this.webSocket;
        if (ws != null) ws.cancel();
        // shutdownNow stops the one-second task and drops queued work; later executeIfRunning
        // calls see destroyed and skip.
        this.scheduler.shutdownNow();

        NetworkAvailableCallback callback = this.networkCallback;
        if (callback != null) {
            try {
                ((ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(callback);
            } catch (IllegalArgumentException iae) {
                // Already unregistered or not registered
            }
        }
        this.networkCallback = null;

        // Shuts down OkHttp's dispatcher executor so its threads can end.
        this.httpClient.dispatcher().executorService().shutdown();

        // Close idle pooled connections
        this.httpClient.connectionPool().evictAll();

        // If delivery was still allowed when destruction began, posted invitations stay; otherwise
        // every tracked tag is cancelled.
        if (!canDeliver) {
            Iterator<String> tagIter = this.activeTags.iterator();
            Intrinsics.checkNotNullExpressionValue(tagIter, "iterator(...)");
            while (tagIter.hasNext()) {
                String staleTag = tagIter.next();
                ((android.app.NotificationManager) this.getSystemService(NOTIFICATION_SERVICE))
                        .cancel(staleTag, InvitationService.REQUEST_ID);
            }
        }

        // Removes the ongoing notice along with the foreground state.
        this.stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    public static long parseServerTime(String isoDateStr) throws ParseException {
        // The pattern spans 19 characters, matching the length passed to take. Non-lenient parsing
        // throws ParseException on out-of-range fields, and the time is always read as UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        formatter.setLenient(false);

        // A space between date and time becomes T, and take keeps the first 19 characters, so
        // fractional seconds and any zone or offset suffix are dropped and the rest is read as
        // UTC.
        String trimmed = StringsKt.take(isoDateStr.replace(' ', 'T'), 19);
        Date parsed = formatter.parse(trimmed);
        // parse either returns a Date or throws, so this check does not fail for a successful
        // parse.
        Intrinsics.checkNotNull(parsed);
        return parsed.getTime();
    }
}
