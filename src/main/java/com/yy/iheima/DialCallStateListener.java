/*
 * Shares the dialback_calllog preferences with PhoneStateReceiver and IncomingCallLogCleaner. The
 * state-1 branch stores the ring time and, when ringing falls within 180000 ms of the stored call
 * start, the number and a back-dated date. The state-0 branch clears the pending flag and, under a
 * similar time check, removes those entries and schedules the cleaner 500 ms later on the
 * background handler.
 */
package com.yy.iheima;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

/**
 * Call state listener, records the ring time of a dial-back call and cleans up
 * its call log entries once the call is idle.
 */
class DialCallStateListener implements PhoneStateMonitor.CallStateListener {
    final MyApplication application;

    DialCallStateListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onStateChanged(int state, String incomingPhone) {
        // A start time of 0 means no call start was stored, and both branches then skip the
        // dial-back work.
        long startTime = 0;
        SharedPreferences sp = MyApplication.application.getSharedPreferences("dialback_calllog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        BaseLogger.verbose("yymeet-app", "onCallStateChanged state(" + state + ")");
        BaseLogger.verbose("DialCallStat", "onCallStateChanged state(" + state + ")");
        switch (state) {
            case 0:
                this.application.dialbackPending = false;
                // The state-0 check compares the stored ring time, not the clock: start 10000 and
                // ring 150000 give 140000, which passes, while a ring 200000 ms after the start
                // fails.
                startTime = sp.getLong("call_start_time", 0);
                long ringtime = sp.getLong("call_ring_time", 0);
                // only calls ringing within three minutes of the dial-back start
                if (startTime != 0 && ringtime - startTime <= 180000) {
                    incomingPhone = sp.getString("incoming_phone", null);
                    String incomingDate = sp.getString("incoming_date", null);
                    // The keys are removed and applied before the cleaner runs, after their values
                    // were copied into locals for it.
                    editor.remove("incoming_phone");
                    editor.remove("incoming_date");
                    editor.apply();
                    // The same editor goes to the cleaner, which later removes the start and ring
                    // times through it.
                    ThreadUtil.getBackgroundHandler().postDelayed(new IncomingCallLogCleaner(this, incomingPhone, editor, incomingDate), 500);
                    break;
                }
                break;
            case 1:
                startTime = sp.getLong("call_start_time", 0);
                BaseLogger.verbose("DialCallStat", "onCallStateChanged startTime(" + startTime + ")");
                // elapsedRealtime is the same clock PhoneStateReceiver compares the stored start
                // time against.
                long ringTime = SystemClock.elapsedRealtime();
                editor.putLong("call_ring_time", ringTime);
                if (startTime != 0 && ringTime - startTime <= 180000) {
                    editor.putString("incoming_phone", incomingPhone);
                    // Back-dating by 5000 ms widens the window of the cleaner's "date >= ?" filter
                    // by five seconds.
                    editor.putString("incoming_date", Long.toString(System.currentTimeMillis() - 5000));
                    editor.apply();
                    break;
                }
        }
    }
}
