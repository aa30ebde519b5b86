/*
 * Handles the join button on the group info screen.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.yymeet.R;

class GroupJoinClickListener implements View.OnClickListener {
    final GroupInfoActivity activity;

    GroupJoinClickListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Unless the screen came from a QR scan and the user is not yet a member, the button just
        // opens the chat.
        if (!this.activity.fromScanQrc || this.activity.isSelfInGroup()) {
            this.activity.goToChat();
            return;
        }
        // On the joining path, the joining message replaces the loading view before
        // group.release() is called.
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.showLoadingText(R.string.joining_group);
        this.activity.group.release();
    }
}
