/*
 * Connects the buddy and contacts API to a packet connection and keeps local storage in step with
 * the server's replies. Each public request method takes the next sequence id and stores a pending
 * record under it in one of several maps. It then sends the marshalled request and posts a timeout
 * task on the request handler. Replies and pushes arrive through onData (live packets) or
 * onOfflineData (stored records) and are unmarshalled by URI. The matching handle method removes
 * the pending record, writes results through StorageProvider and then tells the caller's callback
 * whether it succeeded or failed. When a needed profile is not stored locally, a handler asks
 * UserInfoManager to fetch it and finishes the work in a callback object, while the neighbor
 * search keeps one session object instead of a map.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ContactDao;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.FriendRequestDao;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.user.FetchFlags;
import sg.bigo.drarimex.sdk.module.user.UserInfoManager;
import sg.bigo.drarimex.sdk.offline.OfflineDataListener;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.container.Record;
import sg.bigo.drarimex.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import sg.bigo.drarimex.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import sg.bigo.drarimex.sdk.protocol.friend.AddBuddyOpIdsReq;
import sg.bigo.drarimex.sdk.protocol.friend.AddBuddyOpReq;
import sg.bigo.drarimex.sdk.protocol.friend.AddBuddyOpStatusReq;
import sg.bigo.drarimex.sdk.protocol.friend.AddBuddyReq;
import sg.bigo.drarimex.sdk.protocol.friend.AddBuddyRes;
import sg.bigo.drarimex.sdk.protocol.friend.AddBuddyServerReq;
import sg.bigo.drarimex.sdk.protocol.friend.AddMeOpRes;
import sg.bigo.drarimex.sdk.protocol.friend.AddMeReq;
import sg.bigo.drarimex.sdk.protocol.friend.AppIdFlagNotify;
import sg.bigo.drarimex.sdk.protocol.friend.AppIdReq;
import sg.bigo.drarimex.sdk.protocol.friend.BuddyFiveIntInfo;
import sg.bigo.drarimex.sdk.protocol.friend.BuddyFourIntInfo;
import sg.bigo.drarimex.sdk.protocol.friend.FriendDetail;
import sg.bigo.drarimex.sdk.protocol.friend.FriendDetailInfo;
import sg.bigo.drarimex.sdk.protocol.friend.FriendFlagInfo;
import sg.bigo.drarimex.sdk.protocol.friend.FriendInviteInfo;
import sg.bigo.drarimex.sdk.protocol.friend.FriendListInfo;
import sg.bigo.drarimex.sdk.protocol.friend.FriendNameReq;
import sg.bigo.drarimex.sdk.protocol.friend.FriendNameRes;
import sg.bigo.drarimex.sdk.protocol.friend.FriendRef;
import sg.bigo.drarimex.sdk.protocol.friend.FriendRelation;
import sg.bigo.drarimex.sdk.protocol.friend.FriendRelationAck;
import sg.bigo.drarimex.sdk.protocol.friend.FriendRelationExt;
import sg.bigo.drarimex.sdk.protocol.friend.FriendStatusReq;
import sg.bigo.drarimex.sdk.protocol.friend.HeaderOnlyReq;
import sg.bigo.drarimex.sdk.protocol.friend.HeaderOnlyRes;
import sg.bigo.drarimex.sdk.protocol.friend.IdListExtraReq;
import sg.bigo.drarimex.sdk.protocol.friend.IdListFlagNotify;
import sg.bigo.drarimex.sdk.protocol.friend.IdListFlagReq;
import sg.bigo.drarimex.sdk.protocol.friend.IdListFlagRes;
import sg.bigo.drarimex.sdk.protocol.friend.IdListTypeReq;
import sg.bigo.drarimex.sdk.protocol.friend.NameRes;
import sg.bigo.drarimex.sdk.protocol.friend.NeighborListRes;
import sg.bigo.drarimex.sdk.protocol.friend.PhoneContactsInfo;
import sg.bigo.drarimex.sdk.protocol.friend.StatusFlagReq;
import sg.bigo.drarimex.sdk.protocol.friend.StatusRes;
import sg.bigo.drarimex.sdk.protocol.friend.UserInfoMapRes;
import sg.bigo.drarimex.sdk.protocol.friend.UserRelationInfo;
import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.storage.StorageProvider;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

/**
 * Acts as the service stub and also receives live packets and offline records. The maps below are
 * the only link between a request and its reply. Several handlers still write the reply to storage
 * when no pending entry matches its sequence field, but then no callback is reached.
 */
public class BuddyManagerImpl extends BuddyManager.Stub implements PacketListener, OfflineDataListener {
    static final String TAG = "lorlator-app-xhalo";
    Context context;
    private Connection pcsClient;
    PushRouter errorReporter;
    AppConfig config;
    UserInfoManager profileFetcher;
    /**
     * Holds the last op chosen per invitor uid by addBuddy when it sends a plain reply (addFriend
     * 0). handleAddMeOpRes removes the op and writes it to storage once the server answers for
     * that uid. A second reply to the same invitor before that answer overwrites the held op.
     */
    private HashMap<Integer, ENUM_ADD_BUDDY_OP> addBuddyOps = new HashMap();
    /**
     * Pending work for most request kinds, keyed by the int sequence id written into each request.
     * The request field is filled only by addBuddyRequest and addBuddy, whose reply handlers read
     * the original message back. Every put and remove in this class locks this map first.
     */
    final HashMap<Integer, PendingRequest> pendingRequests = new HashMap();
    /**
     * Delta imports are keyed by the sequence id cast to short, and the reply's seqId is boxed the
     * same way to find them. For example, a next sequence id of 70000 is stored under 4464,
     * because 70000 minus 65536 is 4464.
     */
    final HashMap<Short, PendingDeltaImport> pendingDeltaImports = new HashMap();
    /**
     * Full contact syncs use the same short keying. forceFullSync is kept here so that
     * handleSyncContactsData can pass the caller's choice on to storage when the reply arrives.
     */
    final HashMap<Short, PendingSyncContacts> pendingSyncContacts = new HashMap();
    /**
     * Sync-flag queries are keyed by the int sequence id. The request carries that id in its appId
     * field, and handleGetContactsSyncFlagRes looks it up by the reply's appId.
     */
    final HashMap<Integer, PendingContactsSync> pendingContactsSyncs = new HashMap();
    /**
     * The request handler from ThreadHandlers. Every request method posts its timeout task here
     * with Timeouts.REQUEST_TIMEOUT.
     */
    private Handler handler;
    /**
     * These two runnables are single instances so that removeCallbacks can cancel an earlier post
     * before a new one is scheduled on the daemon handler. A burst of successful saves therefore
     * leads to one run after the last of them.
     */
    private Runnable recommendTask = new BlackListSyncTask(this);
    private Runnable contactsSyncTask = new BlackListUnsyncTask(this);
    /**
     * The one active neighbor search. startFindNeighbors replaces it, and only a cancel ack
     * carrying its seq clears it. The reference is read and written while holding the lock on
     * this.
     */
    NeighborSession neighborSession;
    /**
     * Written only by deleteGroup.
     */
    private int myUid;

    /**
     * One neighbor search. callback receives the ack event and neighbor lists, and seq is compared
     * with every ack and result. acked is set once the start ack for this seq arrives.
     */
    static class NeighborSession {
        NeighborListBroadcaster callback;
        int seq;
        boolean acked;

        NeighborSession() {
        }
    }

    /**
     * Pairs a delta import's short sequence with the listener that receives its outcome.
     */
    static class PendingDeltaImport {
        AppUpdateContactsListener callback;
        short seq;

        PendingDeltaImport() {
        }
    }

    /**
     * Pending full contact sync. It keeps the callback and the forceFullSync choice until the
     * reply for its short sequence arrives.
     */
    static class PendingSyncContacts {
        int seq;
        ServiceCallback callback;
        boolean forceFullSync;

        PendingSyncContacts() {
        }
    }

    /**
     * Pending sync-flag query. Its listener receives the returned flag through onSuccess.
     */
    static class PendingContactsSync {
        int seq;
        IIntResultListener callback;

        PendingContactsSync() {
        }
    }

    /**
     * Generic pending entry. request holds the sent message only when the reply handler needs to
     * read it back; otherwise it stays null.
     */
    static class PendingRequest {
        int seq;
        Object request;
        ServiceCallback callback;

        PendingRequest() {
        }
    }

