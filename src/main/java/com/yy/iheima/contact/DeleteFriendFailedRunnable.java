/*
 * Reports a failed friend deletion on ChatRoomJoinCallback's activity by hiding its progress
 * indicator and showing a long toast built on the application context.
 */
package com.yy.iheima.contact;

import android.widget.Toast;

import com.yy.yymeet.R;

class DeleteFriendFailedRunnable implements java.lang.Runnable {
    final ChatRoomJoinCallback host;

    DeleteFriendFailedRunnable(ChatRoomJoinCallback chatRoomJoinCallback) {
        this.host = chatRoomJoinCallback;
    }

    @Override
    public void run() {
        this.host.activity.hideProgress();
        Toast.makeText(this.host.activity.getApplicationContext(), R.string.deleting_friend_failed, Toast.LENGTH_LONG).show();
    }
}
