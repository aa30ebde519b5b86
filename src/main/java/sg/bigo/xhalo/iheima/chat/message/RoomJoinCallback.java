/*
 * Receives the result of a room-list lookup made for joining a room. The returned rooms are saved
 * to the local room database, and the first one is joined under the stored request id. Error
 * results and empty lists only hide the loading dialog.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomJoinCallback implements GetRoomListListener {
    final ChatMessageAdapter owner;
    final int requestId;

    RoomJoinCallback(ChatMessageAdapter owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResultCode(int reason) throws RemoteException {
        // The context is cast to BaseActivity, so the adapter must be created with an activity of
        // that type.
        if (this.owner.context != null) {
            ((BaseActivity) this.owner.context).hideLoadingDialog();
        }
    }

    @Override
    public void onRoomList(List<RoomInfo> roomList, byte roomType, int hasMore) throws RemoteException {
        if (this.owner.context == null || roomList == null || roomList.isEmpty()) {
            if (this.owner.context != null) {
                ((BaseActivity) this.owner.context).hideLoadingDialog();
            }
            return;
        }
        ChatRoomDb.saveRoomInfos(this.owner.context, roomList);
        // Only the first room is joined. If that entry is null, the loading dialog is hidden here;
        // otherwise it is left to the join flow.
        if (roomList.get(0) != null) {
            this.owner.joinRoom(roomList.get(0), this.requestId);
            return;
        }
        ((BaseActivity) this.owner.context).hideLoadingDialog();
    }
}