    /**
     * Every URI registered here must match the response URI passed to send below, or those
     * responses never reach onData.
     */
    public BuddyManagerImpl(Context context, AppConfig config, Connection pcsClient, UserInfoManager profileFetcher, PushRouter errorRepoter) {
        // The handler must be set before any request method runs, because every request posts its
        // timeout on it.
        this.context = context;
        this.config = config;
        this.pcsClient = pcsClient;
        this.profileFetcher = profileFetcher;
        this.handler = ThreadHandlers.getReqHandler();
        this.errorReporter = errorRepoter;
        // There is one registration per reply or push URI. onData has a branch for each of these
        // 23 values and ignores any other URI.
        this.pcsClient.registerPacketListener(136733, this);
        this.pcsClient.registerPacketListener(519965, this);
        this.pcsClient.registerPacketListener(513309, this);
        this.pcsClient.registerPacketListener(512797, this);
        this.pcsClient.registerPacketListener(513565, this);
        this.pcsClient.registerPacketListener(515613, this);
        this.pcsClient.registerPacketListener(516125, this);
        this.pcsClient.registerPacketListener(521245, this);
        this.pcsClient.registerPacketListener(520221, this);
        this.pcsClient.registerPacketListener(26082, this);
        this.pcsClient.registerPacketListener(26338, this);
        this.pcsClient.registerPacketListener(26850, this);
        this.pcsClient.registerPacketListener(144925, this);
        this.pcsClient.registerPacketListener(535325, this);
        this.pcsClient.registerPacketListener(535581, this);
        this.pcsClient.registerPacketListener(535837, this);
        this.pcsClient.registerPacketListener(536093, this);
        this.pcsClient.registerPacketListener(536349, this);
        this.pcsClient.registerPacketListener(536605, this);
        this.pcsClient.registerPacketListener(537117, this);
        this.pcsClient.registerPacketListener(694045, this);
        this.pcsClient.registerPacketListener(586781, this);
        this.pcsClient.registerPacketListener(587293, this);
    }

    /**
     * A null or empty map only logs a warning: nothing is sent and callback is never called.
     * Otherwise the next sequence id is cut to short and the whole map is uploaded through
     * sendContacts, whose reply is handled by handleSyncContactRes.
     */
    @Override
    public void notifyBuddyChange(@SuppressWarnings("rawtypes") Map phone2ContactInfos, long myPhoneNumber, ServiceCallback callback, boolean forceFullSync) {
        if (phone2ContactInfos == null || phone2ContactInfos.size() == 0) {
            AppLog.warn(TAG, "BuddyManager.queryContactRelations fail: no contacts");
            return;
        }
        sendContacts((short) this.pcsClient.getNextSeqId(), myPhoneNumber, phone2ContactInfos, callback, forceFullSync);
        if (AppLog.DEBUG) {
            AppLog.info(TAG, "BuddyManager.queryContactRelations:");
        }
    }

