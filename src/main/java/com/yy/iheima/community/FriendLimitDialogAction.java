package com.yy.iheima.community;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.contact.add.AddFriendActivity;
import com.yy.yymeet.R;

/**
 * "Too few friends to post anonymously" dialog: its positive button opens adding friends.
 */
class FriendLimitDialogAction implements View.OnClickListener {
    final PublishActivity activity;

    FriendLimitDialogAction(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view do nothing here.
        if (v.getId() == R.id.btn_positive) {
            activity.startActivity(new Intent(activity, AddFriendActivity.class));
        }
    }
}
