package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.chatroom.ChatRoomInfoCallback;
import com.yy.sdk.module.chatroom.GetOwnerChatRoomListResultListener;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.service.ServiceCallback;

import java.util.List;

/**
 * The chat-room requests of the contact pickers: inviting a contact into a room and the rooms the
 * user owns.
 */
public class ChatRoomOutlet {

    /** Invites the user into the room; the callback, which may be null, hears the answer. */
    public static boolean invitePeer(int uid, long roomId, String roomName, ServiceCallback callback)
            throws YYServiceUnboundException {
        // Returns RoomOutlet's value unchanged. The callback may be null, as the method comment
        // allows.
        return RoomOutlet.inviteUserToRoom(uid, roomId, roomName, callback);
    }

    /** The rooms the user owns: the listener hears 0 and the rooms, or the failure code. */
    public static boolean getOwnerRoomList(final GetOwnerChatRoomListResultListener listener)
            throws YYServiceUnboundException {
        // The listener must not be null: it is called without a check when the answer arrives.
        return RoomOutlet.getMyRooms(new ChatRoomInfoCallback() {
            @Override
            public void onResult(List<RoomInfo> rooms) throws RemoteException {
                // Success is told as code 0 with the rooms, and failure as the reason with null
                // rooms. Listeners tell the two apart by the code.
                listener.onGetOwnerChatRoomList(0, rooms);
            }

            @Override
            public void onFailure(int reason) throws RemoteException {
                // A RemoteException thrown by the listener is not caught here; it goes to
                // RoomOutlet's side.
                listener.onGetOwnerChatRoomList(reason, null);
            }
        });
    }
}
