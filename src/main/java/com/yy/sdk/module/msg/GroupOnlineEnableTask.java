/*
 * Ends the missed-message fetch for one group chat. It drops the chat from the cache's pending
 * fetches and clears its sequence mapping in the manager. It then replays, in buffered order, the
 * messages held back during the fetch through handleNewMessage.
 */
package com.yy.sdk.module.msg;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.util.BaseLogger;

import java.util.Vector;

class GroupOnlineEnableTask implements Runnable {
    final GroupMsgCache cache;
    final long chatId;

    GroupOnlineEnableTask(GroupMsgCache cache, long chatId) {
        this.cache = cache;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        // The low 32 bits of the chat id are masked to print as unsigned.
        BaseLogger.verbose("yymeet-message", "GroupMsgCache enableOnLineMessageHandle sid:" + (ChatUtils.getLowInt(this.chatId) & 0xFFFFFFFFL));
        cache.pendingFetches.remove(this.chatId);
        cache.protocolClient.resetChatSeq(this.chatId, false);
        Vector<YYMessage> pending = (Vector) cache.bufferedMessages.remove(this.chatId);
        if (pending != null) {
            for (YYMessage message : pending) {
                cache.handleNewMessage(message, this.chatId);
            }
        }
    }
}
