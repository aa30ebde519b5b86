package com.yy.sdk.push;

import android.content.Context;
import android.content.Intent;

import com.yy.sdk.util.BaseLogger;

/**
 * Hands a push channel's message or token to YYService as a start intent; a refused start (the
 * app not allowed to start services now) is logged and the push dropped.
 */
public final class PushDispatcher {
    private PushDispatcher() {
    }

    /**
     * True only when the service was found and started.
     */
    public static boolean dispatch(Context context, Intent intent) {
        try {
            // startService gives null when no service matches and throws IllegalStateException or
            // SecurityException when not allowed; both count as a failed dispatch.
            return context.startService(intent) != null;
        } catch (RuntimeException e) {
            BaseLogger.warn("yymeet-push", "dispatch " + intent.getAction() + " failed", e);
            return false;
        }
    }
}
