package com.yy.iheima.chatroom.random.callbacks;

import java.util.Map;

/**
 * Receives the answers RandomRoomFetcher gets for a random room: its owner, the flower counts of
 * the user and the names of the room's users.
 */
public interface RandomRoomListener {
    /** The owner of room gid is uid. */
    void onRoomOwnerFetched(long gid, int uid);

    /** The owner query failed with the reason code (13: no answer). */
    void onRoomOwnerFailed(int reason);

    /** Flowers sent and received by the user, and flowers given in the room. */
    void onGiftCountFetched(int resCode, int flowerSendCount, int flowerRecvCount, int roomFlowerCount);

    /** The gift query failed with the reason code. */
    void onGiftCountFailed(int resCode);

    /** The names of users of room gid, by uid. */
    void onUserInfoFetched(long gid, Map userInfo);

    /** The user query failed with the reason code (13: no answer). */
    void onUserInfoFailed(int reason);
}
