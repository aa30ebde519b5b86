/*
 * Handles the server's response to a missed or history group message request. It clears the
 * pending entry, drops responses whose seq was already seen, and updates the group module's last
 * seq. A seqId tied to a chat in seqChatIds then goes to scheduleMessageSync with that chat's
 * stored time; one whose callback is a PullHistoryMsgListener goes to handleServerHistoryResponse;
 * all others go to handleMissedMessagesResponse.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.protocol.groupchat.GroupMemberListRes;

class MissedGroupMsgResTask implements Runnable {
    final GroupMsgManager manager;
    final GroupMemberListRes resp;

    MissedGroupMsgResTask(GroupMsgManager manager, GroupMemberListRes resp) {
        this.manager = manager;
        this.resp = resp;
    }

    public void run() {
        // Removing first means a later timeout or cancel task for this seqId finds nothing and
        // sends no report.
        synchronized (this.manager.pendingRequests) {
            this.manager.pendingRequests.remove(Integer.valueOf(this.resp.seqId));
        }
        BaseLogger.verbose("yymeet-message", "GroupMsgReader handleGetMissedGroupChatMessageRes sid:" + (this.resp.appId & 4294967295L) + ", total:" + this.resp.timestamp + ", size:" + this.resp.members.size() + ", seq:" + this.resp.seqId);
        if (this.manager.protocol.isDuplicateSeq(519811, this.resp.seqId)) {
            BaseLogger.verbose("yymeet-group", "handleGetMissedGroupChatMessage return for seq is duplicate. seqId:" + this.resp.seqId);
            return;
        }
        this.manager.groupModule.updateLastSeq(this.resp.appId, this.resp.uid);
        Long chatId = this.manager.seqChatIds.remove(Integer.valueOf(this.resp.seqId));
        if (chatId != null) {
            Long chatTime = this.manager.chatTimes.remove(chatId);
            this.manager.cache.scheduleMessageSync(this.resp, chatTime.longValue());
            return;
        }
        // The callback is removed even when it is not a history listener.
        Object listener = this.manager.requestCallbacks.remove(Integer.valueOf(this.resp.seqId));
        if (listener == null || !(listener instanceof PullHistoryMsgListener)) {
            this.manager.cache.handleMissedMessagesResponse(this.resp);
        } else {
            this.manager.cache.handleServerHistoryResponse(this.resp, (PullHistoryMsgListener) listener);
        }
    }
}
