/*
 * Forwards user profiles loaded by UserInfoPuller to the group setting activity; a failed load is
 * ignored, so the activity gets no call at all.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class MembersCallback implements UserInfoPuller.UserInfoCallback {
    final GroupSettingActivity activity;

    MembersCallback(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> loadeds) {
        // The activity merges the profiles into its member list.
        this.activity.applyContactInfo(loadeds);
    }

    @Override
    public void onFailed() {
    }
}
