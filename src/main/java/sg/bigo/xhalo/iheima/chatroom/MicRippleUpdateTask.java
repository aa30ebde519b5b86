/*
 * Starts or stops the ripple on the current user's own mic avatar. Nothing happens when the user
 * owns the room or is not in a seat above 0.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.widget.LinearLayout;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.widget.CircledRippleImageView;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;

class MicRippleUpdateTask implements Runnable {
    final ChatRoomOnMicFragment fragment;
    final int seat;

    MicRippleUpdateTask(ChatRoomOnMicFragment fragment, int seat) {
        this.fragment = fragment;
        this.seat = seat;
    }

    @Override
    public void run() {
        if (this.fragment.getRoomInfo().ownerUid != this.fragment.getSelfUid()) {
            CircledRippleImageView rippleImageView;
            // The seat is looked up by the user's uid, not taken from the seat field, and the same
            // index keys the mic status map and picks the grid child.
            short index = (short) ChatRoomManager.getInstance().getRoomRegistry().findSeatOfUid(this.fragment.getSelfUid());
            MicUserStatus status = this.fragment.getMicStatusMap().get(Short.valueOf(index));
            // Only an index above 0 proceeds, so seat 0 and any negative result leave the views
            // untouched.
            if (index > (short) 0) {
                LinearLayout frame = (LinearLayout) this.fragment.gridView.getChildAt(index);
                if (!(frame == null || (rippleImageView = (CircledRippleImageView) frame.findViewById(R.id.chatroom_mic_avatar_ripple)) == null)) {
                    // Example: with the user in seat 3, seat field 5 and status 1, child 3 starts
                    // its ripple. With seat field 0, or status 2, it stops.
                    if (this.seat == 0 || (status != null && status.status == 2)) {
                        rippleImageView.stopRipple();
                    } else {
                        rippleImageView.startRipple();
                    }
                }
            }
        }
    }
}
