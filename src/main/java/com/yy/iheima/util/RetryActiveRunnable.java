package com.yy.iheima.util;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.Logger2;

class RetryActiveRunnable implements Runnable {
    final CallBackActiveCallback owner;

    RetryActiveRunnable(CallBackActiveCallback outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        try {
            Logger2.error(CallFeeChecker.TAG, "retry triggerUserCallBackActive()");
            this.owner.owner.triggerUserCallbackActive();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
