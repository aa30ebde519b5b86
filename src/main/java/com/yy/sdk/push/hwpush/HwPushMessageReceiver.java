/*
 * Forwards Huawei push agent callbacks to YYService. A pushed payload and a newly issued token
 * each become an Intent that targets YYService, with its own action and extra, and that Intent is
 * handed to PushDispatcher. Both callbacks follow the same three steps: log, build the Intent,
 * dispatch.
 */
package com.yy.sdk.push.hwpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.api.PushEventReceiver;
import com.yy.sdk.push.PushDispatcher;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.SdkLog;

public class HwPushMessageReceiver extends PushEventReceiver {
    public static final String ACTION_HWPUSH_MESSAGE = "com.yy.sdk.push.hwpush.HWPUSH_MESSAGE";
    public static final String ACTION_HWPUSH_TOKEN = "com.yy.sdk.push.hwpush.HWPUSH_TOKEN";
    public static final String EXTRA_MESSAGE = "extra_message";
    public static final String EXTRA_TOKEN = "extra_token";
    private static final String TAG = "lorlator-hwpush";

    @Override
    public boolean onPushMsg(Context context, byte[] payload, Bundle bundle) {
        try {
            // The bytes are decoded as UTF-8. A null payload, or any exception thrown while
            // building or dispatching the Intent, is caught below and printed, and then nothing is
            // forwarded.
            String message = new String(payload, "UTF-8");
            SdkLog.log(TAG, "HwPushMessageReceiver#onPushMsg : msg = " + message);
            Intent serviceIntent = new Intent(context, YYService.class);
            serviceIntent.setAction(ACTION_HWPUSH_MESSAGE);
            serviceIntent.putExtra(EXTRA_MESSAGE, message);
            PushDispatcher.dispatch(context, serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False is returned whether or not dispatch succeeded.
        return false;
    }

    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        SdkLog.log(TAG, "HwPushMessageReceiver#onToken : token = " + token);
        Intent serviceIntent = new Intent(context, YYService.class);
        serviceIntent.setAction(ACTION_HWPUSH_TOKEN);
        serviceIntent.putExtra(EXTRA_TOKEN, token);
        // The token is forwarded as received, with no null or empty check.
        PushDispatcher.dispatch(context, serviceIntent);
    }
}
