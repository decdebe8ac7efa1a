/*
 * Robolectric tests of the "assess" method on the game_app/player_integrity channel: a valid
 * request answers the token for its project and hash, malformed arguments answer INVALID_REQUEST,
 * and a failed warm-up or token request answers INTEGRITY_UNAVAILABLE.
 * IntegrityServiceClient.failing names the service calls forced to fail and is cleared after each
 * test.
 */
package app.browser;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bravilor.games.MainActivity;

import integrity.IntegrityServiceClient;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import l.m_2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntegrityAssessTest {
    private static final String HASH = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";

    /**
     * JUnit builds a new instance per test, so each test gets its own activity.
     */
    private final m_2 dart = Robolectric.buildActivity(MainActivity.class).setup().get().engine.c.k;

    @After
    public void serviceAnswersAgain() {
        IntegrityServiceClient.failing.clear();
    }

    /**
     * A HashMap is used because arguments may be null.
     */
    private m_2.Response assess(Object projectNumber, Object hash) throws InterruptedException {
        Map<String, Object> args = new HashMap<>();
        args.put("project_number", projectNumber);
        args.put("request_hash", hash);
        m_2.Response reply = dart.invoke("game_app/player_integrity", "assess", args);
        // The answer arrives asynchronously; up to 200 rounds of idling the main looper and
        // sleeping 10 ms wait for it.
        for (int i = 0; i < 200 && !reply.answered; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(reply.answered);
        return reply;
    }

    @Test
    public void assessAnswersTheTokenOfTheRequest() throws Exception {
        m_2.Response reply = assess("123456789012", HASH);
        // The token is read as URL-safe Base64 of JSON.
        JSONObject token = new JSONObject(new String(Base64.getUrlDecoder().decode((String) reply.value),
                StandardCharsets.UTF_8));
        // The token carries the request hash, the package name and the project number as a long.
        assertEquals(HASH, token.getJSONObject("requestDetails").getString("requestHash"));
        assertEquals("com.bravilor.games", token.getJSONObject("requestDetails").getString("requestPackageName"));
        assertEquals(123456789012L, token.getLong("cloudProjectNumber"));
        // Another project number yields a different token.
        assertNotEquals(reply.value, assess("42", HASH).value);
    }

    @Test
    public void malformedRequestsAnswerInvalidRequest() throws Exception {
        // Rejected in turn: uppercase hex, 63 characters, project 0, a negative project, a
        // non-digit project, a null project and a null hash.
        Object[][] requests = {{"42", HASH.toUpperCase()}, {"42", HASH.substring(1)}, {"0", HASH},
                {"-7", HASH}, {"4x2", HASH}, {null, HASH}, {"42", null}};
        for (Object[] request : requests) {
            assertEquals(request[0] + " " + request[1], "INVALID_REQUEST", assess(request[0], request[1]).errorCode);
        }
        // "prepare" is not implemented.
        assertTrue(dart.invoke("game_app/player_integrity", "prepare", null).notImplemented);
    }

    @Test
    public void failedWarmUpOrTokenRequestAnswersUnavailable() throws Exception {
        // Failing the warm-up, then the token request alone, each answer INTEGRITY_UNAVAILABLE.
        IntegrityServiceClient.failing.add("warmUpIntegrityToken");
        assertEquals("INTEGRITY_UNAVAILABLE", assess("42", HASH).errorCode);
        IntegrityServiceClient.failing.clear();
        IntegrityServiceClient.failing.add("requestExpressIntegrityToken");
        assertEquals("INTEGRITY_UNAVAILABLE", assess("42", HASH).errorCode);
    }
}
