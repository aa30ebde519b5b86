package sg.bigo.drarimex.sdk.module.group;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.offline.OfflineDataListener;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.codec.IntTripleBasic;
import sg.bigo.drarimex.sdk.protocol.container.Record;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupIdListRequest;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupInfoNotify;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupNameMapResponse;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupOpNotify;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupTypedValue;
import sg.bigo.drarimex.sdk.protocol.groupchat.UidGidNotify;
import sg.bigo.drarimex.sdk.protocol.groupchat.UpdateGroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.GroupInfoExtra;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.GroupMemberRecord;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.GroupRoomInfo;
import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

/**
 * Sends the group feature requests (public id, permissions, join verification, group intro and
 * the family and ranking queries) and hands each answer, or its timeout, to the callback. Every
 * request is kept in pendingRequests under its seqId until the answer or the timeout task takes
 * it out.
 */
public class GroupNewFeatureHandler implements PacketListener, OfflineDataListener {
    private static final String TAG = "GroupNewFeatureShakeHands";

    private Context context;
    private Connection connection;
    private AppConfig config;
    private GroupManager seqSource;
    private Handler timeoutHandler = ThreadHandlers.getReqHandler();
    /** Receives every feature result; GroupManager passes its GroupDBHandler. */
    GroupEventListener callback;
    final HashMap<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();

    /**
     * One request waiting for its answer: the request that was sent (token) and the listener the
     * caller gave, if any.
     */
    static class PendingRequest {
        int seqId;
        Object callback;
        Object token;
    }

    public GroupNewFeatureHandler(Connection connection, AppConfig config, Context context,
            GroupManager seqSource, GroupEventListener callback) {
        this.connection = connection;
        this.config = config;
        this.context = context;
        this.seqSource = seqSource;
        this.callback = callback;
        // Answers whose message layout is known; the others end in their timeout task.
        this.connection.registerHandler(692867, this);
        this.connection.registerHandler(693891, this);
    }

    private int addPending(Object token, Object listener) {
        int seqId = seqSource.nextSeqId();
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.token = token;
        pr.callback = listener;
        synchronized (pendingRequests) {
            pendingRequests.put(seqId, pr);
        }
        return seqId;
    }

    private PendingRequest removePending(int seqId) {
        synchronized (pendingRequests) {
            return pendingRequests.remove(seqId);
        }
    }

