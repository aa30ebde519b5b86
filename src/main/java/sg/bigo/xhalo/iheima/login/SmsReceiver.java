/*
 * Broadcast receiver that builds an incoming SMS from its PDUs, joins the non-empty bodies and
 * keeps the sender of the last part. It then asks the owner's matcher whether the text is the
 * expected message. The owner's handled flag is set on entry and cleared on each early exit for
 * missing PDUs or a parse error. On a match, the owner's stats helper sends and resets its report
 * when ready.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import sg.bigo.xhalo.iheima.stat.PushManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class SmsReceiver extends BroadcastReceiver {
    final SmsInboxWatcher owner;

    SmsReceiver(SmsInboxWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag stays true when the bundle is null or the text does not match; only the early
        // returns below clear it.
        owner.handled = true;
        SmsMessage[] msg;
        Bundle bundle = intent.getExtras();
        String body = "";
        String number = "";
        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");
            if (pdus == null || pdus.length == 0) {
                owner.handled = false;
                return;
            }
            msg = new SmsMessage[pdus.length];
            StringBuilder sb = new StringBuilder();
            try {
                for (int i = 0; i < pdus.length; i++) {
                    // A long message arrives as several PDUs, and the bodies are appended in
                    // order, so the matcher sees the whole text.
                    msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    body = msg[i].getMessageBody();
                    number = msg[i].getOriginatingAddress();
                    if (number == null) {
                        number = "";
                    }
                    if (!TextUtils.isEmpty(body)) {
                        sb.append(body);
                    }
                }
            } catch (OutOfMemoryError e) {
                owner.handled = false;
                e.printStackTrace();
                return;
            } catch (Exception e) {
                owner.handled = false;
                e.printStackTrace();
                return;
            }
            // The sender is recorded even when the text later fails to match.
            owner.statsHelper.setValue(number);

            if (owner.matcher != null
                    && owner.matcher.matches(sb.toString(), System.currentTimeMillis())) {
                if (owner.statsHelper.isReady()) {
                    String sendInfo = owner.statsHelper.buildStatsInfo(0, 0);
                    if (sendInfo != null) {
                        LevelLogUtil.info(owner.logTag, "onReceive, Sms statis info is sending to server, sendInfo = " + sendInfo);
                        PushManager.getInstance().sendStats(sendInfo);
                        owner.statsHelper.reset();
                    }
                }
            }
        }
    }
}
