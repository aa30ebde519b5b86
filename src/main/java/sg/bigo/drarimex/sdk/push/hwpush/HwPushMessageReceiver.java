package sg.bigo.drarimex.sdk.push.hwpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.api.PushEventReceiver;

import sg.bigo.drarimex.sdk.push.PushSender;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.util.YYLog;

/**
 * Turns Huawei push callbacks into YYService intents.
 */
public class HwPushMessageReceiver extends PushEventReceiver {

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        // Any failure, including decoding, is swallowed so that one bad message cannot throw out
        // of the receiver.
        try {
            String content = new String(msg, "UTF-8");
            YYLog.d("lorlator-hwpush-xhalo", "HwPushMessageReceiver#onPushMsg : msg = " + content);
            Intent intent = new Intent(context, YYService.class);
            intent.setAction("sg.bigo.drarimex.sdk.push.hwpush.HWPUSH_MESSAGE");
            intent.putExtra("extra_message", content);
            PushSender.send(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false in every case, including after a message has been forwarded.
        return false;
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        YYLog.d("lorlator-hwpush-xhalo", "HwPushMessageReceiver#onToken : token = " + token);
        Intent intent = new Intent(context, YYService.class);
        intent.setAction("sg.bigo.drarimex.sdk.push.hwpush.HWPUSH_TOKEN");
        intent.putExtra("extra_token", token);
        PushSender.send(context, intent);
    }
}
