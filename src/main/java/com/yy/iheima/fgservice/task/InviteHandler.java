/*
 * Handles messages on the given looper for the task reached through the SmsChecker. Message code
 * 4097 calls onSmsSent and code 4098 calls onSmsSentAmbiguously; every other code is ignored.
 */
package com.yy.iheima.fgservice.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InviteHandler extends Handler {
    
    final InviteCommonContactTask.SmsChecker callback;
    
    InviteHandler(InviteCommonContactTask.SmsChecker callback, Looper looper) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4097:
                callback.task.onSmsSent();
                break;
            case 4098:
                callback.task.onSmsSentAmbiguously();
                break;
            default:
                break;
        }
    };
}
