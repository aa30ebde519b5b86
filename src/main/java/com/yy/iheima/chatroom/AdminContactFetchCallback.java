package com.yy.iheima.chatroom;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.outlets.UserInfoPuller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The admins the settings screen did not know yet: each one found is added to the admin grid
 * (the owner first), then the grid is redrawn.
 */
class AdminContactFetchCallback implements UserInfoPuller.UserInfoCallback {
    final ChatRoomSettingActivity activity;

    AdminContactFetchCallback(ChatRoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> infos) {
        List<Integer> uids;
        // pendingUids is copied and emptied under its own lock, so uids added while this runs wait
        // for a later fetch.
        synchronized (activity.pendingUids) {
            uids = new ArrayList<Integer>(activity.pendingUids);
            activity.pendingUids.clear();
        }
        for (Integer uid : uids) {
            // A null map or a uid missing from it is skipped. That uid has already left
            // pendingUids, so it is not retried here.
            ContactInfoStruct info = infos == null ? null : infos.get(uid);
            if (info == null) {
                continue;
            }
            SimpleContactStruct contact = new SimpleContactStruct();
            contact.copyFrom(info, null);
            // The owner is always put at index 0 of the admin grid.
            if (contact.uid == activity.roomInfo.ownerUid) {
                activity.adminContacts.add(0, contact);
            } else {
                activity.adminContacts.add(contact);
            }
        }
        activity.notifyAdapterChanged();
    }

    @Override
    public void onFailed() {
        // On failure pendingUids is left as it is, and the grid is redrawn with the admins it
        // already has.
        activity.notifyAdapterChanged();
    }
}
