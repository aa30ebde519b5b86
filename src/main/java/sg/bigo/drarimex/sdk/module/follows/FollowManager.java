/*
 * Connects a follow-relationship service interface to a packet protocol client. Each of the five
 * query methods takes a fresh id from nextSeqId, records the request and its listener in
 * pendingRequests, schedules a timeout task on the request handler, and then sends the packed
 * request. Responses come back through onData. It decodes each one by URI and passes it to a
 * handler, which removes the pending entry by seqId and calls the listener when it has the
 * expected type. Relation-change pushes have no pending entry and are rebroadcast as an Intent.
 * Action responses whose request had action 1 also store a local tip message, and relation lists
 * are saved to storage.
 */
package sg.bigo.drarimex.sdk.module.follows;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.client.ProtocolClient;
import sg.bigo.svcapi.service.ServiceClient;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.drarimex.R;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYFollowMessage;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.message.MsgSender;
import sg.bigo.drarimex.sdk.module.user.UserInfoManager;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.follows.FetchFollowsResult;
import sg.bigo.drarimex.sdk.protocol.follows.FetchUserInfoRequest;
import sg.bigo.drarimex.sdk.protocol.follows.FollowActionRequest;
import sg.bigo.drarimex.sdk.protocol.follows.FollowCountResult;
import sg.bigo.drarimex.sdk.protocol.follows.FollowNotify;
import sg.bigo.drarimex.sdk.protocol.follows.FollowUidRequest;
import sg.bigo.drarimex.sdk.protocol.follows.FollowUserInfo;
import sg.bigo.drarimex.sdk.protocol.follows.NewFollowCountResult;
import sg.bigo.drarimex.sdk.protocol.follows.PeerUidsRequest;
import sg.bigo.drarimex.sdk.protocol.follows.RelationChangeResult;
import sg.bigo.drarimex.sdk.protocol.follows.RelationMapResult;
import sg.bigo.drarimex.sdk.protocol.follows.UidOnlyRequest;
import sg.bigo.drarimex.sdk.storage.StorageProvider;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

/**
 * One object plays two roles. It is the binder stub that callers reach, and it is the
 * PacketListener that the ServiceClient calls back for each of the six URIs registered in the
 * constructor.
 */
public class FollowManager extends FollowsService.Stub implements PacketListener {

    static final String TAG = "[" + FollowManager.class.getSimpleName() + "]";

    private Context context;
    private AppConfig config;
    /**
     * Used for two things: registering this object as a listener and sending every packed request.
     */
    private ServiceClient sender;
    private PushRouter pcsSession;
    /**
     * Only saveFollowMessage uses this, to send and store the tip message.
     */
    private MsgSender userInfoHelper;
    private UserInfoManager followDataSource;

    /**
     * The handler on which each request's timeout task is posted.
     */
    private Handler handler = ThreadHandlers.getReqHandler();
    /**
     * In-flight requests, keyed by seqId. Access is guarded by locking on the map itself, in
     * registerPending and removePending. Each response handler removes its entry, so a second
     * response with the same seqId finds nothing and is only logged.
     */
    final HashMap<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();
    /**
     * Read and written only inside the synchronized nextSeqId. A value of 0 means the counter has
     * not been seeded yet.
     */
    private int seqId = 0;

