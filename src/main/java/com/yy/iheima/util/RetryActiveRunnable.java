/*
 * Delayed retry posted by CallBackActiveCallback on a retry flag. It re-runs
 * triggerUserCallbackActive on the same CallFeeChecker, whose hour check still applies, and an
 * unbound service just ends the retry.
 */
package com.yy.iheima.util;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;

class RetryActiveRunnable implements Runnable {
    final CallBackActiveCallback owner;

    RetryActiveRunnable(CallBackActiveCallback outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        try {
            BaseLogger.error(CallFeeChecker.TAG, "retry triggerUserCallBackActive()");
            this.owner.owner.triggerUserCallbackActive();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
