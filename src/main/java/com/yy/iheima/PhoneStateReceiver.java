/*
 * Shares the dialback_calllog preferences with DialCallStateListener and uses the application's
 * dialbackPending flag. On a ring within 180000 ms of the stored start, and while not already
 * pending, it sets the flag and saves the number and a date 5000 ms back. The idle state clears
 * the flag.
 */
package com.yy.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

/**
 * Listens to the phone state and records the incoming number and date of a
 * call ringing shortly after a dial-back call was started.
 */
class PhoneStateReceiver extends BroadcastReceiver {
    final MyApplication application;

    PhoneStateReceiver(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            String phoneState = intent.getStringExtra("state");
            final String savedNumber = intent.getStringExtra("incoming_number");
            // The flag lets only the first ring in a window save the number. For example, start
            // 50000 and now 120000 give 70000, which is within 180000, so the number is saved.
            if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING) && !this.application.dialbackPending) {
                SharedPreferences sp = MyApplication.application.getSharedPreferences("dialback_calllog", Context.MODE_PRIVATE);
                long startTime = sp.getLong("call_start_time", 0);
                long now = SystemClock.elapsedRealtime();
                if (startTime != 0 && now - startTime <= 180000) {
                    this.application.dialbackPending = true;
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("incoming_phone", savedNumber);
                    // The 5000 ms back-dating widens the cleaner's "date >= ?" match.
                    editor.putString("incoming_date", Long.toString(System.currentTimeMillis() - 5000));
                    editor.apply();
                }
            } else if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                // Other states, such as off-hook, leave the flag unchanged.
                this.application.dialbackPending = false;
            }
        }
    }
}