    /**
     * Sends an incremental contact update: the removed uids and the new phone-to-info map go out
     * in one request under a short sequence. handleDeltaImportRes later reports the outcome to
     * callback. removedUids must not be null, because it is iterated to fill the request.
     */
    @Override
    public void syncBuddies(long[] removedUids, long timestamp, @SuppressWarnings("rawtypes") Map phone2ContactInfos, AppUpdateContactsListener callback) {
        if (AppLog.DEBUG) {
            StringBuilder builder = new StringBuilder();
            builder.append("phone2ContactInfos:\n");
            for (Map.Entry entry : (Set<Map.Entry>) phone2ContactInfos.entrySet()) {
                builder.append(" phone:" + entry.getKey() + " json:" + ((String) entry.getValue())).append("\n");
            }
            AppLog.debug(TAG, "buddy#importContactDelta: dels:" + Arrays.toString(removedUids) + " adds:" + builder.toString());
        }
        // The short cast must match the key type of pendingDeltaImports, or the reply lookup in
        // handleDeltaImportRes would miss.
        short seq = (short) this.pcsClient.getNextSeqId();
        FriendListInfo newReq = new FriendListInfo();
        newReq.appId = this.config.getAppId();
        newReq.timestamp = timestamp;
        newReq.uid = this.config.getUid();
        newReq.seqId = seq;
        // Each uid is boxed into the request's list. An empty array sends an empty removal list
        // together with the additions.
        for (long removedUid : removedUids) {
            newReq.removedUids.add(Long.valueOf(removedUid));
        }
        newReq.remarks = phone2ContactInfos;
        PendingDeltaImport pendingReq = new PendingDeltaImport();
        pendingReq.seq = seq;
        pendingReq.callback = callback;
        // The entry is stored before sending, so a reply that arrives at once still finds it.
        synchronized (this.pendingDeltaImports) {
            this.pendingDeltaImports.put(Short.valueOf(seq), pendingReq);
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(136477, newReq), 136733);
        this.handler.postDelayed(new RequestTimeoutTask(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sends a friend invitation to peerUid. The sequence goes in field fourth, which
     * handleAddBuddyReqAck reads back to find this entry. The whole request is kept so that the
     * ack handler can reuse its flag when saving.
     */
    @Override
    public void addBuddyRequest(int peerUid, String nickName, String nameInvitor, String msg, byte invitorFrom, ServiceCallback callback) {
        if (AppLog.DEBUG) {
            // The mask logs the uid as an unsigned 32-bit value; for example, -1 is logged as
            // 4294967295.
            AppLog.debug(TAG, "buddy#requestAddBuddy:" + (((long) peerUid) & 4294967295L) + "," + nickName);
        }
        int seq = this.pcsClient.getNextSeqId();
        FriendDetail newAddBuddyReq = new FriendDetail();
        // The app id goes into myUid, the own uid into appId and the peer uid into seqId. Other
        // request methods fill these fields in different orders, so copy the assignments of the
        // method being changed rather than this pattern.
        newAddBuddyReq.myUid = this.config.getAppId();
        newAddBuddyReq.appId = this.config.getUid();
        newAddBuddyReq.seqId = peerUid;
        newAddBuddyReq.fourth = seq;
        newAddBuddyReq.first = nameInvitor;
        newAddBuddyReq.second = nickName;
        newAddBuddyReq.third = msg;
        newAddBuddyReq.flag = invitorFrom;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seq;
        pendingReq.request = newAddBuddyReq;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pendingReq);
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(519709, newAddBuddyReq), 519965);
        this.handler.postDelayed(new AddBuddyRequestTimeoutTask(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Answers an incoming invitation from invitorId. With no connection, the callback gets failure
     * code 3 at once and nothing is recorded or sent. Otherwise the sequence goes in buddyUid, and
     * the request is kept for handleAddMeOpRes. With addFriend 0 the op is also recorded in
     * addBuddyOps.
     */
    @Override
    public void addBuddy(int invitorId, byte op, String nameInvitor, String msgText, int addFriend, int flags, ServiceCallback callback) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "buddy#replyAddMeOp:" + (((long) invitorId) & 4294967295L) + " result:" + op + ", replyMsgOrAddFriend:" + addFriend + " msg:" + msgText);
        }
        if (!this.pcsClient.isConnected()) {
            AppLog.error(TAG, "failed to send AddMeOp due to no linkd conn.");
            if (callback != null) {
                // A RemoteException from the callback is printed and swallowed, so the offline
                // path always returns normally.
                try {
                    callback.onFailure(3);
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            return;
        }
        int seq = this.pcsClient.getNextSeqId();
        AddBuddyReq Req = new AddBuddyReq();
        Req.myUid = this.config.getAppId();
        Req.seqId = this.config.getUid();
        Req.appId = invitorId;
        // fromByte turns the raw op byte into the enum that is sent, and the same conversion is
        // repeated below for addBuddyOps.
        Req.op = ENUM_ADD_BUDDY_OP.fromByte(op);
        Req.buddyUid = seq;
        Req.message = msgText;
        Req.replyOrAddFriend = addFriend;
        // flags is narrowed to a byte, so values above 127 wrap; for example, 200 becomes -56.
        Req.flags = (byte) flags;

        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seq;
        pendingReq.request = Req;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pendingReq);
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(513053, Req), 513565);
        // handleAddMeOpRes needs this entry when replyOrAddFriend is 0. Without it, that handler
        // returns before touching storage or the callback.
        if (addFriend == 0) {
            this.addBuddyOps.put(Integer.valueOf(invitorId), ENUM_ADD_BUDDY_OP.fromByte(op));
        }
        this.handler.postDelayed(new ResponseTimeoutTask(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * A null or empty ids array sends nothing and never calls callback. The flag is 1 when isAdd
     * is set and 2 otherwise. A pending entry is made only for a non-null callback, but the
     * timeout task is posted either way. handleAppBlackListRes handles the reply.
     */
    @Override
    public void setBuddyVisible(int[] ids, boolean isAdd, ServiceCallback callback) {
        if (AppLog.DEBUG) {
            AppLog.verbose(TAG, "update blacklist, isAdd=" + isAdd + ", uids=" + Arrays.toString(ids));
        }
        if (ids != null && ids.length > 0) {
            int seq = this.pcsClient.getNextSeqId();
            IdListFlagReq NewReq = new IdListFlagReq();
            NewReq.appId = this.config.getUid();
            NewReq.uid = this.config.getAppId();
            NewReq.seqId = seq;
            for (int id : ids) {
                NewReq.ids.add(Integer.valueOf(id));
            }
            NewReq.flag = (byte) (isAdd ? 1 : 2);
            if (callback != null) {
                PendingRequest pendingReq = new PendingRequest();
                pendingReq.seq = seq;
                pendingReq.callback = callback;
                synchronized (this.pendingRequests) {
                    this.pendingRequests.put(Integer.valueOf(seq), pendingReq);
                }
            }
            this.pcsClient.send(ProtoUtil.protoToByteBuffer(515869, NewReq), 516125);
            this.handler.postDelayed(new SeqTimeoutTask(this, seq), Timeouts.REQUEST_TIMEOUT);
        }
    }

    /**
     * Asks for the full black list with a header-only request; handleGetBlackListRes compares the
     * answer with local storage. A null callback still sends the request and posts the timeout,
     * but leaves no pending entry.
     */
    @Override
    public void registerCallback(ServiceCallback callback) {
        if (AppLog.DEBUG) {
            AppLog.verbose(TAG, "getBlackList");
        }
        int seq = this.pcsClient.getNextSeqId();
        HeaderOnlyReq newReq = new HeaderOnlyReq();
        newReq.appId = this.config.getUid();
        newReq.uid = this.config.getAppId();
        newReq.seqId = seq;
        if (callback != null) {
            PendingRequest pendingReq = new PendingRequest();
            pendingReq.seq = seq;
            pendingReq.callback = callback;
            synchronized (this.pendingRequests) {
                this.pendingRequests.put(Integer.valueOf(seq), pendingReq);
            }
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(520989, newReq), 521245);
        this.handler.postDelayed(new SeqTimeoutTaskAlt(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sends peerUid in the status field and bd as the flag. When the reply is ACK_SUCCESS,
     * handleDelBuddyRes deletes from storage the uid named in the reply's status field, whether or
     * not a callback was registered.
     */
    @Override
    public void setBuddyMode(int peerUid, byte bd, ServiceCallback callback) {
        if (AppLog.DEBUG) {
            AppLog.verbose(TAG, "deleting buddy uid:" + (((long) peerUid) & 4294967295L) + " bd: " + bd);
        }
        int seq = this.pcsClient.getNextSeqId();
        StatusFlagReq newReq = new StatusFlagReq();
        newReq.appId = this.config.getUid();
        newReq.uid = this.config.getAppId();
        newReq.seqId = seq;
        newReq.status = peerUid;
        newReq.flag = bd;
        if (callback != null) {
            PendingRequest pendingReq = new PendingRequest();
            pendingReq.seq = seq;
            pendingReq.callback = callback;
            synchronized (this.pendingRequests) {
                this.pendingRequests.put(Integer.valueOf(seq), pendingReq);
            }
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(515357, newReq), 515613);
        this.handler.postDelayed(new SeqTimeoutTaskAltTwo(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Builds the full contact upload and asks for the profile fields in
     * FetchFlags.SYNC_CONTACT_FIELDS. The entry stored under the short seqId lets
     * handleSyncContactRes recover forceFullSync and the callback.
     */
    private void sendContacts(short seqId, long myPhoneNumber, @SuppressWarnings("rawtypes") Map phone2ContactInfos, ServiceCallback callback, boolean forceFullSync) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "buddy manager#send contacts:" + phone2ContactInfos.size() + ",seq:" + seqId);
        }
        PhoneContactsInfo newReq = new PhoneContactsInfo();
        newReq.appId = this.config.getAppId();
        newReq.uid = this.config.getUid();
        newReq.seqId = seqId;
        newReq.myPhoneNum = myPhoneNumber;
        newReq.contactNames = phone2ContactInfos;
        newReq.uInfoFields.addAll(FetchFlags.SYNC_CONTACT_FIELDS);
        PendingSyncContacts pendingReq = new PendingSyncContacts();
        pendingReq.seq = seqId;
        pendingReq.callback = callback;
        pendingReq.forceFullSync = forceFullSync;
        synchronized (this.pendingSyncContacts) {
            this.pendingSyncContacts.put(Short.valueOf(seqId), pendingReq);
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(144669, newReq), 144925);
        this.handler.postDelayed(new ContactRelationTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Starts a neighbor search under the configured name and wraps the listener in a
     * NeighborListBroadcaster. delayMillis is sent as the request's timestamp and maxNeighborNum
     * as its count.
     */
    @Override
    public void bindGroup(int delayMillis, int maxNeighborNum, FindNeighborListener callback) {
        startFindNeighbors(this.config.getName(), delayMillis, maxNeighborNum, new NeighborListBroadcaster(callback));
    }

    /**
     * Cancels the current neighbor search under the configured name. If there is no session, it
     * only logs an error.
     */
    @Override
    public void reset() {
        stopFindingNeighbors(this.config.getName());
    }

    /**
     * Replaces any earlier session without condition. Acks and results that still carry the old
     * sequence are then rejected by the seq checks in the neighbor handlers.
     */
    public void startFindNeighbors(String name, int mode, int maxCount, NeighborListBroadcaster callback) {
        int seq = this.pcsClient.getNextSeqId();
        FriendDetailInfo newReq = new FriendDetailInfo();
        newReq.uid = this.config.getAppId();
        newReq.appId = this.config.getUid();
        newReq.name = name;
        newReq.timestamp = mode;
        newReq.count = maxCount;
        newReq.flag = (byte) 10;
        newReq.seqId = seq;
        // The session is published before sending, so handleFindNeighborAck can match the seq of
        // an ack that comes back at once.
        synchronized (this) {
            this.neighborSession = new NeighborSession();
            this.neighborSession.seq = seq;
            this.neighborSession.callback = callback;
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(25826, newReq), 26082);
        this.handler.postDelayed(new DelayedCheckTask(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * The cancel request reuses the session's own seq, which handleCancelFindNeighborAck compares
     * with the ack's friendUid before clearing the session. The callback is unregistered right
     * after sending, while the session itself stays set until that ack arrives.
     */
    public void stopFindingNeighbors(String name) {
        NeighborSession session;
        synchronized (this) {
            // Only the reference is read under the lock; the request is built and sent without
            // holding it.
            session = this.neighborSession;
        }
        if (session != null) {
            int seq = session.seq;
            FriendNameReq req = new FriendNameReq();
            req.uid = this.config.getAppId();
            req.name = name;
            req.appId = this.config.getUid();
            req.seqId = seq;
            this.pcsClient.send(ProtoUtil.protoToByteBuffer(26594, req), 26850);
            if (session.callback != null) {
                session.callback.unregister();
            }
        } else {
            AppLog.error(TAG, "stopFindingNeighbors, no existing sessions.");
        }
    }

    /**
     * Asks for the buddies shared with the uid passed as name. The peer goes in seqId and the
     * sequence in status. handleGetCommonBuddyListRes finds the entry through the reply's uid
     * field and reads the result from its seqId.
     */
    @Override
    public void setCallback(int name, ServiceCallback raw) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "buddy#requestCommonBuddyList:" + (((long) name) & 4294967295L));
        }
        int seq = this.pcsClient.getNextSeqId();
        // Read before sending, so the timeout task gets the connection state as it was when the
        // request left.
        boolean useCompress = this.pcsClient.isConnected();
        StatusRes req = new StatusRes();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.seqId = name;
        req.status = seq;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seq;
        pendingReq.callback = raw;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pendingReq);
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(536861, req), 537117);
        this.handler.postDelayed(new ConditionalTimeoutTask(this, seq, useCompress), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Queries the contacts sync flag. The request carries only the sequence, in appId, and is sent
     * with sendNoResponse. The answer arrives on a URI registered in the constructor, and
     * handleGetContactsSyncFlagRes matches it by appId.
     */
    @Override
    public void registerListener(IIntResultListener callback) throws RemoteException {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "buddy#getContactsSyncFlag");
        }
        int seq = this.pcsClient.getNextSeqId();
        AppIdReq newReq = new AppIdReq();
        newReq.appId = seq;
        PendingContactsSync pendingReq = new PendingContactsSync();
        pendingReq.seq = seq;
        pendingReq.callback = callback;
        synchronized (this.pendingContactsSyncs) {
            this.pendingContactsSyncs.put(seq, pendingReq);
        }
        this.pcsClient.sendNoResponse(ProtoUtil.protoToByteBuffer(693789, newReq));
        this.handler.postDelayed(new PendingEntryTimeoutTask(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sends the own uid, queryUid and peerUid with the sequence in seqId.
     * handleIntroduceWishAckMsg handles the ack. The request URI is also registered as an incoming
     * message, which is routed to handleIntroduceWishMsg.
     */
    @Override
    public void setBuddyLevel(int queryUid, int peerUid, ServiceCallback callback) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "buddy#sendIntroduceWishRequest:" + (((long) queryUid) & 4294967295L) + "," + peerUid);
        }
        int seq = this.pcsClient.getNextSeqId();
        FriendRelationAck newReq = new FriendRelationAck();
        newReq.myUid = this.config.getUid();
        newReq.friendUid = queryUid;
        newReq.appId = peerUid;
        newReq.seqId = seq;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seq;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pendingReq);
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(535325, newReq), 535581);
        this.handler.postDelayed(new ListenerTimeoutTask(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sends queryUid in appId, peerUid in seqId and the sequence in extraA.
     * handleIntroduceBuddyAckMsg removes the entry by the reply's extraA. This request URI also
     * arrives as a push and is routed to handleIntroduceBuddyMsg.
     */
    @Override
    public void setBuddyGroup(int queryUid, int peerUid, ServiceCallback callback) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "buddy#sendIntroduceBuddyRequest:" + (((long) queryUid) & 4294967295L) + "," + peerUid);
        }
        int seq = this.pcsClient.getNextSeqId();
        BuddyFourIntInfo newReq = new BuddyFourIntInfo();
        newReq.uid = this.config.getUid();
        newReq.appId = queryUid;
        newReq.seqId = peerUid;
        newReq.extraA = seq;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seq;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pendingReq);
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(535837, newReq), 536093);
        this.handler.postDelayed(new IntroduceBuddyTimeoutTask(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sends the op decoded from result by ENUM_ADD_BUDDY_OP.fromByte, with the sequence in seqId.
     * The same URI also arrives as a push, live or offline, and is routed to
     * handleIntroduceBuddyResMsg.
     */
    @Override
    public void setBuddyFlag(int queryUid, byte result, ServiceCallback callback) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "buddy#sendIntroduceBuddyResult:" + (4294967295L & ((long) queryUid)) + "," + ((int) result));
        }
        int seq = this.pcsClient.getNextSeqId();
        AddBuddyOpReq newReq = new AddBuddyOpReq();
        newReq.myUid = this.config.getUid();
        newReq.friendUid = queryUid;
        newReq.seqId = seq;
        newReq.op = ENUM_ADD_BUDDY_OP.fromByte(result);
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seq;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pendingReq);
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(536349, newReq), 536605);
        this.handler.postDelayed(new IntroduceBuddyResultTimeoutTask(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * addBuddies, updateBuddies, removeBuddies and fetchBuddies all go through updateBlockedUids
     * and differ only in the flag and extra values they pass. Storage is changed by the reply's
     * flag, not by which of these was called.
     */
    @Override
    public void addBuddies(int[] uids, ServiceCallback callback) {
        updateBlockedUids(uids, (byte) 1, 0, callback);
    }

    @Override
    public void updateBuddies(int[] uids, ServiceCallback callback) {
        updateBlockedUids(uids, (byte) 2, 0, callback);
    }

    @Override
    public void removeBuddies(int[] uids, ServiceCallback callback) {
        updateBlockedUids(uids, (byte) 1, 0, callback);
    }

    /**
     * Passes extra 24 with flag 1; the other three pass extra 0.
     */
    @Override
    public void fetchBuddies(int[] uids, ServiceCallback callback) {
        updateBlockedUids(uids, (byte) 1, 24, callback);
    }

    /**
     * uids must not be null, because it is iterated. In handleAppCallBlockListOpRes, the reply's
     * flag decides whether storage adds (1) or removes (2) the returned ids. Unlike
     * setBuddyVisible, this stores a pending entry even when callback is null.
     */
    private void updateBlockedUids(int[] uids, byte type, int extra, ServiceCallback callback) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "buddy#updateBlockedUid:" + Arrays.toString(uids) + ",type:" + ((int) type));
        }
        int seq = this.pcsClient.getNextSeqId();
        IdListExtraReq NewReq = new IdListExtraReq();
        NewReq.appId = this.config.getUid();
        NewReq.uid = this.config.getAppId();
        NewReq.seqId = seq;
        for (int id : uids) {
            NewReq.ids.add(Integer.valueOf(id));
        }
        NewReq.flag = type;
        NewReq.extra = extra;

        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seq;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pendingReq);
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(586525, NewReq), 586781);
        this.handler.postDelayed(new BlockedUidUpdateTimeoutTask(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Fetches the call block list. handleGetAppCallBlockListRes replaces the stored list with the
     * ids in the reply.
     */
    @Override
    public void unregisterCallback(ServiceCallback callback) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "buddy#fetchBlockedUidList");
        }
        int seq = this.pcsClient.getNextSeqId();
        HeaderOnlyRes newReq = new HeaderOnlyRes();
        newReq.appId = this.config.getUid();
        newReq.uid = this.config.getAppId();
        newReq.seqId = seq;
        PendingRequest pendingReq = new PendingRequest();
        pendingReq.seq = seq;
        pendingReq.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(seq), pendingReq);
        }
        this.pcsClient.send(ProtoUtil.protoToByteBuffer(587037, newReq), 587293);
        this.handler.postDelayed(new BlockedUidListFetchTimeoutTask(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sets little-endian order before any read and skips the header only for TCP packets, so that
     * unmarshall starts at the message body. A parse error is logged and the packet is dropped
     * without calling its handler, so any pending entry for it stays in its map.
     */
    @Override
    public void onData(int uri, ByteBuffer buffer, boolean isTCP) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (isTCP) {
            ProtoUtil.skipHeader(buffer);
        }
        if (uri == 519965) {
            AddBuddyServerReq msg = new AddBuddyServerReq();
            try {
                msg.unmarshall(buffer);
                handleAddBuddyReqAck(msg);
            } catch (InvalidProtocolData e) {
                AppLog.infoWithThrowable(TAG, "parse PCS_AddBuddyReqAckV2 failed", e);
                return;
            }
        } else if (uri == 513309) {
            AddBuddyRes msg = new AddBuddyRes();
            try {
                msg.unmarshall(buffer);
                handleAddBuddyRes(msg);
            } catch (InvalidProtocolData e2) {
                AppLog.infoWithThrowable(TAG, "parse PCS_AddBuddyRes failed", e2);
                return;
            }
        } else if (uri == 512797) {
            AddMeReq msg = new AddMeReq();
            try {
                msg.unmarshall(buffer);
                handleAddMeReq(msg);
            } catch (InvalidProtocolData e3) {
                AppLog.infoWithThrowable(TAG, "parse PCS_AddMeReq failed", e3);
                return;
            }
        } else if (uri == 513565) {
            AddMeOpRes msg = new AddMeOpRes();
            try {
                msg.unmarshall(buffer);
                handleAddMeOpRes(msg);
            } catch (InvalidProtocolData e4) {
                AppLog.infoWithThrowable(TAG, "parse PCS_AddMeOpRes failed", e4);
                return;
            }
        } else if (uri == 515613) {
            AddBuddyOpStatusReq msg = new AddBuddyOpStatusReq();
            try {
                msg.unmarshall(buffer);
                handleDelBuddyRes(msg);
            } catch (InvalidProtocolData e5) {
                AppLog.infoWithThrowable(TAG, "parse PCS_DelBuddyRes failed", e5);
                return;
            }
        } else if (uri == 516125) {
            AddBuddyOpIdsReq msg = new AddBuddyOpIdsReq();
            try {
                msg.unmarshall(buffer);
                handleAppBlackListRes(msg);
            } catch (InvalidProtocolData e6) {
                AppLog.infoWithThrowable(TAG, "parse PCS_AppBlackListRes failed", e6);
                return;
            }
        } else if (uri == 521245) {
            IdListFlagRes msg = new IdListFlagRes();
            try {
                msg.unmarshall(buffer);
                handleGetBlackListRes(msg);
            } catch (InvalidProtocolData e7) {
                AppLog.infoWithThrowable(TAG, "parse PCS_GetAppBlackListRes failed", e7);
                return;
            }
        } else if (uri == 520221) {
            FriendInviteInfo msg = new FriendInviteInfo();
            try {
                msg.unmarshall(buffer);
                handleRecommendBuddyMsg(msg);
            } catch (InvalidProtocolData e8) {
                AppLog.infoWithThrowable(TAG, "parse PCS_RecommendBuddy failed", e8);
                return;
            }
        } else if (uri == 26082) {
            FriendNameRes msg = new FriendNameRes();
            try {
                msg.unmarshall(buffer);
                handleFindNeighborAck(msg);
            } catch (InvalidProtocolData e9) {
                AppLog.infoWithThrowable(TAG, "parse PHuanjuFindNeighborAck failed", e9);
                return;
            }
        } else if (uri == 26338) {
            NeighborListRes msg = new NeighborListRes();
            try {
                msg.unmarshall(buffer);
                handleFindNeighborRes(msg);
            } catch (InvalidProtocolData e10) {
                AppLog.infoWithThrowable(TAG, "parse PHuanjuFindNeighborRes failed", e10);
                return;
            }
        } else if (uri == 26850) {
            FriendRef msg = new FriendRef();
            try {
                msg.unmarshall(buffer);
                handleCancelFindNeighborAck(msg);
            } catch (InvalidProtocolData e11) {
                AppLog.infoWithThrowable(TAG, "parse PHuanjuCancelFindNeighborAck failed", e11);
                return;
            }
        } else if (uri == 136733) {
            FriendFlagInfo msg = new FriendFlagInfo();
            try {
                msg.unmarshall(buffer);
                handleDeltaImportRes(msg);
            } catch (InvalidProtocolData e12) {
                AppLog.infoWithThrowable(TAG, "parse PCS_UpdateContactsResV2 failed", e12);
                return;
            }
        } else if (uri == 144925) {
            UserInfoMapRes msg = new UserInfoMapRes();
            try {
                msg.unmarshall(buffer);
                handleSyncContactRes(msg);
            } catch (InvalidProtocolData e13) {
                AppLog.infoWithThrowable(TAG, "parse PCS_SyncContactsResV4 failed", e13);
                return;
            }
        } else if (uri == 535325) {
            FriendRelationAck msg = new FriendRelationAck();
            try {
                msg.unmarshall(buffer);
                handleIntroduceWishMsg(msg);
            } catch (InvalidProtocolData e14) {
                AppLog.infoWithThrowable(TAG, "parse PCS_IntroduceWishReq failed", e14);
                return;
            }
        } else if (uri == 535581) {
            FriendRelationExt msg = new FriendRelationExt();
            try {
                msg.unmarshall(buffer);
                handleIntroduceWishAckMsg(msg);
            } catch (InvalidProtocolData e15) {
                AppLog.infoWithThrowable(TAG, "parse PCS_IntroduceWishReqAck failed", e15);
                return;
            }
        } else if (uri == 535837) {
            BuddyFourIntInfo msg = new BuddyFourIntInfo();
            try {
                msg.unmarshall(buffer);
                handleIntroduceBuddyMsg(msg);
            } catch (InvalidProtocolData e16) {
                AppLog.infoWithThrowable(TAG, "parse PCS_IntroduceBuddyReq failed", e16);
                return;
            }
        } else if (uri == 536093) {
            BuddyFiveIntInfo msg = new BuddyFiveIntInfo();
            try {
                msg.unmarshall(buffer);
                handleIntroduceBuddyAckMsg(msg);
            } catch (InvalidProtocolData e17) {
                AppLog.infoWithThrowable(TAG, "parse PCS_IntroduceBuddyAck failed", e17);
                return;
            }
        } else if (uri == 536349) {
            AddBuddyOpReq msg = new AddBuddyOpReq();
            try {
                msg.unmarshall(buffer);
                handleIntroduceBuddyResMsg(msg);
            } catch (InvalidProtocolData e18) {
                AppLog.infoWithThrowable(TAG, "parse PCS_IntroduceBuddyRes failed", e18);
                return;
            }
        } else if (uri == 536605) {
            FriendRelation msg = new FriendRelation();
            try {
                msg.unmarshall(buffer);
                handleIntroduceBuddyResAckMsg(msg);
            } catch (InvalidProtocolData e19) {
                AppLog.infoWithThrowable(TAG, "parse PCS_IntroduceBuddyResAck failed", e19);
                return;
            }
        } else if (uri == 537117) {
            NameRes msg = new NameRes();
            try {
                msg.unmarshall(buffer);
                handleGetCommonBuddyListRes(msg);
            } catch (InvalidProtocolData e20) {
                AppLog.infoWithThrowable(TAG, "parse PCS_GetCommonBuddyListRes failed", e20);
                return;
            }
        } else if (uri == 694045) {
            AppIdFlagNotify msg = new AppIdFlagNotify();
            try {
                msg.unmarshall(buffer);
                handleGetContactsSyncFlagRes(msg);
            } catch (InvalidProtocolData e21) {
                AppLog.infoWithThrowable(TAG, "parse PCS_GetContactsSyncFlagRes failed", e21);
                return;
            }
        } else if (uri == 586781) {
            IdListTypeReq msg = new IdListTypeReq();
            try {
                msg.unmarshall(buffer);
                handleAppCallBlockListOpRes(msg);
            } catch (InvalidProtocolData e22) {
                AppLog.infoWithThrowable(TAG, "parse PCS_AppCallBlockListOpRes failed", e22);
                return;
            }
        } else if (uri == 587293) {
            IdListFlagNotify msg = new IdListFlagNotify();
            try {
                msg.unmarshall(buffer);
                handleGetAppCallBlockListRes(msg);
            } catch (InvalidProtocolData e23) {
                AppLog.infoWithThrowable(TAG, "parse PCS_GetAppCallBlockListRes failed", e23);
            }
        }
    }

    /**
     * Replays stored records. record.status holds the URI and record.flags is logged as the
     * sequence. Six URIs are handled here; null records and unknown URIs are logged and skipped.
     * No header is skipped for these buffers.
     */
    @Override
    public void onOfflineData(int uri, List<Record> msgList) {
        for (Record record : msgList) {
            if (record == null || record.data == null) {
                AppLog.error(TAG, "BuddyManager#onOfflineData null msg");
            } else {
                if (AppLog.DEBUG) {
                    AppLog.verbose(TAG, "BuddyManager#offline uri:" + record.status + ",seqId:" + record.flags);
                }
                // wrap reads straight from the record's array, and the order is set to
                // little-endian to match onData.
                ByteBuffer buffer = ByteBuffer.wrap(record.data);
                buffer.order(ByteOrder.LITTLE_ENDIAN);

                if (record.status == 512797) {
                    AddMeReq msg = new AddMeReq();
                    try {
                        msg.unmarshall(buffer);
                        handleAddMeReq(msg);
                    } catch (InvalidProtocolData e) {
                        AppLog.infoWithThrowable(TAG, "parse PCS_AddMeReq failed", e);
                    }
                } else if (record.status == 536349) {
                    AddBuddyOpReq msg = new AddBuddyOpReq();
                    try {
                        msg.unmarshall(buffer);
                        handleIntroduceBuddyResMsg(msg);
                    } catch (InvalidProtocolData e2) {
                        // A parse failure in this branch, the IntroduceWishReq branch and the
                        // IntroduceBuddyReq branch returns from the whole method, so later records
                        // in msgList are not replayed. The AddMeReq, RecommendBuddy and
                        // AddBuddyRes branches log the error and go on to the next record.
                        AppLog.infoWithThrowable(TAG, "parse PCS_IntroduceBuddyRes failed", e2);
                        return;
                    }
                } else if (record.status == 520221) {
                    FriendInviteInfo msg = new FriendInviteInfo();
                    try {
                        msg.unmarshall(buffer);
                        handleRecommendBuddyMsg(msg);
                    } catch (InvalidProtocolData e3) {
                        AppLog.infoWithThrowable(TAG, "parse PCS_RecommendBuddy failed", e3);
                    }
                } else if (record.status == 535325) {
                    FriendRelationAck msg = new FriendRelationAck();
                    try {
                        msg.unmarshall(buffer);
                        handleIntroduceWishMsg(msg);
                    } catch (InvalidProtocolData e4) {
                        AppLog.infoWithThrowable(TAG, "parse PCS_IntroduceWishReq failed", e4);
                        return;
                    }
                } else if (record.status == 535837) {
                    BuddyFourIntInfo msg = new BuddyFourIntInfo();
                    try {
                        msg.unmarshall(buffer);
                        handleIntroduceBuddyMsg(msg);
                    } catch (InvalidProtocolData e5) {
                        AppLog.infoWithThrowable(TAG, "parse PCS_IntroduceBuddyReq failed", e5);
                        return;
                    }
                } else if (record.status == 513309) {
                    AddBuddyRes msg = new AddBuddyRes();
                    try {
                        msg.unmarshall(buffer);
                        handleAddBuddyRes(msg);
                    } catch (InvalidProtocolData e6) {
                        AppLog.infoWithThrowable(TAG, "parse PCS_AddBuddyRes failed", e6);
                    }
                } else {
                    AppLog.error(TAG, "unknown uri:" + record.status);
                }
            }
        }
    }

    /**
     * Saves the invitation to storage even when no pending entry matches. It reuses the flag of
     * the original request, or 0 when none is found, and stores a null second field as an empty
     * string. The callback is told ACK_SUCCESS or else the op's byte value.
     */
    private void handleAddBuddyReqAck(AddBuddyServerReq msg) {
        PendingRequest pendingReq;
        synchronized (this.pendingRequests) {
            pendingReq = this.pendingRequests.remove(Integer.valueOf(msg.fourth));
        }
        // The instanceof check guards against an entry stored by another request kind under the
        // same sequence; such an entry is still removed but its request is ignored.
        FriendDetail beforeMsg = (pendingReq == null || !(pendingReq.request instanceof FriendDetail)) ? null : (FriendDetail) pendingReq.request;
        StorageProvider.getInstance(this.context).saveAddBuddyRequest(msg.seqId, msg.second != null ? msg.second : "", "", beforeMsg == null ? (byte) 0 : beforeMsg.flag);
        if (pendingReq != null && pendingReq.callback != null) {
            if (msg.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                try {
                    pendingReq.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pendingReq.callback.onFailure(msg.op.byteValue());
                    // The report follows onFailure inside the same try, so a RemoteException from
                    // the callback skips the report.
                    this.errorReporter.report(new SvcRequest(8, SvcRequest.ACTION_ERROR, 519709, msg.op.byteValue()));
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private void handleAddBuddyRes(AddBuddyRes addBuddyRes) {
    }

    private void handleAddMeReq(AddMeReq msg) {
    }

    /**
     * Handles the server's answer to addBuddy. Only entries whose request is an AddBuddyReq are
     * processed, and any other entry is removed and dropped. The branches follow replyOrAddFriend
     * and the reply's op, and each path calls the callback at most once.
     */
    private void handleAddMeOpRes(AddMeOpRes msg) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleAddMeOpRes:" + msg.toString());
        }
        PendingRequest pendingReq;
        synchronized (this.pendingRequests) {
            pendingReq = this.pendingRequests.remove(Integer.valueOf(msg.seqId));
        }
        if (pendingReq != null && (pendingReq.request instanceof AddBuddyReq)) {
            AddBuddyReq req = (AddBuddyReq) pendingReq.request;
            // For plain replies, the op held in addBuddyOps must still be there. If it has already
            // been taken, the method returns with no callback and no storage change. Taking it
            // writes the op to storage before the reply's op is checked, so this happens on
            // failure as well.
            if (req.replyOrAddFriend == 0) {
                if (this.addBuddyOps.containsKey(Integer.valueOf(msg.invitorUid))) {
                    StorageProvider.getInstance(this.context).updateAddMeOp(msg.invitorUid, this.addBuddyOps.remove(Integer.valueOf(msg.invitorUid)));
                } else {
                    return;
                }
            }
            if (msg.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                // When the request had replyOrAddFriend 1, the reply text is stored as a friend
                // request from the invitor (appId) to self (seqId) with status 1, and no buddy is
                // saved.
                if (req.replyOrAddFriend == 1) {
                    AppLog.info(TAG, "handleAddMeOpRes # REPLY_MSG invitor:" + req.appId + " myid:" + req.seqId + " msg:" + req.message);
                    FriendRequestDao.insertFriendRequest(this.context, req.appId, req.seqId, req.message, 1);
                    if (pendingReq.callback != null) {
                        try {
                            pendingReq.callback.onSuccess();
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                // Success is reported whether or not a profile fetch was started.
                // AddMeFetchCallback receives both msg and req to finish the save after the fetch.
                boolean isOK = StorageProvider.getInstance(this.context).saveNewBuddy(msg.invitorUid, false, this.profileFetcher, req.flags);
                if (!isOK) {
                    // Profile not cached locally yet; fetch it and finish in the callback
                    this.profileFetcher.fetchUserInfo(new int[]{msg.invitorUid}, FetchFlags.FRIEND_FIELDS, new AddMeFetchCallback(this, msg, req));
                }
                if (pendingReq.callback != null) {
                    try {
                        pendingReq.callback.onSuccess();
                        return;
                    } catch (RemoteException e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                return;
            }
            if (pendingReq.callback != null) {
                try {
                    pendingReq.callback.onFailure(msg.op.byteValue());
                    this.errorReporter.report(new SvcRequest(8, SvcRequest.ACTION_ERROR, 513053, msg.op.byteValue()));
                } catch (RemoteException e22) {
                    e22.printStackTrace();
                }
            }
        }
    }

    /**
     * On ACK_SUCCESS, deletes the uid named in the reply's status field. The deletion happens even
     * without a matching entry, and only then is the callback told the result.
     */
    private void handleDelBuddyRes(AddBuddyOpStatusReq msg) {
        PendingRequest pendingReq;
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleDelBuddyRes,uid:" + msg.status + ", ack:" + msg.operation);
        }
        synchronized (this.pendingRequests) {
            pendingReq = this.pendingRequests.remove(Integer.valueOf(msg.seqId));
        }
        boolean success = msg.operation == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS;
        if (success) {
            StorageProvider.getInstance(this.context).deleteBuddy(msg.status);
        }
        if (pendingReq != null && pendingReq.callback != null) {
            try {
                if (success) {
                    pendingReq.callback.onSuccess();
                } else {
                    pendingReq.callback.onFailure(msg.operation.byteValue());
                    this.errorReporter.report(new SvcRequest(8, SvcRequest.ACTION_ERROR, 515357, msg.operation.byteValue()));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On ACK_SUCCESS, applies the reply's ids and flag to the stored black list before looking up
     * the pending entry. Storage is therefore updated even when setBuddyVisible was called without
     * a callback.
     */
    private void handleAppBlackListRes(AddBuddyOpIdsReq msg) {
        PendingRequest pendingReq;
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleAppBlackListRes,ack:" + msg.operation);
        }
        if (msg.operation == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
            StorageProvider.getInstance(this.context).updateBlackList(msg.ids, msg.flag);
        }
        synchronized (this.pendingRequests) {
            pendingReq = this.pendingRequests.remove(Integer.valueOf(msg.seqId));
        }
        if (pendingReq != null && pendingReq.callback != null) {
            if (msg.operation == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
                try {
                    pendingReq.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                pendingReq.callback.onFailure(msg.operation.byteValue());
                this.errorReporter.report(new SvcRequest(8, SvcRequest.ACTION_ERROR, 515869, msg.operation.byteValue()));
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Compares the server's black list with local storage. A non-zero flag is passed to onFailure
     * as the code and reported. Flag 0 leads to the comparison and, where the lists differ, a full
     * replace.
     */
    private void handleGetBlackListRes(IdListFlagRes msg) {
        if (AppLog.DEBUG) {
            AppLog.info(TAG, "handleGetBlackListRes: " + msg.ids.toString());
        }
        PendingRequest pendingReq;
        synchronized (this.pendingRequests) {
            pendingReq = this.pendingRequests.remove(Integer.valueOf(msg.seqId));
        }
        if (msg.flag == (byte) 0) {
            // Only rewrite the local black list when it differs from the server's
            boolean needUpdate;
            HashSet<Integer> latest = ContactDao.getBlockedUids(this.context);
            // Equal sizes with every server id found locally count as unchanged. For example,
            // local {5,7} against server [5,8] needs an update because 8 is missing. Server [5,5]
            // against local {5,7} counts as unchanged, since both entries are 5.
            if (latest.size() == msg.ids.size()) {
                needUpdate = false;
                for (Object id : msg.ids) {
                    if (!latest.contains(id)) {
                        needUpdate = true;
                        break;
                    }
                }
            } else {
                needUpdate = true;
            }
            if (needUpdate) {
                // Ids with no stored contact are fetched first. BlackListInfoFetchCallback gets
                // msg and the pending entry so it can replace the list and answer the caller after
                // the fetch. When every id is already stored, the list is replaced at once.
                List<Integer> non = ContactInfoUtils.filterNonExistingUids(this.context, msg.ids);
                if (non == null || non.size() <= 0) {
                    StorageProvider.getInstance(this.context).replaceBlackList(msg.ids);
                    if (pendingReq != null && pendingReq.callback != null) {
                        try {
                            pendingReq.callback.onSuccess();
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                // Unboxes the missing ids into the int array that fetchUserInfo takes.
                int[] nonUids = new int[non.size()];
                for (int i = 0; i < non.size(); i++) {
                    nonUids[i] = non.get(i).intValue();
                }
                this.profileFetcher.fetchUserInfo(nonUids, FetchFlags.FRIEND_FIELDS, new BlackListInfoFetchCallback(this, msg, pendingReq));
            } else if (pendingReq != null && pendingReq.callback != null) {
                try {
                    pendingReq.callback.onSuccess();
                    return;
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                    return;
                }
            } else {
                return;
            }
        } else if (pendingReq != null && pendingReq.callback != null) {
            try {
                pendingReq.callback.onFailure(msg.flag);
                this.errorReporter.report(new SvcRequest(8, SvcRequest.ACTION_ERROR, 520989, msg.flag));
            } catch (RemoteException e22) {
                e22.printStackTrace();
            }
        }
    }

    /**
     * Answers the push at once with a FriendStatusReq (status 0) sent without waiting for a reply,
     * and then saves the recommendation. A true result from saveRecommendBuddy reschedules
     * recommendTask for 1500 ms later. For example, three recommendations 1 s apart lead to one
     * run, 1.5 s after the third.
     */
    private void handleRecommendBuddyMsg(FriendInviteInfo msg) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleRecommendBuddyMsg,peerUid:" + (((long) msg.appId) & 4294967295L) + ",nickName:" + msg.inviterName + ",recomType:" + msg.timestamp + ",weight:" + msg.flag + ",prompt" + msg.remark + ", extraInfo:" + msg.extra);
        }
        FriendStatusReq delReq = new FriendStatusReq();
        delReq.myUid = msg.uid;
        delReq.friendUid = this.config.getUid();
        delReq.appId = msg.appId;
        delReq.status = 0;
        this.pcsClient.sendNoResponse(ProtoUtil.protoToByteBuffer(521501, delReq));
        if (StorageProvider.getInstance(this.context).saveRecommendBuddy(msg.appId, msg.inviterName, msg.timestamp, msg.userInfo, msg.flag, msg.remark, msg.extra)) {
            ThreadHandlers.getDaemonHandler().removeCallbacks(this.recommendTask);
            ThreadHandlers.getDaemonHandler().postDelayed(this.recommendTask, 1500);
        }
    }

    /**
     * Does nothing without a session. An ack whose seq differs from the session's seq is logged
     * and ignored. A matching ack goes to the broadcaster and then marks the session acked.
     */
    private void handleFindNeighborAck(FriendNameRes msg) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleFindNeighborAck:" + msg.seqId);
        }
        NeighborSession session;
        synchronized (this) {
            session = this.neighborSession;
        }
        if (session != null) {
            if (session.seq != msg.seqId) {
                AppLog.error(TAG, "invalid PHuanjuFindNeighborAck for seq:" + msg.seqId + ",expected seq:" + session.seq);
                return;
            }
            if (session.callback != null) {
                session.callback.broadcastEvent(msg.seqId);
            }
            session.acked = true;
        }
    }

    /**
     * Forwards the neighbor list only when the result carries the current session's seq. Results
     * from a replaced search are logged and dropped.
     */
    private void handleFindNeighborRes(NeighborListRes msg) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleFindNeighborRes:" + msg.neighbors);
        }
        NeighborSession session;
        synchronized (this) {
            session = this.neighborSession;
        }
        if (session == null) {
            return;
        }
        if (session.seq != msg.seqId) {
            AppLog.error(TAG, "invalid PHuanjuFindNeighborRes for seq:" + msg.seqId + ",expected seq:" + session.seq);
            return;
        }
        if (session.callback != null) {
            session.callback.broadcastNeighbors(msg.neighbors);
        }
    }

    /**
     * The cancel ack carries the search sequence in friendUid. Only a match clears the session, so
     * a late ack for an older search cannot clear a newer one.
     */
    private void handleCancelFindNeighborAck(FriendRef msg) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleCancelFindNeighborAck:" + msg.friendUid);
        }
        NeighborSession session;
        synchronized (this) {
            session = this.neighborSession;
        }
        if (session == null) {
            return;
        }
        if (session.seq != msg.friendUid) {
            AppLog.error(TAG, "invalid PHuanjuCancelFindNeighborAck for seq:" + msg.friendUid + ",expected seq:" + session.seq);
            return;
        }
        synchronized (this) {
            this.neighborSession = null;
        }
    }

    /**
     * Flag 0 calls onEnabledChanged with true only when extraFlag is exactly 1; for example,
     * extraFlag 2 gives false. Any other flag calls onUpdateCount with the fixed value 12 and
     * reports the server's flag. A missing entry or null listener ends the method with no effect.
     */
    private void handleDeltaImportRes(FriendFlagInfo msg) {
        PendingDeltaImport pendingReq;
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleDeltaImportRes:" + msg.flag + " isRequireSync:" + msg.extraFlag);
        }
        synchronized (this.pendingDeltaImports) {
            pendingReq = this.pendingDeltaImports.remove(Short.valueOf(msg.seqId));
        }
        if (pendingReq == null || pendingReq.callback == null) {
            return;
        }
        try {
            if (msg.flag == (byte) 0) {
                pendingReq.callback.onEnabledChanged(msg.extraFlag == (byte) 1);
                return;
            }
            pendingReq.callback.onUpdateCount(12);
            this.errorReporter.report(new SvcRequest(8, SvcRequest.ACTION_ERROR, 136477, msg.flag));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * An unknown sequence is ignored. Flag 0 moves on to handleSyncContactsData. Any other flag
     * sends failure code 12 to the callback and reports the server's flag; with a null callback,
     * nothing is reported.
     */
    private void handleSyncContactRes(UserInfoMapRes msg) {
        PendingSyncContacts request;
        short s;
        if (AppLog.DEBUG) {
            s = msg.flag;
            AppLog.debug(TAG, "handleSyncContactResV4:" + s + ",seq:" + msg.seqId);
        }
        synchronized (this.pendingSyncContacts) {
            request = this.pendingSyncContacts.remove(Short.valueOf(msg.seqId));
        }
        if (request == null) {
            return;
        }
        try {
            if (msg.flag == (short) 0) {
                handleSyncContactsData(msg, request);
                return;
            }
            AppLog.error(TAG, "handleSyncContactResV4 op failed!!!!");
            if (request.callback != null) {
                request.callback.onFailure(12);
                this.errorReporter.report(new SvcRequest(8, SvcRequest.ACTION_ERROR, 144669, msg.flag));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the entries that have an info map, a non-empty nick_name and a telphone that is
     * neither empty nor "0". For example, a user with a nick but telphone "0" is logged and
     * skipped, and a null info map is skipped without a log line. The filtered set goes to storage
     * together with forceFullSync and the own uid.
     */
    private void handleSyncContactsData(UserInfoMapRes res, PendingSyncContacts request) {
        if (AppLog.DEBUG) {
            AppLog.info(TAG, "BuddyMgr#handleSyncV4,buddy size:" + res.userInfoMap.size());
        }
        HashMap<Long, UserRelationInfo> availableFriendInfos = new HashMap();
        for (Map.Entry<Long, UserRelationInfo> entry : res.userInfoMap.entrySet()) {
            Long uid = entry.getKey();
            UserRelationInfo userRelationInfo = entry.getValue();
            if (userRelationInfo.infos == null) {
                continue;
            } else if (TextUtils.isEmpty((CharSequence) userRelationInfo.infos.get("nick_name"))) {
                LevelLogUtil.warn(TAG, "ignore empty nick:" + userRelationInfo);
            } else {
                String phone = userRelationInfo.infos.get("telphone");
                if (!TextUtils.isEmpty(phone) && !"0".equals(phone)) {
                    availableFriendInfos.put(uid, userRelationInfo);
                } else {
                    LevelLogUtil.warn(TAG, "ignore empty phone:" + userRelationInfo);
                }
            }
        }

        // A true result from syncContactBuddies reschedules contactsSyncTask 5000 ms later,
        // resetting any post still waiting, so syncs closer together than 5 s lead to one run.
        if (StorageProvider.getInstance(this.context).syncContactBuddies(availableFriendInfos.values(), request.forceFullSync, this.config.getUid())) {
            ThreadHandlers.getDaemonHandler().removeCallbacks(this.contactsSyncTask);
            ThreadHandlers.getDaemonHandler().postDelayed(this.contactsSyncTask, 5000);
        }
        // The callback is told of success even when storage reports no change.
        if (request.callback != null) {
            try {
                request.callback.onSuccess();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The reply carries the sequence in uid, the result in seqId, the peer in appId and the common
     * list in name. On success, the list is saved under the stored contact's name, or after a
     * profile fetch when the peer is not stored. Storage is handled before, and apart from, the
     * callback.
     */
    private void handleGetCommonBuddyListRes(NameRes msg) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "buddy#handleGetCommonBuddyListRes: " + msg.name);
        }
        PendingRequest pendingReq;
        synchronized (this.pendingRequests) {
            pendingReq = this.pendingRequests.remove(Integer.valueOf(msg.uid));
        }
        if (msg.seqId == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
            ContactInfoStruct cs = ContactInfoUtils.getContactInfoByUid(this.context, msg.appId);
            if (cs != null) {
                StorageProvider.getInstance(this.context).saveCommonBuddyList(msg.appId, cs.name, msg.name);
            } else {
                this.profileFetcher.fetchUserInfo(new int[]{msg.appId}, FetchFlags.FRIEND_FIELDS, new CommonBuddyListCallback(this, msg));
            }
        }
        if (pendingReq != null && pendingReq.callback != null) {
            if (msg.seqId == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
                try {
                    pendingReq.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                pendingReq.callback.onFailure(msg.seqId);
                this.errorReporter.report(new SvcRequest(8, SvcRequest.ACTION_ERROR, 536861, msg.seqId));
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Needs a stored contact for the sender (myUid); without one, it only logs. The notification
     * is shown only when saveIntroduceWish returns true and the other user (appId) is also stored
     * locally.
     */
    private void handleIntroduceWishMsg(FriendRelationAck msg) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleIntroduceWishMsg:" + msg.toString());
        }
        ContactInfoStruct mine = ContactInfoUtils.getContactInfoByUid(this.context, msg.myUid);
        if (mine != null) {
            if (StorageProvider.getInstance(this.context).saveIntroduceWish(msg.myUid, mine.name, msg.appId)) {
                ContactInfoStruct peer = ContactInfoUtils.getContactInfoByUid(this.context, msg.appId);
                if (peer != null) {
                    NotifyUtil.notifyEmptyPair(this.context, new String(mine.name), new String(peer.name));
                } else {
                    AppLog.debug(TAG, "handleIntroduceWishMsg: cs == null, peerUid:" + msg.appId);
                }
            }
        } else if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleIntroduceWishMsg: cs == null, fromUid:" + msg.myUid);
        }
    }

    /**
     * On success, saves the ack under the stored contact name of appId, or fetches that profile
     * and lets IntroduceWishCallback finish. A failure status is passed to onFailure without an
     * error report.
     */
    private void handleIntroduceWishAckMsg(FriendRelationExt msg) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleIntroduceWishAckMsg result:" + msg.status);
        }
        PendingRequest pendingReq;
        synchronized (this.pendingRequests) {
            pendingReq = this.pendingRequests.remove(Integer.valueOf(msg.seqId));
        }
        if (msg.status == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
            ContactInfoStruct cs = ContactInfoUtils.getContactInfoByUid(this.context, msg.appId);
            if (cs != null) {
                StorageProvider.getInstance(this.context).saveIntroduceWishAck(msg.friendUid, msg.appId, cs.name);
            } else {
                this.profileFetcher.fetchUserInfo(new int[]{msg.appId}, FetchFlags.FRIEND_FIELDS, new IntroduceWishCallback(this, msg));
            }
        }
        if (pendingReq != null && pendingReq.callback != null) {
            if (msg.status == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
                try {
                    pendingReq.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                pendingReq.callback.onFailure(msg.status);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * The invitor uid arrives in seqId and the new user in uid. If either contact is missing
     * locally, both uids are fetched and IntroduceBuddyCallback finishes the work. Otherwise the
     * notification with the new user's name is shown only when saveIntroduceBuddy returns true.
     */
    private void handleIntroduceBuddyMsg(BuddyFourIntInfo msg) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleIntroduceBuddyMsg:" + msg.toString());
        }
        ContactInfoStruct invitor = ContactInfoUtils.getContactInfoByUid(this.context, msg.seqId);
        ContactInfoStruct newbie = ContactInfoUtils.getContactInfoByUid(this.context, msg.uid);
        if (invitor == null || newbie == null) {
            this.profileFetcher.fetchUserInfo(new int[]{msg.seqId, msg.uid}, FetchFlags.FRIEND_FIELDS, new IntroduceBuddyCallback(this, msg));
        } else if (StorageProvider.getInstance(this.context).saveIntroduceBuddy(msg.seqId, invitor.name, msg.uid)) {
            NotifyUtil.notifyEmpty(this.context, new String(newbie.name));
        }
    }

    /**
     * The sequence is in extraA and the result in extraB. The ack is saved only when the contact
     * for seqId is stored and the result is ACK_SUCCESS; no profile fetch is made when the contact
     * is missing.
     */
    private void handleIntroduceBuddyAckMsg(BuddyFiveIntInfo msg) {
        PendingRequest pendingReq;

        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleIntroduceBuddyAckMsg result:" + msg.extraB);
        }
        synchronized (this.pendingRequests) {
            pendingReq = this.pendingRequests.remove(Integer.valueOf(msg.extraA));
        }
        ContactInfoStruct cs = ContactInfoUtils.getContactInfoByUid(this.context, msg.seqId);
        if (cs != null && msg.extraB == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
            StorageProvider.getInstance(this.context).saveIntroduceBuddyAck(msg.seqId, cs.name, msg.appId);
        }
        if (pendingReq != null && pendingReq.callback != null) {
            if (msg.extraB == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.byteValue()) {
                try {
                    pendingReq.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                pendingReq.callback.onFailure(msg.extraB);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Maps ACCEPT to 1, DENY to 2 and any other op to 0. The result is saved in every case, so an
     * unexpected op is stored as 0.
     */
    private void handleIntroduceBuddyResMsg(AddBuddyOpReq msg) {
        int option = 0;
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleIntroduceBuddyResMsg msg.op:" + msg.op + ", ENUM_ADD_BUDDY_OP.ACCEPT:" + ENUM_ADD_BUDDY_OP.ACCEPT);
        }
        if (msg.op == ENUM_ADD_BUDDY_OP.ACCEPT) {
            option = 1;
        } else if (msg.op == ENUM_ADD_BUDDY_OP.DENY) {
            option = 2;
        }
        StorageProvider.getInstance(this.context).saveIntroduceBuddyResult(msg.friendUid, msg.myUid, option);
    }

    private void handleIntroduceBuddyResAckMsg(FriendRelation msg) {
    }

    /**
     * Finds the pending query by the reply's appId, which carries the sequence, and passes the
     * flag to the listener. An unknown sequence or null listener is ignored.
     */
    private void handleGetContactsSyncFlagRes(AppIdFlagNotify msg) {
        PendingContactsSync request;
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleGetContactsSyncFlagRes isRequireSync:" + msg.flag);
        }
        synchronized (this.pendingContactsSyncs) {
            request = this.pendingContactsSyncs.remove(Integer.valueOf(msg.appId));
        }
        if (request != null && request.callback != null) {
            try {
                request.callback.onSuccess(msg.flag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only stores groupId in myUid; nothing is sent.
     */
    @Override
    public void deleteGroup(int groupId) {
        this.myUid = groupId;
    }

    /**
     * The reply's flag decides the storage change: 1 adds the ids, 2 removes them and any other
     * value leaves storage alone. This is applied before the callback is told whether type is 0
     * (success) or the failure code.
     */
    private void handleAppCallBlockListOpRes(IdListTypeReq msg) {
        PendingRequest pendingReq;
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleAppCallBlockListOpRes,type:" + msg.flag + ",res:" + msg.type);
        }
        synchronized (this.pendingRequests) {
            pendingReq = this.pendingRequests.remove(Integer.valueOf(msg.seqId));
        }
        if (msg.flag == (byte) 1) {
            StorageProvider.getInstance(this.context).addCallBlockUids(msg.ids);
        } else if (msg.flag == (byte) 2) {
            StorageProvider.getInstance(this.context).removeCallBlockUids(msg.ids);
        }
        if (pendingReq != null && pendingReq.callback != null) {
            if (msg.type == (short) 0) {
                try {
                    pendingReq.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                pendingReq.callback.onFailure(msg.type);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Replaces the stored call block list with the reply's ids whatever the flag is. Then the
     * callback gets success for flag 0, or the flag as the failure code.
     */
    private void handleGetAppCallBlockListRes(IdListFlagNotify msg) {
        PendingRequest pendingReq;
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "handleGetAppCallBlockListRes:" + msg.flag + ",list:" + msg.ids);
        }
        synchronized (this.pendingRequests) {
            pendingReq = this.pendingRequests.remove(Integer.valueOf(msg.seqId));
        }
        StorageProvider.getInstance(this.context).replaceCallBlockUids(msg.ids);
        if (pendingReq != null && pendingReq.callback != null) {
            if (msg.flag == (byte) 0) {
                try {
                    pendingReq.callback.onSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                pendingReq.callback.onFailure(msg.flag);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }
}
