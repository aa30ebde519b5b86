package sg.bigo.xhalo.iheima.redpacket.view;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;

/**
 * The sender's profile for the detail header; the header is drawn once the takers are known too.
 */
class SenderInfoCallback implements UserInfoLoader.UserInfoCallback {
    final RedPacketDetailActivity activity;

    SenderInfoCallback(RedPacketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(ContactInfoStruct userInfo) {
        // A null profile is ignored, so any sender taken from the detail result stays.
        if (userInfo == null || activity.isFinishedOrFinishing()) {
            return;
        }
        // This replaces the sender that PacketDetailCallback may have built from the result.
        activity.sender = userInfo;
        // Before the details arrive, takers is null and the redraw is left to
        // PacketDetailCallback.
        if (activity.takers != null) {
            activity.refreshViews();
        }
    }
}
