/*
 * Handles the dialog shown after a head icon update fails. The positive button shows progress and
 * retries the update with the same path, and any other button gives up and requests the room join
 * with false. Either way, the operation view is dismissed afterwards.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class HeadIconRetryListener implements View.OnClickListener {
    final HeadIconUpdateCallback callback;

    HeadIconRetryListener(HeadIconUpdateCallback headIconUpdateCallback) {
        this.callback = headIconUpdateCallback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            this.callback.activity.showProgress(R.string.uploading_avatar);
            this.callback.activity.updateHeadIcon(this.callback.avatarPath);
        } else {
            BaseLogger.info("RandomChatRoomAssignActivity", "enter-room upload fail requestJoin");
            RandomChatRoomAssigningActivity.requestJoin(this.callback.activity, false);
        }
        this.callback.activity.dismissOperationView();
    }
}
