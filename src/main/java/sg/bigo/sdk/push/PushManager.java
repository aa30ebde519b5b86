/*
 * Public entry point of the push SDK. It switches each provider's manifest components on or off
 * and stores provider settings in PushConfig. It also routes the intents those components send to
 * the app's push service. The service passes each intent to handleIntent. That method either
 * stores a token in PushState and notifies the registration callback, or extracts the message
 * text, records it with the tracker and hands a parsed payload to PushDispatcher.
 */
package sg.bigo.sdk.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MessageHandleService;
import com.xiaomi.mipush.sdk.PushMessageHandler;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import com.xiaomi.push.service.receivers.PingReceiver;

import sg.bigo.sdk.push.gcm.GCMBroadcastReceiver;
import sg.bigo.sdk.push.gcm.GCMIntentService;
import sg.bigo.sdk.push.hwpush.HwPushMessageReceiver;
import sg.bigo.sdk.push.mipush.MiPushMessageReceiver;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.service.ServiceClient;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.DeviceInfoUtils;

public class PushManager {

    /**
     * Set only by initialize. The message handlers skip tracking while it is null, so messages
     * that arrive before initialize are still dispatched but not tracked.
     */
    static PushMessageTracker tracker;

    ///////////////////////////////////////////////////////////////////////////
    // Interfaces
    ///////////////////////////////////////////////////////////////////////////
    public static void enableGcmPush(Context context, boolean enable, String gcmSenderId) {
        SvcLog.info("bigo-push", "enableGcmPush:" + enable);
        if (enable) {
            PushConfig.setGcmSenderId(gcmSenderId);
            // The sender id is stored before the components are enabled because GCMIntentService's
            // constructor reads it from PushConfig.
            DeviceInfoUtils.setComponentEnabled(context, GCMBroadcastReceiver.class, true);
            DeviceInfoUtils.setComponentEnabled(context, GCMIntentService.class, true);
        } else {
            // Disabling only turns the components off; the sender id stored earlier stays in
            // PushConfig.
            DeviceInfoUtils.setComponentEnabled(context, GCMBroadcastReceiver.class, false);
            DeviceInfoUtils.setComponentEnabled(context, GCMIntentService.class, false);
        }
    }

    public static void enableMiPush(Context context, boolean enable, String appId, String appKey) {
        SvcLog.info("bigo-push", "enableMiPush:" + enable);
        if (enable) {
            // The credentials are what PushConfig.isMiPushAvailable checks. The MiPush library's
            // services and receivers are switched together with this SDK's MiPushMessageReceiver.
            PushConfig.setMiPushCredentials(appId, appKey);
            DeviceInfoUtils.setComponentEnabled(context, XMPushService.class, true);
            DeviceInfoUtils.setComponentEnabled(context, PushMessageHandler.class, true);
            DeviceInfoUtils.setComponentEnabled(context, MessageHandleService.class, true);
            DeviceInfoUtils.setComponentEnabled(context, NetworkStatusReceiver.class, true);
            DeviceInfoUtils.setComponentEnabled(context, PingReceiver.class, true);
            DeviceInfoUtils.setComponentEnabled(context, MiPushMessageReceiver.class, true);
        } else {
            DeviceInfoUtils.setComponentEnabled(context, XMPushService.class, false);
            DeviceInfoUtils.setComponentEnabled(context, PushMessageHandler.class, false);
            DeviceInfoUtils.setComponentEnabled(context, MessageHandleService.class, false);
            DeviceInfoUtils.setComponentEnabled(context, NetworkStatusReceiver.class, false);
            DeviceInfoUtils.setComponentEnabled(context, PingReceiver.class, false);
            DeviceInfoUtils.setComponentEnabled(context, MiPushMessageReceiver.class, false);
        }
    }

    public static void enableHuaweiPush(Context context, boolean enable) {
        SvcLog.info("bigo-push", "enableHuaweiPush:" + enable);
        if (enable) {
            // Only the enable path writes the flag. Passing false disables the receiver but leaves
            // huaweiEnabled as it was.
            PushConfig.setHuaweiEnabled(true);
            DeviceInfoUtils.setComponentEnabled(context, HwPushMessageReceiver.class, true);
        } else {
            DeviceInfoUtils.setComponentEnabled(context, HwPushMessageReceiver.class, false);
        }
    }

    public static void setServiceComponent(Context context,
                                           Class<? extends Service> clazz) {
        // The stored class is the target of every intent built by the GCM code, which drops its
        // intent when this is null.
        PushConfig.setServiceClass(clazz);
        PushState.getInstance().init(context);
    }

