package com.yy.sdk.protocol.chatroom;

/**
 * The admins of a chat room after a change (uri 266377); the same fields as PCS_PullChatRoomAdminsRes.
 */
public class PCS_UpdateChatRoomAdminsRes extends PCS_PullChatRoomAdminsRes {
}
