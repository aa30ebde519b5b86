/*
 * Turns GCM callbacks into intents addressed to YYService and hands them to PushDispatcher, with a
 * distinct action string for pushed messages, registration and unregistration. Registration ids
 * travel in the "reg_id" extra, and pushed messages carry the original extras unchanged.
 * Deleted-message and recoverable-error callbacks are only logged; the latter leaves the retry
 * decision to the base class.
 */
package com.yy.sdk.push.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.yy.sdk.push.PushDispatcher;
import com.yy.sdk.push.PushRegistrationStore;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.SdkLog;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        // The string given to the base class is the GCM sender id it registers against.
        super("YOUR_GCM_SENDER_ID");
        SdkLog.i("lorlator-gcm", "GCMIntentService");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        SdkLog.i("lorlator-gcm", "GCMIntentService#onMessage");
        // A push without extras has no payload to forward, so it is logged and dropped.
        if (intent == null || intent.getExtras() == null) {
            SdkLog.w("lorlator-gcm","GCMIntentService#onMessage null intent or extras");
            return;
        }
        Intent i = new Intent(context, YYService.class);
        i.setAction("com.yy.sdk.push.gcm.GCM_PUSH_MESSAGE");
        i.putExtras(intent.getExtras());
        PushDispatcher.dispatch(context, i);
    }

    @Override
    protected void onError(Context context, String s) {
        SdkLog.i("lorlator-gcm", "GCMIntentService#onError s=" + s);
        // Only when the store reports no registration is the error turned into an unregistration
        // with an empty id and the stored id cleared. Otherwise the error is just logged and the
        // existing id is kept.
        if (! PushRegistrationStore.getInstance().isRegistered()) {
            Intent i = new Intent(context, YYService.class);
            i.setAction("com.yy.sdk.push.gcm.GCM_UNREGISTERED");
            i.putExtra("reg_id", "");
            PushDispatcher.dispatch(context, i);
            PushRegistrationStore.getInstance().setRegId("");
        }
    }

    @Override
    protected void onRegistered(Context context, String s) {
        SdkLog.i("lorlator-gcm", "GCMIntentService#onRegistered s=" + s);
        Intent i = new Intent(context, YYService.class);
        i.setAction("com.yy.sdk.push.gcm.GCM_REGISTERED");
        i.putExtra("reg_id", s);
        PushDispatcher.dispatch(context, i);
    }

    @Override
    protected void onUnregistered(Context context, String s) {
        SdkLog.i("lorlator-gcm", "GCMIntentService#onUnregistered s=" + s);
        Intent i = new Intent(context, YYService.class);
        i.setAction("com.yy.sdk.push.gcm.GCM_UNREGISTERED");
        i.putExtra("reg_id", s);
        PushDispatcher.dispatch(context, i);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        SdkLog.i("lorlator-gcm", "GCMIntentService#onDeletedMessages total=" + total);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        SdkLog.i("lorlator-gcm", "GCMIntentService#onRecoverableError errorId=" + errorId);
        return super.onRecoverableError(context, errorId);
    }


}
