/*
 * Finishes one contact-info fetch for the member chooser. On success and on failure it clears the
 * manager's isFetching flag, and on success it first passes the loaded map to onContactInfoLoaded.
 * It then starts a follow-up fetch for any uids still queued in pendingUids, checking that queue
 * while holding its lock.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ChooseMemberContactCallback implements UserInfoPuller.UserInfoCallback {
    final ChatRoomChooseMemberOnMicActivity.MemberManager.ContactFetchTask outer;

    ChooseMemberContactCallback(ChatRoomChooseMemberOnMicActivity.MemberManager.ContactFetchTask contactfetchtask)
    {
        outer = contactfetchtask;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> hashmap)
    {
        LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "UpdateContactAsynTask : onPullDone");
        // The flag is reset on both outcomes, so the in-flight marker never stays set after a
        // callback returns.
        outer.manager.isFetching.set(false);
        outer.manager.onContactInfoLoaded(hashmap);
        // Locks on the pending list itself; the member-status listener removes departed uids under
        // this same lock.
        synchronized(outer.manager.pendingUids)
        {
            if(outer.manager.pendingUids != null && outer.manager.pendingUids.size() > 0)
                outer.manager.fetchContactInfo(outer.manager.pendingUids, true);
        }
    }

    @Override
    public void onFailed()
    {
        // The failure path skips onContactInfoLoaded but still drains pendingUids, so queued uids
        // get another attempt.
        LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "UpdateContactAsynTask : onPullFailed");
        outer.manager.isFetching.set(false);
        synchronized(outer.manager.pendingUids)
        {
            if(outer.manager.pendingUids != null && outer.manager.pendingUids.size() > 0)
                outer.manager.fetchContactInfo(outer.manager.pendingUids, true);
        }
    }
}
