// Stand-in for the Play Integrity client and the Play Store integrity service behind it (which
// can't run here); the service's side is played by warmUp and requestToken. A warm-up opens a
// session whose handle is computed from the app's package and the cloud project number; a token
// is computed from the request (package, project number, request hash) within a warmed-up
// session. A caller makes the service fail a remote call by adding its name
// ("warmUpIntegrityToken", "requestExpressIntegrityToken") to failing.
package integrity;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import service.ServiceConnectionManager;

public final class IntegrityServiceClient {
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();

    public final String packageName;
    public final IntegrityLogger logger = new IntegrityLogger("IntegrityService");
    public final ServiceConnectionManager serviceConnection = new ServiceConnectionManager("IntegrityService");
    private final Map<Long, Long> sessions = new ConcurrentHashMap<>();

    public IntegrityServiceClient(Context context) {
        this.packageName = context.getPackageName();
    }

    /** The service's warm-up: the handle of a session for the project. */
    public long warmUp(long projectNumber) {
        answer("warmUpIntegrityToken");
        long handle = ByteBuffer.wrap(sha256(packageName + "/" + projectNumber)).getLong() & Long.MAX_VALUE;
        sessions.put(handle, projectNumber);
        return handle;
    }

    /** The service's token for the request hash, within a session warmed up for the project. */
    public String requestToken(String requestHash, long projectNumber, long handle) {
        answer("requestExpressIntegrityToken");
        Long warmedUp = sessions.get(handle);
        if (warmedUp == null || warmedUp != projectNumber) {
            throw new IllegalStateException("Integrity API error (-100): no warm-up session " + handle);
        }
        JSONObject payload = new JSONObject(Map.of(
                "requestDetails", Map.of("requestPackageName", packageName, "requestHash", requestHash),
                "cloudProjectNumber", projectNumber,
                "warmUpHandle", handle));
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(String call) {
        if (failing.contains(call)) {
            throw new IllegalStateException("Integrity API error (-1): " + call);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
