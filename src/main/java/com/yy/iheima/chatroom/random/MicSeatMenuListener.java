/*
 * Action-sheet listener for a seat occupant, dispatching by row: 0 add or accept friend, 1 kick
 * with confirmation, 2 change seat status, 3 kick from the mic, 4 view profile, 5 give flower, 6
 * report. Each row calls into the on-mic fragment and its room controller with the uid and seat
 * index captured at construction. Cancel does nothing.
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
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.yymeet.R;

class MicSeatMenuListener implements ActionSheetDialog.ActionSheetListener {
    final RandomChatRoomOnMicFragment fragment;
    final MicUserStatus status;
    final short seatIndex;

    MicSeatMenuListener(RandomChatRoomOnMicFragment randomChatRoomOnMicFragment, MicUserStatus micUserStatus, short seatIndex) {
        this.fragment = randomChatRoomOnMicFragment;
        this.status = micUserStatus;
        this.seatIndex = seatIndex;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int which) {
        int newStatus;
        switch (which) {
            case 0:
                // Row 0 does nothing when the uid is already a contact or already has a pending
                // add. Otherwise a uid CallManager reports through hasFriendUid is accepted, a new
                // one is added if the controller allows it, and failing both a time-requirement
                // toast is shown when an activity is attached.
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
                CommonDialog dialog = new CommonDialog(this.fragment.getActivity());
                dialog.setTitleRes(R.string.chatroom_kick_title);
                dialog.setMessageText(this.fragment.getString(R.string.chatroom_kick_content, this.fragment.roomController.resolveName(this.status.uid)));
                dialog.setNegative(this.fragment.getString(R.string.chatroom_kick_nagative_btn), null);
                // Confirming goes through KickConfirmClickListener, which dismisses the dialog and
                // locks the mic for this uid; the negative button has no listener.
                dialog.setPositive(this.fragment.getString(R.string.chatroom_kick_postitive_btn), new KickConfirmClickListener(this, dialog));
                dialog.showDialog();
                return;
            case 2:
                // Status 1 maps to 5, 2 maps to 6, and anything else to 0; for example, a seat at
                // 2 is sent as 6.
                if (this.status.status == 1) {
                    newStatus = 5;
                } else if (this.status.status == 2) {
                    newStatus = 6;
                } else {
                    newStatus = 0;
                }
                RandomChatRoomOnMicFragment.changeSeatStatus(this.fragment, this.fragment.roomController.getRoomId(), this.seatIndex, (short) newStatus);
                return;
            case 3:
                // A seat at status 2 is first changed to 6; then, whatever the status, mic state
                // is requested and the user is kicked from the mic.
                if (this.status.status == 2) {
                    RandomChatRoomOnMicFragment.changeSeatStatus(this.fragment, this.fragment.roomController.getRoomId(), this.seatIndex, (short) 6);
                }
                this.fragment.requestMicState();
                this.fragment.kickFromMic(this.status.uid);
                return;
            case 4:
                Property property = new Property();
                // The usage event is reported on every profile tap, even when viewing is not yet
                // allowed; the uid is logged unsigned, so -1 becomes "4294967295".
                property.putString("uid", String.valueOf(this.status.uid & 0xffffffffL));
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RandomRoomCheckUserInfo", null, property);
                // When viewing is allowed, the uid is marked viewed before the profile opens;
                // otherwise the toast appends the call duration text.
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
            case 5:
                this.fragment.giveFlower(this.status.uid);
                return;
            case 6:
                // A uid whose unsigned string is already pending in CallManager is not reported
                // again.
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
