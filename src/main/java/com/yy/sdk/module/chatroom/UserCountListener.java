package com.yy.sdk.module.chatroom;

/**
 * A GetRdRoomUserCountListener under the name the random-room join screen implements: it receives
 * how many men and women are in the random rooms, or the reason the query failed.
 */
public interface UserCountListener extends GetRdRoomUserCountListener {
}
