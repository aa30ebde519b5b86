package sg.bigo.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import sg.bigo.drarimex.sdk.service.NotifyUtil;

/**
 * Starts the app's push service holding a wake lock, releases the lock once the service has
 * handled the intent, and hands pushed payloads to the module's notifier and to the app as a
 * broadcast.
 */
public final class PushDispatcher {
    /** The broadcast with a pushed payload, sent within the app's package. */
    public static final String ACTION_PUSH_PAYLOAD = "sg.bigo.sdk.push.PUSH_PAYLOAD";

    private PushDispatcher() {
    }

    public static void startPushService(Context context, Intent serviceIntent) {
        // The wake lock taken here is held until completeIntent is called with the intent the
        // service receives.
        WakefulBroadcastReceiver.startWakefulService(context, serviceIntent);
    }

    /** Releases the wake lock taken for the intent, if any. */
    public static void completeIntent(Intent intent) {
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Shows the payload's title and text through the module's notifier (its type picks the screen
     * the notification opens) and broadcasts it with the channel (1 GCM, 2 MiPush, 3 Huawei) and
     * the push extras.
     */
    public static void dispatchPayload(Context context, PushPayload payload, int channel, Bundle extras) {
        // The type is cast to a byte, so only its low 8 bits pick the screen. For example, 257
        // acts as 1.
        NotifyUtil.notifyNormal(context, payload.title, payload.content, (byte) payload.type);
        Intent intent = new Intent(ACTION_PUSH_PAYLOAD);
        // Limiting the broadcast to the app's own package keeps other apps from receiving the
        // payload.
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // These keys are put after the extras, so they override extras with the same names.
        intent.putExtra("channel", channel);
        intent.putExtra("msg_id", payload.msgId);
        intent.putExtra("type", payload.type);
        intent.putExtra("uid", payload.uid);
        intent.putExtra("title", payload.title);
        intent.putExtra("content", payload.content);
        intent.putExtra("raw", payload.raw);
        context.sendBroadcast(intent);
    }
}
