/*
 * Fetches what arrived while the client was offline. A delayed runnable asks the server for
 * offline records. Replies on uri 1716 are acknowledged, bucketed by record type and handed to the
 * OfflineDataListener registered for that type. Separately, queryGroupChatMessages sends a batch
 * query listing each local group's last text timestamp, stores it in pendingQueries and arms a
 * SeqTimeoutRunnable. The uri 523139 reply removes that entry, and the timeout reports only if the
 * entry is still present. Only a reply whose seqId equals currentSeqId reaches the callback.
 */
package com.yy.sdk.offline;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.groupchat.GroupChatBatchQuery;
import com.yy.sdk.protocol.groupchat.GroupChatBatchResponse;
import com.yy.sdk.protocol.offline.OfflineMsgAck;
import com.yy.sdk.protocol.offline.OfflineMsgGroup;
import com.yy.sdk.protocol.offline.OfflineMsgRec;
import com.yy.sdk.protocol.offline.OfflineMsgResponse;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;

public class GroupChatOfflineManager implements PacketListener {
    private Context context;

    /**
     * Each queryGroupChatMessages call sets this, and the matching reply reads it, so a newer
     * query replaces the callback of an older one.
     */
    GroupChatOfflineCallback callback;

    private Runnable requestRunnable = new OfflineMsgRequestRunnable(this);
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * this manager; scheduleRequest runs the offline query there.
     */
    private Handler handler = new Handler();

    /**
     * Background handler from ThreadUtil that runs the query timeouts; because of it,
     * pendingQueries is read and written under its own lock.
     */
    private Handler workerHandler;

    /**
     * Offline-record listeners keyed by record type (msgType); a later registerHandler for the
     * same topic replaces the earlier one.
     */
    private SparseArray<OfflineDataListener> handlers = new SparseArray<OfflineDataListener>();
    private AppConfig config;
    Connection connection;
    PushRouter sender;

    /**
     * Outstanding batch queries by seqId, accessed only while synchronized on the map itself; the
     * reply or the timeout removes an entry, whichever runs first.
     */
    final HashMap<Integer, PendingQuery> pendingQueries;
    /**
     * seqId of the latest batch query, or -1 once its reply is handled; replies carrying any other
     * seqId are logged and not passed on.
     */
    private int currentSeqId = -1;

    public GroupChatOfflineManager(Connection connection, AppConfig config, Context context,
                                   PushRouter sender) {
        this.connection = connection;
        this.config = config;
        this.context = context;
        this.sender = sender;

        this.pendingQueries = new HashMap<Integer, PendingQuery>();

        this.workerHandler = ThreadUtil.getBackgroundHandler();
        // Both reply uris are routed to onData, which handles only these two.
        this.connection.registerListener(1716, this);
        this.connection.registerListener(523139, this);
    }

    public void registerHandler(int topic, OfflineDataListener handler) {
        handlers.put(topic, handler);
    }

    public void scheduleRequest() {
        // Cancels any pending request before reposting, so calls less than a second apart collapse
        // into one request sent a second after the last call.
        handler.removeCallbacks(requestRunnable);
        handler.postDelayed(requestRunnable, 1000);
    }

    public void queryGroupChatMessages(final GroupChatOfflineCallback callback) {
        BaseLogger.verbose("yymeet-offline", "batch query group chat message with last time and new gids.");
        this.callback = callback;
        // The current time in ms truncated to 32 bits, so it can be negative; log lines print it
        // as unsigned.
        final int seqId = (int) System.currentTimeMillis();

        final GroupChatBatchQuery query = new GroupChatBatchQuery();
        query.appId = config.getAppId();
        query.seqId = seqId;
        currentSeqId = query.seqId;

        List<GroupDbUtils.GroupSummary> summaries = GroupDbUtils.getGroupSummaries(context);
        GroupDbUtils.clearAllQuit(context);
        for (GroupDbUtils.GroupSummary summary : summaries) {
            // The key packs the group's sid and timestamp with ChatUtils.packIds; the reply
            // handler reads the local timestamp back by ChatUtils.getLowInt of the same key.
            long gid = ChatUtils.packIds(summary.sid, summary.timestamp);
            query.gidTimestamps.put(gid, summary.lastTextMsgTs);
            if (DebugFlags.enabled)
                BaseLogger.verbose("yymeet-offline",
                        "batch query msg info gid(" + gid + ") ts(" + summary.lastTextMsgTs + ")");
        }

        PendingQuery pendingQuery = new PendingQuery();
        pendingQuery.seqId = seqId;
        // Registered before sending, so the entry exists before either the reply or the timeout
        // can look for it.
        synchronized (pendingQueries) {
            this.pendingQueries.put(seqId, pendingQuery);
        }

        // Sent as uri 522883, with 523139 given as the expected reply uri, which onData handles.
        connection.send(ProtoCodec.encode(522883, query), 523139);
        // Runs after NetworkTimeouts.QUERY_TIMEOUT on the worker handler and reports a timeout
        // only if this seqId is still in pendingQueries.
        workerHandler.postDelayed(new SeqTimeoutRunnable(this, seqId, callback),
                NetworkTimeouts.QUERY_TIMEOUT);
        if (DebugFlags.enabled) {
            BaseLogger.verbose("yymeet-offline", "batch query msg info:" + query.gidTimestamps);
        }
    }

