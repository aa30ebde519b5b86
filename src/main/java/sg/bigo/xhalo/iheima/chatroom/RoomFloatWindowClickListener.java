/*
 * A click on the floating window re-enters the captured room through the enter controller. Rooms
 * whose type is 1 are ignored.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.floatwindow.FloatClickListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomFloatWindowClickListener implements FloatClickListener {

    final ChatRoomListActivity activity;
    final RoomInfo info;

    @Override
    public void onClick(View v) {
        if (info.type != 1) {
            activity.enterController.enterRoom(info, false, 0);
        }
    }

    RoomFloatWindowClickListener(ChatRoomListActivity activity, RoomInfo info) {
        this.activity = activity;
        this.info = info;
    }

}
