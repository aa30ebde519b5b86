/*
 * A delayed task that resets the stored count of failed automatic dial-back answers to zero, then
 * logs that count and the auto-answer setting.
 */
package com.yy.iheima.chat.call;

import android.content.SharedPreferences;

import com.yy.sdk.util.BaseLogger;

class ResetAutoAnswerRunnable implements Runnable {
    final P2pCallActivity activity;

    final SharedPreferences prefs;

    ResetAutoAnswerRunnable(P2pCallActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        int times = 0;
        // commit writes synchronously, so the log below reads back the new value 0.
        prefs.edit().putInt(
                "auto_answer_dialback_call_fail_times", times).commit();
        // The auto-answer flag is logged as true when it has never been stored.
        BaseLogger.info(
                "P2pCallActivity",
                "delayCheckAutoAnswer timout times="
                        + prefs.getInt("auto_answer_dialback_call_fail_times", 0)
                        + " autoAnswer="
                        + prefs.getBoolean(
                        "enable_auto_answer_dialback",
                        true));
    }
}