    public FollowManager(Context context, AppConfig config, ProtocolClient protocolClient, ServiceClient sender, PushRouter pcsSession, MsgSender userInfoHelper) {
        super();
        this.context = context;
        this.config = config;
        this.sender = sender;
        this.pcsSession = pcsSession;
        this.userInfoHelper = userInfoHelper;
        this.followDataSource = new UserInfoManager(context, config, protocolClient, sender, pcsSession);

        // Listeners are registered in the constructor, so responses can be dispatched once the
        // object exists. Five of these URIs are the expected-response argument of a sender.send
        // call below. The relation-change URI is never requested and arrives unsolicited.
        sender.registerListener(755485, this); // PCS_FollowUserRes
        sender.registerListener(756253, this); // PCS_GetIncreaseCountRes
        sender.registerListener(757789, this); // PCS_GetRelatedUserInfoRes
        sender.registerListener(757277, this); // PCS_GetRelationRes
        sender.registerListener(756765, this); // PCS_GetUserFollowCountRes
        sender.registerListener(755741, this); // PCS_RelationChangeNotify
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean isXValid) {
        // ByteBuffer defaults to big-endian, so the order is set before any unmarshall reads
        // multi-byte fields.
        data.order(ByteOrder.LITTLE_ENDIAN);
        // When isXValid is true a header sits before the body, and skipHeader moves the position
        // past it. Otherwise the body starts at the current position.
        if (isXValid) {
            ProtoUtil.skipHeader(data);
        }

        // A URI with no matching case falls through and is ignored.
        switch (uri) {
            case 755485: // PCS_FollowUserRes
                RelationChangeResult pcsfollowRes = new RelationChangeResult();
                // On a decode error the message is dropped and its handler never runs. The pending
                // entry is therefore not removed here, and only the scheduled timeout task is left
                // for that request.
                try {
                    pcsfollowRes.unmarshall(data);
                    handleFollowUserRes(pcsfollowRes);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    AppLog.debug("lorlator-follows-xhalo", "PCS_FollowUserRes unmarshall error.", e);
                }
                break;

            case 756253: // PCS_GetIncreaseCountRes
                NewFollowCountResult pcsIncreaseCountRes = new NewFollowCountResult();
                try {
                    pcsIncreaseCountRes.unmarshall(data);
                    handleIncreaseCountRes(pcsIncreaseCountRes);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
                break;

            case 757277: // PCS_GetRelationRes
                RelationMapResult pcsGetRelationRes = new RelationMapResult();
                try {
                    pcsGetRelationRes.unmarshall(data);
                    handleGetRelationRes(pcsGetRelationRes);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
                break;

            case 757789: // PCS_GetRelatedUserInfoRes
                FetchFollowsResult pcsRelatedUserInfoRes = new FetchFollowsResult();
                try {
                    pcsRelatedUserInfoRes.unmarshall(data);
                    handleRelatedUserInfoRes(pcsRelatedUserInfoRes);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
                break;

            case 756765: // PCS_GetUserFollowCountRes
                FollowCountResult pcsUserBriefRelationRes = new FollowCountResult();
                try {
                    pcsUserBriefRelationRes.unmarshall(data);
                    handleUserBriefRelationRes(pcsUserBriefRelationRes);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
                break;

            case 755741: // PCS_RelationChangeNotify
                FollowNotify pcsRelationChangeNotify = new FollowNotify();
                try {
                    pcsRelationChangeNotify.unmarshall(data);
                    broadcastRelationChange(pcsRelationChangeNotify);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Pushes are not tied to any seqId, so nothing is looked up in pendingRequests. Every notify
     * field is copied into an extra on an Intent with a fixed action string.
     */
    private void broadcastRelationChange(FollowNotify pcsRelationChangeNotify) {
        if (AppLog.DEBUG) {
            AppLog.debug("lorlator-follows-xhalo", TAG + " handleRelationChangeNotify PCS_RelationChangeNotify " + pcsRelationChangeNotify.toString());
        }
        // notify relation change
        Intent intent = new Intent("sg.bigo.xhalo.weihui.action.NOTIFY_FOLLOWS_RELATION_CHANGE");
        intent.putExtra("uid_from", pcsRelationChangeNotify.uidFrom);
        intent.putExtra("name_from", pcsRelationChangeNotify.nameFrom);
        intent.putExtra("uid_to", pcsRelationChangeNotify.uidTo);
        intent.putExtra("action", pcsRelationChangeNotify.action);
        intent.putExtra("new_relation", pcsRelationChangeNotify.newRelation);
        intent.putExtra("timestamp", pcsRelationChangeNotify.timestamp);
        // Any receiver registered for that action string gets the notification.
        context.sendBroadcast(intent);
    }

    /**
     * Completes a queryGroupFollows request by passing the decoded counts and relation to the
     * caller's listener.
     */
    private void handleUserBriefRelationRes(FollowCountResult pcsUserBriefRelationRes) {
        if (AppLog.DEBUG) {
            AppLog.debug("lorlator-follows-xhalo", TAG + " handleGetUserBriefRelationRes PCS_GetUserFollowCountRes " + pcsUserBriefRelationRes.toString());
        }
        // The entry is removed before the listener is checked. A response whose listener is null
        // or of the wrong type still uses up its entry.
        PendingRequest pendingRequest = removePending(pcsUserBriefRelationRes.seqId);
        if (pendingRequest == null) {
            AppLog.warn("lorlator-follows-xhalo", TAG + " handleGetUserBriefRelationRes return for seqId(" + pcsUserBriefRelationRes.seqId + ") not find.");
            return;
        }
        if (pendingRequest.listener == null || !(pendingRequest.listener instanceof GetUserBriefRelationListener)) {
            AppLog.warn("lorlator-follows-xhalo", TAG + "handleGetUserBriefRelationRes empty dataListener");
            return;
        }

        // The int relation is narrowed to a byte for the listener, so values above 127 wrap; for
        // example, 200 arrives as -56.
        try {
            ((GetUserBriefRelationListener) pendingRequest.listener).onBriefRelation(pcsUserBriefRelationRes.uid, pcsUserBriefRelationRes.bilateralCount, pcsUserBriefRelationRes.followCount, pcsUserBriefRelationRes.fansCount, (byte) pcsUserBriefRelationRes.relation);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes a queryFollowStatuses request by passing the decoded relation map straight to the
     * listener.
     */
    private void handleGetRelationRes(RelationMapResult pcsGetRelationRes) {
        if (AppLog.DEBUG) {
            AppLog.debug("lorlator-follows-xhalo", TAG + " handleGetRelationRes PCS_GetRelationRes " + pcsGetRelationRes.toString());
        }
        PendingRequest pendingRequest = removePending(pcsGetRelationRes.seqId);
        if (pendingRequest == null) {
            AppLog.warn("lorlator-follows-xhalo", TAG + " handleGetRelationRes return for seqId(" + pcsGetRelationRes.seqId + ") not find.");
            return;
        }
        if (pendingRequest.listener == null || !(pendingRequest.listener instanceof GetRelationListener)) {
            AppLog.warn("lorlator-follows-xhalo", TAG + "handleGetRelationRes empty dataListener");
            return;
        }

        try {
            ((GetRelationListener) pendingRequest.listener).onRelations(pcsGetRelationRes.relationMap);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes a queryFollowStatus page request and caches the relation of each returned user.
     */
    private void handleRelatedUserInfoRes(FetchFollowsResult pcsRelatedUserInfoRes) {
        if (AppLog.DEBUG) {
            AppLog.debug("lorlator-follows-xhalo", TAG + " handleGetRelatedUserInfoRes PCS_GetRelatedUserInfoRes " + pcsRelatedUserInfoRes.toString());
        }
        PendingRequest pendingRequest = removePending(pcsRelatedUserInfoRes.seqId);
        if (pendingRequest == null) {
            AppLog.warn("lorlator-follows-xhalo", TAG + " handleGetRelatedUserInfoRes return for seqId(" + pcsRelatedUserInfoRes.seqId + ") not find.");
            return;
        }
        if (pendingRequest.listener == null || !(pendingRequest.listener instanceof FollowListCallback)) {
            AppLog.warn("lorlator-follows-xhalo", TAG + "handleGetRelatedUserInfoRes empty dataListener");
            return;
        }

        // isLastPage is narrowed to a byte in the same way as relation elsewhere. lastFetchTime is
        // passed through unchanged.
        try {
            ((FollowListCallback) pendingRequest.listener).onGetFollowList(pcsRelatedUserInfoRes.uid, pcsRelatedUserInfoRes.offset, pcsRelatedUserInfoRes.offset, pcsRelatedUserInfoRes.follows, (byte) pcsRelatedUserInfoRes.isLastPage, pcsRelatedUserInfoRes.lastFetchTime);
            // Saving runs only after the listener call returns normally and only when the page is
            // non-empty. Both sit in the same try, so a RemoteException from the listener skips
            // the save.
            if (pcsRelatedUserInfoRes.follows != null && pcsRelatedUserInfoRes.follows.size() > 0) {
                // Keyed by uid. If a uid appears twice in the list, the later entry's relation
                // overwrites the earlier one.
                Map<Integer, Byte> map = new HashMap<>(pcsRelatedUserInfoRes.follows.size());
                for (FollowUserInfo follow : pcsRelatedUserInfoRes.follows) {
                    map.put(follow.uid, follow.relation);
                }
                StorageProvider.getInstance(context).saveRelations(map);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes a queryFollowCount request.
     */
    private void handleIncreaseCountRes(NewFollowCountResult pcsIncreaseCountRes) {
        if (AppLog.DEBUG) {
            AppLog.debug("lorlator-follows-xhalo", TAG + " handleGetIncreaseCountRes PCS_GetIncreaseCountRes " + pcsIncreaseCountRes.toString());
        }
        PendingRequest pendingRequest = removePending(pcsIncreaseCountRes.seqId);
        if (pendingRequest == null) {
            AppLog.warn("lorlator-follows-xhalo", TAG + " handleGetIncreaseCountRes return for seqId(" + pcsIncreaseCountRes.seqId + ") not find.");
            return;
        }
        if (pendingRequest.listener == null || !(pendingRequest.listener instanceof FollowCountCallback)) {
            AppLog.warn("lorlator-follows-xhalo", TAG + "handleGetIncreaseCountRes empty dataListener");
            return;
        }

        // Only newFollowCount carries data here. The two middle count arguments are always passed
        // as 0.
        try {
            ((FollowCountCallback) pendingRequest.listener).onFollowCount(pcsIncreaseCountRes.uid, 0, 0, pcsIncreaseCountRes.newFollowCount);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // 在关注或解除关注某个用户之后，handleFollowUserRes 会被回调
    private void handleFollowUserRes(RelationChangeResult pcsfollowRes) {
        // Unlike the other handlers, this one also checks the stored request type, because it
        // needs the original FollowActionRequest fields.
        if (AppLog.DEBUG) {
            AppLog.debug("lorlator-follows-xhalo", TAG + " handleFollowUserRes PCS_FollowUserRes " + pcsfollowRes.toString());
        }
        PendingRequest pendingRequest = removePending(pcsfollowRes.seqId);
        if (pendingRequest == null || !(pendingRequest.request instanceof FollowActionRequest)) {
            AppLog.debug("lorlator-follows-xhalo", TAG + " handleFollowUserRes return for seqId(" + pcsfollowRes.seqId + ") not find.");
            return;
        }

        // The request is read back to get action and uidTo as they were sent, not as the response
        // reports them.
        FollowActionRequest request = (FollowActionRequest) pendingRequest.request;
        // The tip is stored before the listener check, so it is saved even when the caller passed
        // no listener. The relation used comes from the response.
        if (request.action == 1) {
            saveFollowMessage(request.uidTo, pcsfollowRes.newRelation);
        }

        if (pendingRequest.listener == null || !(pendingRequest.listener instanceof NewRelationListener)) {
            AppLog.warn("lorlator-follows-xhalo", TAG + "handleFollowUserRes empty dataListener");
            return;
        }

        try {
            ((NewRelationListener) pendingRequest.listener).onNewRelation(pcsfollowRes.uidTo, pcsfollowRes.newRelation);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryFollowsByType(int uid, byte action, NewRelationListener listener) throws RemoteException {
        // Sends an action request from the logged-in uid (config.getUid) to the given uid.
        // handleFollowUserRes later reads back its action and uidTo.
        FollowActionRequest pcsfollowReq = new FollowActionRequest();
        pcsfollowReq.seqId = nextSeqId();
        pcsfollowReq.uidFrom = config.getUid();
        pcsfollowReq.uidTo = uid;
        pcsfollowReq.action = action;
        if (AppLog.DEBUG) {
            AppLog.debug("lorlator-follows-xhalo", TAG + "followUser, PCS_FollowUserReq = " + pcsfollowReq.toString());
        }
        int seqId = pcsfollowReq.seqId;
        FollowUserTimeoutListener callback = new FollowUserTimeoutListener(this, seqId, listener);
        // The entry is registered before sending, so a response that arrives very quickly still
        // finds it in pendingRequests.
        registerPending(seqId, pcsfollowReq, callback, listener, "followUser");
        // The first number is the request URI passed to pack. The second names the response URI
        // the sender should expect, matching a case in onData.
        sender.send(ProtoUtil.pack(755229, pcsfollowReq), 755485);
    }

    @Override
    public void queryFollowCount(FollowCountCallback listener) throws RemoteException {
        // The request carries only the logged-in user's uid and a seqId.
        UidOnlyRequest pcsGetIncreaseCountReq = new UidOnlyRequest();
        pcsGetIncreaseCountReq.seqId = nextSeqId();
        pcsGetIncreaseCountReq.uid = config.getUid();
        if (AppLog.DEBUG) {
            AppLog.debug("lorlator-follows-xhalo", TAG + "getIncreaseCount, PCS_GetIncreaseCountReq = " + pcsGetIncreaseCountReq.toString());
        }
        int seqId = pcsGetIncreaseCountReq.seqId;
        GetIncreaseCountTimeoutListener callback = new GetIncreaseCountTimeoutListener(this, seqId, listener);
        registerPending(seqId, pcsGetIncreaseCountReq, callback, listener, "getIncreaseCount");
        sender.send(ProtoUtil.pack(755997, pcsGetIncreaseCountReq), 756253);
    }

    @Override
    public void queryFollowStatus(int uid, int offset, int limit, byte type, List<String> fields, FollowListCallback listener) throws RemoteException {
        // Unlike queryFollowsByType and queryFollowCount, this targets the uid given by the
        // caller. The offset, limit, type and requested field list are passed through unchanged.
        FetchUserInfoRequest pcsGetRelatedUserInfoReq = new FetchUserInfoRequest();
        pcsGetRelatedUserInfoReq.seqId = nextSeqId();
        pcsGetRelatedUserInfoReq.uid = uid;
        pcsGetRelatedUserInfoReq.offset = offset;
        pcsGetRelatedUserInfoReq.limit = limit;
        pcsGetRelatedUserInfoReq.type = type;
        pcsGetRelatedUserInfoReq.userInfoColumns = fields;
        if (AppLog.DEBUG) {
            AppLog.debug("lorlator-follows-xhalo", TAG + "getRelatedUserInfo, getRelatedUserInfo = " + pcsGetRelatedUserInfoReq.toString());
        }
        int seqId = pcsGetRelatedUserInfoReq.seqId;
        GetRelatedUserInfoTimeoutListener callback = new GetRelatedUserInfoTimeoutListener(this, seqId, listener);
        registerPending(seqId, pcsGetRelatedUserInfoReq, callback, listener, "getRelatedUserInfo");
        sender.send(ProtoUtil.pack(757533, pcsGetRelatedUserInfoReq), 757789);
    }

    @Override
    public void queryFollowStatuses(int[] uids, GetRelationListener listener) throws RemoteException {
        PeerUidsRequest pcsGetRelationReq = new PeerUidsRequest();
        pcsGetRelationReq.seqId = nextSeqId();
        pcsGetRelationReq.uid = config.getUid();
        // A null uids array sends the request with no peer uids added.
        if (uids != null) {
            for (int uid : uids) {
                pcsGetRelationReq.peerUids.add(uid);
            }
        }
        if (AppLog.DEBUG) {
            AppLog.debug("lorlator-follows-xhalo", TAG + "getRelation, PCS_GetRelationReq = " + pcsGetRelationReq.toString());
        }
        int seqId = pcsGetRelationReq.seqId;
        GetRelationTimeoutListener callback = new GetRelationTimeoutListener(this, seqId, listener);
        registerPending(seqId, pcsGetRelationReq, callback, listener, "getRelation");
        sender.send(ProtoUtil.pack(757021, pcsGetRelationReq), 757277);
    }

    @Override
    public void queryGroupFollows(int uid, GetUserBriefRelationListener listener) throws RemoteException {
        // Asks for one user's counts. The response is handled by handleUserBriefRelationRes.
        FollowUidRequest pcsfollowUserBriefReq = new FollowUidRequest();
        pcsfollowUserBriefReq.seqId = nextSeqId();
        pcsfollowUserBriefReq.uid = uid;
        if (AppLog.DEBUG) {
            AppLog.debug("lorlator-follows-xhalo", TAG + "getUserBriefRelation, PCS_GetUserFollowCountReq = " + pcsfollowUserBriefReq.toString());
        }
        int seqId = pcsfollowUserBriefReq.seqId;
        GetUserBriefTimeoutListener callback = new GetUserBriefTimeoutListener(this, seqId, listener);
        registerPending(seqId, pcsfollowUserBriefReq, callback, listener, "getUserBriefRelation");
        sender.send(ProtoUtil.pack(756509, pcsfollowUserBriefReq), 756765);
    }

    /**
     * The first id is seeded from the login timestamp, or from the current time when that is 0, so
     * ids from earlier sessions are unlikely to collide. After that the id is incremented and
     * wraps at int overflow. If an increment lands on exactly 0, the next call seeds the id again.
     * The method is synchronized, so concurrent callers each get a distinct id.
     */
    public synchronized int nextSeqId() {
        if (seqId == 0) {
            seqId = config.getLoginInfo().loginTS;
            if (seqId == 0)
                seqId = (int) System.currentTimeMillis();

        } else {
            seqId++;
        }
        return seqId;
    }

    private PendingRequest removePending(int seqId) {
        // HashMap has no internal locking. Both accessors lock the same map, so registering from a
        // query call and removing from onData cannot corrupt it.
        synchronized (pendingRequests) {
            return pendingRequests.remove(seqId);
        }
    }

    /**
     * Stores the original request, the timeout callback and the caller's listener under seqId. put
     * replaces any earlier entry that has the same seqId.
     */
    private void registerPending(int seqId, Object request, AbstractFollowCallback callback, Object listener, String tag) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.request = request;
        pendingRequest.callback = callback;
        pendingRequest.listener = listener;

        synchronized (pendingRequests) {
            pendingRequests.put(pendingRequest.seqId, pendingRequest);
        }
        // One task is posted for every request, carrying only seqId and tag. Nothing here cancels
        // it when a response arrives.
        handler.postDelayed(new RequestTimeoutTask(this, seqId, tag), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Keeps the request object so handlers can read fields that the response lacks. The listener
     * is kept as Object, and each handler downcasts it after an instanceof check.
     */
    static class PendingRequest {
        int seqId;
        Object request;
        AbstractFollowCallback callback;
        Object listener;
    }

    /**
     * What a request's timeout tells its listener: the result code it ended with (13 timed out).
     */
    abstract class AbstractFollowCallback {

        public abstract void onResult(int resCode) throws RemoteException;
    }

    /**
     * Builds a local chat message addressed to the target uid and hands it to userInfoHelper. A
     * uid of 0 is skipped before any work is done.
     */
    private void saveFollowMessage(int uid, byte relation){
        if(uid == 0) return;
        YYFollowMessage followMessage = new YYFollowMessage();
        followMessage.chatId = ChatUtils.toUnsignedLong(uid);
        followMessage.uid = config.getUid();
        followMessage.direction = 0;
        followMessage.status = 1;
        followMessage.time = System.currentTimeMillis();

        String followsTips;
        // A relation of 3 selects one string resource, and every other relation value selects the
        // other.
        if (relation != 3) {
            followsTips = context.getResources().getString(R.string.xhalo_msg_follow_others_tips);
        }else{
            followsTips = context.getResources().getString(R.string.xhalo_msg_be_friend_after_follow);
        }

        // If the resolved string is empty, nothing is sent or stored.
        if (!StringUtils.isEmpty(followsTips)) {
            followMessage.setText(followsTips);
            userInfoHelper.sendAndStore(followMessage);
        }
    }
}
