/*
 * Decides whether GCM can be used on the device and drives registration. When the checks fail and
 * PushState need not keep its token, registerGcm reports an empty id as GCM_UNREGISTERED and
 * clears the token. When no id is cached, it starts an asynchronous registration. Otherwise it
 * replays the cached id as GCM_REGISTERED to the configured service, where
 * PushManager.handleIntent stores it and notifies the callback.
 */
package sg.bigo.sdk.push.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;

import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushDispatcher;
import sg.bigo.sdk.push.PushState;
import sg.bigo.svcapi.log.SvcLog;

/**
 * This class checks GCM support and registers with GCM.
 */
public class GcmHelper {
    /**
     * Tells if the device supports GCM service or not.
     */
    public static boolean isGcmSupported(Context context) {
        // checkDevice and checkManifest signal failure by throwing, so any exception from either
        // is logged and mapped to false.
        try {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            return true;
        } catch (Exception e) {
            SvcLog.info("bigo-push", "Device not support gcm", e);
            return false;
        }
    }

    /**
     * Register application to GCM service.
     *
     * @param context application's context.
     */
    public static void registerGcm(Context context) {
        if (!isGcmSupported(context)) {
            // GCM is not usable here, so report the device as unregistered
            if (!PushState.getInstance().shouldKeepToken()) {
                Class<? extends Service> serviceClazz = PushConfig.getServiceClass();
                if (serviceClazz == null) {
                    return;
                }
                Intent serviceIntent = new Intent(context, serviceClazz);
                serviceIntent.setAction("sg.bigo.sdk.push.gcm.GCM_UNREGISTERED");
                serviceIntent.putExtra("reg_id", "");
                PushDispatcher.startPushService(context, serviceIntent);

                // clear token
                PushState.getInstance().setToken("");
            }
            return;
        }

        String token = GCMRegistrar.getRegistrationId(context);
        // With no cached id, registration is only started here. The id arrives later through
        // GCMIntentService.onRegistered, which sends the GCM_REGISTERED intent.
        if (TextUtils.isEmpty(token)) {
            try {
                GCMRegistrar.register(context, new String[]{PushConfig.getGcmSenderId()});
            } catch (Exception e) {
                SvcLog.error("bigo-push", "fail to register gcm", e);
            }
            // Logged after the try block, so this line also appears when register threw.
            SvcLog.info("bigo-push", "GCMRegistrar.register:" + PushConfig.getGcmSenderId());
        } else {
            // if registration id not empty, just return gcm regid
            SvcLog.info("bigo-push", "GCMRegistrar.getRegistrationId return " + token);

            Class<? extends Service> serviceClazz = PushConfig.getServiceClass();
            // getServiceClass has already logged the missing class, so the cached id is simply not
            // delivered.
            if (serviceClazz == null) {
                return;
            }
            Intent serviceIntent = new Intent(context, serviceClazz);
            serviceIntent.setAction("sg.bigo.sdk.push.gcm.GCM_REGISTERED");
            serviceIntent.putExtra("reg_id", token);
            PushDispatcher.startPushService(context, serviceIntent);
        }
    }
}
