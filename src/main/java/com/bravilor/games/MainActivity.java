/*
 * Hosts the game screen and, on each engine attach in e, creates the channels and helpers for
 * payment return, battery, player integrity, SMS consent, picture-in-picture, call state and
 * invitations. Before replacing them, e tears down the SMS registry and call-state tracker left
 * from an earlier attach, and onDestroy tears down the same objects. onDestroy also answers any
 * result still waiting. The launch intent, and any intent delivered through onNewIntent, is
 * checked for invitation extras and the payment-return URI, which are stored in pending fields.
 * PiP state lives in inPipMode and pipAutoEnter, which GamePipCloseReceiver reaches through
 * PipCloseManager.cachedContext.
 */
package com.bravilor.games;

import app.platform.notify.NotificationHelper;

import C1.E_2;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Rational;

import app.bridge.BridgeHandler;
import app.bridge.FrameListener;
import app.bridge.GraphicsCompat;
import app.bridge.PipCloseManager;

import app.browser.MethodCallDispatcher;
import app.browser.SmsBroadcastReceiver;

import callbacks.PendingCloseScheduler;

import integrity.IntegrityProvider;

import java.lang.ref.WeakReference;

import k1.j_2;
import k1.k_2;

import l.m_2;

import phone.CallStateTracker;

import registry.ReceiverRegistry;

import results.MethodResult;

public final class MainActivity extends k_2 {
    public static final int ACTIVITY_FLAGS = 0;
    /**
     * Compared with the stored "user" preference before the invitation service is restarted after
     * a permission grant with request code 501.
     */
    public final String currentUserId = "";
    /**
     * Set by handleInvitationIntent to a map with user, game and id. Each newer invitation intent
     * replaces the previous map.
     */
    public Object pendingOpenTarget;
    public CallStateTracker callStateTracker;
    public ReceiverRegistry smsConsentRegistry;
    /**
     * Set to the canonical payment-return URI string by handlePaymentReturn when a matching deep
     * link arrives.
     */
    public String pendingPayload;
    /**
     * These three channels stay null until e runs. Every use in this class, and in
     * GamePipCloseReceiver, checks for null first, so any event raised before attach is not passed
     * to a channel.
     */
    public v1.h_2 pipChannel;
    public v1.h_2 invitationChannel;
    public v1.h_2 paymentChannel;
    /**
     * Answered with canPostNotifications() for request code 503, or with false in onDestroy, and
     * cleared in both places.
     */
    public MethodResult pendingPermissionResult;
    /**
     * When true, onUserLeaveHint enters PiP itself on API 26–30, and buildPipParams turns on
     * auto-enter from API 31. GamePipCloseReceiver clears it.
     */
    public boolean pipAutoEnter;
    /**
     * Set only when PiP starts. It is cleared by onResume outside PiP and by the close receiver.
     * If the activity is finishing while this is set, onDestroy queues a close request.
     */
    public boolean inPipMode;
    public Rational pipAspectRatio;
    /**
     * Only a value above zero makes buildPipParams add the close action, and then it goes into
     * both the data URI and the match_id extra.
     */
    public long matchId;

    /**
     * Default aspect ratio of 16:9, used by buildPipParams.
     */
    public MainActivity() {
        Rational rational = new Rational(16, 9);
        this.pipAspectRatio = rational;
    }

    /**
     * All invitation state (enabled, until, user) lives in one preferences file, and mode 0 is
     * MODE_PRIVATE.
     */
    public final SharedPreferences getPrefs() {
        return getSharedPreferences("game_invitations", 0);
    }

    /**
     * True only when enabled is set and until, compared as epoch milliseconds, is still in the
     * future. Missing keys read as false and 0, so nothing stored means false.
     */
    public final boolean isInvitationEnabled() {
        return getPrefs().getBoolean("enabled", false) && getPrefs().getLong("until", 0L) > System.currentTimeMillis();
    }

