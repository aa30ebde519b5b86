/*
 * Sends group-feature requests over the Connection and routes the replies and server pushes back
 * to a GroupEventListener. A request method takes an id from GroupManager.nextSeqId, stores the
 * request in pending under that id, sends the encoded packet naming the uri the reply will arrive
 * on, and posts a timeout task on the worker handler. onData decodes each registered uri into its
 * response type and passes it to a handle method, which removes the pending entry by the id echoed
 * in the reply and, when the stored request has the expected type, reports the result. Join-verify
 * notifications arrive live through onData, where they are acknowledged, or in batches through
 * onOfflineMessages, where they are not. The pending map is shared across threads, and every
 * access to it here is synchronized on the map itself.
 */
package com.yy.sdk.module.group;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.offline.OfflineDataListener;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.groupchat.GroupInfoPush;
import com.yy.sdk.protocol.groupchat.PCS_GetGroupIntroReq;
import com.yy.sdk.protocol.groupchat.PCS_GetGroupIntroRes;
import com.yy.sdk.protocol.groupchat.PCS_UpdateGroupIntroReq;
import com.yy.sdk.protocol.groupchat.PCS_UpdateGroupIntroRes;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_ApplyJoinGroupChatVerifyReq;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_ApplyJoinGroupChatVerifyRes;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_ApplyJoinGroupVerifyOpinion;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_ApplyJoinGroupVerifyOpinionAck;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_GetGroupChatPermissionOptReq;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_GetGroupChatPermissionOptRes;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_GetGroupChatPublicIdReq;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_GetGroupChatPublicIdRes;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_GetGroupInfoPermissionReq;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_GetGroupInfoPermissionRes;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_PullApplyJoinGroupVerifyRecordReq;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_PullApplyJoinGroupVerifyRecordRes;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_SearchGroupChatViaPublicIdReq;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_SearchGroupChatViaPublicIdRes;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_SetGroupChatPermissionOptReq;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PCS_SetGroupChatPermissionOptRes;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PSS_ApplyJoinGroupVerifyNotify;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PSS_ApplyJoinGroupVerifyNotifyAck;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PSS_ApplyJoinGroupVerifyResultNotify;
import com.yy.sdk.protocol.groupchat.groupnewfeature.PSS_ApplyJoinGroupVerifyResultNotifyAck;
import com.yy.sdk.protocol.offline.OfflineMsgRec;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

/**
 * Handles the request/response exchanges and server notifications for group features such as
 * public ids, permissions, join verification and group intros. Each request is keyed by a sequence
 * id in the pending map, and the matching response looks it up again. All registered uris share
 * this one listener and are dispatched in onData.
 */
public class GroupNewFeatureHandler implements OfflineDataListener, PacketListener {
    /**
     * Used for the network availability check in updateGroupIntro and for writing intros to the
     * group database in handleGroupInfoPush.
     */
    private Context context;
    /**
     * Receiver of results and notifications; the handle methods check it for null and catch the
     * RemoteException each call can throw.
     */
    GroupEventListener callback;
    private Connection client;
    private AppConfig config;
    /**
     * Worker-thread handler from ThreadUtil on which every timeout task is posted; nothing in this
     * class cancels a task when its reply arrives first.
     */
    private Handler handler;
    /**
     * Source of the ids that key pending; an id must not repeat while its request is outstanding,
     * because put would replace the earlier entry and the earlier reply would then be matched to
     * the newer request.
     */
    private GroupManager seqGenerator;
    // Requests waiting for a response, keyed by sequence id
    final HashMap<Integer, PendingRequest> pending = new HashMap();

    /**
     * One outstanding request: seqId is its map key, and request is the sent message, which the
     * reply handler type-checks and, for set-permission and intro requests, reads fields back
     * from.
     */
    static class PendingRequest {
        Marshallable request;
        Object tag;
        int seqId;
    }

    /**
     * Fields are assigned before registerUris, so a packet delivered as soon as a uri is
     * registered finds client, config and callback already set.
     */
    public GroupNewFeatureHandler(Connection client,
                                  AppConfig config,
                                  Context context,
                                  GroupManager seqGenerator,
                                  GroupEventListener callback) {
        this.client = client;
        this.config = config;
        this.context = context;
        this.seqGenerator = seqGenerator;
        this.callback = callback;
        this.handler = ThreadUtil.getWorkerHandler();
        registerUris();
    }

    /**
     * Every uri here must have a matching branch in onData; a uri without a branch is received
     * and then silently dropped.
     */
    private void registerUris() {
        // 691843, 692355, 692867, 693379, 693891, 694915, 695427 and 695939 are the reply uris
        // passed to client.send by the request methods; 694147 and 694403 carry server-initiated
        // notifications with no matching request. The intro reply uris used by requestGroupIntro
        // and updateGroupIntro, 513155 and 512643, are not registered here.
        this.client.registerUriHandler(691843, this);
        this.client.registerUriHandler(692355, this);
        this.client.registerUriHandler(692867, this);
        this.client.registerUriHandler(693379, this);
        this.client.registerUriHandler(693891, this);
        this.client.registerUriHandler(694147, this);
        this.client.registerUriHandler(694403, this);
        this.client.registerUriHandler(694915, this);
        this.client.registerUriHandler(695427, this);
        this.client.registerUriHandler(695939, this);
    }

