package com.yy.sdk.module.chatroom;

/**
 * A ChatRoomIntCallback under the name the app's outlets use: it receives the dynamic rooms
 * (DynamicRoomInfo) of the random-room hall, or the reason the pull failed.
 */
public interface DynamicRoomListener extends ChatRoomIntCallback {
}
