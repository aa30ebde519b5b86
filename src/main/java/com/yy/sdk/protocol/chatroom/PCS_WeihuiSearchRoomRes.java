package com.yy.sdk.protocol.chatroom;

/**
 * The rooms found for a search key (uri 258697); the same fields as PCS_WeihuiPullRoomInfosRes.
 */
public class PCS_WeihuiSearchRoomRes extends PCS_WeihuiPullRoomInfosRes {
}
