/*
 * Decides how to report a just-missed call after the system call log is imported. It uses the
 * missed phone and time stored by the receiver and acts only within 10 seconds of the miss. It
 * counts the unread log entries for that phone, formats the number and records whether it is
 * local. It then hands off to the receiver's incoming-call handling with either a ring-count text
 * or an empty text.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.yymeet.R;

import java.util.List;

class MissedCallRunnable implements Runnable {

    MissedCallRunnable(ServiceReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    final ServiceReceiver receiver;

    final Context context;

    @Override
    public void run() {
        BaseLogger.info("ServiceReceiver", "handleMissCallPhone");
        String missCallPhone = AppPreferences.getMissedCallsPhone(context);
        List<CallRecordUtils.CallLogItem2> recentCalls = CallRecordUtils.getRecentCallsByPhone(context, missCallPhone);
        long missTime = AppPreferences.getMissedCallsTime(context);
        long currentTime = System.currentTimeMillis();
        if (((currentTime - missTime) < (10 * 1000)) && recentCalls != null && recentCalls.size() > 0) {

            long firstCallTime = 0L;
            int callCount = 0;
            // Unread entries from the head are counted until the first read one. E.g. [unread,
            // unread, read] gives count 2 with firstCallTime taken from the read entry, while
            // [read, ...] gives count 0 and that entry's date.
            for (CallRecordUtils.CallLogItem2 item : recentCalls) {
                if (item.isRead) {
                    firstCallTime = item.date;
                    break;
                } else {
                    callCount++;
                }
                if (callCount == 1) {
                    firstCallTime = item.date;
                }

            }

            String missCallPhoneTel = PhoneNumUtil.formatPhone(context, missCallPhone);
            String rawNumber = missCallPhoneTel != null ? missCallPhoneTel : missCallPhone;
            ServiceReceiver.localNumber = PhoneNumUtil.isLocalNumber(context, missCallPhone);
            if (callCount > 1) {
                String text = context.getString(R.string.miss_call_ring_count, callCount);
                receiver.handleIncomingCall(context, missCallPhone, rawNumber, text);
            } else if (callCount == 1 || (currentTime - firstCallTime) < (10 * 1000)) {
                receiver.handleIncomingCall(context, missCallPhone, rawNumber, "");
            }
        }
    }
}
