/*
 * Starts MainActivity once and checks three effects of startup: the GameStartup log reports the
 * first frame, each listed channel has a handler, and the battery channel's isLow answers true.
 */
package com.bravilor.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import l.m_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startRegistersEveryChannelLogsFirstFrameAndAnswersBatteryCheck() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowLog.getLogsForTag("GameStartup").stream().anyMatch(log -> log.msg.equals("First Flutter frame displayed")));
        // The channel checks and the battery call below all go through this one handle, taken from
        // the started activity's engine.
        m_2 dart = activity.engine.c.k;
        for (String channel : new String[] {"com.bravilor.games/payment_return", "com.bravilor.games/game_battery",
                "game_app/player_integrity", "com.bravilor.games/sms_consent", "com.bravilor.games/game_pip",
                "com.bravilor.games/call_state", "com.bravilor.games/invitations"}) {
            assertTrue(channel, dart.hasHandler(channel));
        }
        // The expected true rests on isLow seeing this sticky broadcast. It reports level 12 of
        // scale 100, which is 12 percent, and plugged 0, meaning the device runs on battery.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 12).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        assertEquals(Boolean.TRUE, dart.invoke("com.bravilor.games/game_battery", "isLow", null).value);
    }
}
