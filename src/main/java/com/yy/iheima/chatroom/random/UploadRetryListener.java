/*
 * Handles the dialog shown when an avatar upload needs a decision. The positive button uploads the
 * same path again, and any other button requests the room join with false. The operation view is
 * dismissed in both cases.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class UploadRetryListener implements View.OnClickListener {
    final RandomChatRoomAssigningActivity activity;
    final String avatarPath;

    UploadRetryListener(RandomChatRoomAssigningActivity x0, String avatarPath) {
        this.activity = x0;
        this.avatarPath = avatarPath;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            this.activity.uploadAvatar(this.avatarPath);
        } else {
            BaseLogger.info("RandomChatRoomAssignActivity", "enter-room upload cancel requestJoin");
            RandomChatRoomAssigningActivity.requestJoin(this.activity, false);
        }
        this.activity.dismissOperationView();
    }
}
