/*
 * Handles clicks in a group's options dialog. The positive view leaves the group, the negative
 * view flips the group's favorite flag in the database, and every click closes the dialog.
 */
package com.yy.iheima.contact;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.chat.GroupChooseAdapter;
import com.yy.iheima.content.GroupDbUtils;

class GroupItemActionClickListener implements View.OnClickListener {
    final GroupActivity activity;
    final TextView positiveView;
    final GroupChooseAdapter.GroupItem item;
    final TextView negativeView;
    final AlertDialog dialog;

    GroupItemActionClickListener(GroupActivity activity, TextView positiveView, GroupChooseAdapter.GroupItem item, TextView negativeView, AlertDialog dialog) {
        this.activity = activity;
        this.positiveView = positiveView;
        this.item = item;
        this.negativeView = negativeView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == this.positiveView) {
            this.activity.leaveGroup(this.item);
        } else if (v == this.negativeView) {
            // A pinned value of 0 stores favorite as true, and any other value stores false, so
            // each click toggles the pin.
            GroupDbUtils.setFavorite(this.activity.getApplicationContext(), this.item.groupId, this.item.pinned == 0);
        }
        // Dismiss runs for any clicked view, including one that matches neither option.
        this.dialog.dismiss();
    }
}
