/*
 * Topic dialog button that joins the stored room and closes the dialog.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class JoinRoomClickListener implements View.OnClickListener {
    final ChatRoomListActivity activity;
    final String roomName;
    final long roomId;

    JoinRoomClickListener(ChatRoomListActivity activity, long id, String name) {
        this.activity = activity;
        roomId = id;
        roomName = name;
    }

    @Override
    public void onClick(View v) {
        // The stored id is multiplied by 1000 before joining, so id 42 is sent as 42000. The value
        // 4098 and the name are passed unchanged.
        RoomJoinHelper.joinRoom(activity.getApplicationContext(), 1000L * roomId, 4098, roomName);
        activity.topicDialog.dismiss();
    }
}
