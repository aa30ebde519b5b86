package com.yy.iheima.contact;

import android.view.View;

import com.yy.yymeet.R;

/** The confirm of deleting a friend from his page: OK deletes him. */
class DeleteFriendConfirmCallback implements View.OnClickListener {
    final HuanjuFriendInfoActivity activity;

    DeleteFriendConfirmCallback(HuanjuFriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the positive button deletes. Any other click does nothing here.
        if (v.getId() == R.id.btn_positive) {
            activity.deleteFriend(activity.uid);
        }
    }
}