    /**
     * The new id is written to req.uid, which handleGetGroupInfoAndPermissionResult reads back as
     * res.uid, while req.seqId carries the uid from config.
     */
    public void requestGroupInfoAndPermission(long groupId) {
        BaseLogger.i("GroupNewFeatureShakeHands", " getGroupInfoAndPermission, groupid: " + groupId);
        int uid = this.seqGenerator.nextSeqId();
        PCS_GetGroupInfoPermissionReq req = new PCS_GetGroupInfoPermissionReq();
        req.uid = uid;
        req.gid = groupId;
        req.seqId = this.config.getUid();
        PendingRequest pr = new PendingRequest();
        pr.seqId = uid;
        pr.request = req;
        // The entry is stored before send so that a reply handled on another thread immediately
        // after send can already find it; every request method keeps this order.
        synchronized (this.pending) {
            this.pending.put(Integer.valueOf(pr.seqId), pr);
        }
        // protoToBuffer encodes the request under uri 695683; the second argument to send, 695939,
        // is the uri its reply is registered on.
        ByteBuffer data = ProtoCodec.protoToBuffer(695683, req);
        this.client.send(data, 695939);
        // Posted after send, so the delay counts from the moment of sending.
        this.handler.postDelayed(new GetGroupInfoAndPermissionTimeout(this, uid, groupId), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Unlike the info request, the id goes in req.seqId, and handleGetGroupPublicIdResult looks it
     * up by res.seqId.
     */
    public void requestGetGroupPublicId(long groupId) {
        int uid = this.seqGenerator.nextSeqId();
        PCS_GetGroupChatPublicIdReq req = new PCS_GetGroupChatPublicIdReq();
        req.seqId = uid;
        req.gid = groupId;
        PendingRequest pr = new PendingRequest();
        pr.seqId = uid;
        pr.request = req;
        synchronized (this.pending) {
            this.pending.put(Integer.valueOf(pr.seqId), pr);
        }
        ByteBuffer data = ProtoCodec.protoToBuffer(691587, req);
        this.client.send(data, 691843);
        this.handler.postDelayed(new GetGroupChatPublicIdTimeout(this, uid, groupId), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * A null or empty array returns at once without taking an id, sending or calling back.
     * Otherwise every id goes into one request, but handleGetGroupIntroResult reports only the
     * first: for gids {5, 7} the callback gets group 5 and the name the reply holds for 5.
     */
    public void requestGroupIntro(long[] gids) {
        if (gids != null && gids.length != 0) {
            int uid = this.seqGenerator.nextSeqId();
            PCS_GetGroupIntroReq req = new PCS_GetGroupIntroReq();
            req.seqId = this.config.getAppId();
            req.appId = this.config.getUid();
            req.sid = 16;
            for (long gid : gids) {
                req.uidList.add(Long.valueOf(gid));
            }
            // The pending key travels in req.extra, and the reply is matched through
            // res.extraFlag.
            req.extra = uid;
            PendingRequest pr = new PendingRequest();
            pr.seqId = uid;
            pr.request = req;
            synchronized (this.pending) {
                this.pending.put(Integer.valueOf(pr.seqId), pr);
            }
            BaseLogger.i("GroupNewFeatureShakeHands",
                    "getGroupIntro gids=" + Arrays.toString(gids) + ", seqId:" + (req.extra & 0xffffffffL));
            this.client.send(ProtoCodec.protoToBuffer(512899, req), 513155);
            this.handler.postDelayed(new GetGroupIntroTimeout(this, uid, gids), NetworkTimeouts.REQUEST_TIMEOUT);
        }
    }

    /**
     * Returns 2 when the device has no network and 3 when the connection is down, after reporting
     * that same code to onUpdateGroupIntroResult with success false; otherwise it sends the
     * request and returns 0, and the outcome arrives later through handleUpdateGroupIntroResult. A
     * RemoteException from the early callback is printed and the code is still returned.
     */
    public int updateGroupIntro(long gid, String intro) {
        int code = 0;
        if (!FileUtil2.isNetworkAvailable(this.context)) {
            try {
                this.callback.onUpdateGroupIntroResult(false, 2, gid);
                code = 2;
            } catch (RemoteException e) {
                e.printStackTrace();
                code = 2;
            }
        } else if (!this.client.isConnected()) {
            try {
                this.callback.onUpdateGroupIntroResult(false, 3, gid);
                code = 3;
            } catch (RemoteException e2) {
                e2.printStackTrace();
                code = 3;
            }
        } else {
            int uid = this.seqGenerator.nextSeqId();
            PCS_UpdateGroupIntroReq req = new PCS_UpdateGroupIntroReq();
            req.appId = this.config.getAppId();
            req.uid = this.config.getUid();
            req.clientType = (byte) 16;
            // The 64-bit group id is split, low int into roomId and high int into sid;
            // handleUpdateGroupIntroResult joins them back with ChatUtils.packIds(res.roomId,
            // res.sid) to report the gid.
            req.roomId = ChatUtils.getLowInt(gid);
            req.sid = ChatUtils.getHighInt(gid);
            req.seqId = uid;
            req.intro = intro;
            PendingRequest pr = new PendingRequest();
            pr.seqId = uid;
            pr.request = req;
            synchronized (this.pending) {
                this.pending.put(Integer.valueOf(pr.seqId), pr);
            }
            BaseLogger.i("GroupNewFeatureShakeHands",
                    "updateGroupIntro gid=" + gid + ", name=" + intro + ", seqId:" + (req.seqId & 0xffffffffL));
            this.client.send(ProtoCodec.protoToBuffer(512387, req), 512643);
            this.handler.postDelayed(new GetGroupIntroByIdTimeout(this, uid, gid), NetworkTimeouts.REQUEST_TIMEOUT);
        }
        return code;
    }

    /**
     * The public id goes in req.count and the pending key in req.uid; the search reply is matched
     * on res.uid.
     */
    public void requestSearchGroupChatViaPublicId(int publicId) {
        int uid = this.seqGenerator.nextSeqId();
        PCS_SearchGroupChatViaPublicIdReq req = new PCS_SearchGroupChatViaPublicIdReq();
        req.uid = uid;
        req.count = publicId;
        req.seqId = this.config.getUid();
        PendingRequest pr = new PendingRequest();
        pr.seqId = uid;
        pr.request = req;
        synchronized (this.pending) {
            this.pending.put(Integer.valueOf(pr.seqId), pr);
        }
        ByteBuffer data = ProtoCodec.protoToBuffer(692099, req);
        this.client.send(data, 692355);
        this.handler.postDelayed(new SearchGroupChatViaPublicIdTimeout(this, uid), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * The request carries a single option/value pair, and that same map is later given to the
     * callback in handleSetGroupChatPermissionOptResult, so the caller sees the values it asked to
     * set.
     */
    public void requestSetPermissionOpt(long groupId, Short permissionOpt, Short permissionVal) {
        int uid = this.seqGenerator.nextSeqId();
        PCS_SetGroupChatPermissionOptReq req = new PCS_SetGroupChatPermissionOptReq();
        req.uid = uid;
        req.values.put(permissionOpt, permissionVal);
        req.seqId = this.config.getUid();
        req.gid = groupId;
        PendingRequest pr = new PendingRequest();
        pr.seqId = uid;
        pr.request = req;
        synchronized (this.pending) {
            this.pending.put(Integer.valueOf(pr.seqId), pr);
        }
        ByteBuffer data = ProtoCodec.protoToBuffer(692611, req);
        this.client.send(data, 692867);
        this.handler.postDelayed(new SetGroupChatPermissionOptTimeout(this, uid, groupId), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * The pending key goes in req.uid and is matched on res.uid; the reply handler reports gid and
     * four flag fields taken from the response.
     */
    public void requestGetGroupPermission(long groupId) {
        int uid = this.seqGenerator.nextSeqId();
        PCS_GetGroupChatPermissionOptReq req = new PCS_GetGroupChatPermissionOptReq();
        req.uid = uid;
        req.seqId = this.config.getUid();
        req.gid = groupId;
        PendingRequest pr = new PendingRequest();
        pr.seqId = uid;
        pr.request = req;
        synchronized (this.pending) {
            this.pending.put(Integer.valueOf(pr.seqId), pr);
        }
        ByteBuffer data = ProtoCodec.protoToBuffer(693123, req);
        this.client.send(data, 693379);
        this.handler.postDelayed(new GetGroupChatPermissionOptTimeout(this, uid, groupId), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Here the pending key is placed in req.kind, and handleApplyJoinGroupChatVerifyResult matches
     * on res.kind; the timeout task gets only the id, not the group.
     */
    public void requestApplyJoinGroupChatVerify(long groupId, String remark) {
        int uid = this.seqGenerator.nextSeqId();
        PCS_ApplyJoinGroupChatVerifyReq req = new PCS_ApplyJoinGroupChatVerifyReq();
        req.kind = uid;
        req.seqId = this.config.getUid();
        req.gid = groupId;
        req.remark = remark;
        PendingRequest pr = new PendingRequest();
        pr.seqId = uid;
        pr.request = req;
        synchronized (this.pending) {
            this.pending.put(Integer.valueOf(pr.seqId), pr);
        }
        ByteBuffer data = ProtoCodec.protoToBuffer(693635, req);
        this.client.send(data, 693891);
        this.handler.postDelayed(new ApplyJoinGroupChatVerifyTimeout(this, uid), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * The pending key goes in req.status while the ack is matched on res.uid; flagA, flagB and
     * flagC are copied to adminFlag, opinion and count in that order.
     */
    public void requestSetGroupChatOptions(int flagA, int flagB, long timestamp, int flagC) {
        int uid = this.seqGenerator.nextSeqId();
        PCS_ApplyJoinGroupVerifyOpinion req = new PCS_ApplyJoinGroupVerifyOpinion();
        req.status = uid;
        req.timestamp = timestamp;
        req.seqId = this.config.getUid();
        req.adminFlag = flagA;
        req.opinion = flagB;
        req.count = flagC;
        PendingRequest pr = new PendingRequest();
        pr.seqId = uid;
        pr.request = req;
        synchronized (this.pending) {
            this.pending.put(Integer.valueOf(pr.seqId), pr);
        }
        ByteBuffer data = ProtoCodec.protoToBuffer(694659, req);
        this.client.send(data, 694915);
        this.handler.postDelayed(new ApplyJoinGroupVerifyOpinionTimeout(this, uid), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * start and end are copied unchanged into req.first and req.second; the reply is matched on
     * res.uid.
     */
    public void requestApplyJoinGroupVerifyRecord(long start, long end) {
        BaseLogger.d("GroupNewFeatureShakeHands", "pullApplyJoinGroupVerifyRecord...start=" + start + " end=" + end);
        int uid = this.seqGenerator.nextSeqId();
        PCS_PullApplyJoinGroupVerifyRecordReq req = new PCS_PullApplyJoinGroupVerifyRecordReq();
        req.uid = uid;
        req.seqId = this.config.getUid();
        req.first = start;
        req.second = end;
        PendingRequest pr = new PendingRequest();
        pr.seqId = uid;
        pr.request = req;
        synchronized (this.pending) {
            this.pending.put(Integer.valueOf(pr.seqId), pr);
        }
        ByteBuffer data = ProtoCodec.protoToBuffer(695171, req);
        this.client.send(data, 695427);
        this.handler.postDelayed(new PullApplyJoinGroupVerifyRecordTimeout(this, uid), NetworkTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Only batches with uri 10 are examined. Inside them, records whose own uri is 694147 or
     * 694403 are decoded and passed on with isNew false, so no ack is sent, and records with any
     * other uri are skipped.
     */
    @Override
    public void onOfflineMessages(int uri, List<OfflineMsgRec> offlineMessages) {
        BaseLogger.d("GroupNewFeatureShakeHands", "onOfflineData uri=" + uri);
        if (uri == 10) {
            for (OfflineMsgRec offlineMessage2 : offlineMessages) {

                // A null record or null payload is logged and skipped, and the loop goes on to the
                // next record.
                if (offlineMessage2 == null || offlineMessage2.data == null) {
                    BaseLogger.w("GroupNewFeatureShakeHands", "GroupNewFeatureShakeHands#onOfflineData null msg");
                } else {
                    ByteBuffer buffer = ByteBuffer.wrap(offlineMessage2.data);
                    // Protocol payloads are little-endian, the same as in onData.
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    int uri2 = offlineMessage2.uri;
                    PSS_ApplyJoinGroupVerifyNotify notify;
                    PSS_ApplyJoinGroupVerifyResultNotify notify2;
                    switch (uri2) {
                        case 694147:
                            notify = new PSS_ApplyJoinGroupVerifyNotify();
                            try {
                                notify.unmarshall(buffer);
                                handleApplyJoinGroupVerifyNotify(notify, false);
                            } catch (InvalidProtocolData e3) {
                                BaseLogger.e("GroupNewFeatureShakeHands", "unmarshal PSS_ApplyJoinGroupVerifyNotify fail", e3);
                            }
                            break;
                        case 694403:
                            notify2 = new PSS_ApplyJoinGroupVerifyResultNotify();
                            try {
                                notify2.unmarshall(buffer);
                                handleApplyJoinGroupVerifyResultNotify(notify2, false);
                            } catch (InvalidProtocolData e2) {
                                BaseLogger.e("GroupNewFeatureShakeHands", "unmarshal PSS_ApplyJoinGroupVerifyResultNotify fail", e2);
                                // A bad 694403 payload returns from the whole method, so records
                                // after it in the same list are not delivered.
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Payloads are read little-endian; a TCP packet starts with a header that skipHeader moves
     * past, while a non-TCP buffer is read from its current position. Each branch decodes into a
     * fresh object and, on InvalidProtocolData, logs and returns without touching pending. A uri
     * with no branch falls through and is ignored.
     */
    @Override
    public void onData(int uri, ByteBuffer data, boolean isTcp) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isTcp) {
            ProtoCodec.skipHeader(data);
        }
        PCS_GetGroupChatPublicIdRes res;
        PCS_SearchGroupChatViaPublicIdRes res2;
        PCS_GetGroupChatPermissionOptRes res3;
        PCS_ApplyJoinGroupChatVerifyRes res4;
        PSS_ApplyJoinGroupVerifyNotify notify;
        PSS_ApplyJoinGroupVerifyResultNotify notify2;
        PCS_ApplyJoinGroupVerifyOpinionAck res5;
        PCS_PullApplyJoinGroupVerifyRecordRes res6;
        PCS_GetGroupInfoPermissionRes res7;
        if (uri == 691843) {
            res = new PCS_GetGroupChatPublicIdRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                BaseLogger.e("GroupNewFeatureShakeHands", "unmarshal PCS_GetGroupChatPublicIdRes fail", e);
                return;
            }
            handleGetGroupPublicIdResult(res);
        } else if (uri == 692355) {
            res2 = new PCS_SearchGroupChatViaPublicIdRes();
            try {
                res2.unmarshall(data);
            } catch (InvalidProtocolData e2) {
                BaseLogger.e("GroupNewFeatureShakeHands", "unmarshal PCS_SearchGroupChatViaPublicIdRes fail", e2);
                return;
            }
            handleSearchGroupChatViaPublicIdResult(res2);
        } else if (uri == 692867) {
            PCS_SetGroupChatPermissionOptRes res8 = new PCS_SetGroupChatPermissionOptRes();
            try {
                res8.unmarshall(data);
            } catch (InvalidProtocolData e3) {
                BaseLogger.e("GroupNewFeatureShakeHands", "unmarshal PCS_SetGroupChatPermissionOptRes fail", e3);
                return;
            }
            handleSetGroupChatPermissionOptResult(res8);
        } else if (uri == 693379) {
            res3 = new PCS_GetGroupChatPermissionOptRes();
            try {
                res3.unmarshall(data);
            } catch (InvalidProtocolData e4) {
                BaseLogger.e("GroupNewFeatureShakeHands", "unmarshal PCS_GetGroupChatPermissionOptRes fail", e4);
                return;
            }
            handleGetGroupChatPermissionOptResult(res3);
        } else if (uri == 693891) {
            res4 = new PCS_ApplyJoinGroupChatVerifyRes();
            try {
                res4.unmarshall(data);
            } catch (InvalidProtocolData e5) {
                BaseLogger.e("GroupNewFeatureShakeHands", "unmarshal PCS_ApplyJoinGroupChatVerifyRes fail", e5);
                return;
            }
            handleApplyJoinGroupChatVerifyResult(res4);
        } else if (uri == 694147) {
            notify = new PSS_ApplyJoinGroupVerifyNotify();
            try {
                notify.unmarshall(data);
            } catch (InvalidProtocolData e6) {
                BaseLogger.e("GroupNewFeatureShakeHands", "unmarshal PSS_ApplyJoinGroupVerifyNotify fail", e6);
                return;
            }
            // true makes the handler acknowledge the notification to the server before notifying
            // the listener.
            handleApplyJoinGroupVerifyNotify(notify, true);
        } else if (uri == 694403) {
            notify2 = new PSS_ApplyJoinGroupVerifyResultNotify();
            try {
                notify2.unmarshall(data);
            } catch (InvalidProtocolData e7) {
                BaseLogger.e("GroupNewFeatureShakeHands", "unmarshal PSS_ApplyJoinGroupVerifyResultNotify fail", e7);
                return;
            }
            handleApplyJoinGroupVerifyResultNotify(notify2, true);
        } else if (uri == 694915) {
            res5 = new PCS_ApplyJoinGroupVerifyOpinionAck();
            try {
                res5.unmarshall(data);
            } catch (InvalidProtocolData e8) {
                BaseLogger.e("GroupNewFeatureShakeHands", "unmarshal PCS_ApplyJoinGroupVerifyOpinionAck fail", e8);
                return;
            }
            handleApplyJoinGroupVerifyOpinionResult(res5);
        } else if (uri == 695427) {
            res6 = new PCS_PullApplyJoinGroupVerifyRecordRes();
            try {
                res6.unmarshall(data);
            } catch (InvalidProtocolData e9) {
                BaseLogger.e("GroupNewFeatureShakeHands", "unmarshal PCS_PullApplyJoinGroupVerifyRecordRes fail", e9);
                return;
            }
            handlePullApplyJoinGroupVerifyRecordResult(res6);
        } else if (uri == 695939) {
            res7 = new PCS_GetGroupInfoPermissionRes();
            try {
                res7.unmarshall(data);
            } catch (InvalidProtocolData e22) {
                BaseLogger.e("GroupNewFeatureShakeHands", "unmarshal PCS_GetGroupInfoPermissionRes fail", e22);
                return;
            }
            handleGetGroupInfoAndPermissionResult(res7);
        }
    }

    /**
     * The entry is removed before the type check, so a reply whose id maps to a request of another
     * type still consumes that entry, and neither request is reported. The first callback argument
     * is whether res.maxMember equals 200, and res.maxMember itself is passed as the code.
     */
    private void handleGetGroupInfoAndPermissionResult(PCS_GetGroupInfoPermissionRes res) {
        synchronized (this.pending) {
            // A missing entry means a duplicate reply or an id no longer pending; the reply is
            // dropped without a log.
            PendingRequest pr = this.pending.remove(Integer.valueOf(res.uid));
            if (pr == null) {
                return;
            }
            if (FileUtil2.cast(pr.request, PCS_GetGroupInfoPermissionReq.class) == null) {
                return;
            }
        }
        // The callback runs after the lock is released, so other threads can add or remove pending
        // entries while it runs.
        try {
            if (this.callback != null) {
                this.callback.onGetGroupInfoAndPermissionResult(res.maxMember == 200, res.maxMember, res.gid, res.memberCount, res.groupName, res.remark, res.flagB, res.flagC, res.flagD, res.flagE);
            }
        } catch (RemoteException e) {
            BaseLogger.e("GroupNewFeatureShakeHands", "handleGetGroupInfoAndPermissionResult throws exception", e);
        }
    }

    /**
     * Success is res.count == 200; res.count is also passed as the code, followed by the records
     * list as received.
     */
    private void handlePullApplyJoinGroupVerifyRecordResult(PCS_PullApplyJoinGroupVerifyRecordRes res) {
        synchronized (this.pending) {
            PendingRequest pr = this.pending.remove(Integer.valueOf(res.uid));
            if (pr == null) {
                return;
            }
            if (FileUtil2.cast(pr.request, PCS_PullApplyJoinGroupVerifyRecordReq.class) == null) {
                return;
            }
        }
        try {
            if (this.callback != null) {
                this.callback.onPullApplyJoinGroupVerifyRecordResult(res.count == 200, res.count, res.records);
            }
        } catch (RemoteException e) {
            BaseLogger.e("GroupNewFeatureShakeHands", "handlePullApplyJoinGroupVerifyRecord throws exception", e);
        }
    }

    /**
     * The success flag is res.result == 200; the ack's timestamp, flagU, seqId, reason and gid are
     * forwarded unchanged.
     */
    private void handleApplyJoinGroupVerifyOpinionResult(PCS_ApplyJoinGroupVerifyOpinionAck res) {
        synchronized (this.pending) {
            PendingRequest pr = this.pending.remove(Integer.valueOf(res.uid));
            if (pr == null) {
                return;
            }
            if (FileUtil2.cast(pr.request, PCS_ApplyJoinGroupVerifyOpinion.class) == null) {
                return;
            }
        }
        try {
            if (this.callback != null) {
                this.callback.onApplyJoinGroupVerifyOpinionResult(res.result == 200, res.result, res.timeStamp, res.flagU, res.seqId, res.reason, res.gid);
            }
        } catch (RemoteException e) {
            BaseLogger.e("GroupNewFeatureShakeHands", "handlePullApplyJoinGroupVerifyRecord throws exception", e);
        }
    }

    /**
     * Notifications bypass pending. The ack goes out before the callback and inside the same try,
     * so a RemoteException from the listener is logged after the ack has already been sent.
     */
    private void handleApplyJoinGroupVerifyResultNotify(PSS_ApplyJoinGroupVerifyResultNotify notify, boolean isNew) {
        try {
            if (isNew) {
                sendApplyJoinGroupVerifyResultAck(notify);
            }
            if (this.callback != null) {
                this.callback.onApplyJoinGroupVerifyResultNotify(notify.seqId, notify.name, notify.uid, notify.gid, notify.intro, notify.announcement, notify.memberCount, notify.maxMember, notify.extraText, notify.extraTime);
            }
        } catch (RemoteException e) {
            BaseLogger.e("GroupNewFeatureShakeHands", "handlePullApplyJoinGroupVerifyRecord throws exception", e);
        }
    }

    /**
     * Same order as the result notification: ack only when isNew, then the listener with seqId,
     * name, uid, gid, intro, announcement and updateTime.
     */
    private void handleApplyJoinGroupVerifyNotify(PSS_ApplyJoinGroupVerifyNotify notify, boolean isNew) {
        try {
            if (isNew) {
                sendApplyJoinGroupVerifyAck(notify);
            }
            if (this.callback != null) {
                this.callback.onApplyJoinGroupVerifyNotify(notify.seqId, notify.name, notify.uid, notify.gid, notify.intro, notify.announcement, notify.updateTime);
            }
        } catch (RemoteException e) {
            BaseLogger.e("GroupNewFeatureShakeHands", "handlePullApplyJoinGroupVerifyRecord throws exception", e);
        }
    }

    /**
     * Matches on res.kind, the field requestApplyJoinGroupChatVerify filled with the id; success
     * is res.total == 200, and updateTime is passed through.
     */
    private void handleApplyJoinGroupChatVerifyResult(PCS_ApplyJoinGroupChatVerifyRes res) {
        synchronized (this.pending) {
            PendingRequest pr = this.pending.remove(Integer.valueOf(res.kind));
            if (pr == null) {
                return;
            }
            if (FileUtil2.cast(pr.request, PCS_ApplyJoinGroupChatVerifyReq.class) == null) {
                return;
            }
        }
        try {
            if (this.callback != null) {
                this.callback.onApplyJoinGroupChatVerifyResult(res.total == 200, res.total, res.updateTime);
            }
        } catch (RemoteException e) {
            BaseLogger.e("GroupNewFeatureShakeHands", "handlePullApplyJoinGroupVerifyRecord throws exception", e);
        }
    }

    /**
     * Success is res.count == 200; gid and the flag fields follow in the order flagV, flagU,
     * flagA, flagB.
     */
    private void handleGetGroupChatPermissionOptResult(PCS_GetGroupChatPermissionOptRes res) {
        synchronized (this.pending) {
            PendingRequest pr = this.pending.remove(Integer.valueOf(res.uid));
            if (pr == null) {
                return;
            }
            if (FileUtil2.cast(pr.request, PCS_GetGroupChatPermissionOptReq.class) == null) {
                return;
            }
        }
        try {
            if (this.callback != null) {
                this.callback.onGetGroupChatPermissionOptResult(res.count == 200, res.count, res.gid, res.flagV, res.flagU, res.flagA, res.flagB);
            }
        } catch (RemoteException e) {
            BaseLogger.e("GroupNewFeatureShakeHands", "handlePullApplyJoinGroupVerifyRecord throws exception", e);
        }
    }

    /**
     * Keyed by res.seqId, matching requestGetGroupPublicId; success is res.status == 200, and
     * res.type and res.gid are passed on.
     */
    public void handleGetGroupPublicIdResult(PCS_GetGroupChatPublicIdRes res) {
        synchronized (this.pending) {
            PendingRequest pr = this.pending.remove(Integer.valueOf(res.seqId));
            if (pr == null) {
                return;
            }
            if (FileUtil2.cast(pr.request, PCS_GetGroupChatPublicIdReq.class) == null) {
                BaseLogger.d("GroupNewFeatureShakeHands", "handleGetGroupPublicIdResult  cann't find req , return...");
                return;
            }
        }
        BaseLogger.d("GroupNewFeatureShakeHands", "handleGetGroupPublicIdResult...res.code=" + res.status);
        try {
            if (this.callback != null) {
                this.callback.onGetGroupPublicIdResult(res.status == 200, res.status, res.type, res.gid);
            }
        } catch (RemoteException e) {
            BaseLogger.e("GroupNewFeatureShakeHands", "handlePullApplyJoinGroupVerifyRecord throws exception", e);
        }
    }

    /**
     * Matches on res.uid; success is res.extra == 200. The removed entry is logged through its
     * default toString.
     */
    public void handleSearchGroupChatViaPublicIdResult(PCS_SearchGroupChatViaPublicIdRes res) {
        synchronized (this.pending) {
            PendingRequest pr = this.pending.remove(Integer.valueOf(res.uid));
            if (pr == null) {
                return;
            }
            BaseLogger.d("GroupNewFeatureShakeHands", "handleSearchGroupChatViaPublicIdResult entry=" + pr);
            if (FileUtil2.cast(pr.request, PCS_SearchGroupChatViaPublicIdReq.class) == null) {
                BaseLogger.d("GroupNewFeatureShakeHands", "handleSearchGroupChatViaPublicIdResult...req == null, return");
                return;
            }
        }
        try {
            if (this.callback != null) {
                this.callback.onSearchGroupChatViaPublicIdResult(res.extra == 200, res.extra, res.joinTime, res.gid, res.account, res.nickName, res.level);
            }
        } catch (RemoteException e) {
            BaseLogger.e("GroupNewFeatureShakeHands", "handlePullApplyJoinGroupVerifyRecord throws exception", e);
        }
    }

    /**
     * The type check happens after the lock is released, on a request already removed from
     * pending. res.flag == 200 decides success.
     */
    public void handleSetGroupChatPermissionOptResult(PCS_SetGroupChatPermissionOptRes res) {
        PCS_SetGroupChatPermissionOptReq req;
        synchronized (this.pending) {
            PendingRequest pr = this.pending.remove(Integer.valueOf(res.uid));
            if (pr == null) {
                return;
            }
            req = FileUtil2.cast(pr.request, PCS_SetGroupChatPermissionOptReq.class);
        }
        if (req == null) {
            return;
        }
        // The map comes from the stored request, not from the reply, so the callback reports what
        // was sent.
        Map<Short, Short> permissionMap = req.values;
        BaseLogger.d("GroupNewFeatureShakeHands", "handleSetGroupChatPermissionOptResult res.rescode=" + res.flag);
        try {
            if (this.callback != null) {
                this.callback.onSetGroupChatPermissionOptResult(res.flag == 200, res.flag, res.timeStamp, permissionMap);
            }
        } catch (RemoteException e) {
            BaseLogger.e("GroupNewFeatureShakeHands", "handleSetGroupChatPermissionOptResult throws exception", e);
        }
    }

    /**
     * Takes an already-decoded reply rather than going through onData, and matches on
     * res.extraFlag, which pairs with req.extra from requestGroupIntro. The success flag passed to
     * the callback is always true; if the reply holds no name for the first gid, null is passed as
     * the intro.
     */
    public void handleGetGroupIntroResult(PCS_GetGroupIntroRes res) {
        PCS_GetGroupIntroReq req;
        synchronized (this.pending) {
            PendingRequest pr = this.pending.remove(Integer.valueOf(res.extraFlag));
            if (pr == null) {
                return;
            }
            req = FileUtil2.cast(pr.request, PCS_GetGroupIntroReq.class);
        }
        // requestGroupIntro never stores an empty uidList, but a null cast result or empty list
        // ends here with the entry already removed and no callback.
        if (req != null && !req.uidList.isEmpty()) {
            long gid = req.uidList.get(0).longValue();
            try {
                if (this.callback != null) {
                    this.callback.onGetGroupIntroResult(true, res.groupNames.get(Long.valueOf(gid)), gid);
                }
            } catch (RemoteException e) {
                BaseLogger.e("GroupNewFeatureShakeHands", "handlePullApplyJoinGroupVerifyRecord throws exception", e);
            }
        }
    }

    /**
     * Also takes a decoded reply directly. It matches on res.extra, while updateGroupIntro stored
     * the id in req.seqId. Success here is opRes == 0 rather than 200, and the gid is rebuilt from
     * roomId and sid.
     */
    public void handleUpdateGroupIntroResult(PCS_UpdateGroupIntroRes res) {
        synchronized (this.pending) {
            PendingRequest pr = this.pending.remove(Integer.valueOf(res.extra));
            if (pr == null) {
                BaseLogger.d("GroupNewFeatureShakeHands", "handleUpdateGroupIntroResult entry== null res.seqid=" + res.extra);
                return;
            }
            if (FileUtil2.cast(pr.request, PCS_UpdateGroupIntroReq.class) == null) {
                BaseLogger.d("GroupNewFeatureShakeHands", "handleUpdateGroupIntroResult request== null res.seqid=" + res.extra);
                return;
            }
        }
        BaseLogger.d("GroupNewFeatureShakeHands", "handleUpdateGroupIntroResult res.code=" + (int) res.opRes);
        try {
            if (this.callback != null) {
                this.callback.onUpdateGroupIntroResult(res.opRes == (byte) 0, res.opRes, ChatUtils.packIds(res.roomId, res.sid));
            }
        } catch (RemoteException e) {
            BaseLogger.e("GroupNewFeatureShakeHands", "handlePullApplyJoinGroupVerifyRecord throws exception", e);
        }
    }

    /**
     * Writes straight to the group database through GroupDbUtils, without touching pending or the
     * listener.
     */
    public void handleGroupInfoPush(GroupInfoPush push) {
        // The pushed info text is the group's introduction.
        GroupDbUtils.updateIntro(this.context, push.groupId, push.groupInfo);
    }

    /**
     * Acknowledges a live join-verify notification: the own uid goes in ack.seqId, and the
     * notification's seqId, uid and gid are echoed in kind, level and gid. It is sent with no
     * reply uri and no pending entry, so nothing waits for an answer.
     */
    public void sendApplyJoinGroupVerifyAck(PSS_ApplyJoinGroupVerifyNotify notify) {
        PSS_ApplyJoinGroupVerifyNotifyAck ack = new PSS_ApplyJoinGroupVerifyNotifyAck();
        ack.seqId = this.config.getUid();
        ack.kind = notify.seqId;
        ack.level = notify.uid;
        ack.gid = notify.gid;
        ByteBuffer data = ProtoCodec.protoToBuffer(696195, ack);
        this.client.send(data);
    }

    /**
     * Same pattern for the result notification: the own uid in ack.uid, then notify.seqId,
     * notify.uid and notify.gid in adminId, opType and timeStamp, encoded under 696451.
     */
    public void sendApplyJoinGroupVerifyResultAck(PSS_ApplyJoinGroupVerifyResultNotify notify) {
        PSS_ApplyJoinGroupVerifyResultNotifyAck ack = new PSS_ApplyJoinGroupVerifyResultNotifyAck();
        ack.uid = this.config.getUid();
        ack.adminId = notify.seqId;
        ack.opType = notify.uid;
        ack.timeStamp = notify.gid;
        ByteBuffer data = ProtoCodec.protoToBuffer(696451, ack);
        this.client.send(data);
    }
}
