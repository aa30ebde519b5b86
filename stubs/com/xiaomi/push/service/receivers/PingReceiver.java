// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush / com.xiaomi.push), which no registry serves: push registers nothing and delivers nothing.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that keeps the push connection alive. There is no push connection here, so there is nothing to do.
 */
public class PingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // no push connection to keep up
    }
}