    public void handleBatchQueryResponse(GroupChatBatchResponse res) {
        PendingQuery pending = null;
        synchronized (pendingQueries) {
            // Removing the entry here stops the timeout from reporting this seqId, even when the
            // reply is stale and ignored below.
            pending = pendingQueries.remove(res.seqId);
        }
        BaseLogger.verbose("yymeet-offline",
                "batch query msg info res " + res + " curSeqId(" + (((long) currentSeqId) & 0xFFFFFFFFL)
                        + ")");
        // Only the newest query's reply is used, and resetting to -1 makes a duplicate of that
        // reply be ignored.
        if (currentSeqId == res.seqId) {
            currentSeqId = -1;
            if (callback != null) {
                HashMap sids = new HashMap();
                HashMap<Long, Long> serverTimestamps = new HashMap<Long, Long>();

                Iterator sidIt = res.sids.iterator();
                Iterator<Long> timeStampIt = res.timestamps.iterator();

                // gids, sids and timestamps are matched by position. A gid past the end of sids
                // goes into neither map, and a missing timestamp counts as 0.
                for (Long gid : res.gids) {
                    if (sidIt.hasNext()) {
                        sids.put(gid, sidIt.next());
                        long serverTimestamp = 0L;
                        if (timeStampIt.hasNext()) {
                            serverTimestamp = timeStampIt.next();
                        }
                        long recordTs = GroupDbUtils.getLastTextMsgTs(context, ChatUtils.getLowInt(gid));
                        // A group with no local text timestamp falls back to the server's: local 0
                        // and server 5000 give 5000, while local 3000 is kept over server 5000.
                        if (recordTs == 0) {
                            recordTs = serverTimestamp;
                        }
                        BaseLogger.verbose("yymeet-offline",
                                "recordTs(" + recordTs + ") svrTs(" + serverTimestamp + ")");
                        serverTimestamps.put(gid, recordTs);
                    }
                }

                // For a handled reply, onMessagesQueried runs before onGroupsDeleted.
                callback.onMessagesQueried(res.gidSet, sids, serverTimestamps);
                callback.onGroupsDeleted(res.deletedGids);
            }
        }

    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean responseData) {
        // Sets the byte order on the caller's buffer; for responses the protocol header is skipped
        // before unmarshalling.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (responseData) {
            ProtoCodec.skipHeader(data);
        }
        switch (uri) {
            case 1716:
                OfflineMsgResponse res = new OfflineMsgResponse();
                try {
                    res.unmarshall(data);
                } catch (InvalidProtocolData e) {
                    // A packet that fails to unmarshal is dropped after its stack trace is
                    // printed, and nothing is sent back.
                    res = null;
                    e.printStackTrace();
                }
                if (res != null) {
                    handleOfflineMsgs(res);
                }

                break;
            case 523139:
                GroupChatBatchResponse infoRes = new GroupChatBatchResponse();
                try {
                    infoRes.unmarshall(data);
                } catch (InvalidProtocolData e) {
                    infoRes = null;
                    e.printStackTrace();
                }
                if (infoRes != null) {
                    handleBatchQueryResponse(infoRes);
                }
                break;
        }
    }

    private void handleOfflineMsgs(OfflineMsgResponse res) {
        BaseLogger.verbose("yymeet-offline", "handleOfflineMsg res msg size:"
                + (res.groups == null ? 0 : res.groups.size()));
        OfflineMsgAck ack = new OfflineMsgAck();
        // The ack goes out before any record is dispatched, even when no listener exists for them.
        connection.send(ProtoCodec.encode(1972, ack));

        // Records from every group are bucketed by msgType, and within a bucket they keep the
        // order of the group iteration.
        HashMap<Integer, ArrayList<OfflineMsgRec>> msgsMap = new HashMap<Integer, ArrayList<OfflineMsgRec>>();
        for (OfflineMsgGroup group : res.groups.values()) {
            for (OfflineMsgRec rec : group.msgs) {
                // Own messages are skipped unless they are of type 7 or 8.
                if (rec.uid == config.getUid() && rec.msgType != 8 && rec.msgType != 7) {
                    continue;
                }
                int topic = rec.msgType;
                BaseLogger.debug("yymeet-offline", "handleOfflineMsg uri:" + (((long) topic) & 0xFFFFFFFFL));
                if (!msgsMap.containsKey(topic)) {
                    ArrayList<OfflineMsgRec> recs = new ArrayList<OfflineMsgRec>();
                    recs.add(rec);
                    msgsMap.put(topic, recs);
                } else {
                    msgsMap.get(topic).add(rec);
                }
            }
        }
        // Buckets are visited in HashMap order, so the order across topics is not fixed; a topic
        // with no registered listener is logged and dropped.
        for (Map.Entry<Integer, ArrayList<OfflineMsgRec>> msgEntry : msgsMap.entrySet()) {
            int topic = msgEntry.getKey();
            ArrayList<OfflineMsgRec> recs = msgEntry.getValue();
            BaseLogger.debug("yymeet-offline", "[offline]msg uri=" + topic + ", count=" + recs.size());
            final OfflineDataListener listener = handlers.get(topic);
            if (listener != null) {
                listener.onOfflineMessages(topic, recs);
            } else {
                BaseLogger
                        .verbose("yymeet-offline", "onOfflineData UriDataHandler not found for uri=" + topic);
            }
        }
    }

    /**
     * Receives the results of queryGroupChatMessages; SeqTimeoutRunnable calls onQueryTimeout on
     * the worker handler.
     */
    public interface GroupChatOfflineCallback {
        void onMessagesQueried(HashSet<Long> gidSet, HashMap<Long, Long> sids,
                               HashMap<Long, Long> timestamps);

        void onQueryTimeout();

        void onGroupsDeleted(HashSet<Long> dgids);
    }

    // An outstanding batch query, keyed by its sequence id.
    static class PendingQuery {
        int seqId;
    }
}
