/*
 * Handles the close action that MainActivity.buildPipParams adds to picture-in-picture on API 33+.
 * If PipCloseManager accepts the match id and the cached activity is still reachable, it clears
 * that activity's PiP flags, locks portrait, passes false as "changed" to pipChannel's a, and
 * finishes and removes the task.
 */
package com.bravilor.games;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.bridge.PipCloseManager;

import v1.h_2;

public final class GamePipCloseReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        long longExtra = intent.getLongExtra("match_id", 0L);
        // A missing extra reads as 0. Because && short-circuits, queueCloseRequest is never called
        // for an id that is not above zero.
        if (longExtra > 0 && PipCloseManager.instance.queueCloseRequest(context, longExtra)) {
            MainActivity activity = (MainActivity) PipCloseManager.cachedContext.get();
            if (activity != null) {
                activity.inPipMode = false;
                activity.pipAutoEnter = false;
                activity.setRequestedOrientation(1);
                h_2 pipChannel = activity.pipChannel;
                if (pipChannel != null) {
                    pipChannel.a("changed", Boolean.FALSE, null);
                }
                activity.finishAndRemoveTask();
            }
        }
    }
}
