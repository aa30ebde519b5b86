/*
 * Click handler that first processes the picked photo on the assigning activity and then requests
 * a join with false, so joining always follows the photo handling.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

import com.yy.sdk.util.BaseLogger;

class PhotoPickClickListener implements View.OnClickListener {
    final RandomChatRoomAssigningActivity activity;

    PhotoPickClickListener(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handlePhotoResult();
        BaseLogger.info("RandomChatRoomAssignActivity", "enter-room handleActivityResult photo requestJoin");
        activity.requestJoin(false);
    }
}
