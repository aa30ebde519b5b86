/*
 * Leaves a room despite the listener's name. A click asks GroupCallManager to log out of the
 * captured room id, then calls onRoomLeft so the activity can update.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomEnterClickListener implements View.OnClickListener {

    final ChatRoomListActivity activity;
    final RoomInfo info;

    @Override
    public void onClick(View v) {
        GroupCallManager.getInstance(activity.getApplicationContext()).logoutRoom(info.roomId);
        activity.onRoomLeft();
    }

    RoomEnterClickListener(ChatRoomListActivity activity, RoomInfo info) {
        this.activity = activity;
        this.info = info;
    }

}
