/*
 * Applies fetched user info to one invitation row. If the owner is in the result, it loads the
 * owner's avatar and shows the owner name with the belong suffix. If the inviter is in the result,
 * it shows the inviter name with the inviter suffix. A failed fetch leaves the row unchanged.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.yymeet.R;

import java.util.HashMap;

class ContactFetchCallback implements UserInfoPuller.UserInfoCallback {
    final ContactFetchTask task;

    ContactFetchCallback(ContactFetchTask task) {
        this.task = task;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> contactInfoStructHashMap) {
        if (contactInfoStructHashMap != null && !contactInfoStructHashMap.isEmpty()) {
            // The map is keyed by uid and may hold uids from several rows, because the task sends
            // every pending uid at once. Only the two uids stored in this holder are read.
            if (contactInfoStructHashMap.get(task.holder.ownerUid) != null) {
                ContactInfoStruct owner = contactInfoStructHashMap.get(task.holder.ownerUid);
                task.holder.avatarView.loadAvatar(owner.headIconUrl, owner.gender);
                task.holder.ownerView.setText(owner.name + task.holder.adapter.context.getString(R.string.chat_room_belong));
            }
            if (contactInfoStructHashMap.get(task.holder.inviterUid) != null) {
                task.holder.inviterView.setText(contactInfoStructHashMap.get(task.holder.inviterUid).name + task.holder.adapter.context.getString(R.string.chat_room_inviter));
            }
        }
    }

    @Override
    public void onFailed() {}
}
