/*
 * Lets a waiting thread continue after a save action ends. Both onFinish and onResult count the
 * latch down once. Only onFinish also stores the uid through SharePrefUtil, and it does so after
 * countDown, so a waiter may resume before the uid is written.
 */
package com.yy.iheima.fgservice.task;

import com.yy.iheima.sharepreference.SharePrefUtil;
import com.yy.yymeet.helper.ActionCallback;

import java.util.concurrent.CountDownLatch;

class LatchedSaveCallback implements ActionCallback {
    
    final TaskModel service;
    final CountDownLatch latch;
    final long uid;
    
    LatchedSaveCallback(TaskModel service, CountDownLatch latch, long uid) {
        this.service = service;
        this.latch = latch;
        this.uid = uid;
    }

    @Override
    public void onFinish() {
        latch.countDown();
        SharePrefUtil.saveUid(service.context, uid);
    }

    @Override
    public void onResult(int code) {
        latch.countDown();
    }
}
