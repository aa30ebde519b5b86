package com.yy.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a configuration change the manager sets up its call tones again.
 */
class ConfigChangeReceiver extends BroadcastReceiver {
    final P2pCallManager manager;

    ConfigChangeReceiver(P2pCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Tones are set up again for every broadcast this receiver gets, whatever the intent
        // holds.
        manager.setRingToneConfiguration();
    }
}
