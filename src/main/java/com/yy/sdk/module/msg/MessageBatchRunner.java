package com.yy.sdk.module.msg;

import android.os.RemoteException;
import android.util.Pair;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.protocol.imchat.packet.MessageBatch;
import com.yy.sdk.protocol.imchat.packet.SessionCounter;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.message.failreq.MissMsgReq;
import com.yy.yymeet.message.failreq.OfflineMsgReq;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Handles a batch of messages (1696), the answer to a message query, on the message thread. The
 * query it answers (found by seq) says what to do with them: history and union pulls are saved
 * and reported to their listener (a union placeholder shrinks or goes), missed messages are saved,
 * offline messages are collected until the offline fetch of their type is over (a chat with more
 * left is asked again), and a gap check saves what is newer than the local chat and leaves a
 * union placeholder for what it did not fetch.
 */
class MessageBatchRunner implements Runnable {
    static final String TAG = "yymeet-message";

    final MsgReader reader;
    final MessageBatch batch;

    MessageBatchRunner(MsgReader reader, MessageBatch batch) {
        this.reader = reader;
        this.batch = batch;
    }

    @Override
    public void run() {
        MsgReader.ReqStats stats;
        // Taking the entry out under the lock means each seq is handled once; a second batch with
        // the same seq finds nothing and is dropped as unknown.
        synchronized (reader.reqsBySeq) {
            stats = reader.reqsBySeq.remove(batch.seq);
        }
        if (stats == null) {
            // The mask prints the seq as unsigned, so a negative int shows as a value up to
            // 4294967295.
            BaseLogger.warn(TAG, "MsgReader batch for unknown seq=" + (batch.seq & 0xFFFFFFFFL));
            return;
        }
        reader.reportGetImMsgReqCostTime(stats, batch.serviceType);
        // Both 0 and 200 count as success. Any other code fails the waiting listener with that
        // code, and nothing from the batch is saved.
        if (batch.resCode != 0 && batch.resCode != 200) {
            BaseLogger.warn(TAG, "MsgReader batch seq=" + (batch.seq & 0xFFFFFFFFL) + " resCode=" + batch.resCode);
            reader.reportGetImMsgReqFailTimes(stats, batch.serviceType);
            failListener(batch.resCode);
            return;
        }
        MsgReader.ImMsgHolder holder = reader.parseMessages(batch, stats.reqType);
        List<YYMessage> msgs = OfflineMsgManager.allOf(holder.msgsByChat);
        switch (stats.reqType) {
            case 0:
                onHistory(stats, msgs);
                break;
            case 4:
                onUnion(stats, msgs);
                break;
            case 1:
                onMissed(msgs);
                // Only missed, offline and check batches post their seq map; history and union
                // pulls do not.
                reader.postSeqMap(holder.seqMap, (byte) 1);
                break;
            case 2:
                onOffline(stats, holder, msgs);
                reader.postSeqMap(holder.seqMap, (byte) 1);
                break;
            case 3:
                onCheck(stats, holder, msgs);
                reader.postSeqMap(holder.seqMap, (byte) 1);
                break;
            default:
                BaseLogger.warn(TAG, "MsgReader batch of unknown reqType " + stats.reqType);
                break;
        }
    }

    private MessageSaver saver() {
        return MessageSaver.getOrCreate(reader.context, reader.userInfo);
    }

    private void save(List<YYMessage> msgs) {
        if (!msgs.isEmpty()) {
            saver().saveMessages(msgs);
        }
    }

    /**
     * Removing the listener means it is told at most once, whether by an error or by an answer.
     */
    private Object takeListener() {
        synchronized (reader.pendingCallbacks) {
            return reader.pendingCallbacks.remove(batch.seq);
        }
    }

