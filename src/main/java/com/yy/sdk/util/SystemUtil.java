package com.yy.sdk.util;

/**
 * Network state and whether the user is in a chat room; see FileUtil2.
 */
public class SystemUtil extends FileUtil2 {

    /**
     * volatile, so a value set on one thread is seen by reads on any other.
     */
    private static volatile boolean inChatRoom;

    SystemUtil() {
    }

    /** Set by the contact chooser while it invites into a room. */
    public static void setInChatRoom(boolean value) {
        inChatRoom = value;
    }

    public static boolean isInChatRoom() {
        return inChatRoom;
    }
}
