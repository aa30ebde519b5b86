/*
 * Dialog button handler for the group setting screen: the positive button leaves the group, and
 * any other button only dismisses the dialog.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class GroupSettingClickListener implements View.OnClickListener {
    final GroupSettingActivity activity;

    GroupSettingClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == DialogButtonIds.POSITIVE) {
            this.activity.performLeaveGroup();
        } else {
            this.activity.dismissDialog();
        }
    }
}
