package com.yy.sdk.protocol.chatroom.random;

/**
 * The answer to a random room activity report (uri 716169); the same fields as RandomRoomAvailableRes.
 */
public class PRandomRoomActiveRes extends RandomRoomAvailableRes {
}
