/*
 * Forwards Xiaomi push callbacks to YYService. A received message is flattened into a Bundle of
 * its extras, topic, content and notified flag, then sent to YYService under the message action. A
 * register command result that succeeds yields a registration id, which is sent under the register
 * action. Other command results are only logged. Both paths build an Intent that targets YYService
 * and hand it to PushDispatcher.
 */
package com.yy.sdk.push.mipush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.yy.sdk.push.PushDispatcher;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.SdkLog;

import java.util.List;
import java.util.Map;

public class MiPushMessageReceiver extends PushMessageReceiver {
    public static final String ACTION_MIPUSH_MESSAGE = "com.yy.sdk.push.mipush.MIPUSH_MESSAGE";
    public static final String ACTION_MIPUSH_REGISTER = "com.yy.sdk.push.mipush.MIPUSH_REGISTER";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_REG_ID = "reg_id";
    public static final String EXTRA_TOPIC = "topic";
    private static final String TAG = "lorlator-mipush";

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        SdkLog.log(TAG, "MiPushMessageReceiver#onReceiveMessage miPushMessage=" + miPushMessage);
        String topic = miPushMessage.getTopic();
        String content = miPushMessage.getContent();
        Map<String, String> data = miPushMessage.getExtra();
        Bundle extra = new Bundle();
        if (data.entrySet() != null) {
            // Each extra is copied into the Bundle as a string under its original key.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                extra.putString(entry.getKey(), data.get(entry.getKey()));
            }
        }
        // Topic and content are written after the extras, so an extra keyed "topic" or "content"
        // is overwritten by the message's own values. For example, extras {content=a, k=b} with
        // content "c" end up as content=c, k=b.
        extra.putString(EXTRA_TOPIC, topic);
        extra.putString("content", content);
        // This flag records whether the message was already shown as a notification.
        extra.putBoolean("extra_push_notified", miPushMessage.isNotified());
        Intent serviceIntent = new Intent(context, YYService.class);
        serviceIntent.setAction(ACTION_MIPUSH_MESSAGE);
        // All Bundle entries become Intent extras, so YYService reads each value by its key.
        serviceIntent.putExtras(extra);
        PushDispatcher.dispatch(context, serviceIntent);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        SdkLog.log(TAG, "MiPushMessageReceiver#onCommandResult command=" + command);
        // The null check comes first in the condition below, so size() is never called on null
        // arguments. Comparing "register".equals(command) also tolerates a null command.
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Only a successful register result with exactly one argument is forwarded; that
        // argument is taken as the registration id. Other commands are only logged.
        if (arguments != null && "register".equals(command) && arguments.size() == 1
                && miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
            String regId = arguments.get(0);
            Intent serviceIntent = new Intent(context, YYService.class);
            serviceIntent.setAction(ACTION_MIPUSH_REGISTER);
            serviceIntent.putExtra(EXTRA_REG_ID, regId);
            PushDispatcher.dispatch(context, serviceIntent);
            // The id is logged only after it has been dispatched.
            SdkLog.log(TAG, "MiPushMessageReceiver#onCommandResult regId=" + regId);
        }
    }
}
