package com.yy.iheima.chatroom;

import com.yy.iheima.chat.call.CallEventListener;

/**
 * Hands the result of a room login sent from a ChatRoomBaseActivity back to that screen.
 */
class RoomLoginListener extends CallEventListener {
    final ChatRoomBaseActivity activity;

    RoomLoginListener(ChatRoomBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoginChatRoom(byte result, boolean forceJoin, byte roomType, boolean autoLogin, byte isKaraok) {
        // isKaraok is dropped. The activity's answer is returned as the listener's result.
        return activity.onLoginResult(result, forceJoin, roomType, autoLogin);
    }
}
