/*
 * Handles a user-info load for the call screen. Once the peer's contact is present and the call is
 * still live, it logs the fetch and fills the avatar and name of whichever call layout is visible.
 * It then optionally posts the call notification and asks for the peer's VIP info. The uid and
 * forNotice flag fixed at construction steer the log, the notification branch and the VIP lookup.
 */
package com.yy.iheima.chat.call;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.ipcoutlets.NotifiCationBr;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;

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
            // The entry is looked up by the activity's current peer uid, not by the uid stored
            // here, so a result that lacks the peer does nothing.
            ContactInfoStruct contactInfoStruct = contactInfos.get(activity.getPeerUid());
            if (contactInfoStruct != null && activity.callManager.hasCallApi()) {
                // uid is logged as an unsigned value
                BaseLogger.info("yymeet-notify", (new StringBuilder())
                        .append("fetchUserInfo uid(")
                        .append(uid & 4294967295L)
                        .append(") forNotice(")
                        .append(forNotice)
                        .append(")").toString());

                // Visibility 0 is View.VISIBLE. The layouts are tried in this order and only the
                // first visible one gets the contact; if none is visible, loadContactInfo gets
                // null views.
                if (activity.callInLayout != null && activity.callInLayout.getVisibility() == 0) {
                    activity.loadContactInfo(activity.callInAvatar, activity.callInNameText, false);
                } else if (activity.callOutLayout != null && activity.callOutLayout.getVisibility() == 0) {
                    activity.loadContactInfo(activity.callOutAvatar, activity.callOutNameText, false);
                } else if (activity.audioCallLayout != null && activity.audioCallLayout.getVisibility() == 0) {
                    activity.loadContactInfo(activity.audioCallAvatar, activity.audioCallNameText, false);
                } else if (activity.videoCallInLayout != null && activity.videoCallInLayout.getVisibility() == 0) {
                    activity.loadContactInfo(activity.videoCallInAvatar, activity.videoCallInNameText, false);
                } else {
                    activity.loadContactInfo(null, null, false);
                }

                // Only notification fetches set the default avatar gender before showing the
                // notification and registering the activity for its controls.
                if (forNotice) {
                    activity.callManager.setDefaultAvatarGender(contactInfoStruct.gender);
                    activity.callManager.showCallNotification();
                    activity.callManager.registerNotifReceiver((NotifiCationBr.CallControlListener) activity);
                }

                activity.fetchVipInfo(uid);
            }
        }
    }

    @Override
    public void onFailed() {
    }
}
