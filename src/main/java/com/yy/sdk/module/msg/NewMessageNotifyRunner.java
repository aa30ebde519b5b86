package com.yy.sdk.module.msg;

import com.yy.sdk.protocol.imchat.packet.NewMessageNotify;
import com.yy.sdk.util.BaseLogger;

import java.util.HashSet;

/**
 * Handles the counters of new and lost messages per chat (2208), the answer to a fetch of the
 * offline state (1952) or a notice of the server. The first step of the fetch is over: for an
 * answer to a repeated fetch the chats are checked for gaps, otherwise their offline messages are
 * requested, bounded by the login time the server gives.
 */
class NewMessageNotifyRunner implements Runnable {
    final MsgReader reader;
    final NewMessageNotify notify;

    NewMessageNotifyRunner(MsgReader reader, NewMessageNotify notify) {
        this.reader = reader;
        this.notify = notify;
    }

    @Override
    public void run() {
        byte type = notify.serviceType;
        Long lastTs;
        synchronized (reader.lastTsBySeq) {
            // Taken out rather than read, so each seq's timestamp is used at most once. When none
            // is stored, 0 is passed on below.
            lastTs = reader.lastTsBySeq.remove(notify.seq);
        }
        boolean repeated;
        synchronized (reader.pendingSeqsByType) {
            HashSet<Integer> seqs = reader.pendingSeqsByType.get(type);
            // A notify counts as repeated only while its seq is still pending for the type.
            // Removing it here means a second notify with the same seq is handled as a first
            // fetch.
            repeated = seqs != null && seqs.remove(notify.seq);
        }
        synchronized (reader.fetchCountByType) {
            // The fetch count of the type is cleared on every answer, repeated or not.
            reader.fetchCountByType.remove(type);
        }
        long localLast = lastTs != null ? lastTs : 0;
        BaseLogger.info("yymeet-message", "MsgReader newMessageNotify type=" + type + " sessions="
                + (notify.newMsgCountList == null ? 0 : notify.newMsgCountList.size()) + " repeated=" + repeated);
        if (repeated) {
            reader.notifyMessages(notify.newMsgCountList, notify.loginTime, type, localLast);
        } else {
            // The state moves to the second step before the offline messages are requested, so
            // isFetching stays true while they are on the way.
            reader.offlineManager.setOfflineStatus(type, MsgReader.OfflineStatus.STEP2_STATUS_WAIT);
            reader.notifyMessagesUnread(notify.newMsgCountList, notify.loginTime, type, localLast);
        }
    }
}
