package com.yy.iheima.chat.call;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.ipcoutlets.NotifiCationBr;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.sdk.util.Logger2;

import java.util.HashMap;

/**
 * Runs when peer user info arrives; does nothing on null, when the peer is missing, or once the
 * call API is gone.
 */
class ContactFetchCallback implements UserInfoPuller.UserInfoCallback {
    final P2pCallActivity activity;
    final int uid;
    final boolean forNotice;

    ContactFetchCallback(P2pCallActivity activity, int uid, boolean forNotice) {
        this.activity = activity;
        this.uid = uid;
        this.forNotice = forNotice;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> contactInfos) {
        if (contactInfos != null) {
            // The lookup uses the current peer uid, not the uid this callback was made with.
            ContactInfoStruct contactInfoStruct = contactInfos.get(activity.getPeerUid());
            if (contactInfoStruct != null && activity.callController.hasCallApi()) {
                // uid is logged as an unsigned value
                Logger2.info("yymeet-notify", (new StringBuilder())
                        .append("fetchUserInfo uid(")
                        .append(uid & 4294967295L)
                        .append(") forNotice(")
                        .append(forNotice)
                        .append(")").toString());

                // The first visible screen, in the order incoming, outgoing, talking, waiting,
                // gets the avatar and name; 0 is View.VISIBLE. If none is visible, null views are
                // passed.
                if (activity.incomingLayout != null && activity.incomingLayout.getVisibility() == 0) {
                    P2pCallActivity.access$13900(activity, activity.incomingAvatar, activity.incomingName);
                } else if (activity.outgoingLayout != null && activity.outgoingLayout.getVisibility() == 0) {
                    P2pCallActivity.access$13900(activity, activity.outgoingAvatar, activity.outgoingName);
                } else if (activity.talkingLayout != null && activity.talkingLayout.getVisibility() == 0) {
                    P2pCallActivity.access$13900(activity, activity.talkingAvatar, activity.talkingName);
                } else if (activity.waitingLayout != null && activity.waitingLayout.getVisibility() == 0) {
                    P2pCallActivity.access$13900(activity, activity.waitingAvatar, activity.waitingName);
                } else {
                    P2pCallActivity.access$13900(activity, null, null);
                }

                // The notification is built only after the gender is known, so it uses the right
                // default avatar.
                if (forNotice) {
                    activity.callController.setDefaultAvatarGender(contactInfoStruct.gender);
                    activity.callController.showCallNotification();
                    activity.callController.setNotificationCallback((NotifiCationBr.NotificationCallback) activity);
                }

                P2pCallActivity.access$12300(activity, uid);
            }
        }
    }

    /**
     * Failures are ignored; the views keep whatever they show now.
     */
    @Override
    public void onFailed() {
    }
}
