package com.yy.sdk.module.unread;

/**
 * Told of the unread counts kept by the service: an update with the total and the per-chat
 * counts, or a reset when they were cleared.
 */
public interface UnreadCallback {
    /**
     * @param unreadSum the total of unread messages
     * @param unreadInfo the unread entries behind the total
     */
    void onUnreadUpdated(int unreadSum, long[] unreadInfo);

    /**
     * Called when the counts were cleared. No total or entries come with it.
     */
    void onUnreadReset();
}
