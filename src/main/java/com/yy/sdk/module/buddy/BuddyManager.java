/*
 * Runs the client side of the buddy, blacklist, call-block, contact-sync, introduction,
 * neighbor-search and room add-friend exchanges over one Connection. Most senders take a sequence
 * number from the connection and store a callback record under it in one of four pending maps.
 * They then encode and send the request and post a delayed task on the work handler carrying the
 * same number. Replies and pushes arrive through onData, or a subset of pushes through
 * onOfflineMessages, and are unmarshalled and passed to a handle method. That method removes the
 * record by sequence number, updates BuddyCache and local stores, and reports success or an error
 * code to the callback. The single findSession, the two op-reply maps and the last-mask
 * preferences carry state from a request to its later reply.
 */
package com.yy.sdk.module.buddy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.content.ChatLeaveMsgUtils;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.database.BuddyCache;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.module.app.AppUserInfoMgr;
import com.yy.sdk.module.app.ContactColumns;
import com.yy.sdk.offline.OfflineDataListener;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import com.yy.sdk.protocol.friend.AddBuddyOpRes;
import com.yy.sdk.protocol.friend.AddBuddyRes;
import com.yy.sdk.protocol.friend.AddBuddyResWithMsg;
import com.yy.sdk.protocol.friend.AddBuddyServerReq;
import com.yy.sdk.protocol.friend.AddMeFlagRes;
import com.yy.sdk.protocol.friend.AddMeNotify;
import com.yy.sdk.protocol.friend.AddMeOp;
import com.yy.sdk.protocol.friend.AddMeOpRes;
import com.yy.sdk.protocol.friend.AddMeReq;
import com.yy.sdk.protocol.friend.BuddyDetailRes;
import com.yy.sdk.protocol.friend.ByteFlagsPacket;
import com.yy.sdk.protocol.friend.CommonBuddyListRes;
import com.yy.sdk.protocol.friend.FriendInfo;
import com.yy.sdk.protocol.friend.GetCallBlockListReq;
import com.yy.sdk.protocol.friend.IdFlagPacket;
import com.yy.sdk.protocol.friend.IdOnlyPacket;
import com.yy.sdk.protocol.friend.IdTriple;
import com.yy.sdk.protocol.friend.IntTriplet;
import com.yy.sdk.protocol.friend.IntroduceBuddyAck;
import com.yy.sdk.protocol.friend.IntroduceBuddyReq;
import com.yy.sdk.protocol.friend.IntroduceBuddyRes;
import com.yy.sdk.protocol.friend.IntroduceWishReq;
import com.yy.sdk.protocol.friend.IntroduceWishReqAck;
import com.yy.sdk.protocol.friend.NameAckReq;
import com.yy.sdk.protocol.friend.NameIntPacket;
import com.yy.sdk.protocol.friend.NeighborListPacket;
import com.yy.sdk.protocol.friend.PhoneBookMap;
import com.yy.sdk.protocol.friend.RecommendBuddy;
import com.yy.sdk.protocol.friend.RecommendBuddyAck;
import com.yy.sdk.protocol.friend.RelationInfo;
import com.yy.sdk.protocol.friend.RoomAddBuddyReqAck;
import com.yy.sdk.protocol.friend.RoomAddBuddyReqOut;
import com.yy.sdk.protocol.friend.RoomAddBuddyRes;
import com.yy.sdk.protocol.friend.RoomAddBuddyResAck;
import com.yy.sdk.protocol.friend.RoomAddMeOp;
import com.yy.sdk.protocol.friend.RoomAddMeOpRes;
import com.yy.sdk.protocol.friend.RoomAddMeReq;
import com.yy.sdk.protocol.friend.RoomAddMeReqAck;
import com.yy.sdk.protocol.friend.StringIntPacket;
import com.yy.sdk.protocol.friend.StringShortIntPacket;
import com.yy.sdk.protocol.friend.UidListFlagNotify;
import com.yy.sdk.protocol.friend.UidListFlagged;
import com.yy.sdk.protocol.friend.UidListNotify;
import com.yy.sdk.protocol.friend.UidListOpRes;
import com.yy.sdk.protocol.friend.UidListPair;
import com.yy.sdk.protocol.friend.UidListsWithNames;
import com.yy.sdk.protocol.friend.UidVectorNotify;
import com.yy.sdk.protocol.friend.UserInfoFields;
import com.yy.sdk.protocol.offline.OfflineMsgRec;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client side of the buddy protocol. Each outgoing request is remembered under its sequence id in
 * one of the pending maps. The matching response removes that entry and reports to its callback. A
 * task posted on the work handler after NetworkTimeouts.requestTimeout handles requests whose
 * response never comes. Pushed server messages arrive through onData, or through
 * onOfflineMessages when they were queued while offline.
 */
