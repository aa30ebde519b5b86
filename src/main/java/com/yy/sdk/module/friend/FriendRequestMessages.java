package com.yy.sdk.module.friend;

import com.yy.sdk.module.app.AddBuddyFlags;

/**
 * Defaults of the friend-request dialog: the mask a request from a source starts with (see
 * AddBuddyFlags).
 */
public final class FriendRequestMessages {

    private FriendRequestMessages() {
    }

    /** The default mask of a friend request from the given source. */
    public static int getDefault(int source) {
        // Same result as FriendSource.of: the source goes to AddBuddyFlags.computeMask unchanged.
        return AddBuddyFlags.computeMask(source);
    }
}
