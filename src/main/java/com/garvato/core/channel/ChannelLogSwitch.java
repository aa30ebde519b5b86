package com.garvato.core.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.garvato.core.CoreManager;

/**
 * Whether the channel core writes its long list logs: always in a debuggable build, otherwise when
 * logEnabled is set.
 */
final class ChannelLogSwitch {
    private static ChannelLogSwitch instance;

    final boolean debuggable;
    /**
     * Volatile so that a change made on one thread is seen by readers on others.
     */
    volatile boolean logEnabled;

    private ChannelLogSwitch() {
        Context context = CoreManager.getContext();
        // Without a context the build counts as not debuggable.
        debuggable = context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    static synchronized ChannelLogSwitch getInstance() {
        if (instance == null) {
            instance = new ChannelLogSwitch();
        }
        return instance;
    }
}
