/*
 * Tests the call_state channel. start answers with enabled and the current state, and a changed
 * message then follows each phone state until stop. launch() sets telephony support and
 * READ_PHONE_STATE before the activity is built. call() and phone() idle the main looper so that
 * posted answers and listener callbacks have run before anything is asserted. permission() feeds
 * the system's answer back through the activity-result path.
 */
package phone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import app.browser.SmsBroadcastReceiver;

import com.bravilor.games.MainActivity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import l.m_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CallStateTest {
    static final String CHANNEL = "com.bravilor.games/call_state";
    static final String PERMISSION = "android.permission.READ_PHONE_STATE";
    ActivityController<MainActivity> controller;
    MainActivity activity;
    m_2 dart;

    void launch(boolean telephony, boolean granted) {
        // Both are set before setup, so the activity sees them from its first call onward.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, telephony);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.engine.c.k;
    }

    m_2.Response call(String method) {
        m_2.Response response = dart.invoke(CHANNEL, method, null);
        // Idling lets work the handler posted to the main looper finish before the response is
        // read.
        shadowOf(getMainLooper()).idle();
        return response;
    }

    void phone(int state) {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(state);
        shadowOf(getMainLooper()).idle();
    }

    /** The system's answer to the READ_PHONE_STATE request. */
    void permission(int grant) {
        // Delivers the answer under request code 502, the code the permission test checks the
        // tracker uses, with the names and results extras.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 502, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {PERMISSION})
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {grant}));
    }

    List<Object> changes() {
        return dart.sent.stream().filter(m -> m.channel.equals(CHANNEL) && m.method.equals("changed"))
                .map(m -> m.arguments).collect(Collectors.toList());
    }

    @Test
    public void startedTrackerSendsStateChangesUntilStopped() {
        launch(true, true);
        // The first change, idle, arrives with start, before any state is set; that is why the
        // expected list begins with idle.
        assertEquals(Map.of("enabled", true, "state", "idle"), call("start").value);
        phone(TelephonyManager.CALL_STATE_RINGING);
        phone(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals("offhook", call("current").value);
        call("stop");
        // Idle after stop sends nothing, so the list ends at offhook.
        phone(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(List.of("idle", "ringing", "offhook"), changes());
    }

    @Test
    public void permissionRequestIsAskedOnceAndItsAnswerDecides() {
        launch(true, false);
        m_2.Response first = call("start");
        // Without the permission, start waits for the user's answer, and a second start in the
        // meantime gets BUSY rather than asking again.
        assertFalse(first.answered);
        assertEquals(502, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("BUSY", call("start").errorCode);
        permission(PackageManager.PERMISSION_DENIED);
        assertEquals(Map.of("enabled", false, "state", "idle"), first.value);

        m_2.Response second = call("start");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // Both the shadow grant and the GRANTED result come before the expected enabled true.
        permission(PackageManager.PERMISSION_GRANTED);
        assertEquals(Map.of("enabled", true, "state", "idle"), second.value);
    }

    @Test
    public void withoutTelephonyStartAnswersDisabled() {
        launch(false, true);
        // Without telephony, start answers disabled even though the permission is granted.
        assertEquals(Map.of("enabled", false, "state", "idle"), call("start").value);
    }

    @Test
    public void destroyAnswersWaitingStartAndUnregistersChannels() {
        launch(true, false);
        m_2.Response waiting = call("start");
        dart.invoke("com.bravilor.games/sms_consent", "start", Map.of("session", 1));
        controller.pause().stop().destroy();
        // No SmsBroadcastReceiver remains registered after destroy, so the SMS session started
        // above ends too.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof SmsBroadcastReceiver).count());
        // The start still waiting on the permission is answered on destroy with only enabled false
        // and no state key.
        assertEquals(Map.of("enabled", false), waiting.value);
        assertFalse(dart.hasHandler(CHANNEL));
        assertFalse(dart.hasHandler("com.bravilor.games/sms_consent"));
    }
}
