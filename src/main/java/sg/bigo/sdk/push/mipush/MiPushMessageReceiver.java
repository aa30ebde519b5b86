package sg.bigo.sdk.push.mipush;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushDispatcher;

/**
 * Receives the Xiaomi push client's broadcasts and passes them to the app's push service: a
 * token as sg.bigo.sdk.push.mipush.MIPUSH_REGISTER, a message as
 * sg.bigo.sdk.push.mipush.MIPUSH_MESSAGE. The push service's class must be set first.
 */
public class MiPushMessageReceiver extends BroadcastReceiver {
    static final String EXTRA_TOKEN = "reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        Class<? extends Service> serviceClazz = PushConfig.getServiceClass();
        if (serviceClazz == null || intent == null) {
            return;
        }
        Intent serviceIntent = new Intent(context, serviceClazz);
        String token = intent.getStringExtra(EXTRA_TOKEN);
        if (token != null) {
            serviceIntent.setAction("sg.bigo.sdk.push.mipush.MIPUSH_REGISTER");
        } else {
            serviceIntent.setAction("sg.bigo.sdk.push.mipush.MIPUSH_MESSAGE");
        }
        if (intent.getExtras() != null) {
            serviceIntent.putExtras(intent.getExtras());
        }
        PushDispatcher.startPushService(context, serviceIntent);
    }
}
