/*
 * Call listener that answers checkRoomPermissions by passing all five arguments unchanged to
 * ChatRoomEnterController.onLoginChatRoom and returning its result; every other callback keeps the
 * adapter's behaviour.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;

class ForwardingCallListener extends ChatCallListenerAdapter {
    final ChatRoomEnterController relay;

    ForwardingCallListener(ChatRoomEnterController relay) {
        super();
        this.relay = relay;
    }

    @Override
    public boolean checkRoomPermissions(byte callType, boolean isRecord, byte prevRoomMode, boolean isInRoomSelf, byte prevMicState) {
        return this.relay.onLoginChatRoom(callType, isRecord, prevRoomMode, isInRoomSelf, prevMicState);
    }
}
