/*
 * Ends the ringing call on the main thread, but only if the phone still rings and the ringing
 * number equals the blocked number.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.helper.EndCallUtil;

class RejectCallRunnable implements Runnable {

    RejectCallRunnable(ServiceReceiver receiver, String phone, Context context) {
        this.receiver = receiver;
        this.phone = phone;
        this.context = context;
    }

    final ServiceReceiver receiver;

    final String phone;
    final Context context;

    @Override
    public void run() {
        BaseLogger.info("ServiceReceiver", "reject blocked call:" + phone + ",cur st:" + ServiceReceiver.currentState + "," + ServiceReceiver.ringingNumber);
        // Rechecked here because the shield lookup ran asynchronously; if the call was answered,
        // dropped or replaced in the meantime, nothing is ended.
        if (TextUtils.equals(ServiceReceiver.currentState, TelephonyManager.EXTRA_STATE_RINGING) && TextUtils.equals(phone, ServiceReceiver.ringingNumber)) {
            EndCallUtil.endCall(context);
        }
    }
}
