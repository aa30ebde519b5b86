/*
 * Resends the owner's pending messages first. Then, for each cached chat that was not resent, it
 * asks for missed messages using the chat's first cached message and its lastTextTimes entry. Each
 * cached vector must be non-empty and each cached chat must have a timestamp, or the loop throws.
 * Another flush is scheduled while the cache still holds chats.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;

class GroupPendingFlushTask implements Runnable {
    final GroupMsgCache owner;

    GroupPendingFlushTask(GroupMsgCache groupMsgCache) {
        this.owner = groupMsgCache;
    }

    @Override
    public void run() {
        List<Long> resended = this.owner.resendPendingMessages();
        for (Map.Entry<Long, Vector<YYMessage>> entry : this.owner.messageCache.entrySet()) {
            long chatId = entry.getKey().longValue();
            if (!resended.contains(Long.valueOf(chatId))) {
                this.owner.requestMissedMessage((YYMessage) ((Vector) entry.getValue()).get(0), (this.owner.lastTextTimes.get(Long.valueOf(chatId))).longValue());
            }
        }
        this.owner.resendScheduled = false;
        if (this.owner.messageCache.size() > 0) {
            this.owner.scheduleFlush();
        }
    }
}
