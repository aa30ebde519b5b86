/*
 * Turns a batch of pulled user records into admin entries for ChatRoomAdminsSettingActivity. Each
 * uid still pending in the activity's unresolvedUids is looked up in the results, copied into a
 * SimpleContactStruct and added to the admins list, with the room owner put at index 0. The
 * pending set is then cleared under its own lock and a refresh is posted. A failed pull changes
 * nothing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class AdminContactsCallback implements UserInfoPuller.UserInfoCallback {
    final ChatRoomAdminsSettingActivity activity;

    AdminContactsCallback(ChatRoomAdminsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> results) {
        SimpleContactStruct contact;
        ContactInfoStruct info;

        for (Integer uid : activity.unresolvedUids) {
            info = results.get(uid);

            contact = new SimpleContactStruct();
            contact.copyFrom(info, null);
            if (contact.uid == activity.roomInfo.ownerUid) {
                activity.admins.add(0, contact);
            } else {
                activity.admins.add(contact);
            }
        }

        synchronized (activity.unresolvedUids) {
            activity.unresolvedUids.clear();
        }


        activity.postRefresh();
    }

    @Override
    public void onFailed() {
    }
}
