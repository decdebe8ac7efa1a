package app.ui.dialog;

import B1.c_2;

import R.C_2;
import R.I_2;

import android.content.Context;
import android.graphics.Typeface;

import b.x_2;

import app.bridge.PipCloseManager;

import java.util.Arrays;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import l.N_2;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class PipCloseRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    public PipCloseRunnable(Object target, int mode, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        try {
            // mode fixes what target and argument must be. A mismatched pair fails with
            // ClassCastException.
            switch (mode) {
                case 0: {
                    c_2 ownerRef = (c_2) target;
                    ((I_2) argument).a(ownerRef.k);
                    break;
                }
                case 1: {
                    C_2 source = (C_2) target;
                    x_2 owner = (x_2) argument;
                    int state = b.l_2.w;
                    source.f.a(new b.f_2(owner, source));
                    break;
                }
                case 2: {
                    e1.k_2 result = (e1.k_2) target;
                    ((e1.k_2) result.b).d(argument);
                    break;
                }
                case 3: {
                    Function1<Object, Unit> owner = (Function1<Object, Unit>) target;
                    Context context = (Context) argument;
                    boolean hasPending = false;

                    JSONObject pending;
                    // Only the snapshot read holds the lock. Network calls run outside it.
                    synchronized (PipCloseManager.instance) {
                        // A missing key reads as "{}", meaning nothing is pending.
                        String value = context.getSharedPreferences("game_pip_close", 0).getString("pending", "{}");
                        pending = new JSONObject(value);
                    }

                    // Resend each pending resignation; entries the server has settled are removed
                    Iterator<String> iterator = pending.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Each entry needs match_id, request_key, base and token. A missing field
                        // skips the entry.
                        JSONObject orig = pending.getJSONObject(key);

                        Response resp;
                        try {
                            JSONObject body = new JSONObject()
                                    .put("match_id", orig.getLong("match_id"))
                                    .put("request_key", orig.getString("request_key"));

                            Request.Builder request = new Request.Builder();
                            // Each entry carries its own base URL and token.
                            request.url(orig.getString("base") + "/api/v1/backgammon/resign");
                            request.header("Authorization", "Bearer " + orig.getString("token"));

                            String json = body.toString();
                            request.method("POST", RequestBody.create(json, MediaType.get("application/json")));

                            resp = PipCloseManager.httpClient.newCall(request.build()).execute();
                        } catch (Exception unused) {
                            continue;
                        }

                        try {
                            boolean settled = false;
                            // A 2xx status settles the entry only if the JSON body has ok set to
                            // true. A missing body counts as "{}", which is unsettled.
                            if (200 <= resp.code() && resp.code() < 300) {
                                ResponseBody responseBody = resp.body();
                                String text;
                                if (responseBody == null) {
                                    text = "{}";
                                } else {
                                    text = responseBody.string();
                                }
                                settled = new JSONObject(text).optBoolean("ok");
                            }
                            if (!settled) {
                                // These statuses also remove the entry. Any other status keeps it
                                // for retry.
                                settled = Arrays.asList(new Integer[]{401, 403, 404, 409}).contains(resp.code());
                            }

                            if (settled) {
                                // Storage is re-read instead of editing the snapshot, so entries
                                // added during the pass survive. commit() writes synchronously.
                                synchronized (PipCloseManager.instance) {
                                    String value = context.getSharedPreferences("game_pip_close", 0).getString("pending", "{}");
                                    JSONObject map = new JSONObject(value);
                                    map.remove(key);
                                    context.getSharedPreferences("game_pip_close", 0)
                                            .edit()
                                            .putString("pending", map.toString())
                                            .commit();
                                }
                            }
                        } catch (Throwable error) {
                            // Any failure reading or parsing the response leaves the entry in
                            // place and moves to the next one.
                            try {
                                resp.close();
                                throw error;
                            } catch (Exception unused) {
                                continue;
                            }
                        }

                        try {
                            // Errors while closing the response are ignored.
                            resp.close();
                        } catch (Exception unused) {
                        }
                    }

                    // Rechecks storage, not the snapshot, so entries added meanwhile still count
                    // as pending.
                    synchronized (PipCloseManager.instance) {
                        String value = context.getSharedPreferences("game_pip_close", 0).getString("pending", "{}");
                        if (new JSONObject(value).length() > 0) {
                            hasPending = true;
                        }
                    }
                    // owner learns whether any resignation remains unsettled.
                    owner.invoke(hasPending);
                    return;
                }
                default: {
                    N_2 helper = (N_2) target;
                    Typeface typeface = (Typeface) argument;
                    helper.b(typeface);
                    break;
                }
            }
        } catch (Throwable error) {
            // Checked exceptions such as JSONException are rethrown unchanged.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
