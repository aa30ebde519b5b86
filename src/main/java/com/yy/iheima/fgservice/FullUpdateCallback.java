package com.yy.iheima.fgservice;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Answer to one batch of a full contact sync: releases the waiting sync, and on a failure
 * raises the flag that stops the remaining batches.
 */
class FullUpdateCallback implements ServiceCallback3 {
    final ContactSync holder;
    final CountDownLatch latch;
    final AtomicBoolean breakFlag;

    FullUpdateCallback(ContactSync holder, CountDownLatch latch, AtomicBoolean breakFlag) {
        this.holder = holder;
        this.latch = latch;
        this.breakFlag = breakFlag;
    }

    @Override
    public void onSuccess() {
        BaseLogger.debug("yymeet-contact", "full update batch done");
        // Success leaves the flag alone, so an earlier batch's failure still stops the sync.
        latch.countDown();
    }

    @Override
    public void onFailure(int reason) {
        BaseLogger.error("yymeet-contact", "full update batch failed:" + reason);
        // The flag is raised before the release, so the waiting sync sees it as soon as it wakes.
        breakFlag.set(true);
        latch.countDown();
    }
}
