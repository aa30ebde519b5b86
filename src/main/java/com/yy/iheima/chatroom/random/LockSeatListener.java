/*
 * Action-sheet listener for a mic seat whose only active item, row 0, toggles the seat's status
 * and asks the fragment to send the change for the current room. It refuses with a toast when the
 * controller reports a member in that seat. Cancel does nothing.
 */
package com.yy.iheima.chatroom.random;

import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.yymeet.R;

class LockSeatListener implements ActionSheetDialog.ActionSheetListener {
    final RandomChatRoomOnMicFragment fragment;
    final MicUserStatus status;
    final short seatIndex;

    LockSeatListener(RandomChatRoomOnMicFragment randomChatRoomOnMicFragment, MicUserStatus micUserStatus, short seatIndex) {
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
        // Status 3 becomes 4 and 4 becomes 3, and any other status maps to 0; for example, a seat
        // at 4 is sent as 3.
        switch (which) {
            case 0:
                if (this.status.status == 3) {
                    newStatus = 4;
                } else if (this.status.status == 4) {
                    newStatus = 3;
                } else {
                    newStatus = 0;
                }
                // The occupancy check runs before anything is sent, so an occupied seat only gets
                // a toast.
                if (this.fragment.roomController.hasMemberInSeat(this.seatIndex)) {
                    Toast.makeText(MyApplication.getContext(), R.string.random_chatroom_lock_seat_has_member, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    RandomChatRoomOnMicFragment.changeSeatStatus(this.fragment, this.fragment.roomController.getRoomId(), this.seatIndex, (short) newStatus);
                    return;
                }
            default:
                return;
        }
    }
}
