/*
 * Drives offline message sync over a Connection along two paths; the constructor registers for
 * incoming 1716 and 523139 packets. On the first path, scheduleBatchQuery sends a 1460 request
 * through OfflineMsgRequestTask after a delay. Incoming 1716 packets are parsed into an ItemMap,
 * and their records are grouped by the extra field and handed to the OfflineDataListener
 * registered for each value. On the second path, startBatchQuery sends the local per-group
 * timestamps under 522883, records the seq id in lastSeqId and pendingQueries, and arms a
 * SeqTimeoutTask. The 523139 reply is matched against lastSeqId in handleMsgInfoResponse and
 * turned into maps for the SyncListener.
 */
package sg.bigo.drarimex.sdk.offline;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.container.EmptyPayload;
import sg.bigo.drarimex.sdk.protocol.container.ItemMap;
import sg.bigo.drarimex.sdk.protocol.container.Record;
import sg.bigo.drarimex.sdk.protocol.container.RecordList;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupIdMapRequest;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupSyncResponse;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

public class OfflineMsgManager implements PacketListener {

    /**
     * Req-thread handler from ThreadHandlers. SeqTimeoutTask runs here and touches pendingQueries,
     * which is why every access to that map synchronizes on it.
     */
    private Handler timeoutHandler;
    /**
     * Built with new Handler(), so it is bound to the Looper of the thread running the
     * constructor; that thread must have a Looper or construction throws. Only batchQueryTask is
     * posted on it.
     */
    private Handler handler;
    /**
     * Seq id of the newest group sync request, or -1 when none is outstanding. A 523139 response
     * is acted on only when its seqId equals this value.
     */
    private int lastSeqId;

    /**
     * Keyed by the record extra field used as uri in handleOfflineMsgRes; a later registration for
     * the same key replaces the earlier one.
     */
    private SparseArray<OfflineDataListener> uriHandlers;

    /**
     * A single reused instance, so that removeCallbacks in scheduleBatchQuery can find and cancel
     * the pending post.
     */
    private Runnable batchQueryTask;

    Connection sender;
    private AppConfig config;

    PushRouter reporter;

    public OfflineMsgManager(Connection sender, AppConfig config,
                             Context context, PushRouter reporter) {

        this.handler = new Handler();
        this.lastSeqId = -1;
        this.uriHandlers = new SparseArray<OfflineDataListener>();
        this.batchQueryTask = new OfflineMsgRequestTask(this);

        this.sender = sender;
        this.config = config;
        this.context = context;
        this.reporter = reporter;

        this.pendingQueries = new HashMap<Integer, OfflineMsgManager.PendingQuery>();
        this.timeoutHandler = ThreadHandlers.getReqHandler();

        // listen for the offline message response and the group sync response
        sender.registerHandler(1716, this);
        sender.registerHandler(523139, this);
    }

    public void registerUriHandler(int uri, OfflineDataListener handler) {
        uriHandlers.put(uri, handler);
    }

    /**
     * Schedules the offline message request after a short delay; a pending
     * request is replaced by the new one.
     */
    public void scheduleBatchQuery() {
        handler.removeCallbacks(batchQueryTask);
        // Debounces requests. Calls at 0 ms and 600 ms leave one post, which sends once at 1600
        // ms.
        handler.postDelayed(batchQueryTask, 1000);
    }

