/*
 * Runs several callback roles through one class: the int type picks the role and target holds the
 * object that role acts on. As a MethodCallHandler, type 1 answers phone call state requests, type
 * 2 starts and stops SMS retrieval sessions, and every other type handles integrity assess
 * requests. As a SuccessListener, type 4 forwards to a DispatchingCallback and other types call
 * target as a Function1. As a Reply, target must be another dispatcher whose own target is a
 * KeyEventCancelState. The integrity path chains a warm-up task, a TaskContinuation and a type 4
 * dispatcher, with listeners registered on MainExecutors.MAIN_THREAD.
 */
package app.browser;

import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.bridge.DispatchingCallback;
import app.bridge.IntegrityFailureListener;
import app.bridge.ReceiverCompleteListener;
import app.input.KeyEventCancelState;
import app.input.MainThreadExecutor;
import app.sms.ConsentTypes;
import app.sms.SmsRetrieverClient;
import app.ui.dialog.TaskContinuation;

import calls.ApiCallBuilder;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.bravilor.games.MainActivity;

import app.platform.notify.NotificationHelper;

import features.ApiFeature;
import features.ClientCall;

import gapi.ApiClient;
import gapi.ApiOptions;
import gapi.ApiSettings;

import integrity.IntegrityProvider;
import integrity.IntegrityServiceClient;
import integrity.PrepareTokenRequest;
import integrity.WarmUpTask;

import java.util.regex.Pattern;

import messaging.MethodCall;
import messaging.MethodCallHandler;
import messaging.Reply;

import org.json.JSONException;
import org.json.JSONObject;

import phone.CallStateTracker;

import results.MethodResult;

import registry.ReceiverRegistry;

import service.QueuedServiceTask;
import service.ServiceConnectionManager;

import smsclient.SmsClientBase;

import kotlin.text.StringsKt;

import tasks.ListenerEntry;
import tasks.MainExecutors;
import tasks.PendingTask;
import tasks.SuccessListener;
import tasks.TaskSource;

import kotlin.Pair;

public final class MethodCallDispatcher implements MethodCallHandler, SuccessListener, Reply {

    /**
     * Chooses the role and therefore the cast applied to target, so a type paired with the wrong
     * target fails with ClassCastException only when a callback runs.
     */
    public final int type;

    public final Object target;

    public MethodCallDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // tasks.SuccessListener
    public void onSuccess(Object obj) {
        // Type 4 forwards to a DispatchingCallback. Every other type treats target as a Function1.
        switch (this.type) {
            case 4:
                ((DispatchingCallback) this.target).invoke(obj);
                return;
            default:
                ((Function1<Object, Unit>) this.target).invoke(obj);
                return;
        }
    }

