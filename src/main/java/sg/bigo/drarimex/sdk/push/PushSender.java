package sg.bigo.drarimex.sdk.push;

import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Hands a push receiver's intent to YYService, which handles the push.
 */
public final class PushSender {

    private PushSender() {
    }

    /**
     * Starts the service with the intent; a refused start (the app in the background on a newer
     * system) is logged and the push dropped.
     */
    public static void send(Context context, Intent intent) {
        try {
            // IllegalStateException and SecurityException are both RuntimeExceptions, so this one
            // catch covers them. Nothing retries the push.
            context.startService(intent);
        } catch (RuntimeException e) {
            AppLog.w("xhalo-push", "start service for push failed: " + intent.getAction(), e);
        }
    }
}
