/*
 * Tests that replies for a key event sent out for handling redispatch it to its view once, and
 * only when the last reply for that event is unhandled. For an event built with 2, a first
 * unhandled reply does nothing, a handled reply stops any redispatch, and a reply of {} counts as
 * unhandled. A reply after that throws IllegalStateException.
 */
package app.input;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import app.browser.MethodCallDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibKeyEventTest {
    private static MethodCallDispatcher replyTo(k1.z_2 pending) {
        KeyEventCancelState state = new KeyEventCancelState();
        state.signal = pending;
        // Each call builds a fresh KeyEventCancelState and two nested MethodCallDispatchers of
        // mode 0 around the same pending event, so only the shared k1.z_2 carries state between
        // replies.
        return new MethodCallDispatcher(0, new MethodCallDispatcher(0, state));
    }

    @Test
    public void onlyTheLastUnhandledReplyRedispatchesTheEvent() throws Exception {
        C1.i_2 view = new C1.i_2(RuntimeEnvironment.getApplication());
        List<KeyEvent> redispatched = new ArrayList<>();
        view.setOnKeyListener((v, code, event) -> redispatched.add(event));

        KeyEvent handledEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B);
        k1.z_2 handled = new k1.z_2(handledEvent, 2, view);
        replyTo(handled).reply(new JSONObject("{\"handled\":true}"));
        // Once one reply says handled true, a later false reply does not redispatch; the emptiness
        // check below covers both events.
        replyTo(handled).reply(new JSONObject("{\"handled\":false}"));

        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        k1.z_2 pending = new k1.z_2(event, 2, view);
        replyTo(pending).reply(new JSONObject("{\"handled\":false}"));
        assertTrue(redispatched.isEmpty());
        MethodCallDispatcher last = replyTo(pending);
        // {} has no handled key and is treated as not handled, so this last reply redispatches the
        // event.
        last.reply(new JSONObject("{}"));
        assertEquals(List.of(event), redispatched);
        // The reply count for this event is used up, so one more reply is rejected.
        assertThrows(IllegalStateException.class, () -> last.reply(null));
    }
}
