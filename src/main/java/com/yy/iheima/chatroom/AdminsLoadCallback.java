/*
 * Turns the user infos loaded for the activity's pending uids into admin entries, then empties the
 * pending set and asks the activity to refresh its adapter. The room owner is inserted at index 0,
 * so the owner leads adminList. The admin adapter relies on this when it hides the cancel button
 * for position 0.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.outlets.UserInfoPuller;

import java.util.HashMap;
import java.util.Iterator;

class AdminsLoadCallback implements UserInfoPuller.UserInfoCallback {
    final ChatRoomAdminsSettingActivity activity;

    AdminsLoadCallback(ChatRoomAdminsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> infos) {
        for (Iterator iterator = activity.pendingUids.iterator(); iterator.hasNext();) {
            Integer uid = (Integer) iterator.next();
            // The map is keyed by uid, so each pending uid is looked up and its info copied into a
            // fresh SimpleContactStruct.
            ContactInfoStruct info = infos.get(uid.intValue());
            SimpleContactStruct sc = new SimpleContactStruct();
            sc.copyFrom(info, null);
            if (sc.uid == activity.roomInfo.ownerUid) {
                activity.adminList.add(0, sc);
            } else {
                activity.adminList.add(sc);
            }
        }
        // Pending uids are cleared under the set's own lock, and only after each of them has been
        // turned into an entry.
        synchronized (activity.pendingUids) {
            activity.pendingUids.clear();
        }
        activity.refreshAdapter();
    }

    /**
     * Nothing is done on failure, so pendingUids keeps its entries and adminList stays unchanged.
     */
    @Override
    public void onFailed() {
    }
}
