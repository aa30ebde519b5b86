/*
 * Checks whether an incoming number, once normalized, is a shielded contact and, if so, asks the
 * receiver to end that call.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;

import com.yy.iheima.util.HarassShieldUtils;
import com.yy.iheima.util.PhoneNumUtil;

class BlockedCallRunnable implements Runnable {

    BlockedCallRunnable(ServiceReceiver receiver, Context context, String phone) {
        this.receiver = receiver;
        this.context = context;
        this.phone = phone;
    }

    final ServiceReceiver receiver;

    final Context context;

    final String phone;

    @Override
    public void run() {
        // Only the shield check uses the normalized form; the raw phone is passed on so it can
        // match the raw ringing number.
        if (HarassShieldUtils.isShieldContact(context, 0, PhoneNumUtil.normalizePhone(context, phone))) {
            receiver.rejectBlockedCall(context, phone);
        }
    }
}
