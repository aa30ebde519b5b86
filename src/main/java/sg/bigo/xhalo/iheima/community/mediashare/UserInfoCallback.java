package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/**
 * The poster of the video: the page's title is the poster's name.
 */
class UserInfoCallback implements UserInfoLoader.UserInfoCallback {
    final MediaShareDetailActivity activity;

    UserInfoCallback(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(ContactInfoStruct userInfo) {
        if (userInfo != null && !activity.isFinishedOrFinishing()) {
            activity.topbar.setTitle(userInfo.name);
        }
    }
}
