/*
 * Handles the floating room window's dismiss button. It does not leave at once; it opens the
 * activity's leave-room dialog for the captured room id.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.floatwindow.FloatClickListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomFloatWindowDismissListener implements FloatClickListener {

    final ChatRoomListActivity activity;
    final RoomInfo info;

    @Override
    public void onClick(View v) {
        activity.showLeaveRoomDialog(info.roomId);
    }

    RoomFloatWindowDismissListener(ChatRoomListActivity activity, RoomInfo info) {
        this.activity = activity;
        this.info = info;
    }

}
