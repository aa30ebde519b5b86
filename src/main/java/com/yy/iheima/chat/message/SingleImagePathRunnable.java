/*
 * Sends one picture message using the "path" extra of a result Intent, but only when its "action"
 * extra is 1. A missing action reads as -1 and sends nothing.
 */
package com.yy.iheima.chat.message;

import android.content.Intent;

import com.yy.iheima.message.MsgSendUtils;

class SingleImagePathRunnable implements Runnable {

    final TimelineFragment fragment;
    final Intent intent;

    SingleImagePathRunnable(final TimelineFragment fragment, final Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            int actionType = intent.getIntExtra("action", -1);
            if (actionType == 1) {
                String path = intent.getStringExtra("path");
                MsgSendUtils.sendPictureMsg(fragment.getChatId(), path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // pendingAction is cleared whether a picture was sent, skipped or stopped by a caught
        // exception.
        fragment.pendingAction = null;
    }

}
