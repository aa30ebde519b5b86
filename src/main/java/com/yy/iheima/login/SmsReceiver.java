package com.yy.iheima.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

/**
 * Receives the SMS_RECEIVED broadcast, joins the parts of a long message into one text and hands
 * it to the pin screen that registered it, or to its SMS watcher.
 */
public class SmsReceiver extends BroadcastReceiver {
    private final LoginBySmsActivity activity;
    private final SmsWatcher watcher;

    SmsReceiver(LoginBySmsActivity activity) {
        this.activity = activity;
        this.watcher = null;
    }

    SmsReceiver(SmsWatcher watcher) {
        this.activity = null;
        this.watcher = watcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras, or with no pdus, is ignored.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null || pdus.length == 0) {
            return;
        }
        // When the format extra is absent, the one-argument createFromPdu is used.
        String format = bundle.getString("format");
        StringBuilder body = new StringBuilder();
        // Stays empty when no part carries a sender; otherwise the last non-null sender wins.
        String sender = "";
        try {
            for (Object pdu : pdus) {
                SmsMessage message = format == null ? SmsMessage.createFromPdu((byte[]) pdu)
                        : SmsMessage.createFromPdu((byte[]) pdu, format);
                // Parts that give no message are skipped; the rest are joined in the order given.
                if (message == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(message.getMessageBody())) {
                    body.append(message.getMessageBody());
                }
                if (message.getOriginatingAddress() != null) {
                    sender = message.getOriginatingAddress();
                }
            }
        } catch (Exception e) {
            // Any parse error drops the whole broadcast rather than passing a partial text.
            e.printStackTrace();
            return;
        }
        // Nothing is passed on when no part had text.
        if (body.length() == 0) {
            return;
        }
        // Each constructor sets just one of watcher and activity; the activity gets the text only
        // while it is not finishing.
        if (watcher != null) {
            watcher.onSms(body.toString(), System.currentTimeMillis(), sender);
        } else if (activity != null && !activity.isFinishing()) {
            activity.onSmsReceived(body.toString());
        }
    }
}
