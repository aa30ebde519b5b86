/*
 * Runnable that opens VoiceTestingActivity from the web page activity. If that activity is already
 * in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities above it instead of stacking another
 * copy.
 */
package com.yy.iheima.settings;

import android.content.Intent;

class StartVoiceTestTask implements Runnable {

    final BaseWebPageActivity.OpenApp openApp;

    StartVoiceTestTask(BaseWebPageActivity.OpenApp openApp) {
        this.openApp = openApp;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(openApp.activity, VoiceTestingActivity.class);
        openApp.activity.startActivity(intent);
    }

}
