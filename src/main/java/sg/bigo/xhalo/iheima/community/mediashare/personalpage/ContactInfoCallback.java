package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/**
 * The page owner's name, shown as the title of the video page.
 */
class ContactInfoCallback implements UserInfoLoader.UserInfoCallback {
    final VideoCommunityPersonalPageActivity activity;

    ContactInfoCallback(VideoCommunityPersonalPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(ContactInfoStruct userInfo) {
        // A null answer or a finishing page leaves the title as it was.
        if (userInfo != null && !activity.isFinishing()) {
            activity.topbar.setTitle(userInfo.name);
        }
    }
}
