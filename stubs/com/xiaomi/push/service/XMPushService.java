// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush / com.xiaomi.push), which no registry serves: push registers nothing and delivers nothing.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push connection service. No push server can be reached: it stops at once when started.
 */
public class XMPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
