package com.yy.sdk.protocol.chatroom;

/**
 * Tells that a user was taken off the mic (uri 78729); the same fields as PChatRoomUserKickedNotify.
 */
public class PChatRoomUserKickMicNotify extends PChatRoomUserKickedNotify {
}
