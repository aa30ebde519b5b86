/*
 * Click handler that asks the friend chooser to create a group from the selection list the
 * listener was constructed with.
 */
package com.yy.iheima.chat;

import android.view.View;

import java.util.List;

class SelectedListClickListener implements View.OnClickListener {
    final YFriendChooseActivity activity;
    final List selected;

    SelectedListClickListener(YFriendChooseActivity activity, List list) {
        this.activity = activity;
        this.selected = list;
    }

    @Override
    public void onClick(View view) {
        this.activity.createGroup(this.selected);
    }
}
