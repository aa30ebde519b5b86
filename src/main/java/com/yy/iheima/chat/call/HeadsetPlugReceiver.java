package com.yy.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.util.BaseLogger;

/**
 * Follows wired headset plugs during a call: a plugged headset turns the hands-free speaker off.
 * The "state" extra is 1 when plugged and 0 when unplugged.
 */
class HeadsetPlugReceiver extends BroadcastReceiver {
    /**
     * The manager is only read here, never replaced or released, so the receiver must not outlive
     * the call it was registered for.
     */
    final P2pCallManager manager;

    HeadsetPlugReceiver(P2pCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered at registration only repeats the current state.
        if (isInitialStickyBroadcast() || !intent.hasExtra("state")) {
            return;
        }
        // A missing state extra returns above, so the default of 0 is never read.
        int state = intent.getIntExtra("state", 0);
        BaseLogger.debug("P2pCallActivity", "headset plug state=" + state);
        // setCameraOn sets the call's speaker state (CallApiImpl.setSpeakerState).
        if (state == 1 && manager.hasCallApi() && manager.isSpeakerPhone()) {
            // Only plugging in acts, and only while the speaker is on; unplugging never turns the
            // speaker back on.
            manager.setCameraOn(false);
        }
    }
}
