package com.yy.sdk.module.friend;

import com.yy.sdk.module.app.AddBuddyFlags;

/**
 * The add-friend sources of the friend-request dialogs: the mask a request from a source starts
 * with (see AddBuddyFlags).
 */
public final class FriendSource {

    private FriendSource() {
    }

    /** The default mask of a friend request from the given source. */
    public static int of(int source) {
        // Same result as FriendRequestMessages.getDefault for the same source.
        return AddBuddyFlags.computeMask(source);
    }
}
