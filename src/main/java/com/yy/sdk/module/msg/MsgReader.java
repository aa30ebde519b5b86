/*
 * Pulls chat messages from the server and receives pushed ones: the constructor registers this
 * listener for uris 928, 1696 and 2208, and onData decodes each packet and posts a runner for it
 * to the message handler. History, union, missed and offline queries all end in
 * sendMessagesRequest, which sends a ChatStatus as uri 1440 and records a ReqStats under a seq
 * taken from nextSeq. Each of those paths also keeps its own seq-keyed entry (listener, union
 * info, missed or offline request) and posts a timeout runner carrying the same seq. Offline
 * fetching per service type is driven by an OfflineStatus held in OfflineMsgManager:
 * waitFetchOffline or scheduleFetchOffline set STEP1_STATUS_WAIT, then an OfflineFetchRunner sends
 * a ReadReceipt as uri 1952 and posts a timeout task with a growing delay. parseMessages and
 * buildMessage turn a received batch into YYMessage objects grouped by chat, and reset clears
 * every seq map and cancels the scheduled fetch and retry runners.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;

import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.content.GroupRequestUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYNoticeMessage;
import com.yy.iheima.datatypes.YYUnionMessage;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.group.GroupDBHandler;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.module.group.GroupManager;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ReplayGuard;
import com.yy.sdk.protocol.groupchat.GroupInfoRes;
import com.yy.sdk.protocol.groupchat.GroupInviteApplyPacket;
import com.yy.sdk.protocol.groupchat.GroupNoticePacket;
import com.yy.sdk.protocol.groupchat.GroupSyncRes;
import com.yy.sdk.protocol.groupchat.GroupUpdateNamePacket;
import com.yy.sdk.protocol.imchat.ChatMessageBody;
import com.yy.sdk.protocol.imchat.packet.ChatStatus;
import com.yy.sdk.protocol.imchat.packet.MessageBatch;
import com.yy.sdk.protocol.imchat.packet.MessageGroup;
import com.yy.sdk.protocol.imchat.packet.MessageReceipt;
import com.yy.sdk.protocol.imchat.packet.MessageToUser;
import com.yy.sdk.protocol.imchat.packet.NewMessageNotify;
import com.yy.sdk.protocol.imchat.packet.ReadReceipt;
import com.yy.sdk.protocol.imchat.packet.SessionCounter;
import com.yy.sdk.protocol.imchat.packet.SingleMsg;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.stat.ImStatManager;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.message.failreq.FailReqManager;
import com.yy.yymeet.message.failreq.MissMsgReq;
import com.yy.yymeet.message.failreq.OfflineMsgReq;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

public class MsgReader implements PacketListener {
    private final static String TAG = "yymeet-message";

    /**
     * Default number of messages asked for per union request; requestUnionMessages uses a larger
     * stored count only when the direction matches.
     */
    private static final int BATCH_SIZE = 20;
    /**
     * Source of the last-message info and last-sync times read by buildOfflineReq and
     * checkSyncInterval.
     */
    LastMsgManager syncStatus;
    /** The uri of the receipt that tells the server a pushed message (928) arrived. */
    static final int URI_RECEIVE_ACK = 1184;

    Connection sender;
    /**
     * Message handler from ThreadUtil.getMsgHandler; received packets, acks and most timeout
     * runners are posted here.
     */
    Handler handler;
    Context context;
    AppConfig appConfig;
    MessageManager userInfo;
    GroupManager groupManager;
    OfflineMsgManager offlineManager;
    /**
     * Persistent store that requestMissedMsg writes each missed-message request into before
     * sending it.
     */
    FailReqManager missMsgDb;
    private ImStatManager statReporter;
    /**
     * Per-uri guard; each of the three uris is added with the value 100, both here and again in
     * reset.
     */
    private ReplayGuard protocolCodec;

    /**
     * Smallest receive timestamp seen while an offline fetch waits; 0 means none seen yet, and it
     * is shared by all service types.
     */
    private long lastRecvTs = 0;

    /**
     * ReqStats of every request sent through sendMessagesRequest, keyed by the seq carried in the
     * ChatStatus, so its kind, chat, count and start time can be looked up from a seq.
     */
    final HashMap<Integer, ReqStats> reqsBySeq;
    /**
     * Per service type, SessionCounter by session id; guarded by its own lock and cleared by
     * reset.
     */
    final HashMap<Byte, HashMap<Long, SessionCounter>> chatMsgsByType = new HashMap<Byte, HashMap<Long, SessionCounter>>();
    /**
     * Number of successful offline fetch sends per service type; it grows the retry delay and is
     * removed once a fetch is skipped.
     */
    HashMap<Byte, Integer> fetchCountByType = new HashMap<Byte, Integer>();

    /**
     * Local last-message timestamp for each offline fetch request, keyed by its seq and stored
     * only after the request is sent.
     */
    HashMap<Integer, Long> lastTsBySeq = new HashMap<Integer, Long>();
    /**
     * The lastTs of each missed-message request, keyed by seq.
     */
    HashMap<Integer, Long> lastTsByReq = new HashMap<Integer, Long>();
    HashMap<Integer, Long> recvTsByReq = new HashMap<Integer, Long>();
    /**
     * Pending missed-message requests with their batch status, keyed by seq.
     */
    HashMap<Integer, Pair<MissMsgReq, Integer>> missReqs = new HashMap<Integer, Pair<MissMsgReq, Integer>>();
    /**
     * Pending offline-message requests with their missFetch value, keyed by seq.
     */
    HashMap<Integer, Pair<OfflineMsgReq, Integer>> offlineReqs = new HashMap<Integer, Pair<OfflineMsgReq, Integer>>();
    /** Missed-message requests that timed out, sent again by MissRetryRunner. */
    final List<Pair<MissMsgReq, Integer>> failedMissReqs = new ArrayList<Pair<MissMsgReq, Integer>>();
    /** Offline-message requests that timed out, sent again by OfflineRetryRunner. */
    final List<Pair<OfflineMsgReq, Integer>> failedOfflineReqs = new ArrayList<Pair<OfflineMsgReq, Integer>>();

    /**
     * Guarded by the same lock as unreadFlagsByType: reset clears both while holding pendingSeqsA.
     */
    HashMap<Byte, HashSet<Integer>> pendingSeqsA = new HashMap<Byte, HashSet<Integer>>();
    HashMap<Byte, List<Pair<Integer, Boolean>>> unreadFlagsByType = new HashMap<Byte, List<Pair<Integer, Boolean>>>();

    /**
     * PullHistoryMsgListener of each history or union request, keyed by seq and stored as Object.
     */
    HashMap<Integer, Object> pendingCallbacks = new HashMap<Integer, Object>();
    /**
     * Seqs of the retry fetch attempts made by fetchOfflineAttempt, per service type.
     */
    HashMap<Byte, HashSet<Integer>> pendingSeqsByType = new HashMap<Byte, HashSet<Integer>>();
    /**
     * Union request state keyed by the seq of the request that carries it.
     */
    final HashMap<Integer, ReqInfo> unionReqs;
    /**
     * At most one scheduled FetchRetryRunner per service type; scheduling a new one cancels the
     * old one.
     */
    private HashMap<Byte, Runnable> retryTasksByType = new HashMap<Byte, Runnable>();
    /**
     * The OfflineFetchRunner currently posted for each service type; handleRecvMsgTs adjusts its
     * request before it runs.
     */
    private HashMap<Byte, OfflineFetchRunner> fetchTasksByType = new HashMap<>();

    // Constructor: register packet handlers with the connection
    public MsgReader(Context context, Connection sender, AppConfig config, GroupManager groups, MessageManager users,
            PushRouter transport, OfflineMsgManager offlineMgr, LastMsgManager syncMgr) {
        this.context = context;
        this.sender = sender;
        this.appConfig = config;
        this.groupManager = groups;
        this.userInfo = users;
        this.transport = transport;
        this.reqsBySeq = new HashMap<Integer, ReqStats>();
        this.unionReqs = new HashMap<Integer, ReqInfo>();
        this.offlineManager = offlineMgr;
        // Gives the offline manager its back-reference before any packet handler is registered.
        this.offlineManager.setMsgReader(this);
        this.syncStatus = syncMgr;
        this.missMsgDb = FailReqManager.getInstance(context);
        this.handler = ThreadUtil.getMsgHandler();
        // From here on, onData receives packets of these three uris.
        sender.regUriHandler(928, this);
        sender.regUriHandler(1696, this);
        sender.regUriHandler(2208, this);

        protocolCodec = new ReplayGuard();
        protocolCodec.addUri(928, 100);
        protocolCodec.addUri(1696, 100);
        protocolCodec.addUri(2208, 100);
    }

    /**
     * Push router passed to the constructor, which assigns it.
     */
    private PushRouter transport;

    /**
     * Clears all per-session and per-seq state; each map is cleared under the lock it is guarded
     * by elsewhere, so a runner holding that lock never sees it half-cleared.
     */
    public void reset() {
        // Reset session, protocol correlation state, guards, and timers
        BaseLogger.debug(TAG, "MsgReader reset.");

        // Removing and re-adding each uri drops whatever state the guard kept for it, leaving the
        // same three entries as after construction.
        protocolCodec.removeUri(928);
        protocolCodec.removeUri(1696);
        protocolCodec.removeUri(2208);
        protocolCodec.addUri(928, 100);
        protocolCodec.addUri(1696, 100);
        protocolCodec.addUri(2208, 100);

        synchronized (reqsBySeq) {
            reqsBySeq.clear();
        }

        synchronized (pendingCallbacks) {
            pendingCallbacks.clear();
        }

        synchronized (lastTsBySeq) {
            lastTsBySeq.clear();
        }

        synchronized (chatMsgsByType) {
            chatMsgsByType.clear();
        }

        synchronized (pendingSeqsA) {
            pendingSeqsA.clear();
            unreadFlagsByType.clear();
        }

        synchronized (recvTsByReq) {
            recvTsByReq.clear();
        }

        synchronized (pendingSeqsByType) {
            pendingSeqsByType.clear();
        }

        synchronized (unionReqs) {
            unionReqs.clear();
        }

        synchronized (lastTsByReq) {
            lastTsByReq.clear();
        }

        synchronized (missReqs) {
            missReqs.clear();
        }

        synchronized (offlineReqs) {
            offlineReqs.clear();
        }

        // Posted fetch runners are removed from the handler before the map is cleared, or they
        // would still fire and send a request after the reset.
        synchronized (fetchTasksByType) {
            Iterator< Entry<Byte, OfflineFetchRunner> > iterator = fetchTasksByType.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Byte, OfflineFetchRunner> entry = iterator.next();
                handler.removeCallbacks(entry.getValue());
            }
            fetchTasksByType.clear();
        }

        synchronized (retryTasksByType) {
            Iterator< Entry< Byte, Runnable> > iterator = retryTasksByType.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Byte, Runnable> task = iterator.next();
                handler.removeCallbacks(task.getValue());
            }

            retryTasksByType.clear();
        }

        synchronized (fetchCountByType) {
            fetchCountByType.clear();
        }

        // With 0 the next handleRecvMsgTs call takes its timestamp as is instead of a minimum.
        lastRecvTs = 0;
        offlineManager.reset();
    }

    // Setter: set stat reporter dependency
    public void setStatReporter(ImStatManager reporter) {
        statReporter = reporter;
        // The offline manager gets the same reporter, so both report to one sink.
        offlineManager.setStatReporter(reporter);
    }

    /**
     * Zero means not yet seeded from the clock.
     */
    private int seqCounter = 0;

    /**
     * The first call seeds the counter from the low 32 bits of the current time, and later calls
     * return it and then increment it, e.g. seed 1234567 gives 1234567, then 1234568. If the
     * counter wraps back to 0, the next call seeds it from the clock again.
     */
    public int nextSeq() {
        if (seqCounter == 0) {
            seqCounter = (int)System.currentTimeMillis();
        }
        return seqCounter++;
    }

    // Schedule: queue task after delay
    public void scheduleMissRetry() {
        // Runs on the common handler, not the message handler; each call posts a new runner
        // without cancelling earlier ones.
        Handler handler = ThreadUtil.getCommonHandler();
        MissRetryRunner missRetryTask = new MissRetryRunner(this);

        long interval = 2000;
        handler.postDelayed(missRetryTask, interval);
    }

    // Schedule: queue task after delay
    public void scheduleOfflineRetry() {
        Handler handler = ThreadUtil.getCommonHandler();
        // Same pattern as scheduleMissRetry: a fresh OfflineRetryRunner on the common handler
        // after 2 s.
        OfflineRetryRunner offlineRetry = new OfflineRetryRunner(this);

        long interval = 2000;
        handler.postDelayed(offlineRetry, interval);
    }

    // Post the receive ack to the message handler
    public void sendReceiveAck(MessageReceipt receipt) {
        BaseLogger.verbose(TAG, "MsgReader sendReceiveMessageAck " + receipt.toString());
        // The caller builds the receipt; only the sending moves onto the message handler.
        handler.post(new ReceiveAckRunner(this, receipt));
    }

    // Build a receive ack for a notice message
    public void sendNoticeAck(YYNoticeMessage msg, byte serviceType) {
        // A null message sends nothing.
        if (msg == null) {
            return;
        }

        MessageReceipt receipt = new MessageReceipt();
        receipt.appId = appConfig.getAppId();
        receipt.fromUid = msg.uid;
        receipt.seq = msg.seq;
        receipt.uid = appConfig.getUid();
        // Notice acks carry no server seq.
        receipt.serverSeq = 0;
        receipt.time = msg.time;
        receipt.serviceType = serviceType;
        receipt.chatId = msg.chatId;
        // Composite chat ids are acked as chat type 2 and all others as type 1.
        if (ChatUtils.isCompositeId(msg.chatId)) {
            receipt.chatType = 2;
        } else {
            receipt.chatType = 1;
        }

        sendReceiveAck(receipt);
    }

    static class ReqStats {
        long chatId;
        byte chatType;
        byte reqType; // 0 history by ts, 1 missed msgs, 2 offline msgs, 4 union msgs
        int seq;
        long startTime;
        /** How many messages the query asked for. */
        byte count;
    }

    // Request: build and send request
    public void requestUnionMessages(long sessionId, byte serviceType, YYUnionMessage union, boolean reverse,
            PullHistoryMsgListener listener) {
        // Direction byte 1 means reverse, 0 forward.
        byte direction = reverse ? (byte) 1 : (byte) 0;
        int batchSize = BATCH_SIZE;
        // The stored count is reused only for the same direction and only when it exceeds 20, e.g.
        // reqCount 50 with matching direction gives 50, and with the opposite direction gives 20.
        if (union.reqReverse == reverse && union.reqCount > BATCH_SIZE) {
            batchSize = union.reqCount;
        }
        // One seq ties together the request, its listener, its ReqInfo and its timeout.
        int seq = nextSeq();

        // Fetch type 4 marks a union request; with a nonzero startTs it also selects query mode 3.
        requestMessagesInternal(sessionId, union.startTs, union.endTs, (byte) batchSize, serviceType, direction,
                (byte) 4, seq, listener);

        ReqInfo info = new ReqInfo();
        info.reverse = reverse;
        info.union = union;
        info.count = batchSize;

        // The ReqInfo is stored after the request is sent, under the same seq.
        synchronized (unionReqs) {
            unionReqs.put(seq, info);
        }

        handler.postDelayed(new UnionTimeoutRunner(this, seq), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    // Request: build and send request
    public void requestMessagesByTs(long sessionId, long endTs, byte batchSize, byte serviceType, byte direction,
            PullHistoryMsgListener listener) {
        // A plain history query: start time 0, fetch type 0 and a fresh seq.
        requestMessagesInternal(sessionId, 0, endTs, batchSize, serviceType, direction, (byte) 0, nextSeq(), listener);
    }

    // Request: build and send request
    private void requestMessagesInternal(long sessionId, long startTs, long endTs, byte batchSize, byte serviceType,
            byte direction, byte fetchType, int seq, PullHistoryMsgListener listener) {
        // Composite ids are sent as they are, while a peer id is packed with the own uid so both
        // sides of a one-to-one chat give the same session id.
        byte chatType = ChatUtils.getIdType(sessionId);
        long peerBound = ChatUtils.isCompositeId(sessionId) ? sessionId : ChatUtils.packOrderedIds(
                ChatUtils.toInt(sessionId), appConfig.getUid());
        // Mode 3 only for union requests with a start time, e.g. fetchType 4 with startTs 1000
        // gives 3; every other case gives 2.
        byte queryMode = (byte) (fetchType == 4 && startTs > 0 ? 3 : 2);

        sendMessagesRequest(chatType, peerBound, startTs, endTs, queryMode, 0, direction, batchSize, serviceType,
                fetchType, seq);
        // The listener is registered after the send, under the seq that sendMessagesRequest stored
        // in reqsBySeq.
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(seq, listener);
        }
        // This is a second timeout for the same seq; sendMessagesRequest has already posted a
        // MessagesRequestTimeoutRunner.
        handler.postDelayed(new MessagesTimeoutRunner(this, seq), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    public void requestMissedMsg(long recvTs, long lastServerSeq, long lastTs, byte count, byte serviceType) {
        BaseLogger.info(TAG, "requestMissedMsg recvTs=" + recvTs + ", lastServerSeq=" + lastServerSeq
                + ", lastTs=" + lastTs + ", count=" + count + ", serviceType=" + serviceType);
        MissMsgReq req = new MissMsgReq();
        req.setCount(count);
        req.setServiceType(serviceType);
        req.setRecvTs(recvTs);
        req.setLastTs(lastTs);
        req.setLastServerSeq(lastServerSeq);
        int batchStatus = 1;
        // The request is stored with batch status 1 before it is sent, so it stays in the store
        // even if sending fails.
        missMsgDb.addMissMsgReq(req, batchStatus);
        requestMissMsg(req, batchStatus);
    }

    /**
     * A null request is ignored and no seq is taken.
     */
    public void requestMissMsg(MissMsgReq req, int batchStatus) {
        if (req != null) {
            int seq = nextSeq();
            Pair<MissMsgReq, Integer> mp = Pair.create(req, batchStatus);
            // lastTs and the request pair are stored under the new seq before the send.
            synchronized (lastTsByReq) {
                lastTsByReq.put(seq, req.getLastTs());
            }
            synchronized (missReqs) {
                missReqs.put(seq, mp);
            }
            int send = 1;
            long id = 0;
            long recvTs = req.getRecvTs();

            // Missed-message query: chat type, session id and recvTs are 0, the receive time goes
            // in as sendTs, query mode 1 with the last server seq, direction 1 and query type 1.
            sendMessagesRequest((byte) 0, id, id, recvTs, (byte) 1, req.getLastServerSeq(), (byte) send,
                    req.getCount(), req.getServiceType(), (byte) send, seq);

            handler.postDelayed(new MissMsgTimeoutRunner(this, seq), NetworkTimeouts.REQUEST_TIMEOUT);
        }
    }

    /**
     * The chatType argument is used as the service type of the offline status. Only while no
     * status exists or STEP1_STATUS_WAIT holds, it keeps the smallest timestamp seen and pulls the
     * posted fetch request's sendSeqId down to it. For example, lastRecvTs 0 then ts 500 gives
     * 500, then ts 300 gives 300, and a sendSeqId of 400 becomes 300.
     */
    void handleRecvMsgTs(byte chatType, long ts) {
        OfflineStatus status = offlineManager.getOfflineStatus(chatType);
        BaseLogger.info(TAG, "MsgReader handleRecvMsgTs, serviceType=" + chatType + ", ts=" + ts + ", status=" + status);

        if (status == null || status == OfflineStatus.STEP1_STATUS_WAIT) {
            if (lastRecvTs == 0) {
                lastRecvTs = ts;
            } else {
                lastRecvTs = Math.min(ts, lastRecvTs);
            }

            OfflineFetchRunner fetchTask = fetchTasksByType.get(chatType);
            // The posted runner sends this same request object when it fires, so the lowered
            // sendSeqId goes into the request it sends.
            if (fetchTask != null && fetchTask.req != null) {
                if (fetchTask.req.sendSeqId == 0) {
                    fetchTask.req.sendSeqId = lastRecvTs;
                } else {
                    fetchTask.req.sendSeqId = Math.min(fetchTask.req.sendSeqId, lastRecvTs);
                }
            }
        }
    }

    public void clearOfflineStatus(byte serviceType) {
        BaseLogger.info(TAG, "clearOfflinStatus serviceType=" + serviceType);
        // lastRecvTs is shared, so clearing one service type also resets it for the others.
        lastRecvTs = 0;
        offlineManager.clearOfflineMsgs(serviceType);
        offlineManager.clearOfflineStatus(serviceType);
    }

    /**
     * Builds the fetch runner now, with a fresh seq and lastRecvTs, which clearOfflineStatus has
     * just set to 0. It parks the runner without posting it; scheduleFetchOffline later picks it
     * up, and any runner parked earlier for the type is replaced.
     */
    public void waitFetchOffline(byte serviceType) {
        BaseLogger.info(TAG, "waitFetchOffline serviceType=" + serviceType);
        clearOfflineStatus(serviceType);
        offlineManager.setOfflineStatus(serviceType, OfflineStatus.STEP1_STATUS_WAIT);
        OfflineFetchRunner fetchTask = new OfflineFetchRunner(nextSeq(), lastRecvTs, serviceType);
        pendingFetchTasks.put(serviceType, fetchTask);
    }

    /**
     * Sets STEP1_STATUS_WAIT, cancels any runner already posted for the type and posts the parked
     * runner, or a fresh one with ts 0, after 1 s. Unlike waitFetchOffline, it clears neither the
     * offline messages nor lastRecvTs.
     */
    public void scheduleFetchOffline(byte serviceType) {
        offlineManager.clearOfflineStatus(serviceType);
        offlineManager.setOfflineStatus(serviceType, OfflineStatus.STEP1_STATUS_WAIT);
        // Taken in advance, but used only when no runner is parked.
        int seq = nextSeq();

        synchronized (fetchTasksByType) {
            OfflineFetchRunner oldTask = fetchTasksByType.get(serviceType);
            if (oldTask != null) {
                handler.removeCallbacks(oldTask);
            }

            // A parked runner keeps the seq and request it was built with; handleRecvMsgTs can
            // only adjust it once it sits in fetchTasksByType.
            OfflineFetchRunner fetchTask = pendingFetchTasks.remove(Byte.valueOf(serviceType));
            if (fetchTask == null) {
                fetchTask = new OfflineFetchRunner(seq, 0, serviceType);
            }

            long interval = 1000;
            handler.postDelayed(fetchTask, interval);
            fetchTasksByType.put(serviceType, fetchTask);
        }
    }

    /**
     * Cancels the pending retry for the type and posts a new one after 1.5 s with a fresh seq.
     */
    public void scheduleFetchRetry(byte serviceType) {
        int seq = nextSeq();

        synchronized (retryTasksByType) {
            Runnable oldTask = retryTasksByType.get(serviceType);
            if (oldTask != null) {
                handler.removeCallbacks(oldTask);
            }

            FetchRetryRunner task = new FetchRetryRunner(seq, serviceType);
            long interval = 1500;
            handler.postDelayed(task, interval);

            retryTasksByType.put(serviceType, task);
        }
    }

    class FetchRetryRunner implements Runnable {
        private int seq;
        private byte serviceType;

        public FetchRetryRunner(int seq, byte serviceType) {
            this.seq = seq;
            this.serviceType = serviceType;
        }

        @Override
        public void run() {
            // The fetch is attempted first, and the runner then removes itself so a later
            // scheduleFetchRetry finds no stale entry.
            fetchOfflineAttempt(seq, serviceType);

            synchronized (retryTasksByType) {
                retryTasksByType.remove(serviceType);
            }
        }
    }

    /**
     * Runners built by waitFetchOffline that are not posted yet, per service type.
     */
    private Map<Byte, OfflineFetchRunner> pendingFetchTasks = new HashMap<Byte, OfflineFetchRunner>();

    /**
     * Builds its ReadReceipt when constructed, so the uid, sync info and local last timestamp are
     * those of construction time, not of run time.
     */
    class OfflineFetchRunner implements Runnable {
        final MsgReader reader = MsgReader.this;
        ReadReceipt req = null;
        /**
         * Local last-message timestamp from buildOfflineReq, stored by seq once the request is
         * sent.
         */
        private long lastTs = 0;

        public OfflineFetchRunner(int seq, long ts, byte serviceType) {
            Pair<ReadReceipt, Long> reqPair = buildOfflineReq(seq, ts, serviceType);
            if (reqPair != null) {
                if (reqPair.first != null) {
                    req = reqPair.first;
                }

                if (reqPair.second != null) {
                    lastTs = reqPair.second;
                }
            }
        }

        @Override
        public void run() {
            if (req == null) {
                BaseLogger.error("MsgReader", "OfflineFetchRunner run mReq is null.");
                return;
            }

            // Passing false makes doFetchOffline apply the per-type sync interval check.
            boolean suc = doFetchOffline(false, req);

            // The runner leaves the map whether or not it sent anything.
            synchronized (fetchTasksByType) {
                fetchTasksByType.remove(req.serviceType);
            }

            // When sent, the seq's last timestamp is recorded and the attempt count grows, e.g.
            // from none to 1; when not sent, the type counts as finished (STEP2_STATUS_SUC) and
            // its count is dropped.
            if (suc) {
                synchronized (lastTsBySeq) {
                    lastTsBySeq.put(req.seq, lastTs);
                }

                int count = 0;
                synchronized (fetchCountByType) {
                    Integer countInt = fetchCountByType.get(req.serviceType);
                    if (countInt == null) {
                        count = 1;
                    } else {
                        count = countInt + 1;
                    }
                    fetchCountByType.put(req.serviceType, count);
                }

                scheduleRetry(count);
            } else {
                offlineManager.setOfflineStatus(req.serviceType, OfflineStatus.STEP2_STATUS_SUC);
                synchronized (fetchCountByType) {
                    fetchCountByType.remove(req.serviceType);
                }
            }
        }

        /**
         * Delays are REQUEST_TIMEOUT times 1.5 for count 1, 2.0 for count 2 and 2.5 for count 3,
         * because count / 2.0f is float division. The timeout task gets this runner.
         */
        private void scheduleRetry(int count) {
            // Each further attempt waits half a timeout longer
            float multiplier = 1.0f + count / 2.0f;
            int interval = (int) (NetworkTimeouts.REQUEST_TIMEOUT * multiplier);
            Runnable task = new OfflineFetchTimeoutTask(this);
            handler.postDelayed(task, interval);
        }
    }

    /**
     * Returns true only when the request was sent. uniseq true skips the sync interval check; the
     * ReadReceipt goes out as uri 1952 with 2208 as the expected response uri.
     */
    private boolean doFetchOffline(boolean uniseq, ReadReceipt req) {
        boolean needUnseq = true;
        if (req == null) {
            BaseLogger.error("MsgReader", "doFetchOffline error, req is null.");
            return false;
        }

        if (!uniseq && !checkSyncInterval(req.serviceType)) {
            needUnseq = false;
        }

        if (needUnseq) {
            BaseLogger.info(TAG, "MsgReader doFetchOffline. req[" + req.toString() + "]");
            sender.sendWithResUri(ProtoCodec.protoToByteBuffer(1952, req), 2208);
            return true;
        }
        return false;
    }

    /**
     * Always returns a pair with a request. With stored last-message info the flag, last seq and
     * timestamp come from it. Without it the flag is 2 and the last seq is 0, and only service
     * type 1 takes the time of the latest local message; other types keep 0.
     */
    private Pair<ReadReceipt, Long> buildOfflineReq(int seq, long ts, byte serviceType) {
        long lastTs = 0;
        ReadReceipt req = new ReadReceipt();
        req.uid = appConfig.getUid();
        req.seq = seq;
        req.serviceType = serviceType;
        // The caller's ts becomes the request's sendSeqId; handleRecvMsgTs may lower it later.
        req.sendSeqId = ts;
        LastMsgManager.LastMsgInfo info = syncStatus.getLastMsgSimpleInfo(req.serviceType);
        if (info != null) {
            req.flag = info.flag;
            req.lastSeq = info.seq;
            lastTs = info.timestamp;
        } else {
            req.flag = 2;
            req.lastSeq = 0;
            if (serviceType == 1) {
                YYMessage msg = MessageUtils.getLatestMessage(context);
                if (msg != null) {
                    lastTs = msg.time;
                }
            }
        }

        return Pair.create(req, lastTs);
    }

    /**
     * The seq is recorded as pending before the request is built. The fetch bypasses the sync
     * interval (uniseq true), and on success the last timestamp is stored and a FetchAttemptRunner
     * is posted after one REQUEST_TIMEOUT.
     */
    private void fetchOfflineAttempt(int seq, byte serviceType) {
        HashSet<Integer> pendings;
        synchronized (pendingSeqsByType) {
            pendings = pendingSeqsByType.get(serviceType);
            if (pendings == null) {
                pendings = new HashSet<Integer>();
                pendingSeqsByType.put(serviceType, pendings);
            }
            pendings.add(seq);
        }

        Pair<ReadReceipt, Long> reqPair = buildOfflineReq(seq, 0, serviceType);
        if (reqPair != null && reqPair.first != null) {
            boolean suc = doFetchOffline(true, reqPair.first);
            if (suc) {
                if (reqPair.second != null) {
                    synchronized (lastTsBySeq) {
                        lastTsBySeq.put(reqPair.first.seq, reqPair.second);
                    }
                }

                handler.postDelayed(new FetchAttemptRunner(this, serviceType, seq), NetworkTimeouts.REQUEST_TIMEOUT);
            }
        }
    }

    /**
     * Type 1 is always allowed, type 2 at most every 3 hours, and every other type never. An
     * allowed type 2 check also stamps the current time, so calling it is not free of effects:
     * last sync 1 h ago gives false, 4 h ago gives true and stores now.
     */
    private boolean checkSyncInterval(byte chatType) {
        boolean needSync = true;
        if (chatType != 1) {
            if (chatType == 2) {
                // Sync offline unread at most once every 3 hours
                long curTs = System.currentTimeMillis();
                long lastTs = syncStatus.getLastSyncTime((byte) 2);
                // Math.abs makes a stored time up to 3 hours in the future block syncing too.
                if (Math.abs(curTs - lastTs) < (3 * 60 * 60 * 1000)) {
                    BaseLogger.error(TAG, "kk last sync unread less than 3 hours from now.");
                    needSync = false;
                } else {
                    syncStatus.setLastSyncTime((byte) 2, curTs);
                }
            } else {
                needSync = false;
            }
        }

        return needSync;
    }

    // Post task to the message handler
    final void notifyMessages(Vector<SessionCounter> counters, long batchSeqId, byte serviceType, long endTs) {
        // The batch seq and end time go to the task on the message handler.
        handler.post(new CheckOfflineMsgTask(this, counters, serviceType, endTs, batchSeqId));
    }

    // Post task to the message handler
    final void notifyMessagesUnread(Vector<SessionCounter> counters, long batchSeqId, byte serviceType, long endTs) {
        // The task constructor takes serviceType before the counters, unlike CheckOfflineMsgTask.
        handler.post(new RequestOfflineMsgTask(this, serviceType, counters, endTs, batchSeqId));
    }

    /**
     * Upper bound on messages asked for in one offline request.
     */
    final static int OFFLINE_BATCH = 20;

    // Request: build and send request
    public int requestOfflineMsgs(OfflineMsgReq params, int missFetch, int seq) {
        // A null request sends nothing and returns 0 instead of a seq.
        if (params == null)
            return 0;
        Pair<OfflineMsgReq, Integer> offlineReq = Pair.create(params, missFetch);
        synchronized (offlineReqs) {
            offlineReqs.put(seq, offlineReq);
        }
        // Asks for unread plus lost, capped at 20: 5 + 30 gives 20, 3 + 4 gives 7.
        int lost = params.getUnread() + params.getLost();
        int size = lost > OFFLINE_BATCH ? OFFLINE_BATCH : lost;
        // Offline query: session from the request, recvTs 0, begin time as sendTs, query mode 2,
        // direction 1 and query type 2; the caller's seq is used and returned.
        sendMessagesRequest(params.getChatType(), params.getSessionId(), 0, params.getBeginTime(), (byte) 2, 0,
                (byte) 1, (byte) size, params.getServiceType(), (byte) 2, seq);
        handler.postDelayed(new OfflineReqTimeoutRunner(this, seq, params), NetworkTimeouts.REQUEST_TIMEOUT);
        return seq;
    }

    /**
     * History, union, missed and offline requests all go through here; offline fetches use
     * doFetchOffline instead. The ReqStats is registered before the send, so a response for the
     * seq can always find it.
     */
    final void sendMessagesRequest(byte chatType, long sessId, long recvTs, long sendTs, byte queryMode, long lastSeq,
            byte direction, byte batchSize, byte serviceType, byte queryType, int seq) {
        ChatStatus status = new ChatStatus();
        status.uid = appConfig.getUid();
        status.chatType = chatType;
        status.seq = seq;
        status.sessionId = sessId;
        status.recvTs = recvTs;
        status.sendTs = sendTs;
        status.queryMode = queryMode;
        status.direction = direction;
        status.lastSeq = lastSeq;
        status.serviceType = serviceType;
        status.count = batchSize;

        ReqStats stats = new ReqStats();
        stats.chatType = chatType;
        stats.chatId = sessId;
        stats.reqType = queryType;
        // elapsedRealtime is monotonic, so the cost measured in reportGetImMsgReqCostTime is not
        // affected by wall-clock changes.
        stats.startTime = SystemClock.elapsedRealtime();
        stats.seq = seq;
        stats.count = batchSize;
        BaseLogger.info(TAG, "MsgReader requestMessages request[" + status.toString() + "]");
        synchronized (reqsBySeq) {
            reqsBySeq.put(Integer.valueOf(seq), stats);
        }

        reportGetImMsgReqTimes(stats, serviceType);

        // Sent with send, without an expected response uri, unlike the offline fetch.
        sender.send(ProtoCodec.protoToByteBuffer(1440, status));

        // Schedule timeout
        handler.postDelayed(new MessagesRequestTimeoutRunner(this, seq, serviceType), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    // Post seq map processing to the message handler
    void postSeqMap(HashMap<Long, Map<Long, Long>> seqMap, byte direction) {
        handler.post(new PostSeqMapRunner(this, seqMap, direction));
    }

    // Packet received: dispatch and callback
    @Override
    public void onData(int proto, ByteBuffer buffer, boolean hasHead) {
        BaseLogger.info(TAG, "MsgReader onData uri:" + proto + ", hasHead:" + hasHead);

        // Packets are read little-endian; the order must be set before the header is skipped.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (hasHead) {
            ProtoCodec.skipHeader(buffer);
        }

        if (proto == 928) {
            MessageToUser toUser = new MessageToUser();
            try {
                toUser.unmarshall(buffer);
                handleMessageToUser(toUser);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (proto == 1696) {
            MessageBatch batch = new MessageBatch();
            try {
                batch.unmarshall(buffer);
                handleMessageBatch(batch);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (proto == 2208) {
            NewMessageNotify notify = new NewMessageNotify();
            try {
                notify.unmarshall(buffer);
                handleNewMessageNotify(notify);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
    }

    // Dispatch: route protocol packet to handler
    private void handleMessageToUser(MessageToUser toUser) {
        Handler handler = this.handler;
        handler.post(new MessageToUserRunner(this, toUser));
    }

    // Dispatch: route protocol packet to handler
    private void handleNewMessageNotify(NewMessageNotify notify) {
        Handler handler = this.handler;
        handler.post(new NewMessageNotifyRunner(this, notify));
    }

    // Dispatch: route protocol packet to handler
    private void handleMessageBatch(MessageBatch batch) {
        Handler handler = this.handler;
        handler.post(new MessageBatchRunner(this, batch));
    }

    /**
     * Caps total at 100, e.g. 250 becomes 100. time is one less than the message's time, serverSeq
     * holds the message's time and endSeq its server seq. The text is generated last, after every
     * field it may read is set.
     */
    YYUnionMessage buildUnionMessage(YYMessage msg, long startTs, int total) {
        if (total > 100)
            total = 100;
        YYUnionMessage union = new YYUnionMessage();
        union.serverSeq = msg.time;
        union.serviceType = msg.serviceType;
        union.time = msg.time - 1;
        union.startTs = startTs;
        union.endTs = msg.time;
        union.total = total;
        union.endSeq = msg.serverSeq;
        union.totalMsgs = total;
        union.uid = msg.uid;
        union.chatId = msg.chatId;
        union.direction = 1;
        union.genV3MessageText();
        return union;
    }

    // Parse a group signal packet carried in a history message
    private YYMessage parseNoticeBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // The bytes are copied into a little-endian buffer, and after the uri is peeked a second
        // buffer is filled from the rewound one and flipped, so the header is skipped on the copy
        // while src stays at position 0.
        ByteBuffer src = ByteBuffer.allocate(bytes.length);
        src.order(ByteOrder.LITTLE_ENDIAN);
        src.put(bytes);

        int uri = ProtoCodec.peekUri(src);
        ByteBuffer copy = ByteBuffer.allocate(src.limit());
        copy.order(ByteOrder.LITTLE_ENDIAN);
        src.rewind();
        copy.put(src);
        src.rewind();
        copy.flip();
        ProtoCodec.skipHeader(copy);

        ByteBuffer buf = copy;

        YYMessage signalMsg = null;
        // Each signal uri decodes its own packet; a decode failure leaves signalMsg null for that
        // branch.
        if (uri == 516227) {
            GroupInviteApplyPacket packet = new GroupInviteApplyPacket();
            try {
                packet.unmarshall(buf);
                signalMsg = GroupDBHandler.buildInviteMessage(packet, appConfig, context, userInfo, true);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 2691) {
            GroupSyncRes kickPacket = new GroupSyncRes();
            try {
                kickPacket.unmarshall(buf);
                signalMsg = GroupDBHandler.buildLeaveMessage(kickPacket, appConfig, context, userInfo, true);

                GroupInfo group = GroupDbUtils.loadGroup(context, kickPacket.sid);
                // A leave signal gives no message when the own uid is the one leaving, or when the
                // group is not stored locally.
                if (kickPacket.uid == appConfig.getUid()) {
                    return null;
                } else {
                    if (group == null) {
                        return null;
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 521347) {
            GroupInfoRes infoRes = new GroupInfoRes();
            try {
                infoRes.unmarshall(buf);
                signalMsg = GroupDBHandler.buildKickMessage(infoRes, appConfig, context, userInfo, true);
                long chatId = ChatUtils.packIds(infoRes.sid, infoRes.timestamp);
                // When the own uid was kicked, the chat's messages, group, chat, room read state
                // and group requests are deleted locally, and no message is returned.
                if (infoRes.kickedUid == appConfig.getUid()) {
                    MessageUtils.deleteChatMessages(context, chatId);
                    GroupDbUtils.deleteGroup(context, infoRes.sid);
                    ChatUtils.deleteChat(context, chatId);
                    ChatRoomUtils.deleteRoomRead(context, chatId);
                    GroupRequestUtils.removeGroupRequests(context, infoRes.sid);
                    signalMsg = null;
                }
                // Other members' kicks are shown only to admins of the group.
                if (signalMsg != null) {
                    if (!GroupDbUtils.isAdmin(context, infoRes.sid, appConfig.getUid())) {
                        return null;
                    }
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 522627) {
            GroupNoticePacket noticePacket = new GroupNoticePacket();
            try {
                noticePacket.unmarshall(buf);
                // Notice packets are decoded but never produce a message.
                return null;
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 521091) {
            GroupUpdateNamePacket updatePacket = new GroupUpdateNamePacket();
            try {
                updatePacket.unmarshall(buf);
                // Only opType 1 gives a message; other name updates return null.
                if (updatePacket.opType == 1) {
                    signalMsg = GroupDBHandler.buildUpdateNameMessage(updatePacket, appConfig, context, userInfo,
                            true);
                }
                return signalMsg;
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else {
            // Unknown uris are logged and give null.
            BaseLogger.error(TAG, "parseServerHistorySignalMsg uri = " + uri);
        }

        return signalMsg;
    }

    // Codec: parse a message batch into per-chat messages and seqs
    ImMsgHolder parseMessages(MessageBatch batch, byte queryType) {
        ImMsgHolder holder = new ImMsgHolder();

        if (batch.groups != null && batch.groups.size() > 0) {
            for (MessageGroup group : batch.groups) {
                if (group.msgs == null || group.msgs.isEmpty()) {
                    BaseLogger.error(TAG, "MsgReader.parseMessages singleMsgs empty, sessionId:" + group.sessionId);
                    continue;
                }

                long chatId = ChatUtils.getPeerHalf(group.sessionId, group.chatType, appConfig.getUid());
                holder.putMissMsg(chatId, group.missCount);
                holder.putReceiveMsgCount(chatId, group.msgs.size());
                for (SingleMsg singleMsg : group.msgs) {
                    // Types above 5 and null contents are skipped without ending the group.
                    if (singleMsg.type > 5) {
                        BaseLogger.error(TAG, "MsgReader parseMessages msgtype(" + singleMsg.type + ") unknown.");
                        continue;
                    }

                    if (singleMsg.content == null) {
                        BaseLogger.error(TAG, "MsgReader.parseMessages singleMsg.content is null, chatId:" + chatId);
                        continue;
                    }

                    YYMessage msg = buildMessage(singleMsg.type, singleMsg.content, singleMsg.fromUid, chatId,
                            singleMsg.seq, singleMsg.serverSeq, singleMsg.time, queryType == 0);
                    if (msg == null) {
                        continue;
                    }

                    msg.serviceType = batch.serviceType;
                    holder.putMsg(chatId, msg);
                    // Only incoming messages add a time to server seq entry for their chat.
                    if (msg.direction == 1) {
                        holder.putSeq(chatId, msg.time, msg.serverSeq);
                    }
                }
            }
        }

        return holder;
    }

    /**
     * Turns the content of one message into a YYMessage: type 5 is a group signal packet, lower
     * types carry a ChatMessageBody. History messages (and those of the open chat) get status 16,
     * others 17. Null when the content does not parse.
     */
    YYMessage buildMessage(byte type, byte[] content, int fromUid, long chatId, long seq, long serverSeq, long time,
            boolean history) {
        if (type > 5 || content == null) {
            BaseLogger.error(TAG, "MsgReader.buildMessage type(" + type + ") or content unusable, chatId:" + chatId);
            return null;
        }
        // Type 5 messages get only their serverSeq set here; all other fields come from the signal
        // packet.
        YYMessage msg;
        if (type == 5) {
            msg = parseNoticeBytes(content);
            if (msg == null) {
                BaseLogger.error(TAG, "MsgReader.buildMessage genSignalYYNoticeMsg fail");
                return null;
            }
            msg.serverSeq = serverSeq;
            return msg;
        }
        ChatMessageBody body = new ChatMessageBody();
        ByteBuffer buf = ByteBuffer.wrap(content);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        try {
            body.unmarshall(buf);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return null;
        }
        msg = YYMessage.getInstanceAndValidate(body.text);
        if (msg == null) {
            BaseLogger.error(TAG, "MsgReader.buildMessage parse fail:" + body.text);
            return null;
        }
        msg.uid = fromUid;
        msg.chatId = chatId;
        // Messages sent by the own uid get direction 0, all others 1.
        msg.direction = fromUid == appConfig.getUid() ? 0 : 1;
        if (history) {
            msg.status = 16;
        } else {
            msg.status = msg.chatId == userInfo.getCurrentUid() ? 16 : 17;
        }
        msg.content = body.text;
        msg.time = time;
        msg.seq = seq;
        // A single chat message counts as one; union placeholders carry their capped total
        // instead.
        msg.totalMsgs = 1;
        msg.serverSeq = serverSeq;
        return msg;
    }

    /**
     * Result of parseMessages, keyed by chat id. seqMap maps chat to message time to server seq,
     * so two messages with the same time keep only the later seq.
     */
    class ImMsgHolder {
        final HashMap<Long, Map<Long, Long>> seqMap = new HashMap<Long, Map<Long, Long>>();
        final HashMap<Long, List<YYMessage>> msgsByChat = new HashMap<Long, List<YYMessage>>();
        final HashMap<Long, Integer> missCounts = new HashMap<Long, Integer>();
        final HashMap<Long, Integer> receiveCounts = new HashMap<Long, Integer>();

        public ImMsgHolder() {
        }

        public void putSeq(long chatId, long msgTs, long seq) {
            // Chat id 0 is ignored here, as in putMissMsg and putReceiveMsgCount.
            if (chatId == 0) {
                BaseLogger.debug("MsgReader", "ImMsgHolder#putSeq return chatId=" + chatId);
                return;
            }

            Map<Long, Long> seqGrp = seqMap.get(chatId);
            if (seqGrp == null) {
                seqGrp = new HashMap<Long, Long>();
                seqMap.put(chatId, seqGrp);
            }
            seqGrp.put(msgTs, seq);
        }

        public void putMsg(long chatId, YYMessage msg) {
            if (chatId == 0 && msg == null) {
                BaseLogger.debug("MsgReader", "ImMsgHolder#putMsg return chatId=" + chatId + " or msg=null");
                return;
            }

            List<YYMessage> msgChat = msgsByChat.get(chatId);
            if (msgChat == null) {
                msgChat = new ArrayList<YYMessage>();
                msgsByChat.put(chatId, msgChat);
            }
            // Each chat's list is created on first use and filled through
            // OfflineMsgManager.addMessage.
            OfflineMsgManager.addMessage(msgChat, msg);
        }

        public void putMissMsg(long chatId, int missCount) {
            if (chatId == 0) {
                BaseLogger.debug("MsgReader", "ImMsgHolder#putMissMsg return chatId=" + chatId);
                return;
            }

            missCounts.put(chatId, missCount);
        }

        public void putReceiveMsgCount(long chatId, int receiveCount) {
            if (chatId == 0) {
                BaseLogger.debug("MsgReader", "ImMsgHolder#putReceiveMsgCount return chatId=" + chatId);
                return;
            }

            receiveCounts.put(chatId, receiveCount);
        }
    }

    /**
     * Union request state, found by seq; count is the batch size actually sent.
     */
    static class ReqInfo {
        YYUnionMessage union;
        boolean reverse;
        int count;
    }

    // Stat: report a message request
    private void reportGetImMsgReqTimes(ReqStats req, byte serviceType) {
        if (req == null) {
            BaseLogger.error("MsgReader", "reportGetImMsgReqTimes error, req is null.");
            return;
        }

        if (statReporter != null && serviceType == 1) {
            if (req.reqType == 0 || req.reqType == 4) {
                long chatId = ChatUtils.getPeerHalf(req.chatId, req.chatType, appConfig.getUid());
                statReporter.reportImMsgReq(chatId);
            } else if (req.reqType == 2 || req.reqType == 3) {
            } else if (req.reqType == 1) {
                statReporter.reportOfflineMsgReq(0);
            }
        }
    }

    // Stat: report a failed message request
    final void reportGetImMsgReqFailTimes(ReqStats req, byte serviceType) {
        if (req == null) {
            BaseLogger.error("MsgReader", "reportGetImMsgReqFailTimes error, req is null.");
            return;
        }

        if (statReporter != null && serviceType == 1) {
            if (req.reqType == 0 || req.reqType == 4) {
                long chatId = ChatUtils.getPeerHalf(req.chatId, req.chatType, appConfig.getUid());
                statReporter.reportImMsgReqFail(chatId);
            } else if (req.reqType == 2 || req.reqType == 3) {
            } else if (req.reqType == 1) {
            }
        }
    }

    // Stat: report the cost time of a message request
    final void reportGetImMsgReqCostTime(ReqStats req, byte serviceType) {
        if (req == null) {
            BaseLogger.error("MsgReader", "reportGetImMsgReqCostTime error, req is null.");
            return;
        }

        if (statReporter != null && serviceType == 1) {
            if (req.reqType == 0 || req.reqType == 4) {
                long chatId = ChatUtils.getPeerHalf(req.chatId, req.chatType, appConfig.getUid());
                long costTime = SystemClock.elapsedRealtime() - req.startTime;
                statReporter.reportImMsgReqCost(chatId, costTime);
            } else if (req.reqType == 2 || req.reqType == 3) {
            } else if (req.reqType == 1) {
            }
        }
    }

    /**
     * Shown code sets STEP1_STATUS_WAIT when a fetch is scheduled or parked and STEP2_STATUS_SUC
     * when a fetch is skipped, and handleRecvMsgTs acts only while there is no status or
     * STEP1_STATUS_WAIT holds.
     */
    public enum OfflineStatus {
        STEP1_STATUS_WAIT, STEP1_STATUS_FAIL, STEP2_STATUS_WAIT, STEP2_STATUS_FAIL, STEP2_STATUS_SUC,
    }
}
