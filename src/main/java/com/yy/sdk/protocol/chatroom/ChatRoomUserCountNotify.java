package com.yy.sdk.protocol.chatroom;

/**
 * The head count of a chat room as the group manager reads it; the same wire form as
 * PChatRoomUserCountNotify.
 */
public class ChatRoomUserCountNotify extends PChatRoomUserCountNotify {
}
