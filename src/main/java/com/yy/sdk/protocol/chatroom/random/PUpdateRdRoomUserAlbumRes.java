package com.yy.sdk.protocol.chatroom.random;

/**
 * The answer to replacing an album photo (uri 744477); the same fields as PRemoveRdRoomUserAlbumRes.
 */
public class PUpdateRdRoomUserAlbumRes extends PRemoveRdRoomUserAlbumRes {
}
