/*
 * Runs on the UI thread and sends one success event to HiidoSDK when the share status code is 200;
 * any other code sends nothing.
 */
package com.yy.iheima.extra;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;

class ShareSuccessReporter implements Runnable {

    final ShareResultListener owner;
    final int code;

    ShareSuccessReporter(final ShareResultListener owner, final int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        if (code == 200) {
            HiidoSDK.instance().reportEvent(UsagePrefs.eventAppId, "SsToutiaoShareSuccess", null,
                    null);
        }
    }
}