    public static boolean handleIntent(PushRegistrationCallback callback,
                                       Context context, Intent intent) {
        // A null intent or an empty action returns false without reaching PushDispatcher.
        String action = (intent != null ? intent.getAction(): null);
        if (TextUtils.isEmpty(action)){
            return false;
        }

        // Registration actions save the token in PushState before calling onRegistered. The
        // unregistration action hands the old reg_id to the callback and does not clear PushState
        // here.
        if ("sg.bigo.sdk.push.gcm.GCM_PUSH_MESSAGE".equals(action)) {
            PushManager.handleGcmPushMessage(context, intent.getExtras());
        } else if ("sg.bigo.sdk.push.gcm.GCM_REGISTERED".equals(action)) {
            String token = intent.getExtras().getString("reg_id");
            PushState.getInstance().setToken(token);
            callback.onRegistered();
        } else if ("sg.bigo.sdk.push.gcm.GCM_UNREGISTERED".equals(action)) {
            String originalToken = intent.getExtras().getString("reg_id");
            callback.onUnregistered(originalToken);
        } else if ("sg.bigo.sdk.push.mipush.MIPUSH_REGISTER".equals(action)) {
            String token = intent.getExtras().getString("reg_id");
            PushState.getInstance().setToken(token);
            callback.onRegistered();
        } else if ("sg.bigo.sdk.push.mipush.MIPUSH_MESSAGE".equals(action)) {
            handleMiPushMessage(context, intent.getExtras());
        } else if ("sg.bigo.sdk.push.hwpush.HWPUSH_TOKEN".equals(action)) {
            // Huawei delivers its token under extra_token, whereas GCM and MiPush use reg_id.
            String token = intent.getExtras().getString("extra_token");
            PushState.getInstance().setToken(token);
            callback.onRegistered();
        } else if ("sg.bigo.sdk.push.hwpush.HWPUSH_MESSAGE".equals(action)) {
            handleHwPushMessage(context, intent.getExtras());
        }

        // Only the seven actions handled above are completed and reported as consumed. Any other
        // action sent to the same service returns false, so the caller can handle it.
        if ("sg.bigo.sdk.push.gcm.GCM_REGISTERED".equals(action)
                || "sg.bigo.sdk.push.gcm.GCM_UNREGISTERED".equals(action)
                || "sg.bigo.sdk.push.gcm.GCM_PUSH_MESSAGE".equals(action)
                || "sg.bigo.sdk.push.mipush.MIPUSH_REGISTER".equals(action)
                || "sg.bigo.sdk.push.mipush.MIPUSH_MESSAGE".equals(action)
                || "sg.bigo.sdk.push.hwpush.HWPUSH_TOKEN".equals(action)
                || "sg.bigo.sdk.push.hwpush.HWPUSH_MESSAGE".equals(action)) {
            PushDispatcher.completeIntent(intent);
            return true;
        }else {
            return false;
        }
    }

    private static void handleMiPushMessage(Context context, Bundle extras) {
        SvcLog.info("bigo-push", "handleMiPushMessage extras=" + DeviceInfoUtils.bundleToString(extras));
        // The message text sits under content for MiPush, extra_message for Huawei and msg for
        // GCM. The same string is both tracked and parsed.
        String content = extras.getString("content");
        if (tracker != null) {
            tracker.trackMessage(content);
        }
        PushPayload payload = PushPayload.parseFromJson(content);
        // The integer argument is what tells the dispatcher which provider delivered the payload:
        // this class passes 1 for GCM, 2 for MiPush and 3 for Huawei.
        PushDispatcher.dispatchPayload(context, payload, 2, extras);
    }

    private static void handleHwPushMessage(Context context, Bundle extras) {
        SvcLog.info("bigo-push", "handleHwPushMessage extras=" + DeviceInfoUtils.bundleToString(extras));
        String content = extras.getString("extra_message");
        if (tracker != null) {
            tracker.trackMessage(content);
        }
        PushPayload payload = PushPayload.parseFromJson(content);
        PushDispatcher.dispatchPayload(context, payload, 3, extras);
    }

    private static void handleGcmPushMessage(Context context, Bundle extras) {
        SvcLog.info("bigo-push", "handleGcmPushMessage extras=" + DeviceInfoUtils.bundleToString(extras));
        String content = extras.getString("msg");
        if (tracker != null) {
            tracker.trackMessage(content);
        }
        PushPayload payload = PushPayload.parseFromJson(content);
        PushDispatcher.dispatchPayload(context, payload, 1, extras);
    }

    public static void initialize(Context context, AppInfo appInfo, ServiceClient client) {
        // The tracker is assigned before the listener is registered because ConnectionListener
        // calls tracker.onConnected() without a null check.
        tracker = new PushMessageTracker(context, appInfo, client);
        client.addConnectionListener(new ConnectionListener());
    }
}
