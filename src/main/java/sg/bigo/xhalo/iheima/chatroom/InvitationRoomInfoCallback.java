/*
 * Receives the room list requested by the invitation screen's RoomListLoader. While the activity
 * is alive, it saves the rooms to ChatRoomDb and shows them. Each result code is logged, and a
 * code of -1 also shows a pull-timeout toast. asBinder returns null.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.IBinder;
import android.widget.Toast;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class InvitationRoomInfoCallback implements GetRoomListListener {

    final ChatRoomInvitationActivity.RoomListLoader callback;

    @Override
    public void onRoomList(List<RoomInfo> roomInfos, byte posInfo, int count) {
        // Once the activity is finishing, results are dropped, so no database save or UI work
        // happens for a closing screen.
        if (!callback.activity.isFinishedOrFinishing()) {
            ChatRoomDb.saveRoomInfos(callback.activity.getApplicationContext(), roomInfos);
            callback.activity.showRoomInfos(roomInfos);
        }
    }

    @Override
    public void onResultCode(int code) {
        LevelLogUtil.debug(callback.activity.TAG, "error code:" + code);
        // Only -1 produces the timeout toast; every other code is just logged.
        if (!callback.activity.isFinishedOrFinishing() && code == -1) {
            Toast.makeText(callback.activity, R.string.xhalo_chat_room_pull_info_timeout,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    InvitationRoomInfoCallback(ChatRoomInvitationActivity.RoomListLoader callback) {
        this.callback = callback;
    }

}
