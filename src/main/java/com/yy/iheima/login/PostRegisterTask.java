/*
 * Work-thread task that reports the signup for registerInfo.phoneNo through StatsReporter, reading
 * the number from the callback's activity when it runs.
 */
package com.yy.iheima.login;

import com.yy.iheima.stats.StatsReporter;

class PostRegisterTask implements Runnable {
    final RegisterCallback callback;

    PostRegisterTask(RegisterCallback registerCallback) {
        this.callback = registerCallback;
    }

    @Override
    public void run() {
        StatsReporter.getInstance(this.callback.activity).reportSignup(this.callback.activity.registerInfo.phoneNo);
    }
}
