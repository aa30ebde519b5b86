package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.yymeet.R;

/**
 * Redraws the admins of the settings screen on the main thread: the grid (with the add button for
 * the owner) and the number of admins.
 */
class AdminListRefresher implements Runnable {
    final ChatRoomSettingActivity activity;

    AdminListRefresher(ChatRoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The refresh can arrive after the screen has started closing.
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        // The second argument is true only when the user owns the room.
        activity.adapter.setData(activity.adminContacts, activity.myUid == activity.roomInfo.ownerUid);
        // The count shown is placeholderCount, not the size of adminContacts.
        activity.adminsNumText.setText(activity.getString(R.string.chatroom_admins_num, activity.placeholderCount));
    }
}
