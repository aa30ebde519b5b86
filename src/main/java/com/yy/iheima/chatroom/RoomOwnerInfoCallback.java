/*
 * Fills in a room row's owner avatar, its owner label and, if still blank, the room name, using
 * the users fetched by PendingUidFetchTask.
 */
package com.yy.iheima.chatroom;

import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.yymeet.R;

import java.util.HashMap;

class RoomOwnerInfoCallback implements UserInfoPuller.UserInfoCallback {
    final PendingUidFetchTask task;

    RoomOwnerInfoCallback(PendingUidFetchTask task) {
        this.task = task;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> userInfos) {
        // The batch may hold other users, but only the holder's ownerUid matters; if that user is
        // missing, nothing changes.
        if (userInfos == null || userInfos.isEmpty() || userInfos.get(task.holder.ownerUid) == null) {
            return;
        }
        String name = userInfos.get(task.holder.ownerUid).name;
        task.holder.avatar.setImageUrl(userInfos.get(task.holder.ownerUid).headIconUrl);
        task.holder.ownerText.setText(task.holder.getAdapter().context.getString(R.string.room_owner) + name);
        // A room name that is already set is kept; otherwise it becomes the owner's name followed
        // by the chat_room_belong string.
        if (TextUtils.isEmpty(task.holder.name.getText())) {
            task.holder.name.setText(name + task.holder.getAdapter().context.getString(R.string.chat_room_belong));
        }
    }

    /**
     * Failures leave the row unchanged.
     */
    @Override
    public void onFailed() {
    }
}
