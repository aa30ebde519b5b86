/*
 * Handles the room-list reply for a chat-room entry tapped at a given list position. Failures and
 * empty replies hide the progress indicator. A non-empty list is saved, and the adapter joins its
 * first room. The owner's context must be a BaseActivity, because it is cast to one here.
 */
package com.yy.iheima.chat.message;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.RoomInfo;

import java.util.List;

final class RoomInfoCallback implements GetRoomListListener {
    final TimelineMessageAdapter owner;
    final int position;

    RoomInfoCallback(TimelineMessageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public IBinder asBinder() {
        // No binder is returned; this listener is a local object.
        return null;
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
        if (owner.context != null) {
            ((BaseActivity) owner.context).hideProgress();
        }
    }

    @Override
    public void onRoomList(List<RoomInfo> rooms, int roomType) throws RemoteException {
        // A missing context, null list or empty list ends the request; progress is hidden only if
        // a context exists.
        if (owner.context == null || rooms == null || rooms.isEmpty()) {
            if (owner.context != null) {
                ((BaseActivity) owner.context).hideProgress();
            }

        } else {
            // Every returned room is saved, even though only the first one is joined.
            ChatRoomUtils.saveRoomInfos(owner.context, rooms);

            RoomInfo info = rooms.get(0);
            if (info != null) {
                // Passes the tapped position along so the adapter can relate the join back to that
                // row.
                owner.joinRoomWithCheck(info, position);
            } else {
                ((BaseActivity) owner.context).hideProgress();
            }
        }
    }
}