    /** Asks for the public id of a group (691587, answered on 691843). */
    public void muteGroup(long gid) {
        GroupTypedValue req = new GroupTypedValue();
        req.gid = gid;
        req.seqId = addPending(req, null);
        AppLog.i(TAG, "getGroupChatPublicId gid=" + gid + ", seqId:" + (req.seqId & 0xffffffffL));
        connection.send(ProtoUtil.protoToByteBuffer(691587, req), 691843);
        timeoutHandler.postDelayed(new GetGroupChatPublicIdTimeoutTask(this, req.seqId, gid), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Asks for the intros of the groups (the group-name pull of type 16). An empty array sends
     * nothing. The answer comes back through GroupManager as a GroupNameMapResponse of type 16.
     */
    public void unmuteGroups(long[] gids) {
        if (gids == null || gids.length == 0) {
            return;
        }
        GroupIdListRequest req = new GroupIdListRequest();
        req.appId = config.appId();
        req.uid = config.uid();
        req.type = 16;
        for (long gid : gids) {
            req.gids.add(gid);
        }
        req.seqId = addPending(req, null);
        AppLog.i(TAG, "getGroupIntro gids=" + Arrays.toString(gids) + ", seqId:" + (req.seqId & 0xffffffffL));
        connection.send(ProtoUtil.protoToByteBuffer(512899, req), 513155);
        timeoutHandler.postDelayed(new GetGroupIntroArrayTimeoutTask(this, req.seqId, gids), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Updates the group intro (type 16) or announcement (type 48). Returns 2 without network and 3
     * without a connection, telling the callback the same code; 0 once the request is sent.
     */
    public int updateGroupInfo(long gid, String intro, int type, long time) {
        int code = 0;
        if (!NetworkUtil.isNetworkAvailable(context)) {
            code = 2;
        } else if (!connection.isConnected()) {
            code = 3;
        }
        if (code != 0) {
            try {
                if (callback != null) {
                    callback.onFlagIntLong(false, code, gid);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return code;
        }
        UpdateGroupInfo req = new UpdateGroupInfo();
        req.appId = config.appId();
        req.uid = config.uid();
        req.sid = ChatUtils.getLowInt(gid);
        req.timestamp = ChatUtils.getHighInt(gid);
        req.type = type;
        req.name = intro;
        req.announcementTime = time;
        req.seqId = addPending(req, null);
        AppLog.i(TAG, "updateGroupIntro gid=" + gid + ", type=" + type + ", seqId:" + (req.seqId & 0xffffffffL));
        connection.send(ProtoUtil.protoToByteBuffer(512387, req), 512643);
        timeoutHandler.postDelayed(new GetGroupIntroTimeoutTask(this, req.seqId, gid), Timeouts.REQUEST_TIMEOUT);
        return 0;
    }

    /** Searches a group by its public id (692099, answered on 692355). */
    public void enableGroupFeature(int publicId) {
        IntTripleBasic req = new IntTripleBasic();
        int seqId = addPending(req, null);
        req.first = config.uid();
        req.second = seqId;
        req.third = publicId;
        AppLog.i(TAG, "searchGroupChatViaPublicId publicId=" + publicId + ", seqId:" + (seqId & 0xffffffffL));
        connection.send(ProtoUtil.protoToByteBuffer(692099, req), 692355);
        timeoutHandler.postDelayed(new SearchGroupChatViaPublicIdTimeoutTask(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sets one permission option of a group (692611, answered on 692867). The tree has no message
     * for the option map yet, so the request is registered and ends in its timeout.
     */
    public void setGroupPermission(long gid, Short option, Short value) {
        HashMap<Short, Short> values = new HashMap<Short, Short>();
        values.put(option, value);
        int seqId = addPending(values, null);
        AppLog.w(TAG, "setGroupChatPermissionOpt gid=" + gid + " opt=" + option + " val=" + value
                + ": no message for uri 692611, seqId:" + (seqId & 0xffffffffL));
        timeoutHandler.postDelayed(new SetGroupChatPermissionOptTimeoutTask(this, seqId, gid), Timeouts.REQUEST_TIMEOUT);
    }

    /** Asks for the permission options of a group (693123, answered on 693379). */
    public void leaveGroupRoom(long gid) {
        UidGidNotify req = new UidGidNotify();
        req.uid = config.uid();
        req.roomId = gid;
        req.seqId = addPending(req, null);
        AppLog.i(TAG, "getGroupChatPermissionOpt gid=" + gid + ", seqId:" + (req.seqId & 0xffffffffL));
        connection.send(ProtoUtil.protoToByteBuffer(693123, req), 693379);
        timeoutHandler.postDelayed(new GetGroupChatPermissionOptTimeoutTask(this, req.seqId, gid), Timeouts.REQUEST_TIMEOUT);
    }

    /** Applies to join a group that needs verification, with a remark (693635 / 693891). */
    public void setGroupTitle(long gid, String remark) {
        GroupInfoExtra req = new GroupInfoExtra();
        req.uid = config.uid();
        req.roomId = gid;
        req.information = remark;
        req.seqId = addPending(req, null);
        AppLog.i(TAG, "applyJoinGroupChatVerify gid=" + gid + ", seqId:" + (req.seqId & 0xffffffffL));
        connection.send(ProtoUtil.protoToByteBuffer(693635, req), 693891);
        timeoutHandler.postDelayed(new ApplyJoinGroupChatVerifyTimeoutTask(this, req.seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * An admin's opinion on a join request (694659, acknowledged on 694915): the admin flag, the
     * opinion, the request's time and a count.
     */
    public void updateGroupStatus(int adminFlag, int opinion, long timestamp, int count) {
        GroupRoomInfo req = new GroupRoomInfo();
        req.uid = config.uid();
        req.appId = adminFlag;
        req.status = opinion;
        req.roomId = timestamp;
        req.extra = count;
        req.seqId = addPending(req, null);
        AppLog.i(TAG, "applyJoinGroupVerifyOpinion seqId:" + (req.seqId & 0xffffffffL));
        connection.send(ProtoUtil.protoToByteBuffer(694659, req), 694915);
        timeoutHandler.postDelayed(new ApplyJoinGroupVerifyOpinionTimeoutTask(this, req.seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Pulls the join requests between two times (695171, answered on 695427). No message for it is
     * in the tree yet, so the request ends in its timeout.
     */
    public void transferGroupOwner(long start, long end) {
        int seqId = addPending(new long[] {start, end}, null);
        AppLog.w(TAG, "pullApplyJoinGroupVerifyRecord start=" + start + " end=" + end
                + ": no message for uri 695171, seqId:" + (seqId & 0xffffffffL));
        timeoutHandler.postDelayed(new JoinVerifyRecordTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /** Asks for a group's info together with its permission settings (695683 / 695939). */
    public void closeGroup(long gid) {
        UidGidNotify req = new UidGidNotify();
        req.uid = config.uid();
        req.roomId = gid;
        req.seqId = addPending(req, null);
        AppLog.i(TAG, "getGroupInfoAndPermission gid=" + gid + ", seqId:" + (req.seqId & 0xffffffffL));
        connection.send(ProtoUtil.protoToByteBuffer(695683, req), 695939);
        timeoutHandler.postDelayed(new GroupPermissionTimeout(this, req.seqId, gid), Timeouts.REQUEST_TIMEOUT);
    }

    /*
     * The family, ranking, notice and group-tree queries below have listener and timeout tasks
     * but no request message or uri in the tree. Each is registered with its listener and answered
     * by its timeout task.
     */

    private int addUnsent(String what, Object listener) {
        int seqId = addPending(null, listener);
        AppLog.w(TAG, what + ": no request message known, seqId:" + (seqId & 0xffffffffL));
        return seqId;
    }

    public void removeGroup(long gid, ServiceCallback cb) {
        int seqId = addUnsent("dissolveGroup gid=" + gid, cb);
        timeoutHandler.postDelayed(new DissolveGroupTimeoutTask(this, seqId, cb), Timeouts.REQUEST_TIMEOUT);
    }

    public void getAbstractGroupInfos(long[] gids, GetAbstractGroupInfoListener cb) {
        int seqId = addUnsent("getAbstractGroupInfo gids=" + Arrays.toString(gids), cb);
        timeoutHandler.postDelayed(new GetAbstractGroupInfoTimeoutTask(this, seqId, cb), Timeouts.REQUEST_TIMEOUT);
    }

    public void getGroupInfoOfParent(long gid, GetGroupInfoOfParentListener cb) {
        int seqId = addUnsent("getGroupInfoOfParent gid=" + gid, cb);
        timeoutHandler.postDelayed(new ParentGroupInfoTimeout(this, seqId, cb), Timeouts.REQUEST_TIMEOUT);
    }

    public void getFamilyRankingList(GetFamilyRankingListListener cb) {
        int seqId = addUnsent("getFamilyRankingList", cb);
        timeoutHandler.postDelayed(new GetFamilyRankingListTimeoutTask(this, seqId, cb), Timeouts.REQUEST_TIMEOUT);
    }

    public void getFamilyUsersRankingList(long gid, GetFamilyUsersRankingListListener cb) {
        int seqId = addUnsent("getFamilyUsersRankingList gid=" + gid, cb);
        timeoutHandler.postDelayed(new GetFamilyUsersRankingListTimeoutTask(this, seqId, cb), Timeouts.REQUEST_TIMEOUT);
    }

    public void getFamilyMembersRankingList(long gid, int[] uids, GetFamilyUsersRankingListListener cb) {
        int seqId = addUnsent("getFamilyUsersRankingListByUids gid=" + gid, cb);
        timeoutHandler.postDelayed(new GetFamilyUsersRankingListByUidsTimeoutTask(this, seqId, cb), Timeouts.REQUEST_TIMEOUT);
    }

    public void getGroupNotices(long gid, long lastTime, int count, GetGroupNoticeListener cb) {
        int seqId = addUnsent("getGroupNotice gid=" + gid + " lastTime=" + lastTime + " count=" + count, cb);
        timeoutHandler.postDelayed(new GetGroupNoticeTimeoutTask(this, seqId, cb), Timeouts.REQUEST_TIMEOUT);
    }

    public void getUserRankingList(int pageIndex, int pageCount, GetUserRankingListListener cb) {
        int seqId = addUnsent("getUsersRankingInfo page=" + pageIndex, cb);
        timeoutHandler.postDelayed(new GetUsersRankingInfoTimeoutTask(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    public void getRoomUserRankingList(int pageIndex, long gid, RoomUserRankingListListener cb) {
        int seqId = addUnsent("getRoomUsersRankingInfo gid=" + gid, cb);
        timeoutHandler.postDelayed(new GetRoomUsersRankingInfoTimeoutTask(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    public void getRoomUserRankingTop(int pageCount, long gid, GetRoomUserRankingTopListener cb) {
        int seqId = addUnsent("getRoomUsersRankingTopUser gid=" + gid, cb);
        timeoutHandler.postDelayed(new GetRoomUsersRankingTopUserTimeoutTask(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    public void getFamilyDetailInfo(long gid, GetFamilyDetailInfoListener cb) {
        int seqId = addUnsent("getFamilyDetailInfo gid=" + gid, cb);
        timeoutHandler.postDelayed(new GetFamilyDetailInfoTimeoutTask(this, seqId, cb), Timeouts.REQUEST_TIMEOUT);
    }

    public void queryFamilyValue(int type, long gid, IIntResultListener cb) {
        int seqId = addUnsent("getGroupUserJoinedTime gid=" + gid + " type=" + type, cb);
        timeoutHandler.postDelayed(new GetGroupUserJoinedTimeTimeoutTask(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /** Has no answer and no timeout task; like the queries above it has no known message. */
    public void updateFamilyMember(long gid, int uid) {
        AppLog.w(TAG, "updateFamilyMember gid=" + gid + " uid=" + (uid & 0xffffffffL)
                + ": no request message known");
    }

    /** The intro answer: GroupManager passes every GroupNameMapResponse of type 16 here. */
    public void handleGroupNameRes(GroupNameMapResponse res) {
        PendingRequest pr = removePending(res.seqId);
        if (pr == null || !(pr.token instanceof GroupIdListRequest)) {
            return;
        }
        GroupIdListRequest req = (GroupIdListRequest) pr.token;
        if (req.gids.isEmpty()) {
            return;
        }
        // Only the first requested gid is reported; the intro is null when the answer lacks it.
        long gid = req.gids.get(0);
        String intro = res.names.get(gid);
        GroupDBUtils.updateIntro(context, ChatUtils.getLowInt(gid), intro);
        try {
            if (callback != null) {
                callback.onFlagStringLong(true, intro, gid);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** The intro/announcement update answer (types 16 and 48); success is opRes 0. */
    public void handleGroupOpNotify(GroupOpNotify res) {
        PendingRequest pr = removePending(res.seqId);
        if (pr == null || !(pr.token instanceof UpdateGroupInfo)) {
            AppLog.d(TAG, "handleUpdateGroupIntroResult no request for seqId=" + res.seqId);
            return;
        }
        UpdateGroupInfo req = (UpdateGroupInfo) pr.token;
        long gid = ChatUtils.combineToLong(req.sid, req.timestamp);
        if (res.opRes == 0 && req.type == 16) {
            GroupDBUtils.updateIntro(context, req.sid, req.name);
        }
        try {
            if (callback != null) {
                callback.onFlagIntLong(res.opRes == 0, res.opRes, gid);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** A pushed intro change (types 16, 48 and 112) is written to the local group. */
    public void handleGroupInfoNotify(GroupInfoNotify notify) {
        if (notify.type == 16) {
            GroupDBUtils.updateIntro(context, notify.sid, notify.groupName);
        }
    }

    @Override
    public void onOfflineData(int result, List<Record> records) {
        AppLog.d(TAG, "onOfflineData result=" + result + " count=" + (records == null ? 0 : records.size()));
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoUtil.skipHeader(data);
        }
        if (uri == 693891 || uri == 692867) {
            GroupMemberRecord res = new GroupMemberRecord();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e(TAG, "unmarshal feature result " + uri + " fail", e);
                return;
            }
            PendingRequest pr = removePending(res.seqId);
            if (pr == null) {
                return;
            }
            try {
                if (callback == null) {
                    return;
                }
                // roomId carries the server time of the change and status the result code.
                if (uri == 693891 && pr.token instanceof GroupInfoExtra) {
                    callback.onFlagMemberUpdated(res.status == 200, res.status, res.roomId);
                } else if (uri == 692867 && pr.token instanceof HashMap) {
                    callback.onFlagIntLongMap(res.status == 200, res.status, res.roomId, (HashMap) pr.token);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
