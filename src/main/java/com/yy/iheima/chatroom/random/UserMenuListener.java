/*
 * Action-sheet listener for another user's menu with four rows: 0 add or accept friend, 1 view
 * profile, 2 give flower, 3 report. It acts like the matching rows of MicSeatMenuListener but
 * holds no seat index, so it has no kick or seat-status rows. Cancel does nothing.
 */
package com.yy.iheima.chatroom.random;

import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.yymeet.R;

class UserMenuListener implements ActionSheetDialog.ActionSheetListener {
    final RandomChatRoomOnMicFragment fragment;
    final MicUserStatus status;

    UserMenuListener(RandomChatRoomOnMicFragment randomChatRoomOnMicFragment, MicUserStatus micUserStatus) {
        this.fragment = randomChatRoomOnMicFragment;
        this.status = micUserStatus;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int which) {
        switch (which) {
            case 0:
                // No action for a uid already in the contact pool or already pending. Otherwise a
                // uid CallManager reports through hasFriendUid is accepted, a new one is added
                // when the controller allows it, and failing both a time-requirement toast is
                // shown if an activity is attached.
                if (ContactPool.getInstance().isUserUid(this.status.uid) || CallManager.getInstance(MyApplication.getContext()).containsPendingUid(this.status.uid)) {
                    return;
                }
                if (CallManager.getInstance(MyApplication.getContext()).hasFriendUid(this.status.uid)) {
                    this.fragment.acceptFriend(this.status.uid);
                    return;
                } else if (this.fragment.roomController.canAddFriend()) {
                    this.fragment.addFriend(this.status.uid);
                    return;
                } else {
                    if (this.fragment.getActivity() != null) {
                        Toast.makeText(this.fragment.getActivity(), R.string.chat_room_add_friend_time_request, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
            case 1:
                Property property = new Property();
                // The check-user-info event is reported on every tap with the unsigned uid, e.g.
                // -1 as "4294967295", before the permission check.
                property.putString("uid", String.valueOf(this.status.uid & 0xffffffffL));
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomCheckUserInfo", null, property);
                // When allowed, the uid is marked viewed before showUserInfo opens the profile;
                // otherwise the toast appends the current call duration text.
                if (this.fragment.roomController.canViewProfile()) {
                    this.fragment.roomController.markProfileViewed(this.status.uid);
                    RandomChatRoomOnMicFragment.showUserInfo(this.fragment, this.status.uid, this.fragment.roomController.resolveName(this.status.uid), this.fragment.roomController.getMyUserName(), false);
                    return;
                } else if (this.fragment.getActivity() != null) {
                    Toast.makeText(this.fragment.getActivity(), "通话10秒钟才可查看资料，现已通话" + this.fragment.roomController.getCallDurationText(), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    return;
                }
            case 2:
                this.fragment.giveFlower(this.status.uid);
                return;
            case 3:
                // Reporting is skipped when the unsigned uid string is already pending in
                // CallManager, so a pending report is not repeated.
                if (!CallManager.getInstance(MyApplication.getContext()).containsPendingName(String.valueOf(this.status.uid & 0xffffffffL))) {
                    this.fragment.impeach(this.status.uid);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
