/*
 * Receives push callbacks from the GCM client library and relays the relevant ones to YYService
 * through PushSender. Incoming messages, registrations and unregistrations each become an Intent
 * aimed at YYService, told apart by their action string. Errors and deleted-message notices are
 * only logged. The registration and unregistration intents carry the id under the same "reg_id"
 * key.
 */
package sg.bigo.drarimex.sdk.push.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

import sg.bigo.drarimex.sdk.push.PushSender;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.util.YYLog;

public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = "lorlator-gcm-xhalo";

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
        YYLog.d(TAG, "GCMIntentService");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        YYLog.d(TAG, "GCMIntentService#onMessage");
        // Without extras there is no payload to copy, so nothing is forwarded to YYService.
        if (intent == null || intent.getExtras() == null) {
            YYLog.w(TAG, "GCMIntentService#onMessage null intent or extras");
            return;
        }
        Intent pushIntent = new Intent(context, YYService.class);
        pushIntent.setAction("sg.bigo.drarimex.sdk.push.gcm.GCM_PUSH_MESSAGE");
        // Copies every extra from the GCM intent so YYService gets the whole payload, not selected
        // keys.
        pushIntent.putExtras(intent.getExtras());
        PushSender.send(context, pushIntent);
    }

    @Override
    protected void onError(Context context, String errorId) {
        YYLog.d(TAG, "GCMIntentService#onError s=" + errorId);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        YYLog.d(TAG, "GCMIntentService#onRegistered s=" + registrationId);
        Intent registrationIntent = new Intent(context, YYService.class);
        registrationIntent.setAction("sg.bigo.drarimex.sdk.push.gcm.GCM_REGISTERED");
        // The unregistration intent reuses this key, so the receiver can tell the two cases apart
        // only by the action.
        registrationIntent.putExtra("reg_id", registrationId);
        PushSender.send(context, registrationIntent);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        YYLog.d(TAG, "GCMIntentService#onUnregistered s=" + registrationId);
        Intent unregistrationIntent = new Intent(context, YYService.class);
        unregistrationIntent.setAction("sg.bigo.drarimex.sdk.push.gcm.GCM_UNREGISTERED");
        unregistrationIntent.putExtra("reg_id", registrationId);
        PushSender.send(context, unregistrationIntent);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        YYLog.d(TAG, "GCMIntentService#onDeletedMessages total=" + total);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        YYLog.d(TAG, "GCMIntentService#onRecoverableError errorId=" + errorId);
        // Passes the base class's decision through unchanged, so this override only adds logging.
        return super.onRecoverableError(context, errorId);
    }

}
