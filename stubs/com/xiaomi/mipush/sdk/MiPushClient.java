// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush / com.xiaomi.push), which no registry serves: push registers nothing and delivers nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * The push client.
 */
public final class MiPushClient {

    private MiPushClient() {
    }

    /** Clears the notifications the push service posted; it posts none here. */
    public static void clearNotification(Context context) {
        // no push notifications exist to clear
    }
}
