/*
 * Tests the sms_consent channel. start with a session number registers one receiver, and an
 * SMS_RETRIEVED broadcast with status 0 opens the consent screen for result with request code 504.
 * The text the user allows reaches Dart as a received message tagged with that session. stop ends
 * only the session it names, each start takes at most one broadcast, and a result arriving after a
 * newer start is dropped.
 */
package registry;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravilor.games.MainActivity;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import l.m_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SmsConsentTest {
    static final String CHANNEL = "com.bravilor.games/sms_consent";
    final Intent consentScreen = new Intent("consent_screen");
    MainActivity activity;
    m_2 dart;

    @Before
    public void setUp() {
        // The Play services host holds the permission the receiver demands of its sender.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.engine.c.k;
    }

    m_2.Response call(String method, int session) {
        m_2.Response response = dart.invoke(CHANNEL, method, Map.of("session", session));
        // Idling lets the registration or unregistration finish before the test goes on.
        shadowOf(getMainLooper()).idle();
        return response;
    }

    /** The host's SMS_RETRIEVED broadcast. */
    void smsArrives(int status) {
        // The consent intent in the extra is the exact object expected to be started, so the tests
        // compare it by equality.
        activity.sendBroadcast(new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(status))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT", consentScreen));
        shadowOf(getMainLooper()).idle();
    }

    ShadowActivity.IntentForResult consentOpened() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    void userAllows() {
        // receiveResult matches the intent that was started, so this delivers only once
        // consentScreen has been opened.
        shadowOf(activity).receiveResult(consentScreen, Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "code 4711"));
    }

    List<Object> received() {
        return dart.sent.stream().filter(m -> m.channel.equals(CHANNEL) && m.method.equals("received"))
                .map(m -> m.arguments).collect(Collectors.toList());
    }

    @Test
    public void consentedSmsReachesDart() {
        assertEquals(Boolean.TRUE, call("start", 7).value);
        smsArrives(0);
        ShadowActivity.IntentForResult opened = consentOpened();
        assertEquals(504, opened.requestCode);
        assertEquals(consentScreen, opened.intent);
        userAllows();
        assertEquals(List.of(Map.of("session", 7, "message", "code 4711")), received());
    }

    @Test
    public void stopEndsOnlyTheCurrentSession() {
        call("start", 3);
        call("stop", 3);
        smsArrives(0);
        // After stopping the current session, a broadcast starts nothing.
        assertNull(consentOpened());

        call("start", 1);
        call("start", 2);
        // A second start reuses the one registered receiver instead of adding another.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver == activity.smsConsentRegistry.receiver).count());
        // Session 1 is no longer current, so stopping it leaves session 2 listening.
        call("stop", 1);
        smsArrives(0);
        assertEquals(504, consentOpened().requestCode);
    }

    @Test
    public void oneBroadcastPerStartAndFailedStatusOpensNoScreen() {
        call("start", 1);
        // The failed status uses up this start's broadcast, so the success that follows opens
        // nothing.
        smsArrives(15);
        smsArrives(0);
        assertNull(consentOpened());

        call("start", 2);
        smsArrives(0);
        smsArrives(0);
        consentOpened();
        // Only the first of the two successes opens the screen.
        assertNull(consentOpened());
    }

    @Test
    public void resultForAnotherSessionIsDropped() {
        call("start", 1);
        smsArrives(0);
        call("start", 2);
        // The result comes from session 1's screen, but session 2 is current, so nothing is sent
        // to Dart.
        userAllows();
        assertEquals(List.of(), received());
    }
}
