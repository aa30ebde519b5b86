/*
 * Opens the friend chooser from the group screen, tagging the launch origin as extra_from 3; it
 * uses startActivity, so no result comes back to the group screen.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.chat.YFriendChooseActivity;

class GroupFriendChooseClickListener implements View.OnClickListener {
    final GroupActivity activity;

    GroupFriendChooseClickListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent chooseIntent = new Intent(this.activity, YFriendChooseActivity.class);
        chooseIntent.putExtra("extra_from", 3);
        this.activity.startActivity(chooseIntent);
    }
}
