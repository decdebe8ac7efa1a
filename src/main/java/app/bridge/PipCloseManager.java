/*
 * Moves a stored close request from a SharedPreferences "active" slot into a map of pending
 * requests keyed by request_key. It then schedules a persisted JobScheduler job and runs a
 * PipCloseRunnable on a background thread. The HTTP client, the single-thread executor and the
 * weakly held context are static, so all callers share them, and submitted runnables run one at a
 * time in the order they were submitted.
 */
package app.bridge;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import app.ui.dialog.PipCloseRunnable;

import callbacks.ResultWrapper;

import com.bravilor.games.GamePipCloseJob;

import okhttp3.OkHttpClient;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PipCloseManager {
    public static final PipCloseManager instance = new PipCloseManager();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final OkHttpClient httpClient;
    public static WeakReference<Context> cachedContext;

    static {
        // HTTP client with 10 s and 15 s timeouts and two builder flags switched off
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(10L, unit);
        builder.readTimeout(15L, unit);
        // Redirect responses are returned as they are instead of being followed.
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        httpClient = builder.build();
        // Starts empty, so get() returns null until a context is stored.
        cachedContext = new WeakReference<>(null);
    }

    public static void execute(android.content.Context context, Function1<Object, Unit> callback) {
        // Only the application context is passed on, so the queued runnable does not hold on to an
        // Activity.
        Context appContext = context.getApplicationContext();
        executor.execute(new PipCloseRunnable(callback, 3, appContext));
    }

    public static void scheduleCloseJob(android.content.Context context) {
        // Uses the fixed job ID 6041, and scheduling again with the same ID replaces the earlier
        // job, so repeated calls keep a single job. The job needs any network, persists across
        // reboot (which needs the RECEIVE_BOOT_COMPLETED permission), and backs off exponentially
        // from 30 s.
        JobInfo job = new JobInfo.Builder(
                6041,
                new ComponentName(context, GamePipCloseJob.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setBackoffCriteria(30000L, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                .build();

        ((JobScheduler) context.getSystemService(JobScheduler.class)).schedule(job);
    }

    /** Moves the active close request to the pending ones and schedules the close job. */
    public final synchronized boolean queueCloseRequest(android.content.Context context, long expectedMatchId) {
        try {
            // The method is synchronized on the instance, so two callers cannot both read the same
            // active entry and move it twice.
            SharedPreferences prefs = context.getSharedPreferences("game_pip_close", 0);
            String activeRaw = prefs.getString("active", null);
            if (activeRaw == null) {
                return false;
            }
            JSONObject active = new JSONObject(activeRaw);
            // An expectedMatchId of 0 skips the check. With an active match_id of 42, passing 42
            // or 0 goes ahead, while passing 7 returns false and leaves the preferences untouched.
            if (expectedMatchId != 0L && active.getLong("match_id") != expectedMatchId) {
                return false;
            }
            String pendingRaw = prefs.getString("pending", "{}");
            Intrinsics.checkNotNull(pendingRaw);
            JSONObject pending = new JSONObject(pendingRaw);
            // An existing pending entry with the same request_key is overwritten.
            pending.put(active.getString("request_key"), active);
            // commit writes synchronously, so the job scheduled next already finds the entry under
            // pending.
            prefs.edit().putString("pending", pending.toString()).remove("active").commit();
            scheduleCloseJob(context);
            execute(context, new ResultWrapper(1));
            return true;
        } catch (JSONException e) {
            // Malformed JSON or a missing match_id or request_key ends up here before anything is
            // written, and is rethrown as JSONException.
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
