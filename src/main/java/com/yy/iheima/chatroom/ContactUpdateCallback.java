/*
 * Completion callback for a contact fetch started by the member controller's fetch task. On both
 * success and failure it clears the controller's fetching flag, and success also passes the loaded
 * users to the controller. Afterwards, if uids are waiting in pendingUids, it starts another fetch
 * for them under that list's lock.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;

class ContactUpdateCallback implements UserInfoPuller.UserInfoCallback {
    final ChatRoomChooseMemberOnMicActivity.MemberController.ContactFetchTask task;

    ContactUpdateCallback(ChatRoomChooseMemberOnMicActivity.MemberController.ContactFetchTask fetchTask) {
        task = fetchTask;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "UpdateContactAsynTask : onPullDone");
        task.owner.fetching.set(false);
        task.owner.onContactInfoFetched(users);
        synchronized (task.owner.pendingUids) {
            if (task.owner.pendingUids != null && task.owner.pendingUids.size() > 0) {
                task.owner.fetchContacts(task.owner.pendingUids, true);
            }
        }

    }

    @Override
    public void onFailed() {
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "UpdateContactAsynTask : onPullFailed");
        // Failure passes no users on, so only the fetching flag and the queued uids are handled.
        task.owner.fetching.set(false);
        synchronized (task.owner.pendingUids) {
            if (task.owner.pendingUids != null && task.owner.pendingUids.size() > 0) {
                task.owner.fetchContacts(task.owner.pendingUids, true);
            }
        }
    }
}
