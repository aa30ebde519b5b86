package com.yy.sdk.module.chatroom;

import java.util.List;

/**
 * Receives the chat rooms the user owns: 0 and the rooms, or an error code and no rooms.
 */
public interface GetOwnerChatRoomListResultListener {

    /**
     * Read rooms only when errCode is 0.
     */
    void onGetOwnerChatRoomList(int errCode, List<RoomInfo> rooms);
}
