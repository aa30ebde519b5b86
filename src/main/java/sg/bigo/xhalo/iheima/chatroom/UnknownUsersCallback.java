package sg.bigo.xhalo.iheima.chatroom;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

/**
 * Admins that were not known locally, as the server gave them: added to the admin list (ahead of
 * the owner's own entry when the user owns the room), then the screen is refreshed.
 */
class UnknownUsersCallback implements UserInfoPuller.UserInfoCallback {
    final ChatRoomSettingActivity activity;

    UnknownUsersCallback(ChatRoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> resultMap) {
        if (resultMap != null) {
            boolean isOwner = activity.myUid == activity.roomInfo.ownerUid;
            synchronized (activity.unresolvedUids) {
                for (ContactInfoStruct info : resultMap.values()) {
                    if (!activity.unresolvedUids.remove(info.uid)) {
                        continue;
                    }
                    SimpleContactStruct contact = new SimpleContactStruct();
                    contact.copyFrom(info, null);
                    if (isOwner) {
                        activity.admins.add(0, contact);
                    } else {
                        activity.admins.add(contact);
                    }
                }
            }
        }
        activity.postRefresh();
    }

    @Override
    public void onFailed() {
        activity.postRefresh();
    }
}
