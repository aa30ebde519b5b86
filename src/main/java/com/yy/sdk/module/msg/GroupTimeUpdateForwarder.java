/*
 * Forwards each chat time update from the group module to the group cache's postRetry, passing
 * chat id and last message time unchanged.
 */
package com.yy.sdk.module.msg;

class GroupTimeUpdateForwarder implements GroupMsgManager.TimeUpdateListener {
    final GroupMsgManager manager;

    GroupTimeUpdateForwarder(GroupMsgManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTimeUpdate(long chatId, long lastMsgTime) {
        this.manager.cache.postRetry(chatId, lastMsgTime);
    }
}
