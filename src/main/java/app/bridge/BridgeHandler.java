/*
 * Answers method-channel calls for the main activity, with the constructor's kind choosing one of
 * four call sets: kind 0 hands over a pending payload, 1 reports low battery, 2 applies
 * picture-in-picture settings and stores a match close request, and every other kind serves the
 * invitation receiver. Each branch reads or writes fields and preferences on the shared activity,
 * so the handler keeps no state of its own beyond kind. Unknown method names in each set answer
 * notImplemented. Most branches complete the result before returning, but a permission request
 * that shows the system dialog parks it on the activity, and configure hands it to
 * startInvitationService.
 */
package app.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Rational;

import messaging.MethodCall;
import messaging.MethodCallHandler;

import com.bravilor.games.InvitationService;
import com.bravilor.games.MainActivity;

import java.util.Map;
import java.util.UUID;

import app.platform.notify.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.ranges.RangesKt;

import results.MethodResult;

import kotlin.text.StringsKt;

/**
 * Method-channel handler for MainActivity; {@code kind} selects which channel's calls it answers.
 */
public final class BridgeHandler implements MethodCallHandler {
    /**
     * Fixed at construction; every value other than 0, 1 and 2 falls to the invitation branch.
     */
    public final int kind;
    public final MainActivity activity;
    public BridgeHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Dispatches on kind first and on the method name second; JSONException can escape only from
     * reading or building the stored close request in the picture-in-picture branch.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) throws JSONException{
        switch (kind) {
            case 0:
                // Hands over the pending value once and clears it.
                if ("takePending".equals(call.method)) {
                    String pending = this.activity.pendingPayload;
                    // Clearing before answering means a second call returns null rather than the
                    // same payload again.
                    this.activity.pendingPayload = null;
                    result.success(pending);
                } else {
                    result.notImplemented();
                }
                break;
            case 1:
                // Low battery means at most 15% charge while not plugged in.
                if ("isLow".equals(call.method)) {
                    // Registering a null receiver for the sticky battery-changed broadcast just
                    // returns its last intent without subscribing; a null return leaves all three
                    // values at -1, which never counts as low.
                    Intent batteryStatus = this.activity.registerReceiver(
                            null,
                            new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                    );
                    int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
                    int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
                    int plugged = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : -1;
                    // Comparing level*100 with scale*15 avoids integer division: level 30 with
                    // scale 200 gives 3000 <= 3000, so exactly 15% is low; plugged must be 0, and
                    // an unknown -1 never qualifies.
                    boolean low = level >= 0 && scale > 0 && plugged == 0 && (level * 100) <= (scale * 15);
                    result.success(low);
                } else {
                    result.notImplemented();
                }
                break;
            case 2:
                // Updates the picture-in-picture settings and stores the close request of the current match.
                if ("eligible".equals(call.method)) {
                    // Only a Boolean true enables auto-enter; a missing or non-Boolean argument
                    // disables it and makes the close request below be ignored.
                    this.activity.pipAutoEnter = Boolean.TRUE.equals(
                            call.argument("enabled")
                    );
                    Map<String, Object> closeRequest = this.activity.pipAutoEnter
                            ? (Map<String, Object>) call.argument("closeRequest")
                            : null;
                    Object matchIdValue = closeRequest != null ? closeRequest.get("match_id") : null;
                    Number matchIdNumber = matchIdValue instanceof Number ? (Number) matchIdValue : null;
                    // A missing or non-numeric match_id gives 0, and a fractional number is
                    // truncated by longValue.
                    this.activity.matchId = matchIdNumber != null ? matchIdNumber.longValue() : 0;
                    // Locking on the shared PipCloseManager instance serializes this
                    // read-modify-write of the game_pip_close preferences with any other code that
                    // locks the same object.
                    synchronized (PipCloseManager.instance) {
                        SharedPreferences prefs = this.activity.getSharedPreferences("game_pip_close", Context.MODE_PRIVATE);
                        Object closeMatchValue = closeRequest != null ? closeRequest.get("match_id") : null;
                        Number closeMatchNumber = closeMatchValue instanceof Number ? (Number) closeMatchValue : null;
                        long matchId = closeMatchNumber != null ? closeMatchNumber.longValue() : 0;
                        Object baseValue = closeRequest != null ? closeRequest.get("base") : null;
                        String base = baseValue instanceof String ? (String) baseValue : null;
                        if (base == null) base = "";
                        Object tokenValue = closeRequest != null ? closeRequest.get("token") : null;
                        String token = tokenValue instanceof String ? (String) tokenValue : null;
                        if (token == null) token = "";
                        // A request is kept only with a positive match id, a non-empty token and
                        // an https base; otherwise the active entry is removed, so turning
                        // auto-enter off always clears it.
                        if (matchId <= 0 || token.isEmpty() || !base.startsWith("https://")) {
                            // commit writes synchronously while the lock is still held, unlike
                            // apply.
                            prefs.edit().remove("active").commit();
                        } else {
                            String storedText = prefs.getString("active", null);
                            // A stored entry that is not valid JSON throws JSONException out of
                            // onMethodCall.
                            JSONObject stored = storedText != null ? new JSONObject(storedText) : null;
                            String requestKey;
                            // optLong returns 0 when match_id is absent, and matchId here is
                            // positive, so an entry without one never reuses its key.
                            if (stored != null && stored.optLong("match_id") == matchId) {
                                // The same match keeps its stored request key.
                                requestKey = stored.getString("request_key");
                            } else {
                                // A new match gets a fresh key, for example pip_close_42_ followed
                                // by a random UUID.
                                requestKey = "pip_close_" + matchId + "_" + UUID.randomUUID();
                            }
                            prefs.edit().putString(
                                    "active",
                                    new JSONObject()
                                            .put("match_id", matchId)
                                            .put("token", token)
                                            .put("base", StringsKt.trim(base, '/'))
                                            .put("request_key", requestKey)
                                            .toString()
                            ).commit();
                        }
                    }
                    // A missing ratio defaults to 1.0 and any value is clamped to 0.42..2.38
                    // before use.
                    Number ratio = (Number) call.argument("ratio");
                    double ratio_safe = ratio != null ? ratio.doubleValue() : 1.0;
                    if (ratio_safe < 0.42) ratio_safe = 0.42;
                    else if (ratio_safe > 2.38) ratio_safe = 2.38;
                    // The ratio becomes a fraction over 1000 with truncation, e.g. 1.7777 gives
                    // 1777/1000; the clamp keeps the numerator within 420..2380.
                    this.activity.pipAspectRatio = new Rational((int) (ratio_safe * 1000), 1000);
                    // Parameters are pushed only on API 26+ devices that report picture-in-picture
                    // support; a failure there is swallowed so the call still answers success.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                            && this.activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                        try {
                            this.activity.setPictureInPictureParams(this.activity.buildPipParams());
                        } catch (Exception ignored) {
                        }
                    }
                    result.success(null);
                } else {
                    result.notImplemented();
                }
                break;
            default:
                // Invitation receiver: state, permissions, settings screens and configuration.
                if ("pendingStop".equals(call.method)) {
                    // Answers false when the flag was never written; ackStop below resets it.
                    result.success(this.activity.getPrefs().getBoolean("pending_stop", false));
                }
                else if ("ackStop".equals(call.method)) {
                    this.activity.getPrefs().edit().putBoolean("pending_stop", false).apply();
                    result.success(null);
                } else if ("takeOpen".equals(call.method)) {
                    // takeOpen only reports whether a target was waiting and discards it, so a
                    // following openTarget returns null.
                    result.success(this.activity.pendingOpenTarget != null);
                    this.activity.pendingOpenTarget = null;
                }
                else if ("openTarget".equals(call.method)) {
                    // openTarget returns the target itself and likewise clears it, so only one of
                    // the two calls can see a given target.
                    result.success(this.activity.pendingOpenTarget);
                    this.activity.pendingOpenTarget = null;
                }
                else if ("status".equals(call.method)) {
                    // Invitations count as active only when the stored setting is on and
                    // notifications may be posted.
                    result.success(this.activity.isInvitationEnabled() && this.activity.canPostNotifications());
                } else if ("notificationsAllowed".equals(call.method)) {
                    result.success(this.activity.canPostNotifications());
                }
                // On Android 13+ the system dialog is shown and the result is completed later by the Activity.
                else if ("requestNotificationPermission".equals(call.method)) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
                            && this.activity.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (this.activity.pendingPermissionResult != null) {
                            // A permission request is already in progress.
                            result.error(
                                    "BUSY",
                                    "درخواست مجوز در جریان است.",
                                    null
                            );
                        } else {
                            // While this field is non-null, any further request gets BUSY instead
                            // of a second dialog; 503 is the request code passed to
                            // requestPermissions.
                            this.activity.pendingPermissionResult = result;
                            this.activity.requestPermissions(
                                    new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                                    503
                            );
                        }
                    } else {
                        // Below API 33, or when permission is already granted, no dialog is needed
                        // and the current permission state is returned at once.
                        result.success(this.activity.canPostNotifications());
                    }
                }
                // Opens the channel settings when that channel is blocked, else the app's notification settings.
                else if ("openNotificationSettings".equals(call.method)) {
                    NotificationManager notifications =
                            this.activity.getSystemService(NotificationManager.class);
                    Intent settings;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                            && notifications.areNotificationsEnabled()) {
                        NotificationChannel channel = NotificationHelper.getGameInvitesChannel(notifications);
                        // A missing channel, or one not blocked, falls back to the app-level
                        // notification page.
                        if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                            settings = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, this.activity.getPackageName())
                                    .putExtra(Settings.EXTRA_CHANNEL_ID, "game_invites");
                        } else {
                            settings = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, this.activity.getPackageName());
                        }
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        settings = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, this.activity.getPackageName());
                    } else {
                        // Below API 26 there is no notification settings screen, so the app
                        // details page is opened through a package: URI.
                        settings = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + this.activity.getPackageName())
                        );
                    }
                    // A launch failure answers SETTINGS and returns early so the result is not
                    // also completed with success.
                    try {
                        this.activity.startActivity(settings);
                    } catch (Exception ignore) {
                        result.error(
                                "SETTINGS",
                                "تنظیمات اعلان باز نشد.",
                                null
                        );
                        return;
                    }
                    // If sending success throws, the same SETTINGS error is sent in its place.
                    try {
                        result.success(null);
                    } catch (Exception ignore) {
                        result.error(
                                "SETTINGS",
                                "تنظیمات اعلان باز نشد.",
                                null
                        );
                    }
                }
                // Opens the app's system details screen.
                else if ("openBatterySettings".equals(call.method)) {
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + this.activity.getPackageName())
                    );
                    // As with notification settings, a launch failure answers SETTINGS and returns
                    // before success.
                    try {
                        this.activity.startActivity(intent);
                    } catch (Exception ignore) {
                        result.error(
                                "SETTINGS",
                                "تنظیمات باتری برنامه باز نشد.",
                                null
                        );
                        return;
                    }
                    try {
                        result.success(null);
                    } catch (Exception ignore) {
                        result.error(
                                "SETTINGS",
                                "تنظیمات باتری برنامه باز نشد.",
                                null
                        );
                    }
                }
                else if ("sync".equals(call.method) || "configure".equals(call.method)) {
                    // sync and configure share argument reading, validation and storage, and
                    // differ only after the preferences are written; missing arguments become
                    // empty strings.
                    String token = (String) call.argument("token");
                    if (token == null) token = "";
                    String base = (String) call.argument("base");
                    if (base == null) base = "";
                    String socket = (String) call.argument("socket");
                    if (socket == null) socket = "";
                    String user = (String) call.argument("user");
                    if (user == null) user = "";
                    // An empty token or user is treated as no account: all preferences are
                    // cleared, any open target dropped, the service stopped and false returned.
                    if (token.length() == 0 || user.length() == 0) {
                        this.activity.getPrefs().edit().clear().apply();
                        this.activity.pendingOpenTarget = null;
                        this.activity.stopService(new Intent(
                                this.activity,
                                InvitationService.class
                        ));
                        result.success(Boolean.FALSE);
                        return;
                    }
                    // Both endpoints must use https and wss; nothing is written otherwise, so the
                    // earlier credentials stay in place.
                    if (!base.startsWith("https://") || !socket.startsWith("wss://")) {
                        result.error(
                                "HTTPS_REQUIRED",
                                "دریافت دعوت به اتصال امن نیاز دارد.",
                                null
                        );
                        return;
                    }
                    // A different user invalidates the stored state and stops the service.
                    if (!user.equals(this.activity.getPrefs().getString("user", ""))) {
                        this.activity.getPrefs().edit().clear().apply();
                        this.activity.stopService(new Intent(
                                this.activity,
                                InvitationService.class
                        ));
                    }
                    // apply writes asynchronously; the base is trimmed of slashes the same way as
                    // in the picture-in-picture branch.
                    this.activity.getPrefs().edit()
                            .putString("user", user)
                            .putString("token", token)
                            .putString("base", StringsKt.trim(base, '/'))
                            .putString("socket", socket)
                            .apply();
                    if ("sync".equals(call.method)) {
                        try {
                            // sync starts the service only when invitations are enabled and
                            // notifications allowed; otherwise it still answers null.
                            if (this.activity.isInvitationEnabled() && this.activity.canPostNotifications()) {
                                Intent intent = new Intent(this.activity, InvitationService.class);
                                // API 26 and above start it through
                                // NotificationHelper.startService, older releases through plain
                                // startService.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    NotificationHelper.startService(this.activity, intent);
                                } else {
                                    this.activity.startService(intent);
                                }
                            }
                        } catch (Exception ignore) {
                            result.error(
                                    "RECEIVER",
                                    "دریافت دعوت شروع نشد.",
                                    null
                            );
                            return;
                        }
                        try {
                            result.success(null);
                        } catch (Exception ignore) {
                            result.error(
                                    "RECEIVER",
                                    "دریافت دعوت شروع نشد.",
                                    null
                            );
                        }
                    } else {
                        // configure with enabled not true switches invitations off, stops the
                        // service and answers true.
                        boolean enabled = Boolean.TRUE.equals(call.argument("enabled"));
                        if (!enabled) {
                            this.activity.getPrefs().edit().putBoolean("enabled", false).apply();
                            this.activity.stopService(new Intent(
                                    this.activity,
                                    InvitationService.class
                            ));
                            result.success(Boolean.TRUE);
                            // break leaves the switch with nothing after it, so it ends the call
                            // like the returns elsewhere.
                            break;
                        }
                        // The remaining time is capped; a non-positive value is rejected.
                        Number remainingMs = (Number) call.argument("remainingMs");
                        // A missing value becomes 0 and is rejected; 3600000 passes unchanged,
                        // while anything above the cap is cut down to it.
                        long suppliedRemaining = remainingMs != null ? remainingMs.longValue() : 0L;
                        long remaining = RangesKt.coerceAtMost(suppliedRemaining, 3162240000000L);
                        if (remaining <= 0) {
                            result.success(Boolean.FALSE);
                            return;
                        }
                        // The end time is kept both as wall-clock time and on the elapsed-realtime
                        // clock, which does not move when the user changes the clock; any earlier
                        // pending stop is cleared.
                        this.activity.getPrefs().edit()
                                .putLong("until", System.currentTimeMillis() + remaining)
                                .putLong("started_elapsed", SystemClock.elapsedRealtime())
                                .putLong("until_elapsed", SystemClock.elapsedRealtime() + remaining)
                                .putBoolean("pending_stop", false)
                                .apply();
                        // Without notification permission the window stays saved but the service
                        // is not started, and false is returned.
                        if (!this.activity.canPostNotifications()) {
                            result.success(Boolean.FALSE);
                            return;
                        }
                        // The result is handed on here rather than answered in this handler.
                        this.activity.startInvitationService(result);
                    }
                }
                else {
                    result.notImplemented();
                }
                break;
        }
    }
}
