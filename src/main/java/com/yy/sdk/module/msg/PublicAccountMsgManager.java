/*
 * Syncs messages from public accounts and reports events for each message back to the server.
 * syncMsgsForUids sends each account's highest stored message id, which is kept in the
 * "public_account_msg_info" preferences. onData decodes the response, handleSyncMsgRes saves the
 * newer messages and advances the stored ids, and each new id is queued as an event. Event work
 * runs on the shared worker handler: ReportEventTask fills pendingEvents and eventQueue, and
 * LinkdConnStatListener calls startReporting or stopReporting as the connection state changes.
 */
package com.yy.sdk.module.msg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.imchat.ChatMessageBody;
import com.yy.sdk.protocol.official.AppResult;
import com.yy.sdk.protocol.official.EventNotify;
import com.yy.sdk.protocol.official.MsgDataBatch;
import com.yy.sdk.protocol.official.MsgInfoMap;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.conn.ConnStatListener;
import sg.bigo.svcapi.conn.ServiceClient;
import sg.bigo.svcapi.proto.PacketListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PublicAccountMsgManager implements PacketListener {

    private Context context;
    private Connection connection;
    private AppConfig config;
    private MessageManager userInfo;
    /**
     * Events waiting to be sent, keyed by makeEventKey; ReportEventTask adds entries on the worker
     * handler.
     */
    HashMap<Long, EventRecord> pendingEvents;
    /**
     * Events keyed the same way as pendingEvents; ReportEventTask skips a message whose entry here
     * already has KIND_TWO.
     */
    HashMap<Long, EventRecord> reportedEvents;
    LinkedList<EventRecord> eventQueue;
    LinkedList<Long> keyQueue;
    private Runnable timeoutTask;
    /**
     * Volatile and changed only inside the synchronized start and stop methods, so a second start
     * while reporting posts no extra dispatch task.
     */
    private volatile boolean reporting;
    /**
     * The elapsedRealtime of the last sync response. It is 0 until a response arrives and again
     * after clear, and isSyncDue treats 0 as due.
     */
    private long lastSyncTime = 0;
    /**
     * Uids of accounts synced in this session; hasSyncedUid merges in the uids from contact
     * storage once.
     */
    private ArrayList<Integer> syncedUids = new ArrayList<Integer>();
    private boolean uidsLoaded = false;
    private LinkdConnStatListener linkdListener = new LinkdConnStatListener();

    static int maxEntries = 300;

    class EventRecord {
        int msgId;
        int event;
        int publicUid;
        int timestamp;
    }

    private class LinkdConnStatListener implements ConnStatListener {
        @Override
        public void onCookieChanged(int cookieType, byte[] cookie) {
            // The reports need no cookie of their own; only the state of the link matters.
        }

        @Override
        public void onConnStatChanged(int stat) {
            // Only state 2 starts reporting; any other state stops it and cancels the pending
            // timeout check.
            if (stat == 2) {
                BaseLogger.info("PublicAccountMsgManager", "LinkdConnStatListener, linkd connected");
                startReporting();
            } else {
                BaseLogger.info("PublicAccountMsgManager", "LinkdConnStatListener, linkd disconnect + " + stat);
                stopReporting();
            }
        }
    }

    public PublicAccountMsgManager(Context context, Connection conn, AppConfig config,
                             MessageManager userinfo) {
        this.pendingEvents = new HashMap<Long, EventRecord>();
        this.reportedEvents = new HashMap<Long, EventRecord>();
        this.eventQueue = new LinkedList<EventRecord>();
        this.keyQueue = new LinkedList<Long>();
        this.timeoutTask = new CacheFlushTask(this);
        this.context = context;
        this.connection = conn;
        this.config = config;
        this.userInfo = userinfo;

        connection.regPushHandler(666397, this);
        connection.regPushHandler(666909, this);

        // add conn stat listener
        if (conn instanceof ServiceClient) {
            ServiceClient sc = (ServiceClient)conn;
            sc.addConnStatListener(linkdListener);
        }
    }

    public void clear() {
        // Wiping the preferences resets every account's stored max id to 0, so the next sync sends
        // 0 for each account. Resetting lastSyncTime also makes isSyncDue return true.
        SharedPreferences settings = context.getSharedPreferences("public_account_msg_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor se = settings.edit();
        se.clear();
        se.commit();
        lastSyncTime = 0;
        syncedUids.clear();
    }

    /**
     * Reads the highest stored message id for an account, keyed by the uid's signed decimal
     * string; returns 0 when none is stored.
     */
    public int getLocalMaxId(int uid) {
        SharedPreferences settings = context.getSharedPreferences("public_account_msg_info", Context.MODE_PRIVATE);
        String key = String.valueOf(uid);
        return settings.getInt(key, 0);
    }

    public void saveLocalMaxId(int uid, int maxId) {
        SharedPreferences settings = context.getSharedPreferences("public_account_msg_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor se = settings.edit();
        String key = String.valueOf(uid);
        se.putInt(key, maxId);
        se.commit();
    }

    public void syncMsgsForUids(List<Integer> uids) {
        if (uids == null || uids.size() == 0) {
            BaseLogger.error("PublicAccountMsgManager", "syncPublicAccountMsg return for uids null.");
            return;
        }
        MsgInfoMap req = new MsgInfoMap();
        req.appId = config.getAppId();
        req.myUid = config.getUid();
        req.seqId = (int)SystemClock.elapsedRealtime();

        for (int i = 0; i < uids.size(); i++) {
            int uid = uids.get(i);
            int localId = getLocalMaxId(uid);
            // Each uid is sent with its stored max id and is added to syncedUids at most once.
            req.msgInfo.put(uid, localId);
            if (!syncedUids.contains(uid)) {
                syncedUids.add(uid);
            }
        }

        BaseLogger.debug("PublicAccountMsgManager", "syncPublicAccountMsg " + req.toString());
        connection.send(ProtoCodec.encode(666141, req), 666397);
    }

    // true:success false:fail
    private boolean parseSyncMsgData(int uid, int msgId, byte[] data, int msgTime) {
        // Returns false only for null data, a decode failure or a failed validation. An exception
        // while building or saving the message is logged and the method still returns true.
        boolean blRet = false;
        if (data == null) {
            BaseLogger.error("PublicAccountMsgManager", "parseMsgData fail for data == null.");
            return blRet;
        }

        ChatMessageBody msgBody = new ChatMessageBody();

        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        try {
            msgBody.unmarshall(buffer);
        } catch (InvalidProtocolData e) {
            e.printStackTrace();
            return blRet;
        }

        try {
            long chatId = ChatUtils.toUnsignedLong(uid);
            YYMessage message = YYMessage.getInstanceAndValidate(msgBody.text);

            if (message == null) {
                BaseLogger.error("PublicAccountMsgManager",
                        "handleSyncPublicAccountMsgRes parse failed:"
                                + msgBody.text);
                return blRet;
            }

            message.uid = uid;
            message.chatId = chatId;
            message.seq = msgId;
            message.direction = 1;
            message.status = 8;
            message.content = msgBody.text;
            message.time = FileUtil2.secToMillis(msgTime);
            MessageSaver.getOrCreate(context, userInfo).saveMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        blRet = true;
        return blRet;
    }

    private void handleSyncMsgRes(MsgDataBatch res) {
        // The sync time is recorded even for a null or empty response, so isSyncDue stays false
        // for the next hour.
        lastSyncTime = SystemClock.elapsedRealtime();
        if (res == null || res.msgData == null
                || res.msgData.size() == 0) {
            BaseLogger.debug("PublicAccountMsgManager",
                    "handleSyncPublicAccountMsgRes msg == null || msg.msgDataMap == null || msg.msgDataMap.size() == 0");
            return;
        }

        BaseLogger.debug("PublicAccountMsgManager",
                "handleSyncPublicAccountMsgRes " + res.toString());

        Map<Integer, Integer> sMap = new HashMap<Integer, Integer>();    //for save

        for (int i = 0; i < res.msgData.size(); i++) {
            int msgId = res.msgData.get(i).msgId;
            int uid = res.msgData.get(i).uid;
            // sMap holds the highest id accepted so far in this response for each uid, falling
            // back to the stored id, so only ids above the running maximum are taken. Example:
            // stored id 5 and response ids 6, 8, 7 for one uid; 6 and 8 are parsed and reported,
            // and 7 is skipped because 8 was already accepted.
            int maxId = sMap.containsKey(uid) ?  sMap.get(uid):getLocalMaxId(uid);
            if (maxId < res.msgData.get(i).msgId) {
                BaseLogger.debug("PublicAccountMsgManager",
                        "handleSyncPublicAccountMsgRes msgId(" + msgId + ") msgTs(" + res.msgData.get(i).msgTs + ")");
                parseSyncMsgData(uid, msgId, res.msgData.get(i).data, res.msgData.get(i).msgTs);
                // The accepted id is recorded whatever parseSyncMsgData returned, so a message
                // that fails to parse still advances the stored id.
                sMap.put(uid, msgId);
                reportEvent(uid, new int[]{msgId}, EventNotify.KIND_ONE);
            }
        }

        // save max id
        for(Map.Entry<Integer, Integer> entry : sMap.entrySet()){
            // Max ids are written once per uid after the loop, each with its own commit.
            saveLocalMaxId(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean isRequest) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isRequest) {
            ProtoCodec.skipHeader(data);
        }
        if (uri == 666397) {
            MsgDataBatch msg = new MsgDataBatch();
            try {
                msg.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            handleSyncMsgRes(msg);
        } else  if (uri == 666909) {
            AppResult msg = new AppResult();
            try {
                msg.unmarshall(data);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            handleEventPush(msg);
        }
    }

    public boolean isSyncDue() {
        boolean blRet = false;
        long ts = SystemClock.elapsedRealtime();
        long delta = lastSyncTime == 0 ? 0 : Math.abs(ts - lastSyncTime);

        // A sync is due when no response has been recorded, or when more than 3,600,000 ms (one
        // hour) of uptime have passed since the last one.
        if (lastSyncTime == 0 || delta > 3600 * 1000) {
            blRet = true;
        }

        return blRet;
    }

    public boolean hasSyncedUid(int uid) {
        // Loads the cached uids from contact storage on the first call only; after that uidsLoaded
        // stays true.
        if (!uidsLoaded) {
            List<Integer> cachedUids = ContactInfoUtils.getTypeTwoUids(context);
            if (cachedUids != null && cachedUids.size() > 0) {
                syncedUids.addAll(cachedUids);
            }
            uidsLoaded = true;
        }
        return syncedUids.contains(uid);
    }

    public void removeSyncedUid(int uid) {
        // Boxing to Integer makes this remove the value uid, not the element at index uid.
        syncedUids.remove(Integer.valueOf(uid));
    }

    public void addSyncedUid(int uid) {
        if (!syncedUids.contains(uid)) {
            syncedUids.add(uid);
        }
    }

    /**
     * Combines a public account uid and a message id into a 64-bit event key.
     *
     * @return the event key, publicUid in the high 32 bits and msgId in the low 32 bits.
     */
    final long makeEventKey(int publicUid, int msgId) {
        // Masking stops negative ints from sign-extending into the high half. Example: publicUid 1
        // and msgId -1 give 0x00000001FFFFFFFF.
        final long pid = publicUid & 0xffffffffL;
        final long mid = msgId & 0xffffffffL;
        return ((pid << 32) | mid);
    }

    public void reportEvent(int publicUid, int[] msgIds, int event) {
        // Posted to the worker handler, which also runs the flush, queue dispatch and
        // event-response tasks.
        Runnable task = new ReportEventTask(this, msgIds, publicUid, event);
        ThreadUtil.getWorkerHandler().post(task);
    }

    private void scheduleTimeoutCheck() {
        ThreadUtil.getWorkerHandler().postDelayed(timeoutTask, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    private void cancelTimeoutCheck() {
        ThreadUtil.getWorkerHandler().removeCallbacks(timeoutTask);
    }

    final synchronized void startReporting() {
        // Guarded by reporting, so repeated starts, such as one from each ReportEventTask, post
        // one dispatch task and one timeout check until stopReporting runs.
        if (!reporting) {
            Runnable first = new QueueHeadDispatchTask(this);
            ThreadUtil.getWorkerHandler().post(first);
            scheduleTimeoutCheck();

            reporting = true;
        }
    }

    final synchronized void stopReporting() {
        // Removes the pending timeout check but leaves any dispatch task already posted and the
        // queued events in place.
        cancelTimeoutCheck();
        reporting = false;
    }

    void sendReportEvent(EventRecord reportingEvent) {
        // The send time, as uptime in ms truncated to int, is stored on the record and is also
        // used as the request's seqId.
        reportingEvent.timestamp = (int) SystemClock.elapsedRealtime();
        EventNotify eventMsg = new EventNotify();
        eventMsg.appId = config.getAppId();
        eventMsg.seqId = reportingEvent.timestamp;
        eventMsg.uid = config.getUid();
        eventMsg.publicUid = reportingEvent.publicUid;
        eventMsg.msgId = reportingEvent.msgId;
        eventMsg.event = (short) reportingEvent.event;

        BaseLogger.debug("PublicAccountMsgManager",
                "doReportPublicAccountEvent eventMsg(" + eventMsg.toString()
                        + ")");
        connection.send(ProtoCodec.encode(666653, eventMsg), 666909);
    }


    public void handleEventPush(AppResult msg) {
        Runnable r = new PublicAccountEventResTask(this, msg);
        ThreadUtil.getWorkerHandler().post(r);
    }

    public void onPushMsg(int uid, int id) {
        int msgId = getLocalMaxId(uid);
        BaseLogger.debug("PublicAccountMsgManager", "onPushPublicAccountMsg publicUid(" + (uid & 0xffffffffl) + ") msgId(" + (id & 0xffffffffl) + ") maxId(" + (msgId & 0xffffffffl) + ")");
        // Only a pushed id above the stored one advances the stored id and is reported; an equal
        // or older id is ignored.
        if (msgId < id) {
            saveLocalMaxId(uid, id);
            reportEvent(uid, new int[]{id},EventNotify.KIND_ONE);
        }
    }
}
