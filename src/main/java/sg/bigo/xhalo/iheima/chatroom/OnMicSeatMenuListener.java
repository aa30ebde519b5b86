/*
 * Option handler for a mic seat. When isOwnerSeat is false, the index is shifted by one before
 * dispatch. Id 0 calls moveUserToSeat with 1, id 1 toggles a lock code if the seat is empty, and
 * id 2 opens the member chooser for that seat.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Intent;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;

class OnMicSeatMenuListener implements OptionDialog.ChoiceDialogListener {
    final ChatRoomOnMicFragment fragment;
    final boolean isOwnerSeat;
    final short seat;
    final MicUserStatus status;

    OnMicSeatMenuListener(ChatRoomOnMicFragment fragment, boolean isOwnerSeat, short seat, MicUserStatus status) {
        this.fragment = fragment;
        this.isOwnerSeat = isOwnerSeat;
        this.seat = seat;
        this.status = status;
    }

    @Override
    public void onChoice(int index) {
        // Example: for a non-owner seat, index 0 becomes id 1 and reaches the lock branch.
        int id = index;
        // Without the first option the menu entries are shifted by one
        if (!isOwnerSeat) {
            id++;
        }
        switch (id) {
            case 0:
                fragment.moveUserToSeat(seat, (short) 1);
                break;
            case 1:
                MicUserStatus userInSeat = fragment.getMicStatusMap().get(seat);
                // Occupancy is read from the live mic status map; a seat with a nonzero uid shows
                // a toast and returns without calling moveUserToSeat.
                if (userInSeat != null && userInSeat.uid != 0) {
                    Toast.makeText(fragment.getActivity(), "该座位上已有用户，无法锁定位置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The toggle reads the status captured when the menu was built: 3 gives 4, 4 gives
                // 3, and any other value gives 0.
                int t = 0;
                if (status.status == 3) {
                    t = 4;
                } else if (status.status == 4) {
                    t = 3;
                }
                fragment.moveUserToSeat(seat, (short) t);
                break;
            case 2:
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), ChatRoomChooseMemberOnMicActivity.class);
                // The seat is widened to int for the extra, and intent_type 1 is sent with it.
                intent.putExtra("on_click_seat_number", (int) seat);
                intent.putExtra("intent_type", 1);
                fragment.startActivity(intent);
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
