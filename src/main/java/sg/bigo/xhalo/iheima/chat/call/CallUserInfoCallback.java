/*
 * Handles the result of a user-info lookup for the peer of a one-to-one call. It finds the peer's
 * contact entry, redraws the avatar and name in whichever call screen is showing, optionally
 * raises the incoming-call notification, and then starts a VIP lookup. The peer is found from the
 * activity's chatId, not from the uid passed in; that uid is used only for logging and for the VIP
 * fetch.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import java.util.HashMap;

import sg.bigo.xhalo.iheima.ipcoutlets.NotifiCationBr;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class CallUserInfoCallback implements UserInfoPuller.UserInfoCallback {
    final P2pCallActivity activity;
    final int uid;
    final boolean forNotice;

    CallUserInfoCallback(P2pCallActivity activity, int uid, boolean forNotice) {
        this.activity = activity;
        this.uid = uid;
        this.forNotice = forNotice;
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> map) {
        if (map == null) {
            return;
        }

        // The peer's id is the low 32 bits of the chat id, and the map is looked up with that
        // value.
        int peerId = ChatUtils.getLowInt(activity.chatId);
        ContactInfoStruct info = map.get(peerId);
        // Results that arrive after the call is no longer active are dropped, so a late reply
        // cannot redraw the screen or raise a notification.
        if (info == null || !activity.callManager.isCallActive()) {
            return;
        }

        // Masking with 0xFFFFFFFFL logs the uid as unsigned; for example, -1 is printed as
        // 4294967295.
        LevelLogUtil.info("xhalo-notify",
                "fetchUserInfo uid(" + (uid & 0xFFFFFFFFL)
                + ") forNotice(" + forNotice + ")");

        // Screens are tried in a fixed order: call-out, call-in, voice, then redial. The first
        // visible one gets the avatar and name, and if none is visible, nulls are passed.
        if (activity.callOutLayout != null &&
                activity.callOutLayout.getVisibility() == View.VISIBLE) {
            activity.showAvatarAndName(activity.callOutAvatar, activity.callOutNameText, activity.callOutGenderAge);
        } else if (activity.callInLayout != null &&
                activity.callInLayout.getVisibility() == View.VISIBLE) {
            activity.showAvatarAndName(activity.callInAvatar, activity.callInNameText, activity.callInGenderAge);
        } else if (activity.voiceCallLayout != null &&
                activity.voiceCallLayout.getVisibility() == View.VISIBLE) {
            activity.showAvatarAndName(activity.voiceAvatar, activity.voiceNameText, activity.voiceGenderAge);
        } else if (activity.redialLayout != null &&
                activity.redialLayout.getVisibility() == View.VISIBLE) {
            activity.showAvatarAndName(activity.redialAvatar, activity.redialNameText, activity.redialGenderAge);
        } else {
            activity.showAvatarAndName(null, null, null);
        }

        // The loaded gender is used only on this path. The cast requires the activity to implement
        // the notification listener; otherwise it throws ClassCastException.
        if (forNotice) {
            activity.callManager.setCallerGender(info.gender);
            activity.callManager.showCallNotification();
            activity.callManager.registerNotificationReceiver((NotifiCationBr.CallNotifyListener) activity);
        }

        // vip change
        activity.fetchVipInfo(uid);
    }

    @Override
    public void onFailed() {
    }
}
