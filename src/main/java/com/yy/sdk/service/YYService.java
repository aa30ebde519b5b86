package com.yy.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.yy.sdk.client.YYClient;
import com.yy.sdk.push.PushRegistrationStore;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.MiuiUtils;

/**
 * The SDK's background service: started and bound by the app, it holds the YYClient (the link,
 * the account and the managers) and hands it out as its binder. Pushes from the push channels
 * arrive here as start intents; a push wakes the link, a registration id is kept for the next
 * log-in.
 */
public class YYService extends Service {

    private static final String TAG = "yymeet-service";

    public static final String ACTION_GCM_MESSAGE = "com.yy.sdk.push.gcm.GCM_PUSH_MESSAGE";
    public static final String ACTION_GCM_REGISTERED = "com.yy.sdk.push.gcm.GCM_REGISTERED";
    public static final String ACTION_GCM_UNREGISTERED = "com.yy.sdk.push.gcm.GCM_UNREGISTERED";

    private static volatile YYClient client;

    /** The running service's client, or null while the service is not created. */
    public static YYClient getClient() {
        return client;
    }

    /** MIUI shows notification badges and needs its own notification style. */
    public static boolean isMiui() {
        return MiuiUtils.isMiui();
    }

    /**
     * The device's network changed: with a network back and an account logged in, the link is
     * brought up again.
     */
    public static void onNetworkChanged(Context context) {
        // The volatile field is read once, so the null check and startService see the same client.
        YYClient c = client;
        if (c == null) {
            return;
        }
        boolean available = FileUtil2.isNetworkAvailable(context);
        BaseLogger.info(TAG, "network changed, available:" + available);
        if (available && YYClient.isLoggedIn()) {
            c.startService();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per process. A later onCreate keeps the client built with the first service
        // instance as its Context.
        synchronized (YYService.class) {
            if (client == null) {
                client = new YYClient(this);
            }
        }
        BaseLogger.info(TAG, "YYService created");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate runs before onBind, so the client is set by now; the YYClient itself is the
        // binder the app holds.
        return client;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart delivers a null intent, and a start may carry no action; both are
        // ignored.
        if (intent != null && intent.getAction() != null) {
            handlePush(intent);
        }
        return START_STICKY;
    }

    private void handlePush(Intent intent) {
        String action = intent.getAction();
        String regId = intent.getStringExtra("reg_id");
        // GCM_UNREGISTERED ends in "ED", so it fails these suffix tests and reaches its own branch
        // below.
        if (ACTION_GCM_REGISTERED.equals(action) || action.endsWith("REGISTER") || action.endsWith("TOKEN")) {
            // Without reg_id, the first String extra the Bundle yields is used; that may be null.
            String id = !TextUtils.isEmpty(regId) ? regId : firstStringExtra(intent);
            PushRegistrationStore.getInstance().setRegId(id);
            BaseLogger.info(TAG, "push registered:" + action);
        } else if (ACTION_GCM_UNREGISTERED.equals(action)) {
            // An empty id clears the stored registration.
            PushRegistrationStore.getInstance().setRegId("");
        } else if (client != null) {
            client.onPushMessage(intent);
        }
    }

    private static String firstStringExtra(Intent intent) {
        if (intent.getExtras() == null) {
            return null;
        }
        for (String key : intent.getExtras().keySet()) {
            Object v = intent.getExtras().get(key);
            if (v instanceof String) {
                return (String) v;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        BaseLogger.warn(TAG, "YYService destroyed");
        if (client != null) {
            client.onServiceDestroy();
        }
        super.onDestroy();
    }
}
