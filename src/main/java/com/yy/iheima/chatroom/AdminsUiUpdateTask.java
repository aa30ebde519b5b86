/*
 * Brings the admin settings screen in line with adminList: it toggles the add button, hides the
 * loading view, writes the admin count into the header and hands the list to the adapter.
 */
package com.yy.iheima.chatroom;

import android.view.View;
import android.widget.TextView;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class AdminsUiUpdateTask implements Runnable {
    final ChatRoomAdminsSettingActivity activity;

    AdminsUiUpdateTask(ChatRoomAdminsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseLogger.i(ChatRoomAdminsSettingActivity.TAG, "update UI");
        // The add button appears only when the list does not hold 8 entries and the current user
        // owns the room. With 8 admins, or for any other user, it is hidden.
        if (activity.adminList.size() != 8 && activity.myUid == activity.roomInfo.ownerUid) {
            activity.showAddButton();
        } else {
            activity.hideAddButton();
        }
        activity.loadingView.setVisibility(View.GONE);
        ((TextView) activity.headerView.findViewById(R.id.tv_chatroom_admin_setting)).setText(activity
                .getString(R.string.chatroom_admins_num, Integer.valueOf(activity.adminList.size())));
        activity.adapter.setAdmins(activity.adminList);
    }
}
