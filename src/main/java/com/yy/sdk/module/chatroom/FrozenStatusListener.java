package com.yy.sdk.module.chatroom;

/**
 * A GetRdRoomFrozenInfoListener under the name the random-room screens implement: it receives
 * the user's frozen state in the random rooms, or the reason the query failed.
 */
public interface FrozenStatusListener extends GetRdRoomFrozenInfoListener {
}