    public void startBatchQuery(SyncListener listener) {
        LevelLogUtil.verbose("xhalo-offline","batch query group chat message with last time and new gids.");
        // set callback for batch query result
        this.listener = listener;

        // Keeps the low 32 bits of the clock, so the id can be negative. Logs mask it with
        // 0xFFFFFFFFL to print it unsigned; for example, -5 prints as 4294967291.
        int seqId = (int)System.currentTimeMillis();

        // create GroupIdMapRequest and send
        GroupIdMapRequest req = new GroupIdMapRequest();
        req.appId = config.getAppId();
        req.seqId = seqId;
        lastSeqId = req.seqId;
        List<GroupDBUtils.GroupTimestamp> tsInfos = GroupDBUtils.getTimestampInfos(context);
        for (GroupDBUtils.GroupTimestamp groupTimestamp : tsInfos) {
            // Each locally stored group adds one entry, keyed by the value ChatUtils.combineToLong
            // builds from sid and timestamp, mapped to its lastTextMsgTs.
            long gid = ChatUtils.combineToLong(groupTimestamp.sid,
                    groupTimestamp.timestamp);
            req.idMap.put(gid, groupTimestamp.lastTextMsgTs);
            if (DebugFlags.logEnabled) {
                LevelLogUtil.verbose("xhalo-offline","batch query msg info gid(" + gid + ") ts("
                        + groupTimestamp.lastTextMsgTs + ")");
            }
        }

        PendingQuery query = new PendingQuery();
        query.seqId = seqId;
        // The entry must be in the map before the request goes out and before the timeout is
        // armed, or either could find it missing.
        synchronized (pendingQueries) {
            pendingQueries.put(seqId, query);
        }

        // The reply arrives as 523139, which the constructor registered for, and reaches
        // handleMsgInfoResponse through onData.
        sender.sendRequest(ProtoUtil.marshall(522883, req),
                523139);
        // If the entry is still pending when this fires, SeqTimeoutTask reports it. A response
        // that arrives first removes the entry, so the task then does nothing.
        timeoutHandler.postDelayed(new SeqTimeoutTask(this, seqId), Timeouts.seqTimeout);
        if (DebugFlags.logEnabled) {
            LevelLogUtil.verbose("xhalo-offline","batch query msg info:" + req.idMap);
        }    }

    public void handleMsgInfoResponse(GroupSyncResponse res) {
        PendingQuery query;
        synchronized (pendingQueries) {
            query = pendingQueries.remove(res.seqId);
        }
        // A missing entry means the timeout already fired or the seqId is unknown. Outside release
        // builds this is reported, but processing still continues below, because handling depends
        // only on lastSeqId.
        if (query == null) {
            if (!DebugFlags.isRelease) {
                // Log error
                SvcRequest req = new SvcRequest(999,999, 523139);
                req.putParam("uid", String.valueOf(config.getUid()));
                req.putParam("seqId", String.valueOf(res.seqId));
                req.putParam("time", String.valueOf(System.currentTimeMillis()));
                reporter.report(req);
            }
        }
        LevelLogUtil.verbose("xhalo-offline","batch query msg info res " + res + " curSeqId(" + (0xFFFFFFFFL & (long) lastSeqId) + ")");
        // only the response to the latest request is handled
        if (lastSeqId == res.seqId) {
            // Reset first, so a repeated response with the same seqId is ignored.
            lastSeqId = -1;
            if (listener != null) {
                HashMap<Long, Long> gidMap = new HashMap<Long, Long>();
                HashMap<Long, Long> tsMap = new HashMap<Long, Long>();
                // gidInfo, tsInfo and extraIds are read in parallel by position. A gid is kept
                // only while tsInfo still has a value; for example, gidInfo [A,B,C] with tsInfo
                // [t1,t2] drops C. A missing extraIds value counts as 0.
                Iterator<Long> tmpTsIter = res.tsInfo.iterator();
                Iterator<Long> unreadCountIter = res.extraIds.iterator();
                for (long gid : res.gidInfo) {
                    if (tmpTsIter.hasNext()) {
                        gidMap.put(gid, tmpTsIter.next());
                        long unreadCount = 0;
                        if (unreadCountIter.hasNext()) {
                            unreadCount = unreadCountIter.next();
                        }

                        // The low 32 bits of the gid give the sid used for the local database
                        // lookup.
                        int sid = ChatUtils.getLowUnsignedInt(gid);
                        long dbTs = GroupDBUtils.getLastTextMsgTs(context, sid);
                        // With no stored timestamp (0), the server's extraIds value is used
                        // instead. For example, dbTs 0 and extraIds 42 put 42 into tsMap for that
                        // gid.
                        if (dbTs == 0) {
                            dbTs = unreadCount;
                        }
                        LevelLogUtil.verbose("xhalo-offline","recordTs(" + dbTs + ") svrTs(" + unreadCount + ")");
                        tsMap.put(gid, dbTs);
                    }
                }
                // Timestamps are always delivered before the deleted gids, and both callbacks run
                // on the thread that called onData.
                listener.onRecordTimestampsReceived(res.newGids, gidMap, tsMap);
                listener.onGidsReceived(res.delGids);
            }
        }
    }

    /**
     * Handles the offline message response and the group sync response.
     */
    @Override
    public void onData(int uri, ByteBuffer data, boolean isBroadcast) {
        // Byte order must be set before any read. Broadcast packets carry a header that is skipped
        // so the body parses from its start.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isBroadcast) {
            ProtoUtil.skipHeader(data);
        }

