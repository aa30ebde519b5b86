package com.yy.sdk.module.chatroom.random;

import android.content.Context;

/**
 * The daily count of friend requests a user sent from random chat rooms, where the number per day
 * is limited. The count lives in RandomRoomPrefs under the user's uid and starts again each day.
 */
public final class RandomChatPrefs {

    /**
     * Only static helpers; no instance is made.
     */
    private RandomChatPrefs() {
    }

    /** The friend requests uid sent from random rooms today. */
    public static int getAddFriendCount(Context context, int uid) {
        // Reading and resetting the per-day count both happen inside RandomRoomPrefs; this class
        // only forwards by uid.
        return RandomRoomPrefs.getFriendTimes(context, uid);
    }

    /** Counts one more friend request uid sent from a random room today. */
    public static void recordAddFriend(Context context, int uid) {
        RandomRoomPrefs.recordFriendTimes(context, uid);
    }
}
