package sg.bigo.xhalo.iheima.chatroom;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

/**
 * The current state of the recent rooms, from the server: merged into the list shown.
 */
class RoomStatusCallback extends GetRoomListListener.Stub {
    final ChatRoomRecentActivity activity;

    RoomStatusCallback(ChatRoomRecentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomList(final List<RoomInfo> rooms, byte type, int more) {
        if (rooms == null || rooms.isEmpty()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.appendRooms(rooms);
                }
            }
        });
    }

    @Override
    public void onResultCode(int code) {
        LevelLogUtil.warn("ChatRoomRecentActivity", "fetch room infos failed:" + code);
    }
}
