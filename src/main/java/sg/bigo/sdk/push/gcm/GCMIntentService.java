package sg.bigo.sdk.push.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushDispatcher;
import sg.bigo.sdk.push.PushState;
import sg.bigo.svcapi.log.SvcLog;

/**
 * Passes GCM library callbacks on to the app's push service as intents, using the action strings
 * that PushManager.handleIntent recognizes.
 */
public class GCMIntentService extends GCMBaseIntentService {
    public GCMIntentService() {
        // The sender id is read when the service is constructed. If PushConfig has not been set up
        // yet, a null id is passed to the base class.
        super(PushConfig.getGcmSenderId());
        SvcLog.info("bigo-push", "GCMIntentService");
    }

    /**
     * Called when a cloud message has been received.
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        SvcLog.info("bigo-push", "GCMIntentService#onMessage");

        // A message without extras is dropped, because its payload would be read from the "msg"
        // extra.
        if (intent == null || intent.getExtras() == null) {
            SvcLog.warn("bigo-push", "GCMIntentService#onMessage null intent or extras");
            return;
        }
        Class<? extends Service> serviceClazz = PushConfig.getServiceClass();
        if (serviceClazz == null) {
            return;
        }
        Intent serviceIntent = new Intent(context, serviceClazz);
        serviceIntent.setAction("sg.bigo.sdk.push.gcm.GCM_PUSH_MESSAGE");
        // All of GCM's extras are copied, so the service finds the payload under "msg".
        serviceIntent.putExtras(intent.getExtras());
        PushDispatcher.startPushService(context, serviceIntent);
    }

    /**
     * Called when an error is received from the GCM server.
     *
     * @param context application's context.
     * @param errorId error message.
     */
    @Override
    protected void onError(Context context, String errorId) {
        SvcLog.info("bigo-push", "GCMIntentService#onError s=" + errorId);

        // When the token must be kept, errors are only logged. Otherwise the service is told the
        // device is unregistered, with an empty reg_id.
        if (!PushState.getInstance().shouldKeepToken()) {
            Class<? extends Service> serviceClazz = PushConfig.getServiceClass();
            // Returning here skips clearing the stored token, not just the notification to the
            // service.
            if (serviceClazz == null) {
                return;
            }
            Intent serviceIntent = new Intent(context, serviceClazz);
            serviceIntent.setAction("sg.bigo.sdk.push.gcm.GCM_UNREGISTERED");
            // An empty reg_id marks an error-driven unregister. A real unregister from GCM passes
            // the old id instead.
            serviceIntent.putExtra("reg_id", "");
            PushDispatcher.startPushService(context, serviceIntent);

            // clear token
            PushState.getInstance().setToken("");
        }
    }

    /**
     * Called after a registration intent is received.
     *
     * @param context  application's context.
     * @param regID    the registration ID assigned by the GCM service.
     */
    @Override
    protected void onRegistered(Context context, String regID) {
        SvcLog.info("bigo-push", "GCMIntentService#onRegistered s=" + regID);
        Class<? extends Service> serviceClazz = PushConfig.getServiceClass();
        if (serviceClazz == null) {
            return;
        }
        Intent serviceIntent = new Intent(context, serviceClazz);
        serviceIntent.setAction("sg.bigo.sdk.push.gcm.GCM_REGISTERED");
        serviceIntent.putExtra("reg_id", regID);
        PushDispatcher.startPushService(context, serviceIntent);
    }

    /**
     * Called after the device has been unregistered.
     *
     * @param context application's context.
     * @param regId   the registration ID
     */
    @Override
    protected void onUnregistered(Context context, String regId) {
        SvcLog.info("bigo-push", "GCMIntentService#onUnregistered s=" + regId);
        Class<? extends Service> serviceClazz = PushConfig.getServiceClass();
        if (serviceClazz == null) {
            return;
        }
        Intent serviceIntent = new Intent(context, serviceClazz);
        serviceIntent.setAction("sg.bigo.sdk.push.gcm.GCM_UNREGISTERED");
        serviceIntent.putExtra("reg_id", regId);
        PushDispatcher.startPushService(context, serviceIntent);
    }

    /**
     * Called when a cloud message has been deleted from the server.
     *
     * @param context application's context.
     * @param total   total number of messages that was deleted
     */
    @Override
    protected void onDeletedMessages(Context context, int total) {
        SvcLog.info("bigo-push", "GCMIntentService#onDeletedMessages total=" + total);
    }

    /**
     * Called on recoverable error at sending.
     *
     * @param context application's context.
     * @param errorId error message.
     */
    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        SvcLog.info("bigo-push", "GCMIntentService#onRecoverableError errorId=" + errorId);
        return super.onRecoverableError(context, errorId);
    }
}
