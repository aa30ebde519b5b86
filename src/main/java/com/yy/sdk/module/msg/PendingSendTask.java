/*
 * Runs a resend pass on GroupMsgCache, then requests missed messages for every cached chat the
 * pass did not handle, using that chat's first cached message and its entry in lastTextTimes;
 * finally it clears flushScheduled and reschedules while orderedCache still holds chats.
 */
package com.yy.sdk.module.msg;

import com.yy.iheima.datatypes.YYMessage;

import java.util.List;
import java.util.Map;
import java.util.Vector;

class PendingSendTask implements Runnable {
    final GroupMsgCache owner;

    PendingSendTask(GroupMsgCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List handled = this.owner.handleResendMessages();
        for (Map.Entry entry : this.owner.orderedCache.entrySet()) {
            Long chatId = (Long) entry.getKey();
            if (!handled.contains(chatId)) {
                this.owner.requestMissedMessages((YYMessage) ((Vector) entry.getValue()).get(0), this.owner.lastTextTimes.get(chatId).longValue());
            }
        }
        this.owner.flushScheduled = false;
        if (this.owner.orderedCache.size() > 0) {
            this.owner.scheduleFlush();
        }
    }
}
