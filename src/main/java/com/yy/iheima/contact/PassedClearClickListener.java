/*
 * Calls the passed screen's static openBigAvatar with this activity and a null second argument
 * when the view is clicked.
 */
package com.yy.iheima.contact;

import android.view.View;

class PassedClearClickListener implements View.OnClickListener {
    final FriendRequestPassedActivity activity;

    PassedClearClickListener(FriendRequestPassedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FriendRequestPassedActivity.openBigAvatar(this.activity, null);
    }
}