    @Override // messaging.MethodCallHandler
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (this.type) {
            // Serves current, start and stop; a null or unknown method name falls through to
            // notImplemented.
            case 1: {
                CallStateTracker tracker = (CallStateTracker) this.target;
                // Throws for a null call before the method name is read.
                Intrinsics.checkNotNullParameter(call, "call");
                String method = call.method;
                if (method != null) {
                    switch (method) {
                        case "current":
                            result.success(tracker.currentState);
                            return;
                        case "start": {
                            TelephonyManager telephonyManager = (TelephonyManager) tracker.telephonyManager;
                            MainActivity activity = (MainActivity) tracker.activity;
                            // Without a telephony manager, start does not fail; it replies with a
                            // map saying enabled is false and state is idle.
                            if (telephonyManager == null) {
                                Pair[] entries = new Pair[2];
                                Boolean enabled = Boolean.FALSE;
                                entries[0] = new Pair("enabled", enabled);
                                entries[1] = new Pair("state", "idle");
                                result.success(MapsKt.mapOf(entries));
                                return;
                            }
                            // A non-zero result means READ_PHONE_STATE is not granted, because
                            // PERMISSION_GRANTED is 0.
                            if (activity.checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
                                // Only one permission request may be outstanding, so a second
                                // start while pendingResult is set gets a BUSY error instead of
                                // replacing the first caller.
                                if ((MethodResult) tracker.pendingResult != null) {
                                    result.error("BUSY", "Permission request in progress", null);
                                    return;
                                }
                                // The result is parked in tracker.pendingResult and not answered
                                // here; request code 502 tags the permission request so its
                                // outcome can be matched later.
                                tracker.pendingResult = result;
                                activity.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 502);
                                return;
                            }
                            // With permission already held, replying to result is left to
                            // tracker.start.
                            tracker.start(result);
                            return;
                        }
                        case "stop":
                            tracker.stop();
                            result.success(null);
                            return;
                    }
                }
                result.notImplemented();
                return;
            }
            // Manages one SMS retrieval session at a time, keyed by the integer session argument
            // and stored in registry.session.
            case 2: {
                ReceiverRegistry registry = (ReceiverRegistry) this.target;
                SmsBroadcastReceiver receiver = (SmsBroadcastReceiver) registry.receiver;
                MainActivity activity = (MainActivity) registry.activity;
                Intrinsics.checkNotNullParameter(call, "call");
                String method = call.method;
                if (Intrinsics.areEqual(method, "start")) {
                    Integer session = (Integer) call.argument("session");
                    // A missing session argument replies false and leaves any running session
                    // untouched.
                    if (session == null) {
                        result.success(Boolean.FALSE);
                    } else {
                        int sessionId = session;
                        // Ends any earlier session first, clearing its id and unregistering the
                        // receiver, so a new start never stacks a second registration.
                        registry.session = null;
                        if (registry.registered) {
                            registry.registered = false;
                            activity.unregisterReceiver(receiver);
                        }
                        registry.session = session;
                        try {
                            IntentFilter filter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
                            // From SDK 33 registration goes through NotificationHelper.registerReceiver. Earlier
                            // versions require the sender to hold the SEND permission.
                            if (Build.VERSION.SDK_INT >= 33) {
                                NotificationHelper.registerReceiver(activity, receiver, filter);
                            } else {
                                activity.registerReceiver(receiver, filter,
                                        "com.google.android.gms.auth.api.phone.permission.SEND", null);
                            }
                            // Set only after registration succeeded, so the catch block
                            // unregisters only what was actually registered.
                            registry.registered = true;
                            // Builds the SMS retriever call with auto-resolve, the user-consent
                            // feature and a ClientCall executor, then starts it through
                            // client.execute.
                            ApiClient client = new SmsRetrieverClient(activity, activity, SmsClientBase.API, ApiOptions.NONE, ApiSettings.DEFAULT);
                            ApiCallBuilder builder = new ApiCallBuilder();
                            builder.autoResolve = true;
                            builder.executor = new ClientCall(4, client);
                            builder.features = new ApiFeature[]{ConsentTypes.USER_CONSENT};
                            builder.methodKey = 1568;
                            PendingTask task = client.execute(1, builder.build());
                            // The reply is left to ReceiverCompleteListener, which gets the
                            // registry, this session id and result, and runs on the main-thread
                            // executor once queued listeners are flushed.
                            ReceiverCompleteListener listener = new ReceiverCompleteListener(registry, sessionId, result);
                            MainThreadExecutor executor = MainExecutors.MAIN_THREAD;
                            ListenerEntry entry = new ListenerEntry(executor, listener);
                            task.listenerQueue.add(entry);
                            task.flushListeners();
                        } catch (Exception e) {
                            registry.session = null;
                            if (registry.registered) {
                                registry.registered = false;
                                activity.unregisterReceiver(receiver);
                            }
                            result.success(Boolean.FALSE);
                        }
                    }
                } else if (Intrinsics.areEqual(method, "stop")) {
                    // Stop ends the session only if its argument matches the current one; for
                    // example, stop with session 7 while session 8 is active leaves 8 running, and
                    // the reply is null either way.
                    if (Intrinsics.areEqual(registry.session, call.argument("session"))) {
                        registry.session = null;
                        if (registry.registered) {
                            registry.registered = false;
                            activity.unregisterReceiver(receiver);
                        }
                    }
                    result.success(null);
                } else {
                    result.notImplemented();
                }
                return;
            }
            default: {
                // Handles only assess; every other method name gets notImplemented.
                IntegrityProvider provider = (IntegrityProvider) this.target;
                Intrinsics.checkNotNullParameter(call, "call");
                if (!Intrinsics.areEqual(call.method, "assess")) {
                    result.notImplemented();
                } else {
                    // project_number arrives as a string and is parsed with toLongOrNull, so a
                    // missing or non-numeric value becomes null.
                    String projectNumberText = (String) call.argument("project_number");
                    Long projectNumber;
                    if (projectNumberText != null) {
                        projectNumber = StringsKt.toLongOrNull(projectNumberText);
                    } else {
                        projectNumber = null;
                    }
                    String requestHash = (String) call.argument("request_hash");
                    // A request needs a positive project number and a hash of exactly 64 lowercase
                    // hex characters; for example, "12" with such a hash passes, while "0", "-5"
                    // or an uppercase hash reach INVALID_REQUEST.
                    if (projectNumber != null && projectNumber > 0L && requestHash != null) {
                        Pattern pattern = Pattern.compile("[a-f0-9]{64}");
                        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                        if (pattern.matcher(requestHash).matches()) {
                            long projectNumberValue = projectNumber;
                            // Both required request properties are always set here.
                            byte setFlags = (byte) ((byte) 2 | 1);
                            if (setFlags != 3) {
                                StringBuilder builder = new StringBuilder();
                                if ((setFlags & 1) == 0) {
                                    builder.append(" cloudProjectNumber");
                                }
                                if ((setFlags & 2) == 0) {
                                    builder.append(" webViewRequestMode");
                                }
                                throw new IllegalStateException("Missing required properties:"
                                        .concat(builder.toString()));
                            }
                            // The token request carries only the parsed project number; the hash
                            // goes to the DispatchingCallback further down.
                            PrepareTokenRequest request = new PrepareTokenRequest(projectNumberValue);
                            IntegrityServiceClient client = provider.client;
                            Object[] logArgs = {projectNumber};
                            client.logger.log("warmUpIntegrityToken(%s)", logArgs);
                            // The warm-up work is posted to the service connection's handler and
                            // completes source.task, which the rest of the chain listens on.
                            TaskSource source = new TaskSource();
                            WarmUpTask warmUpTask = new WarmUpTask(client, source, projectNumberValue, source);
                            ServiceConnectionManager connection = client.serviceConnection;
                            QueuedServiceTask queuedTask = new QueuedServiceTask(connection, source, source, warmUpTask);
                            connection.handler().post(queuedTask);
                            // TaskContinuation runs on the main thread after warm-up, with the
                            // prepared request, and its outcome completes continued.
                            TaskContinuation continuation = new TaskContinuation(provider, 2, request);
                            PendingTask warmUp = source.task;
                            MainThreadExecutor executor = MainExecutors.MAIN_THREAD;
                            PendingTask continued = new PendingTask();
                            ListenerEntry entry = new ListenerEntry(executor, continuation, continued);
                            warmUp.listenerQueue.add(entry);
                            warmUp.flushListeners();
                            // The hash and result are wrapped in a type 4 dispatcher, so a
                            // successful continued task reaches DispatchingCallback through
                            // onSuccess.
                            DispatchingCallback callback = new DispatchingCallback(requestHash, 1, result);
                            continued.addSuccessListener(executor, new MethodCallDispatcher(4, callback));
                            // IntegrityFailureListener also holds result, so a failing chain still
                            // answers the caller.
                            IntegrityFailureListener failureListener = new IntegrityFailureListener(result, 0);
                            ListenerEntry failureEntry = new ListenerEntry(executor, failureListener);
                            continued.listenerQueue.add(failureEntry);
                            continued.flushListeners();
                            return;
                        }
                    }
                    // Reached by every validation failure: a bad or non-positive number, a missing
                    // hash, or a hash not matching the pattern.
                    result.error("INVALID_REQUEST", "Invalid integrity request", null);
                }
                return;
            }
        }
    }

    @Override // messaging.Reply
    public void reply(Object obj) {
        // Reads a JSON reply's handled flag; a null reply or an unreadable flag counts as not
        // handled, and the key event state is notified in every case.
        MethodCallDispatcher parent = (MethodCallDispatcher) this.target;
        boolean handled = false;
        if (obj != null) {
            try {
                // getBoolean throws JSONException when the key is missing or not a boolean; it is
                // logged and handled stays false.
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e2) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e2);
            }
        }
        ((KeyEventCancelState) parent.target).onKeyEventHandled(handled);
    }
}
