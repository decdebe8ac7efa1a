/*
 * Robolectric tests of MainActivity's payment-return and battery channels, driven through
 * engine.c.k, whose sent list and invoke replies the tests read. The payment tests check that only
 * the exact return URL leads to an "opened" call and is handed out once by takePending; the
 * battery test checks that isLow stays false when charging, above the threshold or with no
 * reading.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;

import com.bravilor.games.MainActivity;

import java.util.List;
import java.util.stream.Collectors;

import l.m_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PaymentBatteryTest {
    static final String PAYMENT = "com.bravilor.games/payment_return";
    static final String RETURN_URL = "nivargames://wallet/payment-return";

    static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Method names sent on the payment channel, in order.
     */
    static List<String> opened(m_2 dart) {
        return dart.sent.stream().filter(m -> m.channel.equals(PAYMENT)).map(m -> m.method).collect(Collectors.toList());
    }

    @Test
    public void paymentReturnOnLaunchAndNewIntentIsTakenOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, view(RETURN_URL)).setup();
        m_2 dart = controller.get().engine.c.k;
        // The launch intent alone produces one "opened" call.
        assertEquals(List.of("opened"), opened(dart));
        assertEquals(RETURN_URL, dart.invoke(PAYMENT, "takePending", null).value);
        // A second takePending answers null: the URL is handed out once.
        assertNull(dart.invoke(PAYMENT, "takePending", null).value);

        // A later intent is accepted the same way, adding a second "opened" and storing the URL
        // again.
        controller.newIntent(view(RETURN_URL));
        assertEquals(List.of("opened", "opened"), opened(dart));
        assertEquals(RETURN_URL, dart.invoke(PAYMENT, "takePending", null).value);
    }

    @Test
    public void otherUrisAreIgnored() {
        // A query string, a port and a different path each keep the URI from being taken.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, view(RETURN_URL + "?x=1")).setup();
        controller.newIntent(view("nivargames://wallet:8080/payment-return"));
        controller.newIntent(view("nivargames://wallet/payment-other"));
        m_2 dart = controller.get().engine.c.k;
        assertEquals(List.of(), opened(dart));
        // Nothing was stored, so takePending answers null.
        assertNull(dart.invoke(PAYMENT, "takePending", null).value);
    }

    @Test
    public void batteryIsNotLowWhenPluggedAboveThresholdOrUnknown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        m_2 dart = activity.engine.c.k;
        // Before any battery broadcast the level is unknown, and the answer is false.
        assertEquals(Boolean.FALSE, dart.invoke("com.bravilor.games/game_battery", "isLow", null).value);
        // Level 10 of 100 while on AC power, and level 16 of 100 unplugged; neither counts as low.
        int[][] cases = {{10, BatteryManager.BATTERY_PLUGGED_AC}, {16, 0}};
        for (int[] c : cases) {
            activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, c[0])
                    .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, c[1]));
            assertEquals(Boolean.FALSE, dart.invoke("com.bravilor.games/game_battery", "isLow", null).value);
        }
    }
}
