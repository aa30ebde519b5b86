package sg.bigo.drarimex.sdk.push.mipush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.push.PushSender;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.util.YYLog;

/**
 * Turns MiPush callbacks into YYService intents.
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        YYLog.d("lorlator-mipush-xhalo", "MiPushMessageReceiver#onCommandResult command=" + command);
        List<String> commandArguments = message.getCommandArguments();
        // Only a successful "register" result with exactly one argument, the registration id, is
        // forwarded. Every other command is logged and dropped.
        if (commandArguments == null || !"register".equals(command) || commandArguments.size() != 1
                || message.getResultCode() != ErrorCode.SUCCESS) return;
        String mRegId = commandArguments.get(0);
        Intent registerIntent = new Intent(context, YYService.class);
        registerIntent.setAction("sg.bigo.drarimex.sdk.push.mipush.MIPUSH_REGISTER");
        registerIntent.putExtra("reg_id", mRegId);
        PushSender.send(context, registerIntent);
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        YYLog.d("lorlator-mipush-xhalo", "MiPushMessageReceiver#onReceiveMessage");
        String topic = message.getTopic();
        String msg = message.getContent();
        Map<String, String> extra = message.getExtra();
        Bundle extras = new Bundle();
        // getExtra() is used with no null check on the map itself, so a null map would throw here.
        if (extra.entrySet() != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                extras.putString(entry.getKey(), extra.get(entry.getKey()));
            }
        }
        // "topic" and "content" are written after the extras, so they replace any extras with the
        // same keys.
        extras.putString("topic", topic);
        extras.putString("content", msg);
        Intent messageIntent = new Intent(context, YYService.class);
        messageIntent.setAction("sg.bigo.drarimex.sdk.push.mipush.MIPUSH_MESSAGE");
        messageIntent.putExtras(extras);
        PushSender.send(context, messageIntent);
    }
}
