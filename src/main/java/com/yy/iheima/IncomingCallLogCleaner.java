/*
 * Removes an incoming dial-back call from the system call log and from the app's own call log, but
 * only when the number is an official line or a known contact. If the system delete removes rows,
 * the app's entries go too. If it removes none, a CallLogDeleteTask is scheduled 5000 ms later.
 */
package com.yy.iheima;

import android.content.SharedPreferences;
import android.provider.CallLog;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.OfficialLineSync;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.content.CallLogProvider;

class IncomingCallLogCleaner implements Runnable {
    final SharedPreferences.Editor editor;
    final String incomingDate;
    final String incomingPhone;
    final DialCallStateListener listener;

    IncomingCallLogCleaner(DialCallStateListener listener, String incomingPhone, SharedPreferences.Editor editor, String incomingDate) {
        this.listener = listener;
        this.incomingPhone = incomingPhone;
        this.editor = editor;
        this.incomingDate = incomingDate;
    }

    @Override
    public void run() {
        boolean yymeetline = false;
        // A null number skips the official-line lookup and, below, all deletion.
        if (this.incomingPhone != null) {
            yymeetline = OfficialLineSync.isOfficialContact(MyApplication.getAppContext(), this.incomingPhone);
        }
        BaseLogger.verbose("DialCallStat", "onCallStateChanged incomingPhone = " + this.incomingPhone + ", yymeetline = " + yymeetline);
        if (this.incomingPhone != null && (yymeetline || ContactInfoManager.getInstance().containsPhone(this.incomingPhone))) {
            // The start and ring times are removed first, so a later ring no longer matches this
            // dial-back.
            this.editor.remove("call_start_time");
            this.editor.remove("call_ring_time");
            this.editor.apply();
            try {
                // Rows must have the exact number and a date at or after incomingDate, which is
                // the back-dated ring timestamp.
                if (this.listener.application.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number = ? AND date >= ? ", new String[]{this.incomingPhone, this.incomingDate}) == 0) {
                    ThreadUtil.getBackgroundHandler().postDelayed(new CallLogDeleteTask(this), 5000);
                } else {
                    this.listener.application.getContentResolver().delete(CallLogProvider.CONTENT_URI, "phone = ? AND date >= ? ", new String[]{this.incomingPhone, this.incomingDate});
                }
            } catch (Exception e) {
                // Any exception, such as a missing call log permission, is logged and ends the
                // run.
                BaseLogger.errorWithThrowable("yymeet-app", "delete sys call log failed", e);
            }
        }
    }
}