        if (uri == 1716) {
            ItemMap msg = new ItemMap();
            // A parse failure prints the stack trace and drops the packet, so no 1972 packet is
            // sent for it.
            try {
                msg.unmarshall(data);
            } catch (InvalidProtocolData e) {
                msg = null;
                e.printStackTrace();
            }
            if (msg != null) {
                handleOfflineMsgRes(msg);
            }
        } else if (uri == 523139) {
            GroupSyncResponse res = new GroupSyncResponse();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                res = null;
            }
            if (res != null) {
                handleMsgInfoResponse(res);
            }
        }
    }

    private void handleOfflineMsgRes(ItemMap res) {
        LevelLogUtil.verbose("xhalo-offline","handleOfflineMsg res msg size:" 
                + (res.items == null ? 0 : res.items.size()));
        EmptyPayload payload = new EmptyPayload();
        // One 1972 packet with an empty payload is sent for each parsed 1716 response, before any
        // records are dispatched.
        sender.send(ProtoUtil.marshall(1972, payload));

        // group the records by uri
        HashMap<Integer, ArrayList<Record>> uriMap = new HashMap<Integer, ArrayList<Record>>();
        ArrayList<Record> offlineItems = null;
        Record offlineMsg = null;

        for (RecordList items : res.items.values()) {
            List<Record> recordList = items.records;
            for (Iterator<Record> iterator = recordList.iterator(); iterator
                    .hasNext();) {
                offlineMsg = iterator.next();
                // Records whose id equals this user's uid are dropped unless their extra is 7 or
                // 8; records from any other id are always kept.
                if (offlineMsg.id == config.getUid() && offlineMsg.extra != 8
                        && offlineMsg.extra != 7) {
                    continue;
                }
                // extra is both the grouping key and the lookup key into uriHandlers.
                int uri = offlineMsg.extra;
                LevelLogUtil.debug("xhalo-offline","handleOfflineMsg uri:" + (0xFFFFFFFFL & uri));
                // Records for one uri keep the order in which they were met in the RecordLists.
                if (!uriMap.containsKey(uri)) {
                    offlineItems = new ArrayList<Record>();
                    offlineItems.add(offlineMsg);
                    uriMap.put(uri, offlineItems);
                } else {
                    offlineItems = uriMap.get(uri);
                    offlineItems.add(offlineMsg);
                }

            }
        }

        Set<Map.Entry<Integer, ArrayList<Record>>> entrySet = uriMap.entrySet();
        Iterator<Map.Entry<Integer, ArrayList<Record>>> iterator = entrySet
                .iterator();
        // HashMap iteration gives no fixed order across uris, so listeners for different uris must
        // not depend on delivery order. A uri with no listener has its records logged and dropped.
        while (iterator.hasNext()) {
            Map.Entry<Integer, ArrayList<Record>> entry = iterator.next();
            int uri = entry.getKey();
            ArrayList<Record> uriRecs = entry.getValue();
            LevelLogUtil.debug("xhalo-offline","[offline]msg uri=" + uri + ", count="
                    + uriRecs.size());
            {
                OfflineDataListener uriHandler = uriHandlers.get(uri);
                if (uriHandler != null) {
                    uriHandler.onOfflineData(uri, uriRecs);
                } else {
                    LevelLogUtil.verbose("xhalo-offline","onOfflineData UriDataHandler not found for uri=" + uri);
                }
            }
        }
    }

    private SyncListener listener;
    private Context context;
    /**
     * Seq ids awaiting a response, shared with SeqTimeoutTask and guarded by synchronizing on the
     * map. Whichever of the response or the timeout removes an entry first decides whether a
     * timeout is reported.
     */
    final HashMap<Integer, PendingQuery> pendingQueries;

    /**
     * Receives the results of handleMsgInfoResponse: onRecordTimestampsReceived gets res.newGids
     * plus the gid and timestamp maps, and then onGidsReceived gets res.delGids.
     */
    public interface SyncListener {
        void onGidsReceived(HashSet<Long> gids);

        void onRecordTimestampsReceived(HashSet<Long> gids,
                HashMap<Long, Long> recordMap, HashMap<Long, Long> tsMap);
    }

    /**
     * Carries only the seq id; what matters is whether the entry is still in pendingQueries.
     */
    static class PendingQuery {
        int seqId;
    }
}