public class BuddyManager extends AppBuddyManager.AppBuddyManagerStub implements
        OfflineDataListener, PacketListener {
    /**
     * Record held in pendingSyncFlags between setStatusCallback and handleGetContactsSyncFlagRes.
     * The handler removes it by seq and passes the server flag to callback.onResult.
     */
    static class ContactsSyncFlagCallback {
        ServiceCallback callback;
        int seq;
    }

    /**
     * Record for a sendContacts upload. requireSync travels only in this record, not in the
     * packet, and handleSyncContactsBuddies hands it to BuddyCache.saveContactsSyncV4 when the
     * reply succeeds.
     */
    static class SyncContactsCallback {
        boolean requireSync;
        ServiceCallback3 callback;
        int seq;
    }

    /**
     * State of the one neighbor search this manager tracks at a time. seq ties acks, results and
     * the cancel ack to this search. found becomes true once a matching ack arrives. callback
     * receives both the ack and the neighbor list.
     */
    static class FindNeighborSession {
        boolean found;
        NeighborInfoBroadcaster callback;
        int seq;
    }

    /**
     * Record for syncBuddyIds. seq is a short because the request's seq field and the reply's seq
     * are short, so the truncated connection sequence serves as the map key.
     */
    static class ContactsUpdateCallback {
        AppUpdateContactsListener callback;
        short seq;
    }

    /**
     * Generic record in pendingRequests. request keeps the outgoing packet so a reply handler can
     * read fields the reply lacks, such as the type byte of a BuddyDetailRes or the replyType of
     * an AddMeOp. Several senders leave request null, and handlers that need it check its type
     * with instanceof first.
     */
    static class PendingRequest {
        ServiceCallback3 callback;
        Object request;
        int seq;
    }

    Context context;
    FindNeighborSession findSession;
    AppConfig config;
    /**
     * Used to add buddies and to fetch full user info for uids whose details are needed after a
     * reply.
     */
    AppUserInfoMgr contactsModule;
    /**
     * Receives a SvcRequest with the request URI and the failure code when several of the handlers
     * see a server error.
     */
    PushRouter errorReporter;
    private Connection connection;
    /**
     * Work handler from ThreadUtil; every delayed per-request task is posted here, while the two
     * debounced runnables go to the main handler instead.
     */
    private Handler handler;
    /**
     * Shared by most request types and keyed by connection.nextSeq. Every read and write locks the
     * map itself, and a record is removed exactly where its reply is handled, so a second reply
     * with the same seq finds nothing.
     */
    final HashMap<Integer, PendingRequest> pendingRequests = new HashMap();
    /**
     * Keyed by the short form of the sequence. For example, a connection sequence of 70000 is
     * stored under 70000 - 65536 = 4464, and handleDeltaImportRes looks it up with the short seq
     * from the reply.
     */
    final HashMap<Short, ContactsUpdateCallback> pendingContactsUpdates = new HashMap();
    /**
     * Same short-key scheme as pendingContactsUpdates, filled by sendContacts and emptied by
     * handleSyncContactsRes.
     */
    final HashMap<Short, SyncContactsCallback> pendingSyncContacts = new HashMap();
    final HashMap<Integer, ContactsSyncFlagCallback> pendingSyncFlags = new HashMap();
    /**
     * Written only by setLogLevel and 0 before that. Handlers compare it with a peer uid to choose
     * the self flag for insertLeaveMsg and updateRequestState.
     */
    int myUid;
    /**
     * Op chosen in updateBuddyInfo for a plain reply (isReplyMsg 0), keyed by invitor uid.
     * handleAddMeOpRes takes the entry out and saves it to BuddyCache. Without an entry, that
     * handler stops before calling back.
     */
    private HashMap<Integer, ENUM_ADD_BUDDY_OP> addMeOpReplies;
    /**
     * Main-thread runnable that handleRecommendBuddy reposts with a 1500 ms delay whenever a
     * recommendation is saved.
     */
    private Runnable handler2;
    /**
     * Main-thread runnable that handleSyncContactsBuddies reposts with a 5000 ms delay after a
     * contact sync is saved.
     */
    private Runnable syncBuddiesRunnable;
    /**
     * Room counterpart of addMeOpReplies. modifyBuddyDetail fills it when replyType is 0, and
     * handleRoomAddMeOpRes drains it.
     */
    private HashMap<Integer, ENUM_ADD_BUDDY_OP> roomAddMeOpReplies;

    /**
     * Stores the collaborators and subscribes to the reply and push URIs. The second argument of
     * each sendRequest call below is one of these URIs, and onData has a branch for it.
     */
    public BuddyManager(Context context, AppConfig appConfig, Connection linkdClient, AppUserInfoMgr contactsModule, PushRouter errorReporter) {
        this.addMeOpReplies = new HashMap();
        this.handler2 = new ServiceEnableTask(this);
        this.syncBuddiesRunnable = new ServiceDisableTask(this);
        this.roomAddMeOpReplies = new HashMap();
        this.context = context;
        this.config = appConfig;
        this.connection = linkdClient;
        this.contactsModule = contactsModule;
        this.handler = ThreadUtil.getWorkHandler();
        this.errorReporter = errorReporter;
        // Every URI registered here must have a matching branch in onData. A registered URI
        // without a branch is received and silently dropped.
        linkdClient.register(136733, this);
        linkdClient.register(519965, this);
        linkdClient.register(513309, this);
        linkdClient.register(512797, this);
        linkdClient.register(513565, this);
        linkdClient.register(515613, this);
        linkdClient.register(516125, this);
        linkdClient.register(521245, this);
        linkdClient.register(520221, this);
        linkdClient.register(26082, this);
        linkdClient.register(26338, this);
        linkdClient.register(26850, this);
        linkdClient.register(144925, this);
        linkdClient.register(535325, this);
        linkdClient.register(535581, this);
        linkdClient.register(535837, this);
        linkdClient.register(536093, this);
        linkdClient.register(536349, this);
        linkdClient.register(536605, this);
        linkdClient.register(537117, this);
        linkdClient.register(694045, this);
        linkdClient.register(586781, this);
        linkdClient.register(587293, this);
        linkdClient.register(1132061, this);
        linkdClient.register(1133341, this);
        linkdClient.register(1132317, this);
        linkdClient.register(1133085, this);
    }

    @Override
    public void syncContactsMap(Map phone2ContactInfos, long time, ServiceCallback3 callback, boolean isRequireSync) {
        // A null or empty map only logs a warning, so the callback is never called for it and
        // nothing is sent.
        if (phone2ContactInfos == null || phone2ContactInfos.size() == 0) {
            BaseLogger.warn("lorlator-app", "BuddyManager.queryContactRelations fail: no contacts");
            return;
        }
        // The sequence is cut to a short before sendContacts; for example 40000 becomes 40000 -
        // 65536 = -25536. That matches the short seq the reply carries back to
        // handleSyncContactsRes.
        sendContacts((short) this.connection.nextSeq(), time, phone2ContactInfos, callback, isRequireSync);
        if (BaseLogger.debuggable) {
            BaseLogger.debug("lorlator-app", "BuddyManager.queryContactRelations:");
        }
    }

    @Override
    public void syncBuddyIds(long[] buddyUids, long time, Map phone2ContactInfos, AppUpdateContactsListener callback) {
        // The debug dump casts every map value to String, so this logging expects string values in
        // phone2ContactInfos.
        if (BaseLogger.debuggable) {
            StringBuilder cinfos = new StringBuilder();
            cinfos.append("phone2ContactInfos:\n");
            for (Map.Entry e : (Set<Map.Entry>) phone2ContactInfos.entrySet()) {
                cinfos.append(" phone:" + e.getKey() + " json:" + ((String) e.getValue())).append("\n");
            }
            BaseLogger.info("lorlator-app", "buddy#importContactDelta: dels:" + Arrays.toString(buddyUids) + " adds:" + cinfos.toString());
        }
        // The same truncated value becomes the packet seq, the record key and the argument of the
        // timeout task. Keeping the three equal is what lets the reply find its record.
        short seqId = (short) this.connection.nextSeq();
        UidListsWithNames request = new UidListsWithNames();
        request.appId = this.config.getAppId();
        request.sessionId = time;
        request.uid = this.config.getMyUid();
        request.seq = seqId;
        // Numbers to delete travel as Long in removeList. The added contacts go unchanged as a
        // phone-to-info map.
        for (long publicId : buddyUids) {
            request.removeList.add(Long.valueOf(publicId));
        }
        request.nameMap = phone2ContactInfos;
        ContactsUpdateCallback cb = new ContactsUpdateCallback();
        cb.seq = seqId;
        cb.callback = callback;
        // The record is stored before the request is sent, so even an immediate reply finds its
        // entry.
        synchronized (this.pendingContactsUpdates) {
            this.pendingContactsUpdates.put(Short.valueOf(seqId), cb);
        }
        ByteBuffer res = ProtoCodec.encode(136477, request);
        this.connection.sendRequest(res, 136733);
        this.handler.postDelayed(new SeqTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public void sendInvite(int uid, String msg, String nick, String signature, byte way, int addMeMask, ServiceCallback3 callback) {
        int seqId = this.connection.nextSeq();
        BuddyDetailRes req = new BuddyDetailRes();
        req.appId = this.config.getAppId();
        req.myUid = this.config.getMyUid();
        req.buddyUid = uid;
        req.seqId = seqId;
        req.alias = nick;
        req.name = msg;
        req.remark = signature;
        req.type = way;
        req.level = addMeMask;
        if (BaseLogger.debuggable) {
            // Masking with 4294967295L prints the int as unsigned; for example a uid of -1 appears
            // as 4294967295.
            BaseLogger.info("lorlator-app", "qqq buddy#requestAddBuddy:" + (((long) uid) & 4294967295L) + "," + msg + " seqId:" + (((long) req.seqId) & 4294967295L) + " source:" + ((int) way) + ", mask:" + Integer.toHexString(addMeMask));
        }
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seqId;
        pendingReq.callback = callback;
        pendingReq.request = req;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pendingReq);
        }
        this.connection.sendRequest(ProtoCodec.encode(519709, req), 519965);
        // The mask is saved per (me, peer) pair right away, without waiting for the ack.
        // handleAddMeReq reads it back through getLastMask when it answers that peer
        // automatically.
        saveLastMask(this.context, this.config.getMyUid(), uid, addMeMask);
        this.handler.postDelayed(new PendingRequestTimeoutReportTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public void updateBuddyInfo(int uid, byte result, String leftmsg, String inviteMsg, int isReplyMsg, int way, int addMeMask, ServiceCallback3 callback) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "qqq buddy#replyAddMeOp:" + (((long) uid) & 4294967295L) + " result:" + ((int) result) + ", mask:" + Integer.toHexString(addMeMask) + ", replyMsgOrAddFriend:" + isReplyMsg + " msg:" + inviteMsg);
        }
        if (this.connection.isConnected()) {
            int seqId = this.connection.nextSeq();
            AddMeOp req = new AddMeOp();
            req.appId = this.config.getAppId();
            req.myUid = this.config.getMyUid();
            req.invitorUid = uid;
            // The byte result is turned into ENUM_ADD_BUDDY_OP here. The same conversion is stored
            // in addMeOpReplies below, so the saved op matches the one sent.
            req.op = ENUM_ADD_BUDDY_OP.fromByte(result);
            req.seqId = seqId;
            req.msg = inviteMsg;
            req.replyType = isReplyMsg;
            req.way = (byte) way;
            req.mask = addMeMask;
            PendingRequest pendingReq = new PendingRequest();
            pendingReq.seq = seqId;
            pendingReq.request = req;
            pendingReq.callback = callback;
            synchronized (this.pendingRequests) {
                this.pendingRequests.put(Integer.valueOf(seqId), pendingReq);
            }
            this.connection.sendRequest(ProtoCodec.encode(513053, req), 513565);
            // Recorded after sending but keyed by the invitor uid, not the seq. A second reply to
            // the same invitor before the ack replaces the first op.
            if (isReplyMsg == 0) {
                this.addMeOpReplies.put(Integer.valueOf(uid), ENUM_ADD_BUDDY_OP.fromByte(result));
            }
            // As in sendInvite, the last mask is remembered for this peer even though the server
            // has not answered yet.
            saveLastMask(this.context, this.config.getMyUid(), uid, addMeMask);
            this.handler.postDelayed(new PendingRequestTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
            return;
        }
        // Code 3 is the value both this method and modifyBuddyDetail report when the connection is
        // down.
        BaseLogger.error("lorlator-app", "failed to send AddMeOp due to no linkd conn.");
        if (callback != null) {
            try {
                callback.onError(3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateBlackList(int[] blk_uids, boolean requestType, ServiceCallback3 callback) {
        if (BaseLogger.debuggable) {
            BaseLogger.verbose("lorlator-app", "update blacklist, isAdd=" + requestType + ", uids=" + Arrays.toString(blk_uids));
        }
        if (blk_uids != null && blk_uids.length > 0) {
            int seqId = this.connection.nextSeq();
            UidListFlagged req = new UidListFlagged();
            req.uid = this.config.getMyUid();
            req.appId = this.config.getAppId();
            req.seqId = seqId;
            for (int blk_uid : blk_uids) {
                req.uidList.add(Integer.valueOf(blk_uid));
            }
            req.opType = (byte) (requestType ? 1 : 2);
            // The timeout task is posted even when no record was stored, so it may find no entry
            // for this seq.
            if (callback != null) {
                PendingRequest pendingReq = new PendingRequest();
                pendingReq.seq = seqId;
                pendingReq.callback = callback;
                synchronized (this.pendingRequests) {
                    this.pendingRequests.put(Integer.valueOf(seqId), pendingReq);
                }
            }
            this.connection.sendRequest(ProtoCodec.encode(515869, req), 516125);
            this.handler.postDelayed(new PendingRequestExpiryTask(this, seqId), NetworkTimeouts.requestTimeout);
        }
    }

    @Override
    public void registerListener(ServiceCallback3 callback) {
        if (BaseLogger.debuggable) {
            BaseLogger.verbose("lorlator-app", "getBlackList");
        }
        int seqId = this.connection.nextSeq();
        IdTriple req = new IdTriple();
        req.uid = this.config.getMyUid();
        req.appId = this.config.getAppId();
        req.seqId = seqId;
        if (callback != null) {
            PendingRequest pendingReq = new PendingRequest();
            pendingReq.seq = seqId;
            pendingReq.callback = callback;
            synchronized (this.pendingRequests) {
                this.pendingRequests.put(Integer.valueOf(seqId), pendingReq);
            }
        }
        this.connection.sendRequest(ProtoCodec.encode(520989, req), 521245);
        this.handler.postDelayed(new PendingRequestTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public void queryBuddy(int uid, byte bd, ServiceCallback3 callback) {
        if (BaseLogger.debuggable) {
            BaseLogger.verbose("lorlator-app", "deleting buddy uid:" + (4294967295L & ((long) uid)) + " bd: " + ((int) bd));
        }
        int seqId = this.connection.nextSeq();
        AddMeFlagRes req = new AddMeFlagRes();
        req.uid = this.config.getMyUid();
        req.appId = this.config.getAppId();
        req.seqId = seqId;
        req.buddyUid = uid;
        req.flag = bd;
        if (callback != null) {
            PendingRequest pendingReq = new PendingRequest();
            pendingReq.seq = seqId;
            pendingReq.callback = callback;
            synchronized (this.pendingRequests) {
                this.pendingRequests.put(Integer.valueOf(seqId), pendingReq);
            }
        }
        this.connection.sendRequest(ProtoCodec.encode(515357, req), 515613);
        this.handler.postDelayed(new PendingRequestTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * Uploads a phone-to-info map for relation lookup. The time argument is written into the field
     * named myPhoneNum, and the requested columns are ContactColumns.baseColumns. The caller
     * supplies the short seq, which is also the key in pendingSyncContacts.
     */
    private void sendContacts(short seqId, long time, Map phone2ContactInfos, ServiceCallback3 callback, boolean isRequireSync) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "buddy manager#send contacts:" + phone2ContactInfos.size() + ",seq:" + seqId);
        }
        UserInfoFields request = new UserInfoFields();
        request.appId = this.config.getAppId();
        request.uid = this.config.getMyUid();
        request.seq = seqId;
        request.myPhoneNum = time;
        request.fieldMap = phone2ContactInfos;
        // addAll appends to the packet's column list rather than replacing it, so the request
        // lists whatever the field held plus the base columns.
        request.uInfoFields.addAll(ContactColumns.baseColumns);
        SyncContactsCallback cb = new SyncContactsCallback();
        cb.seq = seqId;
        cb.callback = callback;
        cb.requireSync = isRequireSync;
        synchronized (this.pendingSyncContacts) {
            this.pendingSyncContacts.put(Short.valueOf(seqId), cb);
        }
        ByteBuffer res = ProtoCodec.encode(144669, request);
        this.connection.sendRequest(res, 144925);
        this.handler.postDelayed(new ContactRelationTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public void registerBuddyCallback(int days, int limit, FindNeighborListener listener) {
        startFindNeighbors(this.config.getPhoneNumber(), days, limit, new NeighborInfoBroadcaster(listener));
    }

    @Override
    public void clearBuddies() {
        cancelFindNeighbors(this.config.getPhoneNumber());
    }

    /**
     * A new call replaces findSession without cancelling the earlier search on the server. Acks or
     * results that still carry the old seq then fail the seq check in the handlers and are only
     * logged. type is sent as a fixed 10.
     */
    public void startFindNeighbors(String homeCountry, int maxCount, int minSimilarIndex, NeighborInfoBroadcaster callback) {
        int seqId = this.connection.nextSeq();
        StringShortIntPacket req = new StringShortIntPacket();
        req.appId = this.config.getAppId();
        req.uid = this.config.getMyUid();
        req.phone = homeCountry;
        req.maxCount = maxCount;
        req.minSimilarIndex = minSimilarIndex;
        req.type = 10;
        req.seqId = seqId;
        // findSession is read and written only while holding this object's lock; the handlers copy
        // it out under the same lock and then use the copy.
        synchronized (this) {
            this.findSession = new FindNeighborSession();
            this.findSession.seq = seqId;
            this.findSession.callback = callback;
        }
        ByteBuffer res = ProtoCodec.encode(25826, req);
        this.connection.sendRequest(res, 26082);
        this.handler.postDelayed(new PendingRelationTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    public void cancelFindNeighbors(String homeCountry) {
        // Sends the cancel with the session's own seq so handleCancelFindNeighborAck can match it,
        // and unregisters the broadcaster at once. findSession stays set until that ack arrives,
        // so a second cancel before then sends again with the same seq. With no session it only
        // logs an error.
        FindNeighborSession session;
        synchronized (this) {
            session = this.findSession;
        }
        if (session != null) {
            int seqId = session.seq;
            NameIntPacket req = new NameIntPacket();
            req.appId = this.config.getAppId();
            req.phone = homeCountry;
            req.uid = this.config.getMyUid();
            req.seqId = seqId;
            this.connection.sendRequest(ProtoCodec.encode(26594, req), 26850);
            if (session.callback != null) {
                session.callback.unregister();
                return;
            }
            return;
        }
        BaseLogger.error("lorlator-app", "stopFindingNeighbors, no existing sessions.");
    }

    @Override
    public void fetchBuddy(int uid, ServiceCallback3 callback) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "buddy#requestCommonBuddyList:" + (4294967295L & ((long) uid)));
        }
        int seqId = this.connection.nextSeq();
        // The connection state is sampled before sending and handed to CommonBuddyFetchTimeoutTask
        // together with the seq, so the task sees the state at request time rather than at expiry.
        boolean isConnected = this.connection.isConnected();
        NameAckReq req = new NameAckReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getMyUid();
        req.peerUid = uid;
        req.seqId = seqId;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer res = ProtoCodec.encode(536861, req);
        this.connection.sendRequest(res, 537117);
        this.handler.postDelayed(new CommonBuddyFetchTimeoutTask(this, seqId, isConnected), NetworkTimeouts.requestTimeout);
    }

    @Override
    public void setStatusCallback(ServiceCallback callback) throws RemoteException {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "buddy#getContactsSyncFlag");
        }
        int seqId = this.connection.nextSeq();
        IdOnlyPacket req = new IdOnlyPacket();
        req.seqId = seqId;
        ContactsSyncFlagCallback cb = new ContactsSyncFlagCallback();
        cb.seq = seqId;
        cb.callback = callback;
        synchronized (this.pendingSyncFlags) {
            this.pendingSyncFlags.put(Integer.valueOf(seqId), cb);
        }
        ByteBuffer res = ProtoCodec.encode(693789, req);
        this.connection.send(res);
        // IntRequestTimeoutTask gets the int seq, the same key type used by pendingSyncFlags.
        this.handler.postDelayed(new IntRequestTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public void requestBuddy(int fromUid, int peerUid, ServiceCallback3 callback) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "buddy#sendIntroduceWishRequest:" + (4294967295L & ((long) fromUid)) + "," + peerUid);
        }
        int seqId = this.connection.nextSeq();
        IntroduceWishReq req = new IntroduceWishReq();
        req.fromUid = this.config.getMyUid();
        req.toUid = fromUid;
        req.peerUid = peerUid;
        req.seqId = seqId;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer res = ProtoCodec.encode(535325, req);
        this.connection.sendRequest(res, 535581);
        this.handler.postDelayed(new PendingRequestTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public void rejectBuddy(int fromUid, int peerUid, ServiceCallback3 callback) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "buddy#sendIntroduceBuddyRequest:" + (4294967295L & ((long) fromUid)) + "," + peerUid);
        }
        int seqId = this.connection.nextSeq();
        IntroduceBuddyReq req = new IntroduceBuddyReq();
        req.fromUid = this.config.getMyUid();
        req.toUid = fromUid;
        req.peerUid = peerUid;
        req.seqId = seqId;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer res = ProtoCodec.encode(535837, req);
        this.connection.sendRequest(res, 536093);
        this.handler.postDelayed(new PendingRequestTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public void removeBuddy(int uid, byte result, ServiceCallback3 callback) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "buddy#sendIntroduceBuddyResult:" + (4294967295L & ((long) uid)) + "," + ((int) result));
        }
        int seqId = this.connection.nextSeq();
        IntroduceBuddyRes req = new IntroduceBuddyRes();
        req.fromUid = this.config.getMyUid();
        req.peerUid = uid;
        req.seqId = seqId;
        req.op = ENUM_ADD_BUDDY_OP.fromByte(result);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer res = ProtoCodec.encode(536349, req);
        this.connection.sendRequest(res, 536605);
        this.handler.postDelayed(new PendingRequestTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public void addBuddies(int[] uids, ServiceCallback3 callback) {
        updateBlockedUids(uids, (byte) 1, callback);
    }

    @Override
    public void deleteBuddies(int[] uids, ServiceCallback3 callback) {
        updateBlockedUids(uids, (byte) 2, callback);
    }

    /**
     * Shared sender for addBuddies and deleteBuddies. uids must not be null: the loop reads it
     * before anything is stored or sent. An empty array still sends a request with an empty list
     * and registers a record.
     */
    private void updateBlockedUids(int[] uids, byte flag, ServiceCallback3 callback) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "buddy#updateBlockedUid:" + Arrays.toString(uids) + ",type:" + ((int) flag));
        }
        int seqId = this.connection.nextSeq();
        UidListNotify req = new UidListNotify();
        req.uid = this.config.getMyUid();
        req.appId = this.config.getAppId();
        req.seqId = seqId;
        for (int uid : uids) {
            req.uidList.add(Integer.valueOf(uid));
        }
        req.opType = flag;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer res = ProtoCodec.encode(586525, req);
        this.connection.sendRequest(res, 586781);
        this.handler.postDelayed(new PendingRequestTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public void unregisterListener(ServiceCallback3 callback) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "buddy#fetchBlockedUidList");
        }
        int seqId = this.connection.nextSeq();
        GetCallBlockListReq req = new GetCallBlockListReq();
        req.uid = this.config.getMyUid();
        req.appId = this.config.getAppId();
        req.seqId = seqId;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seqId;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), pendingReq);
        }
        ByteBuffer res = ProtoCodec.encode(587037, req);
        this.connection.sendRequest(res, 587293);
        this.handler.postDelayed(new PendingRequestTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean useHeader) {
        // Sets little-endian order before reading anything, because a fresh buffer reads
        // big-endian by default. When useHeader is set, the header is stripped so unmarshall
        // starts at the body.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (useHeader) {
            ProtoCodec.stripHeader(data);
        }
        // Each branch decodes into one packet type and calls one handler. A decode failure is
        // logged at debug level and the packet is dropped without calling back, leaving any
        // pending record in its map. This first branch is the ack for sendInvite.
        if (uri == 519965) {
            AddBuddyServerReq msg = new AddBuddyServerReq();
            try {
                msg.unmarshall(data);
                handleAddBuddyReqAck(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_AddBuddyReqAckV2 failed", e);
            }
        } else if (uri == 513309) {
            AddBuddyResWithMsg msg = new AddBuddyResWithMsg();
            try {
                msg.unmarshall(data);
                handleAddBuddyRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_AddBuddyRes failed", e);
            }
        } else if (uri == 512797) {
            AddMeReq msg = new AddMeReq();
            try {
                msg.unmarshall(data);
                handleAddMeReq(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_AddMeReq failed", e);
            }
        } else if (uri == 513565) {
            AddMeOpRes msg = new AddMeOpRes();
            try {
                msg.unmarshall(data);
                handleAddMeOpRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_AddMeOpRes failed", e);
            }
        } else if (uri == 515613) {
            AddBuddyOpRes msg = new AddBuddyOpRes();
            try {
                msg.unmarshall(data);
                handleDelBuddyRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_DelBuddyRes failed", e);
            }
        } else if (uri == 516125) {
            UidListOpRes msg = new UidListOpRes();
            try {
                msg.unmarshall(data);
                handleAppBlackListRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_AppBlackListRes failed", e);
            }
        } else if (uri == 521245) {
            UidVectorNotify msg = new UidVectorNotify();
            try {
                msg.unmarshall(data);
                handleGetBlackListRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_GetAppBlackListRes failed", e);
            }
        } else if (uri == 520221) {
            RecommendBuddy msg = new RecommendBuddy();
            try {
                msg.unmarshall(data);
                handleRecommendBuddy(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_RecommendBuddy failed", e);
            }
        } else if (uri == 26082) {
            StringIntPacket msg = new StringIntPacket();
            try {
                msg.unmarshall(data);
                handleFindNeighborAck(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PHuanjuFindNeighborAck failed", e);
            }
        } else if (uri == 26338) {
            NeighborListPacket msg = new NeighborListPacket();
            try {
                msg.unmarshall(data);
                handleFindNeighborRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PHuanjuFindNeighborRes failed", e);
            }
        } else if (uri == 26850) {
            IntTriplet msg = new IntTriplet();
            try {
                msg.unmarshall(data);
                handleCancelFindNeighborAck(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PHuanjuCancelFindNeighborAck failed", e);
            }
        } else if (uri == 136733) {
            ByteFlagsPacket msg = new ByteFlagsPacket();
            try {
                msg.unmarshall(data);
                handleDeltaImportRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_UpdateContactsResV2 failed", e);
            }
        } else if (uri == 144925) {
            PhoneBookMap msg = new PhoneBookMap();
            try {
                msg.unmarshall(data);
                handleSyncContactsRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_SyncContactsResV4 failed", e);
            }
        } else if (uri == 535325) {
            IntroduceWishReq msg = new IntroduceWishReq();
            try {
                msg.unmarshall(data);
                handleIntroduceWishMsg(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_IntroduceWishReq failed", e);
            }
        } else if (uri == 535581) {
            IntroduceWishReqAck msg = new IntroduceWishReqAck();
            try {
                msg.unmarshall(data);
                handleIntroduceWishAckMsg(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_IntroduceWishReqAck failed", e);
            }
        } else if (uri == 535837) {
            IntroduceBuddyReq msg = new IntroduceBuddyReq();
            try {
                msg.unmarshall(data);
                handleIntroduceBuddyMsg(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_IntroduceBuddyReq failed", e);
            }
        } else if (uri == 536093) {
            IntroduceBuddyAck msg = new IntroduceBuddyAck();
            try {
                msg.unmarshall(data);
                handleIntroduceBuddyAckMsg(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_IntroduceBuddyAck failed", e);
            }
        } else if (uri == 536349) {
            IntroduceBuddyRes msg = new IntroduceBuddyRes();
            try {
                msg.unmarshall(data);
                handleIntroduceBuddyResMsg(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_IntroduceBuddyRes failed", e);
            }
        } else if (uri == 536605) {
            FriendInfo msg = new FriendInfo();
            try {
                msg.unmarshall(data);
                handleIntroduceBuddyResAckMsg(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_IntroduceBuddyResAck failed", e);
            }
        } else if (uri == 537117) {
            CommonBuddyListRes msg = new CommonBuddyListRes();
            try {
                msg.unmarshall(data);
                handleGetCommonBuddyListRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_GetCommonBuddyListRes failed", e);
            }
        } else if (uri == 694045) {
            IdFlagPacket msg = new IdFlagPacket();
            try {
                msg.unmarshall(data);
                handleGetContactsSyncFlagRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_GetContactsSyncFlagRes failed", e);
            }
        } else if (uri == 586781) {
            UidListPair msg = new UidListPair();
            try {
                msg.unmarshall(data);
                handleAppCallBlockListOpRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_AppCallBlockListOpRes failed", e);
            }
        } else if (uri == 587293) {
            UidListFlagNotify msg = new UidListFlagNotify();
            try {
                msg.unmarshall(data);
                handleGetAppCallBlockListRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_GetAppCallBlockListRes failed", e);
            }
        } else if (uri == 1132061) {
            RoomAddBuddyReqAck msg = new RoomAddBuddyReqAck();
            try {
                msg.unmarshall(data);
                handleRoomAddBuddyReqAck(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_RoomAddBuddyReqAck failed", e);
            }
        } else if (uri == 1133085) {
            RoomAddMeOpRes msg = new RoomAddMeOpRes();
            try {
                msg.unmarshall(data);
                handleRoomAddMeOpRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_RoomAddMeOpRes failed", e);
            }
        } else if (uri == 1133341) {
            RoomAddBuddyRes msg = new RoomAddBuddyRes();
            try {
                msg.unmarshall(data);
                handleRoomAddBuddyRes(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_RoomAddBuddyRes failed", e);
            }
        } else if (uri == 1132317) {
            RoomAddMeReq msg = new RoomAddMeReq();
            try {
                msg.unmarshall(data);
                handleRoomAddMeReq(msg);
            } catch (InvalidProtocolData e) {
                BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_RoomAddMeReq failed", e);
            }
        }
    }

    @Override
    public void onOfflineMessages(int appId, List<OfflineMsgRec> datas) {
        Iterator iterator = datas.iterator();
        while (iterator.hasNext()) {
            OfflineMsgRec msg = (OfflineMsgRec) iterator.next();
            if (msg == null || msg.data == null) {
                BaseLogger.error("lorlator-app", "BuddyManager#onOfflineData null msg");
            } else {
                if (BaseLogger.debuggable) {
                    BaseLogger.verbose("lorlator-app", "BuddyManager#offline uri:" + msg.uri + ",seqId:" + msg.seqId);
                }
                // wrap shares the record's array instead of copying it, and the order must be set
                // to little-endian again because a wrapped buffer starts big-endian.
                ByteBuffer data = ByteBuffer.wrap(msg.data);
                data.order(ByteOrder.LITTLE_ENDIAN);
                switch (msg.uri) {
                    case 512797:
                        AddMeReq req = new AddMeReq();
                        try {
                            req.unmarshall(data);
                            handleAddMeReq(req);
                            break;
                        } catch (InvalidProtocolData e) {
                            BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_AddMeReq failed", e);
                            break;
                        }
                    case 513309:
                        AddBuddyResWithMsg addBuddyres = new AddBuddyResWithMsg();
                        try {
                            addBuddyres.unmarshall(data);
                            handleAddBuddyRes(addBuddyres);
                            break;
                        } catch (InvalidProtocolData e) {
                            BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_AddBuddyRes failed", e);
                            break;
                        }
                    case 520221:
                        RecommendBuddy recbuddy = new RecommendBuddy();
                        try {
                            recbuddy.unmarshall(data);
                            handleRecommendBuddy(recbuddy);
                            break;
                        } catch (InvalidProtocolData e) {
                            BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_RecommendBuddy failed", e);
                            break;
                        }
                    case 535325:
                        IntroduceWishReq introduceWishMsg = new IntroduceWishReq();
                        try {
                            introduceWishMsg.unmarshall(data);
                            handleIntroduceWishMsg(introduceWishMsg);
                            break;
                        } catch (InvalidProtocolData e) {
                            BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_IntroduceWishReq failed", e);
                            break;
                        }
                    case 535837:
                        IntroduceBuddyReq introduceBuddyMsg = new IntroduceBuddyReq();
                        try {
                            introduceBuddyMsg.unmarshall(data);
                            handleIntroduceBuddyMsg(introduceBuddyMsg);
                            break;
                        } catch (InvalidProtocolData e) {
                            BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_IntroduceBuddyReq failed", e);
                            break;
                        }
                    case 536349:
                        IntroduceBuddyRes introduceBuddyRes = new IntroduceBuddyRes();
                        try {
                            introduceBuddyRes.unmarshall(data);
                            handleIntroduceBuddyResMsg(introduceBuddyRes);
                            break;
                        } catch (InvalidProtocolData e) {
                            BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_IntroduceBuddyRes failed", e);
                            break;
                        }
                    case 1132317:
                        RoomAddMeReq roomAddMeReq = new RoomAddMeReq();
                        try {
                            roomAddMeReq.unmarshall(data);
                            handleRoomAddMeReq(roomAddMeReq);
                            break;
                        } catch (InvalidProtocolData e) {
                            BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_RoomAddMeReq failed", e);
                            break;
                        }
                    case 1133341:
                        RoomAddBuddyRes roomAddBuddyRes = new RoomAddBuddyRes();
                        try {
                            roomAddBuddyRes.unmarshall(data);
                            handleRoomAddBuddyRes(roomAddBuddyRes);
                            break;
                        } catch (InvalidProtocolData e) {
                            BaseLogger.debugWithThrowable("lorlator-app", "parse PCS_RoomAddBuddyRes failed", e);
                            break;
                        }
                    default:
                        BaseLogger.error("lorlator-app", "unknown uri:" + msg.uri);
                        break;
                }
            }
        }
    }

    /**
     * Finishes sendInvite. The source byte comes from the original BuddyDetailRes while its record
     * still exists; otherwise it is 0. saveAddBuddyResult runs in both cases, using the user name
     * or an empty string when the name is null. A repeated ack for the same seq finds no record,
     * so it updates the cache but calls nobody back.
     */
    private void handleAddBuddyReqAck(AddBuddyServerReq res) {
        PendingRequest pendingRequest;
        synchronized (this.pendingRequests) {
            pendingRequest = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        byte way = (byte) 0;
        if (!(pendingRequest == null || !(pendingRequest.request instanceof BuddyDetailRes))) {
            way = ((BuddyDetailRes) pendingRequest.request).type;
        }
        String phone = res.userName != null ? res.userName : "";
        BuddyCache.getInstance(this.context).saveAddBuddyResult(res.peerUid, phone, "", way, false);
        if (pendingRequest != null && pendingRequest.callback != null) {
            // Only ACK_SUCCESS counts as success; any other op goes to onError with its byte
            // value.
            if (res.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                try {
                    pendingRequest.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                pendingRequest.callback.onError(res.op.byteValue());
                // The error report sits in the same try as onError, so it is skipped when onError
                // throws RemoteException.
                this.errorReporter.route(new SvcRequest(8, 2, 519709, res.op.byteValue()));
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Handles a push telling me how a peer answered my request. An ack with a fresh seq that
     * echoes appId, uid, peerUid, status and op is sent before any local work. way defaults to 0
     * and takes the actionType of an existing notice for the peer. It is held in an AtomicInteger
     * so the same holder can go to AddBuddyFetchCallback.
     */
    private void handleAddBuddyRes(AddBuddyResWithMsg res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleAddBuddyRes:" + res.toString());
        }
        AddBuddyRes responseAck = new AddBuddyRes();
        responseAck.appId = res.appId;
        responseAck.uid = res.uid;
        responseAck.seqId = this.connection.nextSeq();
        responseAck.peerUid = res.peerUid;
        responseAck.status = res.status;
        responseAck.op = res.op;
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleAddBuddyRes PCS_AddBuddyResAck:" + responseAck.toString());
        }
        this.connection.send(ProtoCodec.encode(528925, responseAck));
        boolean updated = false;
        AtomicInteger way = new AtomicInteger(0);
        ContactNotice contactNotice = FriendRequestUtils.queryByUid(this.context, res.peerUid);
        if (contactNotice != null) {
            way.set(contactNotice.actionType);
        }
        // On ACCEPT the peer is added to BuddyCache and full user info is fetched. updated, the
        // add result, travels to AddBuddyFetchCallback with the response and way.
        if (res.op == ENUM_ADD_BUDDY_OP.ACCEPT) {
            updated = BuddyCache.getInstance(this.context).addBuddy(res.peerUid, true, this.contactsModule, way.get());
            this.contactsModule.fetchUserInfoWithFlag(new int[]{res.peerUid}, ContactColumns.allColumnsArray, (byte) 1, new AddBuddyFetchCallback(this, updated, res, way));
        }
        // Without a stored notice for this peer, no leave message, state update or notification
        // happens; only the ACCEPT step above can run.
        if (contactNotice != null) {
            boolean needInsert = false;
            // A non-empty reply message becomes the notice subtitle and a leave message. The last
            // insertLeaveMsg argument is 1 only when the peer uid equals myUid.
            if (!TextUtils.isEmpty(res.msg)) {
                needInsert = true;
                contactNotice.subtitle = res.msg;
                ChatLeaveMsgUtils.insertLeaveMsg(this.context, res.peerUid, res.peerUid, res.msg, this.myUid == res.peerUid ? 1 : 0);
            }
            // The state is updated before notifying, and the notification's last flag is true when
            // the notice's handled value is 3.
            BuddyCache.getInstance(this.context).updateRequestState(contactNotice, res.op, this.myUid == res.peerUid);
            if (needInsert) {
                NotificationHelper.notifyBuddyRequestWithReply(this.context, contactNotice.title, false, contactNotice.handled == 3);
            }
        }
    }

    /**
     * Handles an incoming friend request. There are three outcomes. A stored notice of type 0 with
     * handled 1 triggers an automatic ACCEPT. A phone-bound account shows a notification.
     * Otherwise user info is fetched and the rest is left to AddMeAcceptCallback.
     */
    private void handleAddMeReq(AddMeReq req) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "buddy#handleAddMeReq:" + req.toString());
        }
        AddMeNotify addMeNotify = new AddMeNotify();
        addMeNotify.appId = this.config.getAppId();
        addMeNotify.inviterUid = req.inviterUid;
        // nickName and msg are byte arrays. A null becomes an empty string, and new String(byte[])
        // decodes with the platform default charset.
        addMeNotify.nickName = req.nickName != null ? new String(req.nickName) : "";
        addMeNotify.msg = req.msg != null ? new String(req.msg) : "";
        addMeNotify.way = req.way;
        if (BaseLogger.debuggable) {
            BaseLogger.debug("lorlator-app", "buddy#sendAddMeReqAck " + addMeNotify);
        }
        // The receipt ack goes out before anything is stored, so the server is acknowledged even
        // if the local save fails.
        this.connection.send(ProtoCodec.encode(586269, addMeNotify));
        boolean isSuccess = BuddyCache.getInstance(this.context).saveAddMeRequest(req.inviterUid, req.nickName != null ? new String(req.nickName) : "", req.msg != null ? new String(req.msg) : "", req.way);
        ContactNotice notice = FriendRequestUtils.queryByUid(this.context, req.inviterUid);
        boolean accepted = notice != null && notice.type == 0 && notice.handled == 1;
        if (accepted) {
            // Reads the mask saved for this (me, peer) pair. For me 10 and peer 20 the key is
            // last_mask_10_20, falling back to AddBuddyFlags.computeMask(req.way) if none was
            // saved.
            int mask = getLastMask(this.context, this.config.getMyUid(), req.inviterUid, AddBuddyFlags.computeMask(req.way));
            BaseLogger.debug("lorlator-app", "qqq accept automatically mask " + Integer.toHexString(mask));
            // Replies through updateBuddyInfo with isReplyMsg 0 and no callback. The op therefore
            // lands in addMeOpReplies and is saved when handleAddMeOpRes sees the ack. If the
            // connection is down, this only logs.
            updateBuddyInfo(req.inviterUid, ENUM_ADD_BUDDY_OP.ACCEPT.byteValue(), null, null, 0, req.way, mask, null);
        } else if (this.config.isPhoneBound()) {
            // The notification needs a non-empty nickname and a successful save. The leave message
            // additionally needs a non-empty msg, so a request with no nickname inserts no message
            // either.
            if (req.nickName != null && req.nickName.length > 0 && isSuccess) {
                NotificationHelper.notifyBuddyRequest(this.context, new String(req.nickName));
                if (req.msg != null && req.msg.length > 0) {
                    ChatLeaveMsgUtils.insertLeaveMsg(this.context, req.inviterUid, req.inviterUid, new String(req.msg), this.myUid == req.inviterUid ? 1 : 0);
                }
            }
        } else {
            // AddMeAcceptCallback receives the request and the save result, so that path can
            // decide on notification after the info arrives.
            this.contactsModule.fetchUserInfoWithFlag(new int[]{req.inviterUid}, ContactColumns.allColumnsArray, (byte) 1, new AddMeAcceptCallback(this, req, isSuccess));
        }
    }

    /**
     * Ends updateBuddyInfo. A missing record, or one whose packet is not an AddMeOp, is ignored
     * entirely. For replyType 0 the op from addMeOpReplies is saved to BuddyCache before the
     * server result is checked. If no op was recorded for that invitor, the method returns without
     * calling back.
     */
    private void handleAddMeOpRes(AddMeOpRes res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "buddy#handleAddMeOpRes:" + res.toString());
        }
        PendingRequest p = null;
        synchronized (this.pendingRequests) {
            p = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        if (p != null && (p.request instanceof AddMeOp)) {
            AddMeOp req = (AddMeOp) p.request;
            if (req.replyType == 0) {
                if (this.addMeOpReplies.containsKey(Integer.valueOf(res.invitor))) {
                    BuddyCache.getInstance(this.context).saveAddMeOpResult(res.invitor, this.addMeOpReplies.remove(Integer.valueOf(res.invitor)));
                } else {
                    return;
                }
            }
            // On success, replyType 1 only stores the sent message as a leave message with last
            // argument 1 and reports success. Other replyType values add the invitor as a buddy,
            // using the way from the original request, and fetch their info through
            // AddMeFetchCallback.
            if (res.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                if (req.replyType == 1) {
                    BaseLogger.debug("lorlator-app", "handleAddMeOpRes # REPLY_MSG invitor:" + req.invitorUid + " myid:" + req.myUid + " msg:" + req.msg);
                    ChatLeaveMsgUtils.insertLeaveMsg(this.context, req.invitorUid, req.myUid, req.msg, 1);
                    if (p.callback != null) {
                        try {
                            p.callback.onSuccess();
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                boolean success = BuddyCache.getInstance(this.context).addBuddy(res.invitor, false, this.contactsModule, req.way);
                BaseLogger.debug("lorlator-app", "buddy#fetchUserInfo run");
                this.contactsModule.fetchUserInfoWithFlag(new int[]{res.invitor}, ContactColumns.allColumnsArray, (byte) 1, new AddMeFetchCallback(this, success, res, req));
                if (p.callback != null) {
                    try {
                        p.callback.onSuccess();
                        return;
                    } catch (RemoteException e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            } else if (p.callback != null) {
                try {
                    p.callback.onError(res.op.byteValue());
                    this.errorReporter.route(new SvcRequest(8, 2, 513053, res.op.byteValue()));
                } catch (RemoteException e22) {
                    e22.printStackTrace();
                }
            }
        }
    }

    /**
     * The buddy is removed from BuddyCache on success even when no record is found, so a reply
     * that arrives after its record is gone still updates the cache.
     */
    private void handleDelBuddyRes(AddBuddyOpRes res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleDelBuddyRes,uid:" + res.buddyUid + ", ack:" + res.op);
        }
        PendingRequest p = null;
        synchronized (this.pendingRequests) {
            p = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        boolean isSuccess = res.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS;
        if (isSuccess) {
            BuddyCache.getInstance(this.context).removeBuddy(res.buddyUid);
        }
        if (p != null && p.callback != null) {
            try {
                if (isSuccess) {
                    p.callback.onSuccess();
                    return;
                }
                p.callback.onError(res.op.byteValue());
                this.errorReporter.route(new SvcRequest(8, 2, 515357, res.op.byteValue()));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The cache write happens before the record lookup, so success updates the saved blacklist
     * with the returned uids and flag even when updateBlackList stored no record.
     */
    private void handleAppBlackListRes(UidListOpRes res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleAppBlackListRes,ack:" + res.op);
        }
        if (res.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
            BuddyCache.getInstance(this.context).saveBlackList(res.uidList, res.flag);
        }
        PendingRequest p = null;
        synchronized (this.pendingRequests) {
            p = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        if (p != null && p.callback != null) {
            if (res.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                try {
                    p.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                p.callback.onError(res.op.byteValue());
                this.errorReporter.route(new SvcRequest(8, 2, 515869, res.op.byteValue()));
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * A flag of 0 is success. Any other flag goes to onError and to the error reporter tagged
     * 520989, and the local lists are left alone.
     */
    private void handleGetBlackListRes(UidVectorNotify res) {
        boolean isClient = true;
        if (BaseLogger.debuggable) {
            BaseLogger.debug("lorlator-app", "handleGetBlackListRes: " + res.uidList.toString());
        }
        PendingRequest p = null;
        synchronized (this.pendingRequests) {
            p = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        if (res.flag == 0) {
            // isClient stays true unless the local blocked set has the same size as the returned
            // list and contains every returned uid. Local {5,7} with server [7,5] gives false, so
            // the call only reports success without saving; server [5,9] gives true. Both empty
            // also gives false.
            HashSet<Integer> blockedUids = ContactDao.getBlockedUids(this.context);
            if (blockedUids.size() == res.uidList.size()) {
                isClient = false;
                Iterator<Integer> it = res.uidList.iterator();
                while (it.hasNext()) {
                    if (!blockedUids.contains(it.next())) {
                        isClient = true;
                        break;
                    }
                }
            }
            // Uids that filterMissingUids returns are fetched first. Saving and reporting then
            // happen in BlackListFetchCallback, which receives res and the record, so this method
            // calls back nothing on that path.
            if (isClient) {
                List<Integer> uidList = ContactInfoUtils.filterMissingUids(this.context, res.uidList);
                if (uidList != null && uidList.size() > 0) {
                    int[] fetchUids = new int[uidList.size()];
                    for (int i = 0; i < uidList.size(); i++) {
                        fetchUids[i] = uidList.get(i).intValue();
                    }
                    this.contactsModule.fetchUserInfoWithFlag(fetchUids, ContactColumns.allColumnsArray, (byte) 1, new BlackListFetchCallback(this, res, p));
                } else {
                    BuddyCache.getInstance(this.context).saveUidList(res.uidList);
                    if (p != null && p.callback != null) {
                        try {
                            p.callback.onSuccess();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (p != null && p.callback != null) {
                try {
                    p.callback.onSuccess();
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        } else if (p != null && p.callback != null) {
            try {
                p.callback.onError(res.flag);
                this.errorReporter.route(new SvcRequest(8, 2, 520989, res.flag));
            } catch (RemoteException e22) {
                e22.printStackTrace();
            }
        }
    }

    /**
     * Handles a pushed recommendation. The ack echoes the push's seq with resCode 0 and is sent
     * before saving, so it goes out even if the save returns false.
     */
    private void handleRecommendBuddy(RecommendBuddy req) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleRecommendBuddyMsg,peerUid:" + (4294967295L & ((long) req.peerUid)) + ",nickName:" + req.nickName + ",recomType:" + req.recomType + ",weight:" + req.weight + ",prompt" + req.prompt + ", extraInfo:" + req.extraInfo);
        }
        RecommendBuddyAck ack = new RecommendBuddyAck();
        ack.seqId = req.seqId;
        ack.uid = this.config.getMyUid();
        ack.peerUid = req.peerUid;
        ack.resCode = 0;
        this.connection.send(ProtoCodec.encode(521501, ack));
        if (BuddyCache.getInstance(this.context).saveRecommendBuddy(req.peerUid, req.nickName, req.recomType, req.recomInfo, req.weight, req.prompt, req.extraInfo)) {
            // Debounce: the pending run is removed and reposted 1500 ms later. Three saved
            // recommendations 500 ms apart yield one run of handler2, 1500 ms after the third.
            ThreadUtil.getMainHandler().removeCallbacks(this.handler2);
            ThreadUtil.getMainHandler().postDelayed(this.handler2, 1500);
        }
    }

    /**
     * Copies findSession under the lock, then works on the copy. An ack with another seq is logged
     * and ignored. A matching ack is passed to the broadcaster and marks the session found.
     */
    private void handleFindNeighborAck(StringIntPacket res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleFindNeighborAck:" + res.seqId);
        }
        FindNeighborSession session = null;
        synchronized (this) {
            session = this.findSession;
        }
        if (session != null) {
            if (session.seq != res.seqId) {
                BaseLogger.error("lorlator-app", "invalid PHuanjuFindNeighborAck for seq:" + res.seqId + ",expected seq:" + session.seq);
                return;
            }
            if (session.callback != null) {
                session.callback.broadcastChanged(res.seqId);
            }
            session.found = true;
        }
    }

    /**
     * The session is not cleared here, so later result packets with the same seq are also
     * delivered to the broadcaster.
     */
    private void handleFindNeighborRes(NeighborListPacket res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleFindNeighborRes:" + res.neighbors);
        }
        FindNeighborSession session = null;
        synchronized (this) {
            session = this.findSession;
        }
        if (session != null) {
            if (session.seq != res.seqId) {
                BaseLogger.error("lorlator-app", "invalid PHuanjuFindNeighborRes for seq:" + res.seqId + ",expected seq:" + session.seq);
            } else if (session.callback != null) {
                session.callback.broadcastNeighbors(res.neighbors);
            }
        }
    }

    /**
     * This is the one place that clears findSession, and it happens only when the cancel ack
     * carries the session's seq. The lock is taken again for the write because the copy was read
     * under an earlier lock.
     */
    private void handleCancelFindNeighborAck(IntTriplet res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleCancelFindNeighborAck:" + res.seqId);
        }
        FindNeighborSession session = null;
        synchronized (this) {
            session = this.findSession;
        }
        if (session != null) {
            if (session.seq != res.seqId) {
                BaseLogger.error("lorlator-app", "invalid PHuanjuCancelFindNeighborAck for seq:" + res.seqId + ",expected seq:" + session.seq);
            } else {
                synchronized (this) {
                    this.findSession = null;
                }
            }
        }
    }

    /**
     * A flag of 0 is success and calls onUpdateDone with extraFlag == 1; for example, extraFlag 1
     * gives true and 0 or 2 give false. Any other flag calls onContactsUpdated(12) and reports
     * under 136477.
     */
    private void handleDeltaImportRes(ByteFlagsPacket res) {
        boolean requireSync = true;
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleDeltaImportRes:" + res.flag + " isRequireSync:" + res.extraFlag);
        }
        ContactsUpdateCallback cb = null;
        synchronized (this.pendingContactsUpdates) {
            // The reply's seq is already a short, so it boxes to the same Short key that
            // syncBuddyIds stored.
            cb = this.pendingContactsUpdates.remove(Short.valueOf(res.seq));
        }
        if (cb != null && cb.callback != null) {
            try {
                if (res.flag == (byte) 0) {
                    AppUpdateContactsListener appUpdateContactsListener = cb.callback;
                    if (res.extraFlag != (byte) 1) {
                        requireSync = false;
                    }
                    appUpdateContactsListener.onUpdateDone(requireSync);
                    return;
                }
                cb.callback.onContactsUpdated(12);
                this.errorReporter.route(new SvcRequest(8, 2, 136477, res.flag));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The record is removed even when its callback is null. A flag of 0 delegates to
     * handleSyncContactsBuddies, which still uses requireSync. A failure calls onError(12) and
     * reports under 144669 only when a callback is present.
     */
    private void handleSyncContactsRes(PhoneBookMap res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleSyncContactResV4:" + res.flag + ",seq:" + res.seq);
        }
        SyncContactsCallback cb = null;
        synchronized (this.pendingSyncContacts) {
            cb = this.pendingSyncContacts.remove(Short.valueOf(res.seq));
        }
        if (cb != null) {
            try {
                if (res.flag == (byte) 0) {
                    handleSyncContactsBuddies(res, cb);
                    return;
                }
                BaseLogger.error("lorlator-app", "handleSyncContactResV4 op failed!!!!");
                if (cb.callback != null) {
                    cb.callback.onError(12);
                    this.errorReporter.route(new SvcRequest(8, 2, 144669, res.flag));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps members whose info map has a non-empty nick_name and a telphone that is neither empty
     * nor "0". Entries with a null info map are dropped silently, the other rejects with a
     * warning. For example, nick "A" with phone "0" is dropped, while nick "A" with phone "123" is
     * kept.
     */
    private void handleSyncContactsBuddies(PhoneBookMap res, SyncContactsCallback cb) {
        if (BaseLogger.debuggable) {
            BaseLogger.debug("lorlator-app", "BuddyMgr#handleSyncV4,buddy size:" + res.members.size());
        }
        Map<Long, RelationInfo> relationMap = new HashMap();
        for (Map.Entry<Long, RelationInfo> e : res.members.entrySet()) {
            Long publicId = e.getKey();
            RelationInfo relationInfo = e.getValue();
            if (relationInfo.infos != null) {
                if (TextUtils.isEmpty(relationInfo.infos.get("nick_name"))) {
                    BaseLogger.warn("lorlator-app", "ignore empty nick:" + relationInfo);
                } else {
                    String phone = relationInfo.infos.get("telphone");
                    if (TextUtils.isEmpty(phone) || "0".equals(phone)) {
                        BaseLogger.warn("lorlator-app", "ignore empty phone:" + relationInfo);
                    } else {
                        relationMap.put(publicId, relationInfo);
                    }
                }
            }
        }
        // The 5000 ms debounce of syncBuddiesRunnable runs only when saveContactsSyncV4 returns
        // true. A burst of saved syncs yields one run, 5000 ms after the last.
        if (BuddyCache.getInstance(this.context).saveContactsSyncV4(relationMap.values(), cb.requireSync, this.config.getMyUid())) {
            ThreadUtil.getMainHandler().removeCallbacks(this.syncBuddiesRunnable);
            ThreadUtil.getMainHandler().postDelayed(this.syncBuddiesRunnable, 5000);
        }
        // Success is reported whether or not the save returned true.
        if (cb.callback != null) {
            try {
                cb.callback.onSuccess();
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * On success the shared buddy list is saved under the local contact name of res.uid. If that
     * contact is unknown locally, user info is fetched and saving moves to
     * CommonBuddyFetchCallback. The result byte is compared with ACK_SUCCESS's byte value.
     */
    private void handleGetCommonBuddyListRes(CommonBuddyListRes res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "buddy#handleGetCommonBuddyListRes: " + res.commonBuddies);
        }
        PendingRequest p = null;
        synchronized (this.pendingRequests) {
            p = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        if (res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
            ContactInfoStruct cs = ContactInfoUtils.contactInfoByUid(this.context, res.uid);
            if (cs != null) {
                BuddyCache.getInstance(this.context).saveCommonBuddy(res.uid, cs.name, res.commonBuddies);
            } else {
                this.contactsModule.fetchUserInfoWithFlag(new int[]{res.uid}, ContactColumns.allColumnsArray, (byte) 1, new CommonBuddyFetchCallback(this, res));
            }
        }
        if (p != null && p.callback != null) {
            if (res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
                try {
                    p.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                p.callback.onError(res.result);
                this.errorReporter.route(new SvcRequest(8, 2, 536861, res.result));
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Handles a pushed introduce wish. It needs a local contact for fromUid. A notification is
     * shown only if checkIntroduceWish returns true and the peer is also known locally. Nothing is
     * fetched when either contact is missing, and the missing fromUid case is logged only in debug
     * builds.
     */
    private void handleIntroduceWishMsg(IntroduceWishReq req) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleIntroduceWishMsg:" + req.toString());
        }
        ContactInfoStruct cs = ContactInfoUtils.contactInfoByUid(this.context, req.fromUid);
        if (cs != null) {
            if (BuddyCache.getInstance(this.context).checkIntroduceWish(req.fromUid, cs.name, req.peerUid)) {
                ContactInfoStruct peerCs = ContactInfoUtils.contactInfoByUid(this.context, req.peerUid);
                if (peerCs != null) {
                    NotificationHelper.notifyIntroduceBuddy(this.context, new String(cs.name), new String(peerCs.name));
                } else {
                    BaseLogger.info("lorlator-app", "handleIntroduceWishMsg: cs == null, peerUid:" + req.peerUid);
                }
            }
        } else if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleIntroduceWishMsg: cs == null, fromUid:" + req.fromUid);
        }
    }

    /**
     * On success the ack is saved with the buddy's local name, or saving moves to
     * IntroduceWishFetchCallback after a fetch. A failure calls onError without routing an error
     * report.
     */
    private void handleIntroduceWishAckMsg(IntroduceWishReqAck res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleIntroduceWishAckMsg result:" + res.result);
        }
        PendingRequest p = null;
        synchronized (this.pendingRequests) {
            p = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        if (res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
            ContactInfoStruct cs = ContactInfoUtils.contactInfoByUid(this.context, res.buddyUid);
            if (cs != null) {
                BuddyCache.getInstance(this.context).saveIntroduceWishAck(res.fromUid, res.buddyUid, cs.name);
            } else {
                this.contactsModule.fetchUserInfoWithFlag(new int[]{res.buddyUid}, ContactColumns.allColumnsArray, (byte) 1, new IntroduceWishFetchCallback(this, res));
            }
        }
        if (p != null && p.callback != null) {
            if (res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
                try {
                    p.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                p.callback.onError(res.result);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * If either the peer or the introducer is missing locally, both uids are fetched and the check
     * moves to IntroduceBuddyFetchCallback. Otherwise checkIntroduceBuddy decides whether the
     * introducer's name is shown in a notification.
     */
    private void handleIntroduceBuddyMsg(IntroduceBuddyReq req) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleIntroduceBuddyMsg:" + req.toString());
        }
        ContactInfoStruct peerCs = ContactInfoUtils.contactInfoByUid(this.context, req.peerUid);
        ContactInfoStruct fromCs = ContactInfoUtils.contactInfoByUid(this.context, req.fromUid);
        if (peerCs == null || fromCs == null) {
            this.contactsModule.fetchUserInfoWithFlag(new int[]{req.peerUid, req.fromUid}, ContactColumns.allColumnsArray, (byte) 1, new IntroduceBuddyFetchCallback(this, req));
        } else if (BuddyCache.getInstance(this.context).checkIntroduceBuddy(req.peerUid, peerCs.name, req.fromUid)) {
            NotificationHelper.notifyMyBuddyIntroduce(this.context, new String(fromCs.name));
        }
    }

    /**
     * The ack is saved only when the buddy is known locally and the result is success. Unlike the
     * other ack handlers, there is no fetch fallback, so an unknown buddy leaves the cache
     * unchanged.
     */
    private void handleIntroduceBuddyAckMsg(IntroduceBuddyAck res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleIntroduceBuddyAckMsg result:" + res.result);
        }
        PendingRequest p = null;
        synchronized (this.pendingRequests) {
            p = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        ContactInfoStruct myCs = ContactInfoUtils.contactInfoByUid(this.context, res.buddyUid);
        if (myCs != null && res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
            BuddyCache.getInstance(this.context).saveIntroduceBuddyAck(res.buddyUid, myCs.name, res.buddyName);
        }
        if (p != null && p.callback != null) {
            if (res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
                try {
                    p.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                p.callback.onError(res.result);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Maps the op to the stored flag: ACCEPT gives 1, DENY gives 2, and any other op gives 0. It
     * is saved with no ack or reply.
     */
    private void handleIntroduceBuddyResMsg(IntroduceBuddyRes res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleIntroduceBuddyResMsg msg.op:" + res.op + ", ENUM_ADD_BUDDY_OP.ACCEPT:" + ENUM_ADD_BUDDY_OP.ACCEPT);
        }
        int flag = 0;
        if (res.op == ENUM_ADD_BUDDY_OP.ACCEPT) {
            flag = 1;
        } else if (res.op == ENUM_ADD_BUDDY_OP.DENY) {
            flag = 2;
        }
        BuddyCache.getInstance(this.context).saveIntroduceBuddyRes(res.peerUid, res.fromUid, flag);
    }

    /**
     * On success any stored notice for the buddy is marked ACCEPT with the self flag false, and
     * way takes its actionType, or 0 without a notice. The buddy is then added and fetched through
     * IntroduceBuddyAckFetchCallback.
     */
    private void handleIntroduceBuddyResAckMsg(FriendInfo res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleIntroduceBuddyResAckMsg result:" + res.result);
        }
        PendingRequest p = null;
        synchronized (this.pendingRequests) {
            p = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        if (res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
            ContactNotice contactNotice = FriendRequestUtils.queryByUid(this.context, res.buddyUid);
            AtomicInteger way = new AtomicInteger(0);
            if (contactNotice != null) {
                BuddyCache.getInstance(this.context).updateRequestState(contactNotice, ENUM_ADD_BUDDY_OP.ACCEPT, false);
                way.set(contactNotice.actionType);
            }
            boolean isSuccess = BuddyCache.getInstance(this.context).addBuddy(res.buddyUid, false, this.contactsModule, way.get());
            this.contactsModule.fetchUserInfoWithFlag(new int[]{res.buddyUid}, ContactColumns.allColumnsArray, (byte) 1, new IntroduceBuddyAckFetchCallback(this, isSuccess, res, way));
        }
        if (p != null && p.callback != null) {
            if (res.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
                try {
                    p.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                p.callback.onError(res.result);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * The raw flag goes to onResult unchanged; the record is removed even when its callback is
     * null.
     */
    private void handleGetContactsSyncFlagRes(IdFlagPacket res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleGetContactsSyncFlagRes isRequireSync:" + res.flag);
        }
        ContactsSyncFlagCallback cb = null;
        synchronized (this.pendingSyncFlags) {
            cb = this.pendingSyncFlags.remove(Integer.valueOf(res.seqId));
        }
        if (cb != null && cb.callback != null) {
            try {
                cb.callback.onResult(res.flag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setLogLevel(int level) {
        this.myUid = level;
    }

    /**
     * flag selects the cache change: 1 saves the returned uids, 2 removes them, and other values
     * change nothing. flag2 is the result: 0 means success, anything else goes to onError.
     */
    private void handleAppCallBlockListOpRes(UidListPair res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleAppCallBlockListOpRes,type:" + res.flag + ",res:" + res.flag2);
        }
        PendingRequest p = null;
        synchronized (this.pendingRequests) {
            p = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        if (res.flag == (byte) 1) {
            BuddyCache.getInstance(this.context).saveUidList(res.uidList);
        } else if (res.flag == (byte) 2) {
            BuddyCache.getInstance(this.context).removeCallBlockUids(res.uidList);
        }
        if (p != null && p.callback != null) {
            if (res.flag2 == (byte) 0) {
                try {
                    p.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                p.callback.onError(res.flag2);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * The returned list is saved before the flag is checked, so even a failed reply overwrites the
     * saved call-block list.
     */
    private void handleGetAppCallBlockListRes(UidListFlagNotify res) {
        if (BaseLogger.debuggable) {
            BaseLogger.info("lorlator-app", "handleGetAppCallBlockListRes:" + res.flag + ",list:" + res.uidList);
        }
        PendingRequest p = null;
        synchronized (this.pendingRequests) {
            p = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        BuddyCache.getInstance(this.context).saveCallBlockList(res.uidList);
        if (p != null && p.callback != null) {
            if (res.flag == (byte) 0) {
                try {
                    p.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                p.callback.onError(res.flag);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void modifyBuddy(int invitor, int topicId, long roomId, byte bd, ServiceCallback3 callback) {
        int seqId = this.connection.nextSeq();
        RoomAddBuddyReqOut request = new RoomAddBuddyReqOut();
        request.appId = this.config.getAppId();
        request.uid = this.config.getMyUid();
        request.peerUid = invitor;
        request.seqId = seqId;
        request.topicId = topicId;
        request.roomId = roomId;
        request.source = bd;
        request.mask = AddBuddyFlags.computeMask(false);
        BaseLogger.debug("lorlator-app", "buddy#requestRoomAddBuddy:" + (((long) invitor) & 4294967295L) + " seqId:" + (((long) request.seqId) & 4294967295L) + ", roomId:" + roomId + ", topicId:" + (((long) topicId) & 4294967295L) + ", src:" + ((int) bd) + ", mask:" + request.mask);
        PendingRequest p = new PendingRequest();
        p.seq = seqId;
        p.callback = callback;
        p.request = request;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seqId), p);
        }
        ByteBuffer res = ProtoCodec.encode(1131805, request);
        this.connection.sendRequest(res, 1132061);
        this.handler.postDelayed(new RoomAddBuddyTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
    }

    /**
     * Room counterpart of handleAddBuddyReqAck. The source comes from the RoomAddBuddyReqOut still
     * in the record, or 0. The result is saved with a single space as the name and the last flag
     * true. A failure calls onError without an error report.
     */
    private void handleRoomAddBuddyReqAck(RoomAddBuddyReqAck res) {
        PendingRequest pendingRequest;
        synchronized (this.pendingRequests) {
            pendingRequest = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        BaseLogger.debug("lorlator-app", "buddy#handleRoomAddBuddyReqAck " + res);
        byte way = (byte) 0;
        if (!(pendingRequest == null || !(pendingRequest.request instanceof RoomAddBuddyReqOut))) {
            way = ((RoomAddBuddyReqOut) pendingRequest.request).source;
        }
        BuddyCache.getInstance(this.context).saveAddBuddyResult(res.peerUid, " ", "", way, true);
        if (pendingRequest != null && pendingRequest.callback != null) {
            if (res.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                try {
                    pendingRequest.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                pendingRequest.callback.onError(res.op.byteValue());
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void modifyBuddyDetail(int invitor, int topicId, long roomId, byte source, int addMeMask, int isReplyMsg, ServiceCallback3 callback) {
        if (this.connection.isConnected()) {
            int seqId = this.connection.nextSeq();
            RoomAddMeOp req = new RoomAddMeOp();
            req.appId = this.config.getAppId();
            req.uid = this.config.getMyUid();
            req.invitorUid = invitor;
            req.op = ENUM_ADD_BUDDY_OP.fromByte(source);
            req.seqId = seqId;
            req.topicId = topicId;
            req.roomId = roomId;
            req.replyType = addMeMask;
            req.way = (byte) isReplyMsg;
            req.mask = AddBuddyFlags.computeMask(false);
            BaseLogger.debug("lorlator-app", "buddy#replyRoomAddMeOp:" + req.toString());
            PendingRequest p = new PendingRequest();
            p.seq = seqId;
            p.request = req;
            p.callback = callback;
            synchronized (this.pendingRequests) {
                this.pendingRequests.put(Integer.valueOf(seqId), p);
            }
            this.connection.sendRequest(ProtoCodec.encode(1132829, req), 1133085);
            // Recorded by invitor for replyType 0, mirroring updateBuddyInfo; handleRoomAddMeOpRes
            // refuses to finish such a reply without this entry.
            if (addMeMask == 0) {
                this.roomAddMeOpReplies.put(Integer.valueOf(invitor), ENUM_ADD_BUDDY_OP.fromByte(source));
            }
            this.handler.postDelayed(new RoomOpTimeoutTask(this, seqId), NetworkTimeouts.requestTimeout);
            return;
        }
        BaseLogger.error("lorlator-app", "buddy#failed to send RoomAddMeOp due to no linkd conn.");
        if (callback != null) {
            try {
                callback.onError(3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors handleAddMeOpRes with RoomAddMeOp and roomAddMeOpReplies. A successful replyType 1
     * only reports success, with no leave message. A failure calls onError without routing an
     * error report.
     */
    private void handleRoomAddMeOpRes(RoomAddMeOpRes res) {
        BaseLogger.debug("lorlator-app", "buddy#handleRoomAddMeOpRes:" + res.toString());
        PendingRequest p = null;
        synchronized (this.pendingRequests) {
            p = this.pendingRequests.remove(Integer.valueOf(res.seqId));
        }
        if (p != null && (p.request instanceof RoomAddMeOp)) {
            RoomAddMeOp req = (RoomAddMeOp) p.request;
            if (req.replyType == 0) {
                if (this.roomAddMeOpReplies.containsKey(Integer.valueOf(res.invitor))) {
                    BuddyCache.getInstance(this.context).saveAddMeOpResult(res.invitor, this.roomAddMeOpReplies.remove(Integer.valueOf(res.invitor)));
                } else {
                    return;
                }
            }
            if (res.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                if (req.replyType == 1) {
                    if (p.callback != null) {
                        try {
                            p.callback.onSuccess();
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                boolean success = BuddyCache.getInstance(this.context).addBuddy(res.invitor, false, this.contactsModule, req.way);
                this.contactsModule.fetchUserInfoWithFlag(new int[]{res.invitor}, ContactColumns.allColumnsArray, (byte) 1, new RoomAddMeOpCallback(this, success, res, req));
                if (p.callback != null) {
                    try {
                        p.callback.onSuccess();
                        return;
                    } catch (RemoteException e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            } else if (p.callback != null) {
                try {
                    p.callback.onError(res.op.byteValue());
                } catch (RemoteException e22) {
                    e22.printStackTrace();
                }
            }
        }
    }

    /**
     * Acks first with a fresh seq that echoes uid, app, peer, topic, room and op. On ACCEPT the
     * peer is added and fetched through RoomAddBuddyCallback. With a stored notice, its state is
     * updated and a pass broadcast is sent; without one, nothing is broadcast.
     */
    private void handleRoomAddBuddyRes(RoomAddBuddyRes res) {
        boolean sameUid = true;
        BaseLogger.debug("lorlator-app", "buddy#handleRoomAddBuddyRes:" + res.toString());
        RoomAddBuddyResAck responseAck = new RoomAddBuddyResAck();
        responseAck.uid = res.uid;
        responseAck.appId = res.appId;
        responseAck.seqId = this.connection.nextSeq();
        responseAck.peerUid = res.peerUid;
        responseAck.topicId = res.topicId;
        responseAck.roomId = res.roomId;
        responseAck.op = res.op;
        BaseLogger.info("lorlator-app", "buddy#handleRoomAddBuddyRes send PCS_RoomAddBuddyResAck:" + responseAck.toString());
        this.connection.send(ProtoCodec.encode(1133597, responseAck));
        boolean updated = false;
        boolean accept = res.op == ENUM_ADD_BUDDY_OP.ACCEPT;
        AtomicInteger way = new AtomicInteger(0);
        ContactNotice contactNotice = FriendRequestUtils.queryByUid(this.context, res.peerUid);
        if (contactNotice != null) {
            way.set(contactNotice.actionType);
        }
        if (accept) {
            updated = BuddyCache.getInstance(this.context).addBuddy(res.peerUid, true, this.contactsModule, way.get());
            this.contactsModule.fetchUserInfoWithFlag(new int[]{res.peerUid}, ContactColumns.allColumnsArray, (byte) 1, new RoomAddBuddyCallback(this, updated, res, way));
        }
        if (contactNotice != null) {
            // sameUid starts true and becomes false when myUid differs from the peer, so it ends
            // true only when the two uids are equal.
            if (this.myUid != res.peerUid) {
                sameUid = false;
            }
            BuddyCache.getInstance(this.context).updateRequestState(contactNotice, res.op, sameUid);
            Intent intent = new Intent();
            intent.setAction("com.yy.yymeet.action.NOTIFY_RDROOM_ADDME_FRIEND_PASS");
            this.context.sendBroadcast(intent);
        }
    }

    private void handleRoomAddMeReq(RoomAddMeReq req) {
        BaseLogger.info("lorlator-app", "buddy#handleRoomAddMeReq:" + req.toString());
        // way is overwritten with 12 before saving, so the stored request uses 12 whatever value
        // the server sent.
        req.way = 12;
        RoomAddMeReqAck ack = new RoomAddMeReqAck();
        ack.appId = this.config.getAppId();
        ack.inviterUid = req.inviterUid;
        ack.seqId = this.connection.nextSeq();
        ack.topicId = req.topicId;
        ack.roomId = req.roomId;
        BaseLogger.debug("lorlator-app", "buddy#sendRoomAddMeReqAck " + ack);
        // The receipt ack is sent before the request is saved or broadcast.
        this.connection.send(ProtoCodec.encode(1132573, ack));
        BuddyCache.getInstance(this.context).saveAddMeRequest(req.inviterUid, "", "", req.way);
        Intent intent = new Intent();
        intent.setAction("com.yy.yymeet.action.NOTIFY_RDROOM_ADDME_FRIEND");
        // The broadcast carries the inviter uid and room id so a receiver can tell which room
        // request arrived.
        intent.putExtra("key_rdroom_addme_friend_uid", req.inviterUid);
        intent.putExtra("key_rdroom_addme_friend_roomId", req.roomId);
        this.context.sendBroadcast(intent);
        ContactNotice notice = FriendRequestUtils.queryByUid(this.context, req.inviterUid);
        boolean accepted = notice != null && notice.type == 0 && notice.handled == 1;
        if (accepted) {
        }
    }

    /**
     * Reads a per-pair mask from the private pref_last_p_mask file. For uid 10 and peer 20 the key
     * is last_mask_10_20, and defaultMask is returned when that key was never written.
     */
    public static int getLastMask(Context context, int uid, int peerUid, int defaultMask) {
        return context.getSharedPreferences("pref_last_p_mask", Context.MODE_PRIVATE).getInt("last_mask_" + uid + "_" + peerUid, defaultMask);
    }

    public static void saveLastMask(Context context, int uid, int peerUid, int mask) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getLastMask call right after this already sees the new mask.
        context.getSharedPreferences("pref_last_p_mask", Context.MODE_PRIVATE).edit().putInt("last_mask_" + uid + "_" + peerUid, mask).apply();
    }
}
