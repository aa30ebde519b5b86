/*
 * Receives the room list requested for an incoming invite. It saves the rooms, takes the first one
 * as the invite room, and starts loading the inviter's info. An error code closes the invite.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class IncomingInviteRoomListCallback extends GetRoomListListener.Stub {
    final ChatRoomIncomingInviteFragment fragment;

    IncomingInviteRoomListCallback(ChatRoomIncomingInviteFragment f)
    {
        super();
        fragment = f;
    }

    @Override
    public void onRoomList(List<RoomInfo> rooms, byte type, int more)
        throws RemoteException
    {
        // Results apply only while this instance is still the fragment's roomListCallback, so a
        // late reply to an older request is dropped.
        if(fragment.roomListCallback == this) {
            LevelLogUtil.info("ChatRoomIncomingInviteActivity", (new StringBuilder()).append("get room list return size=").append(rooms.size()).toString());
            // Every returned room is saved to the room database before the list is checked for
            // size.
            ChatRoomDb.saveRoomInfos(AppContext.getContext(), rooms);
            // An empty list leaves inviteRoom unset and no inviter lookup starts. Otherwise, only
            // the first room is used.
            if(rooms.size() > 0)
            {
                fragment.inviteRoom = rooms.get(0);
                fragment.loadInviterInfo(fragment.inviteTracker, fragment.inviterUid);
            }
        }
    }

    @Override
    public void onResultCode(int code)
        throws RemoteException
    {
        // The error is logged even when this callback is no longer current.
        LevelLogUtil.info("ChatRoomIncomingInviteActivity", (new StringBuilder()).append("get room list error=").append(code).toString());
        // A closing error applies only when this is the current callback.
        if(fragment.roomListCallback == this)
            fragment.closeInvite();
    }
}
