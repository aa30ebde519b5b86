package sg.bigo.xhalo.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Follows wired headset plugs during a call: a plugged headset turns the hands-free speaker off.
 * The "state" extra is 1 when plugged and 0 when unplugged.
 */
class HeadsetReceiver extends BroadcastReceiver {
    final P2pCallManager manager;

    HeadsetReceiver(P2pCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered at registration only repeats the current state.
        if (isInitialStickyBroadcast() || !intent.hasExtra("state")) {
            return;
        }
        int state = intent.getIntExtra("state", 0);
        AppLog.d("P2pCallActivity", "headset plug state=" + state);
        // Only a plug-in matters. Unplugging leaves the speaker as it is, and the speaker is
        // switched only when it is on.
        if (state == 1 && manager.isSpeakerOn()) {
            manager.setSpeakerOn(false);
        }
    }
}