    private void failListener(int code) {
        Object l = takeListener();
        if (l instanceof PullHistoryMsgListener) {
            try {
                ((PullHistoryMsgListener) l).onError(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Tells the listener of a pull: the time span received, how many, and whether more are left. */
    private void answerListener(List<YYMessage> msgs, int asked) {
        Object l = takeListener();
        if (!(l instanceof PullHistoryMsgListener)) {
            return;
        }
        // With no messages, both ends stay 0.
        long oldest = 0;
        long newest = 0;
        for (YYMessage m : msgs) {
            if (oldest == 0 || m.time < oldest) {
                oldest = m.time;
            }
            if (m.time > newest) {
                newest = m.time;
            }
        }
        // One means more may be left. For example, asked 20 and got 20 gives 1; got 12 gives 0;
        // asked 0 always gives 0.
        int left = msgs.size() >= asked && asked > 0 ? 1 : 0;
        try {
            ((PullHistoryMsgListener) l).onMessages(oldest, newest, msgs.size(), left);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void onHistory(MsgReader.ReqStats stats, List<YYMessage> msgs) {
        save(msgs);
        answerListener(msgs, stats.count);
    }

    private void onUnion(MsgReader.ReqStats stats, List<YYMessage> msgs) {
        MsgReader.ReqInfo info;
        synchronized (reader.unionReqs) {
            // The placeholder info is taken out before saving, so it is applied at most once per
            // seq.
            info = reader.unionReqs.remove(batch.seq);
        }
        save(msgs);
        if (info != null && info.union != null) {
            // For example, total 50, asked 20, got 20 leaves 30 behind a shrunk placeholder. Got
            // 12 of 20 means the gap is exhausted.
            int left = info.union.total - msgs.size();
            if (msgs.isEmpty() || left <= 0 || msgs.size() < info.count) {
                // Everything behind the placeholder came: it goes.
                MessageUtils.removeUnionMessage(reader.context, info.union, (byte) 1);
            } else {
                // A pull from the end moves the end of the gap down to the oldest message
                // received; a pull from the start moves its start up to the newest one.
                YYMessage base = msgs.get(0);
                // The list is not empty here, so starting from the first message is valid.
                for (YYMessage m : msgs) {
                    if (info.reverse ? m.time < base.time : m.time > base.time) {
                        base = m;
                    }
                }
                MessageUtils.applyUnionRange(reader.context, info.union, base, left, (byte) 1, info.reverse);
            }
        }
        answerListener(msgs, stats.count);
    }

    private void onMissed(List<YYMessage> msgs) {
        Pair<MissMsgReq, Integer> req;
        synchronized (reader.missReqs) {
            // Both per-seq entries are dropped even when no request is found, so neither lingers.
            req = reader.missReqs.remove(batch.seq);
        }
        synchronized (reader.lastTsByReq) {
            reader.lastTsByReq.remove(batch.seq);
        }
        BaseLogger.info(TAG, "MsgReader missed messages " + msgs.size() + (req == null ? "" : " for " + req.first));
        save(msgs);
    }

    private void onOffline(MsgReader.ReqStats stats, MsgReader.ImMsgHolder holder, List<YYMessage> msgs) {
        Pair<OfflineMsgReq, Integer> req;
        synchronized (reader.offlineReqs) {
            req = reader.offlineReqs.remove(batch.seq);
        }
        synchronized (reader.recvTsByReq) {
            reader.recvTsByReq.remove(batch.seq);
        }
        byte type = batch.serviceType;
        // The messages are added before any follow-up request and before the status check, so they
        // are part of the collected set when the type is marked done.
        reader.offlineManager.addOfflineMsgs(type, msgs);

        // A full batch of a chat with more unread or lost messages than it brought asks for the
        // next part, older than the oldest message received.
        int nextSeq = 0;
        if (req != null && !msgs.isEmpty() && msgs.size() >= stats.count) {
            OfflineMsgReq params = req.first;
            // For example, unread 30 plus lost 10, minus 20 received, leaves 20.
            int left = params.getUnread() + params.getLost() - msgs.size();
            if (left > 0) {
                long oldest = Long.MAX_VALUE;
                for (YYMessage m : msgs) {
                    oldest = Math.min(oldest, m.time);
                }
                OfflineMsgReq next = new OfflineMsgReq();
                next.setBeginTime(oldest);
                next.setChatType(params.getChatType());
                next.setServiceType(params.getServiceType());
                next.setSessionId(params.getSessionId());
                // Received messages are taken off the unread count first. With the figures above,
                // next unread is 10 and lost is 20 - 10 = 10.
                next.setUnread(Math.max(0, params.getUnread() - msgs.size()));
                next.setLost(left - next.getUnread());
                nextSeq = reader.nextSeq();
                // The follow-up seq joins the pending set before this batch's seq leaves it below.
                // That way the set never goes empty in between, and the type is not marked done
                // while a follow-up is still out.
                synchronized (reader.pendingSeqsA) {
                    HashSet<Integer> seqs = reader.pendingSeqsA.get(type);
                    if (seqs == null) {
                        seqs = new HashSet<>();
                        reader.pendingSeqsA.put(type, seqs);
                    }
                    seqs.add(nextSeq);
                }
                reader.requestOfflineMsgs(next, req.second, nextSeq);
            }
        }
        boolean last;
        synchronized (reader.pendingSeqsA) {
            HashSet<Integer> seqs = reader.pendingSeqsA.get(type);
            if (seqs != null) {
                seqs.remove(batch.seq);
            }
            // A type with no tracked set also counts as finished.
            last = seqs == null || seqs.isEmpty();
        }
        if (last) {
            reader.offlineManager.setOfflineStatus(type, MsgReader.OfflineStatus.STEP2_STATUS_SUC);
        }
    }

    private void onCheck(MsgReader.ReqStats stats, MsgReader.ImMsgHolder holder, List<YYMessage> msgs) {
        Long recvTs;
        synchronized (reader.recvTsByReq) {
            recvTs = reader.recvTsByReq.remove(batch.seq);
        }
        // Without a recorded timestamp the cut-off is 0, so every message counts as newer and is
        // saved.
        long localLast = recvTs != null ? recvTs : 0;
        SessionCounter counter = null;
        synchronized (reader.chatMsgsByType) {
            HashMap<Long, SessionCounter> byChat = reader.chatMsgsByType.get(batch.serviceType);
            if (byChat != null) {
                // The counter is removed, so it feeds at most one placeholder.
                counter = byChat.remove(stats.chatId);
            }
        }
        // What is newer than the last local message is saved; what the check did not bring of
        // the chat's new and lost messages stays behind a union placeholder before the oldest one.
        int saved = 0;
        for (Map.Entry<Long, List<YYMessage>> e : holder.msgsByChat.entrySet()) {
            YYMessage oldest = null;
            for (YYMessage m : e.getValue()) {
                if (m.time > localLast) {
                    saver().saveMessage(m);
                    saved++;
                    if (oldest == null || m.time < oldest.time) {
                        oldest = m;
                    }
                }
            }
            // A placeholder needs both the counter and at least one newly saved message to anchor
            // it.
            if (counter != null && oldest != null) {
                // This counts every fetched message of the chat, saved or not. For example, 15 new
                // plus 5 lost, minus 12 fetched, leaves 8 missing.
                int missing = counter.countNew + counter.countLost - e.getValue().size();
                // Composite chat ids never get a placeholder.
                if (missing > 0 && !ChatUtils.isCompositeId(e.getKey())) {
                    saver().saveMessage(reader.buildUnionMessage(oldest, localLast, missing));
                }
            }
        }
        BaseLogger.info(TAG, "MsgReader check chat=" + stats.chatId + " saved=" + saved + " of " + msgs.size());
    }
}
