/*
 * Runnable that logs the request and starts ShareToGainChargeActivity from the web page activity,
 * then finishes that activity when finishAfter is true.
 */
package com.yy.iheima.settings;

import android.content.Intent;

import com.yy.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import com.yy.sdk.util.BaseLogger;

class OpenShareToGainTask implements Runnable {
    final boolean finishAfter;
    final BaseWebPageActivity.OpenApp openApp;

    OpenShareToGainTask(BaseWebPageActivity.OpenApp openApp, boolean finishAfter) {
        this.openApp = openApp;
        this.finishAfter = finishAfter;
    }

    @Override
    public void run() {
        BaseLogger.info("lorlator-app", "openShareToGainActivity ");
        Intent intent = new Intent(openApp.activity, ShareToGainChargeActivity.class);
        openApp.activity.startActivity(intent);
        // finish is called after startActivity, so the new screen has already been requested when
        // this one closes.
        if (finishAfter) {
            openApp.activity.finish();
        }
    }

}
