package sg.bigo.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Starts the app's push service holding a wake lock, releases the lock once the service has
 * handled the intent, and hands pushed payloads to the app as a broadcast.
 */
public final class PushDispatcher {
    /** The broadcast with a pushed payload, sent within the app's package. */
    public static final String ACTION_PUSH_PAYLOAD = "sg.bigo.sdk.push.PUSH_PAYLOAD";

    private PushDispatcher() {
    }

    public static void startPushService(Context context, Intent serviceIntent) {
        WakefulBroadcastReceiver.startWakefulService(context, serviceIntent);
    }

    /** Releases the wake lock taken for the intent, if any. */
    public static void completeIntent(Intent intent) {
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    /** Broadcasts the payload with the channel (1 GCM, 2 MiPush, 3 Huawei) and the push extras. */
    public static void dispatchPayload(Context context, PushPayload payload, int channel, Bundle extras) {
        Intent intent = new Intent(ACTION_PUSH_PAYLOAD);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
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
