/*
 * Click handler on the friend request screen. It opens the add-friend activity with an explicit
 * intent, started from that activity.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.contact.add.AddFriendActivity;

class FriendRequestAddClickListener implements View.OnClickListener {
    final FriendRequestActivity activity;

    FriendRequestAddClickListener(FriendRequestActivity friendRequestActivity) {
        this.activity = friendRequestActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, AddFriendActivity.class);
        this.activity.startActivity(intent);
    }
}