    /**
     * Writes enabled before the start so that a failed start can undo it. Any exception resets
     * enabled to false and reports error code RECEIVER. When result is null, as in the call from
     * onRequestPermissionsResult, nothing is reported either way.
     */
    public final void startInvitationService(MethodResult result) {
        getPrefs().edit().putBoolean("enabled", true).apply();
        try {
            Intent intent = new Intent(this, (Class<?>) InvitationService.class);
            // From API 26 the start goes through NotificationHelper.startService instead of startService.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationHelper.startService(this, intent);
            } else {
                startService(intent);
            }
            if (result != null) {
                result.success(Boolean.TRUE);
            }
        } catch (Exception unused) {
            getPrefs().edit().putBoolean("enabled", false).apply();
            if (result != null) {
                result.error("RECEIVER", "\u062f\u0631\u06cc\u0627\u0641\u062a \u062f\u0639\u0648\u062a \u0634\u0631\u0648\u0639 \u0646\u0634\u062f.", null);
            }
        }
    }

    @Override
    public final void e(l1.c_2 engine) {
        // B0.b_2.P runs unless delegate C exists and its c0.g flag is set.
        j_2 delegate = C;
        if (delegate == null || !delegate.c0.g) {
            B0.b_2.P(engine);
        }
        this.paymentChannel = new v1.h_2((m_2) engine.c.k, "com.bravilor.games/payment_return", 1);
        v1.h_2 paymentMethodChannel = this.paymentChannel;
        if (paymentMethodChannel != null) {
            paymentMethodChannel.b(new BridgeHandler(this, 0));
        }
        // Runs only after paymentChannel is set, so a deep link that launched the activity gets
        // "opened" passed to the channel.
        handlePaymentReturn(getIntent());
        // The battery channel is not kept in a field, and only its BridgeHandler holds on to this
        // activity.
        new v1.h_2((m_2) engine.c.k, "com.bravilor.games/game_battery", 1).b(new BridgeHandler(this, 1));
        engine.b.a(new FrameListener(0, engine));
        m_2 integrityMessenger = (m_2) engine.c.k;
        Context applicationContext = getApplicationContext();
        // The integrity component is created once and shared.
        E_2 component;
        // The lock on K0.b_2.class keeps two threads from both seeing a null a and each building
        // an E_2. When applicationContext has an application context of its own, that one is used,
        // otherwise applicationContext itself.
        synchronized (K0.b_2.class) {
            if (K0.b_2.a == null) {
                Context appContext = applicationContext.getApplicationContext();
                Context context = appContext != null ? appContext : applicationContext;
                K0.b_2.a = new E_2(context);
            }
            component = K0.b_2.a;
        }
        IntegrityProvider integrityProvider = (IntegrityProvider) component.g.e();
        new v1.h_2(integrityMessenger, "game_app/player_integrity", 1).b(new MethodCallDispatcher(3, integrityProvider));
        // Clears the session of a registry from an earlier attach and drops its channel handler.
        // Its receiver is unregistered only while registered is true, and the flag is cleared
        // first, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        ReceiverRegistry receiverRegistry = this.smsConsentRegistry;
        if (receiverRegistry != null) {
            receiverRegistry.session = null;
            if (receiverRegistry.registered) {
                receiverRegistry.registered = false;
                ((MainActivity) receiverRegistry.activity).unregisterReceiver((SmsBroadcastReceiver) receiverRegistry.receiver);
            }
            ((v1.h_2) receiverRegistry.channel).b(null);
        }
        this.smsConsentRegistry = new ReceiverRegistry(this, engine.c.k);
        this.pipChannel = new v1.h_2((m_2) engine.c.k, "com.bravilor.games/game_pip", 1);
        v1.h_2 pipMethodChannel = this.pipChannel;
        if (pipMethodChannel != null) {
            pipMethodChannel.b(new BridgeHandler(this, 2));
        }
        m_2 bridgeMessenger = (m_2) engine.c.k;
        // A bridge from an earlier attach stops listening, answers its waiting start call and
        // drops its handler before being replaced.
        CallStateTracker previousBridge = this.callStateTracker;
        if (previousBridge != null) {
            previousBridge.stop();
            if (previousBridge.pendingResult != null) {
                previousBridge.pendingResult.success(MapsKt.mapOf(new Pair("enabled", Boolean.FALSE)));
            }
            previousBridge.methodChannel.b(null);
        }
        this.callStateTracker = new CallStateTracker(this, bridgeMessenger);
        Intent intent = getIntent();
        // Runs before invitationChannel is rebuilt below, so on the first attach no
        // "invitationOpened" is sent and the data waits in pendingOpenTarget.
        handleInvitationIntent(intent);
        this.invitationChannel = new v1.h_2((m_2) engine.c.k, "com.bravilor.games/invitations", 1);
        v1.h_2 invitationMethodChannel = this.invitationChannel;
        if (invitationMethodChannel != null) {
            invitationMethodChannel.b(new BridgeHandler(this, 3));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ReceiverRegistry receiverRegistry = this.smsConsentRegistry;
        // 504: SMS consent result, delivered only for the session that is still active.
        if (receiverRegistry != null && requestCode == 504) {
            // consentSession is cleared before the checks, so each consent result is handled at
            // most once. The message is passed on only when it matches the live session,
            // resultCode is RESULT_OK (-1) and the SMS extra is present. Example: consentSession 3
            // and session 3 pass "received" with session 3 and the text, but if session was
            // cleared to null by e or onDestroy, the result is dropped.
            Integer sessionId = receiverRegistry.consentSession;
            receiverRegistry.consentSession = null;
            if (sessionId != null) {
                int iIntValue = sessionId;
                Integer activeRequest = receiverRegistry.session;
                if (activeRequest != null && iIntValue == activeRequest.intValue() && resultCode == -1 && intent != null) {
                    String stringExtra = intent.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    if (stringExtra != null) {
                        v1.h_2 smsChannel = (v1.h_2) receiverRegistry.channel;
                        Pair[] pairs = {new Pair("session", sessionId), new Pair("message", stringExtra)};
                        smsChannel.a("received", MapsKt.mapOf(pairs), null);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Log.i("GameStartup", "Activity creation started");
        super.onCreate(bundle);
        // 1 is SCREEN_ORIENTATION_PORTRAIT.
        setRequestedOrientation(1);
        // A weak reference, so the close receiver and PipCloseManager can reach this activity
        // without keeping it alive after it is destroyed.
        PipCloseManager.cachedContext = new WeakReference<>(this);
        PipCloseManager.execute(this, new PendingCloseScheduler(1, this));
        Log.i("GameStartup", "Activity creation completed");
    }

    @Override
    public final void onDestroy() {
        // A finishing activity that is still in PiP queues a close request with id 0.
        if (isFinishing() && this.inPipMode) {
            PipCloseManager.instance.queueCloseRequest(this, 0L);
        }
        // Portrait is forced only when the activity is finishing, not when it is destroyed for
        // recreation, where isFinishing() is false.
        if (isFinishing()) {
            setRequestedOrientation(1);
        }
        // The shared reference is cleared only if it still points here, so a reference set by
        // another instance is kept.
        if (PipCloseManager.cachedContext.get() == this) {
            PipCloseManager.cachedContext.clear();
        }
        // Same teardown as in e: the session is cleared, the receiver is unregistered only while
        // registered, and the handler is dropped.
        ReceiverRegistry receiverRegistry = this.smsConsentRegistry;
        if (receiverRegistry != null) {
            receiverRegistry.session = null;
            if (receiverRegistry.registered) {
                receiverRegistry.registered = false;
                ((MainActivity) receiverRegistry.activity).unregisterReceiver((SmsBroadcastReceiver) receiverRegistry.receiver);
            }
            ((v1.h_2) receiverRegistry.channel).b(null);
        }
        this.smsConsentRegistry = null;
        // A caller still waiting on request code 503 gets false instead of never getting an
        // answer.
        MethodResult permissionResult = this.pendingPermissionResult;
        if (permissionResult != null) {
            permissionResult.success(Boolean.FALSE);
        }
        this.pendingPermissionResult = null;
        // Stops the tracker, answers any waiting start call with enabled false, then clears the
        // result and the handler.
        CallStateTracker bridge = this.callStateTracker;
        if (bridge != null) {
            bridge.stop();
            MethodResult pendingResult = bridge.pendingResult;
            if (pendingResult != null) {
                pendingResult.success(MapsKt.mapOf(new Pair("enabled", Boolean.FALSE)));
            }
            bridge.pendingResult = null;
            ((v1.h_2) bridge.methodChannel).b(null);
        }
        this.callStateTracker = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleInvitationIntent(intent);
        handlePaymentReturn(intent);
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, configuration);
        // Only entering PiP sets inPipMode here; leaving is handled by onResume and the close
        // receiver. Either state is passed to pipChannel's a as "changed".
        if (isInPictureInPictureMode) {
            this.inPipMode = true;
        }
        v1.h_2 channel = this.pipChannel;
        if (channel != null) {
            channel.a("changed", Boolean.valueOf(isInPictureInPictureMode), null);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 501: an empty grantResults, as from a cancelled request, returns at once.
        // Otherwise the service restarts with no result only when the first permission is granted
        // (0), the stored user equals currentUserId, and until is still in the future.
        if (requestCode == 501) {
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] == 0 && Intrinsics.areEqual(getPrefs().getString("user", ""), this.currentUserId) && getPrefs().getLong("until", 0L) > System.currentTimeMillis()) {
                startInvitationService(null);
            }
        }
        // Request code 502: the waiting result is taken and cleared before it is answered.
        // Example: a denial, or an empty array, answers enabled false with state idle, while a
        // grant hands the same result to bridge.start.
        if (requestCode == 502) {
            CallStateTracker bridge = this.callStateTracker;
            if (bridge != null) {
                MethodResult pendingResult = bridge.pendingResult;
                if (pendingResult != null) {
                    bridge.pendingResult = null;
                    if (grantResults.length == 0 || grantResults[0] != 0) {
                        Pair[] pairs = {new Pair("enabled", Boolean.FALSE), new Pair("state", "idle")};
                        pendingResult.success(MapsKt.mapOf(pairs));
                    } else {
                        bridge.start(pendingResult);
                    }
                }
            }
        }
        // Request code 503: the answer re-checks canPostNotifications instead of reading
        // grantResults. So a granted permission still reports false when notifications are
        // switched off for the app or the invites channel.
        if (requestCode == 503) {
            MethodResult permissionResult = this.pendingPermissionResult;
            this.pendingPermissionResult = null;
            if (permissionResult != null) {
                permissionResult.success(Boolean.valueOf(canPostNotifications()));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Still in PiP on API 26+ keeps inPipMode set. Any other resume means full screen, so the
        // flag is cleared.
        if (Build.VERSION.SDK_INT >= 26 && isInPictureInPictureMode()) {
            return;
        }
        this.inPipMode = false;
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        int sdk = Build.VERSION.SDK_INT;
        // Enters PiP here only on API 26–30 on devices with the PiP feature. From API 31,
        // buildPipParams instead passes pipAutoEnter to setAutoEnterEnabled. Example: API 29 with
        // pipAutoEnter true enters PiP, while API 33 returns at once.
        if (sdk < 26 || !getPackageManager().hasSystemFeature("android.software.picture_in_picture") || sdk >= 31) {
            return;
        }
        if (this.pipAutoEnter) {
            try {
                NotificationHelper.enterPipMode(this, buildPipParams());
            } catch (Exception unused) {
                // Entering picture-in-picture is best effort.
            }
        }
    }

    public final boolean canPostNotifications() {
        // Returns false at the first blocker: first the runtime permission on API 33+, then the
        // app-wide switch, then, on API 26+, the invites channel. A channel that does not exist
        // yet counts as allowed, and importance 0 (IMPORTANCE_NONE) counts as blocked.
        if (Build.VERSION.SDK_INT >= 33 && checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NotificationManager.class);
        if (!notificationManager.areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 26) {
            return true;
        }
        NotificationChannel channel = NotificationHelper.getGameInvitesChannel(notificationManager);
        return channel == null || channel.getImportance() != 0;
    }

    public final PictureInPictureParams buildPipParams() {
        PictureInPictureParams.Builder builder = NotificationHelper.createPipParamsBuilder();
        builder.setAspectRatio(this.pipAspectRatio);
        // On API 31+, auto-enter follows pipAutoEnter and the builder is then passed to
        // GraphicsCompat.disableSeamlessResize.
        if (Build.VERSION.SDK_INT >= 31) {
            GraphicsCompat.disableSeamlessResize(builder.setAutoEnterEnabled(this.pipAutoEnter));
        }
        if (Build.VERSION.SDK_INT >= 33 && this.pipAutoEnter && this.matchId > 0) {
            Intent closeIntent = new Intent(this, (Class<?>) GamePipCloseReceiver.class).setData(Uri.parse("game-pip://close/" + this.matchId)).putExtra("match_id", this.matchId);
            PendingIntent broadcast = PendingIntent.getBroadcast(this, 6041, closeIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper.prepare();
            builder.setCloseAction(NotificationHelper.createRemoteAction(Icon.createWithResource(this, android.R.drawable.ic_menu_close_clear_cancel), broadcast));
        }
        PictureInPictureParams params = builder.build();
        return params;
    }

    public final void handleInvitationIntent(Intent intent) {
        // Only intents with game_invitation set to true are handled. A missing user or game
        // becomes an empty string, and a missing id becomes 0.
        if (intent.getBooleanExtra("game_invitation", false)) {
            String user = intent.getStringExtra("invitation_user");
            if (user == null) {
                user = "";
            }
            String gameExtra = intent.getStringExtra("invitation_game");
            String game = gameExtra != null ? gameExtra : "";
            Pair[] pairs = {new Pair("user", user), new Pair("game", game), new Pair("id", Long.valueOf(intent.getLongExtra("invitation_id", 0L)))};
            this.pendingOpenTarget = MapsKt.mapOf(pairs);
            // Removing the flag stops the same intent from being handled again when getIntent() is
            // read by a later attach. The map is still kept in pendingOpenTarget when
            // invitationChannel is null.
            intent.removeExtra("game_invitation");
            v1.h_2 channel = this.invitationChannel;
            if (channel != null) {
                channel.a("invitationOpened", null, null);
            }
        }
    }

    public final void handlePaymentReturn(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        // Accepts only an exact VIEW deep link: the app's scheme, host wallet, path
        // /payment-return, and no query, fragment, user info or explicit port (-1 means none).
        // Example: the same link with ?x=1 is ignored because its query is not null.
        if (data != null && Intrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW") && Intrinsics.areEqual(data.getScheme(), "nivargames") && Intrinsics.areEqual(data.getHost(), "wallet") && Intrinsics.areEqual(data.getPath(), "/payment-return") && data.getQuery() == null && data.getFragment() == null && data.getUserInfo() == null && data.getPort() == -1) {
            this.pendingPayload = "nivargames://wallet/payment-return";
            // Clearing the data keeps a later e or onNewIntent from matching the same link again.
            intent.setData(null);
            v1.h_2 channel = this.paymentChannel;
            if (channel != null) {
                channel.a("opened", null, null);
            }
        }
    }
}
