package com.yy.iheima.chat.settings;

import com.yy.yymeet.R;
import com.yy.iheima.widget.dialog.ContactSelectDialog;

/**
 * The request message typed for a group that needs verification: the request to join is sent
 * with it.
 */
class ProductListCallback implements ContactSelectDialog.GenderPickerListener {
    final GroupCardActivityForGroupMember activity;

    ProductListCallback(GroupCardActivityForGroupMember activity) {
        this.activity = activity;
    }

    @Override
    public void onGenderPicked(String message, int flags) {
        // Without the service or the group, the message is dropped silently: no progress is shown
        // and no request goes out.
        if (activity.isServiceConnected() && activity.getGroup() != null) {
            activity.showProgress(R.string.joining_group);
            activity.getGroup().updateMember(activity.getGroup().getGroupId(), message);
        }
    }
}
