package sg.bigo.drarimex.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.sdk.auth.ICheckPinCallback;
import sg.bigo.drarimex.sdk.auth.IIdCallback;
import sg.bigo.drarimex.sdk.config.AppVersion;
import sg.bigo.drarimex.sdk.config.FrozenInfo;
import sg.bigo.drarimex.sdk.dialback.AppShareGiftFeeListener;
import sg.bigo.drarimex.sdk.dialback.AppShareInviteCallback;
import sg.bigo.drarimex.sdk.dialback.CallbackRedPacketResListener;
import sg.bigo.drarimex.sdk.dialback.DialbackCallActivationCallback;
import sg.bigo.drarimex.sdk.dialback.DialbackCallbackC;
import sg.bigo.drarimex.sdk.dialback.DialbackCallbackE;
import sg.bigo.drarimex.sdk.dialback.HostRsp;
import sg.bigo.drarimex.sdk.module.advert.AdvertCallback;
import sg.bigo.drarimex.sdk.module.callback.DataCallback;
import sg.bigo.drarimex.sdk.module.callback.ItemCallback;
import sg.bigo.drarimex.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.genera.GetReceptionRewardConfInfoListener;
import sg.bigo.drarimex.sdk.module.genera.GetReceptionRewardListener;
import sg.bigo.drarimex.sdk.module.genera.ReceptionEventListener;
import sg.bigo.drarimex.sdk.module.group.GetRoomUserRankingTopListener;
import sg.bigo.drarimex.sdk.module.group.RoomUserRankingListListener;
import sg.bigo.drarimex.sdk.module.group.SearchGroupListener;
import sg.bigo.drarimex.sdk.module.message.PullHistoryMsgListener;
import sg.bigo.drarimex.sdk.module.user.AppUidListener;
import sg.bigo.drarimex.sdk.module.user.CoordinateListener;
import sg.bigo.drarimex.sdk.module.user.FrozenInfoCallback;
import sg.bigo.drarimex.sdk.module.user.IEventCallback;
import sg.bigo.drarimex.sdk.module.user.UidCallback;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.CommentCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.FeedCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.KKGetLikesListener;
import sg.bigo.drarimex.sdk.module.videocommunity.KKGetShareUrlListener;
import sg.bigo.drarimex.sdk.module.videocommunity.KKUserBasicInfoListener;
import sg.bigo.drarimex.sdk.module.videocommunity.KKUserInfoListener;
import sg.bigo.drarimex.sdk.module.videocommunity.LikeCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.UserCallback;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.drarimex.sdk.protocol.videocommunity.FollowUserInfo;
import sg.bigo.drarimex.sdk.protocol.videocommunity.KKUserInfo;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoComment;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLike;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoPost;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.service.GetAuthTokenListener;
import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.service.IStringCallback;
import sg.bigo.drarimex.sdk.service.MapResultListener;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Routes the service's results onto the main thread: each post method queues one call of the
 * listener on the main looper, so the screens hear every result on the UI thread whatever binder
 * or worker thread delivered it. A null listener drops the result.
 */
public class CallbackPoster {
    /** The code with which the service reports success where one method carries both outcomes. */
    private static final int RES_SUCCESS = 200;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** One call on a listener, run later on the main thread. */
    private interface ListenerCall {
        void run() throws RemoteException;
    }

    private CallbackPoster() {
    }

    private static void postTask(Object listener, Runnable task) {
        if (listener != null) {
            mainHandler.post(task);
        }
    }

    private static void post(Object listener, ListenerCall call) {
        postTask(listener, () -> {
            try {
                call.run();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }

    // ---- service results ----

    public static void postServiceResult(ServiceCallback l, boolean success, int code) {
        post(l, () -> {
            if (success) {
                l.onSuccess();
            } else {
                l.onFailure(code);
            }
        });
    }

    public static void postIntResult(IIntResultListener l, int code) {
        postTask(l, new IntResultSuccessTask(l, code));
    }

    public static void postIntResultFailure(IIntResultListener l, int code) {
        postTask(l, new IntResultFailureTask(l, code));
    }

    public static void postStringResult(ResultListenerEx l, String info, int code) {
        post(l, () -> l.onResultWithInfo(info, code));
    }

    public static void postErrorResult(ResultListenerEx l, int code) {
        post(l, () -> l.onResultCode(code));
    }

    public static void postEmptyResult(DisconnectCallback l) {
        post(l, () -> l.onSuccess());
    }

    public static void postCodeResult(DisconnectCallback l, int code, String reason) {
        postCodeRangeResult(l, code, reason, 0, 0);
    }

    public static void postCodeRangeResult(DisconnectCallback l, int code, String reason, int timeLeft, int limitSec) {
        post(l, () -> l.onFailure(code, reason, timeLeft, limitSec));
    }

    public static void postMapResult(MapResultListener l, Map map) {
        post(l, () -> l.onMapResult(map));
    }

    public static void postMapResultFailure(MapResultListener l, int code) {
        post(l, () -> l.onFailure(code));
    }

    public static void postCResult(MapResultListener l, int code) {
        postMapResultFailure(l, code);
    }

    public static void postVersion(IStringCallback l, AppVersion version) {
        post(l, () -> l.onGetVersion(version));
    }

    public static void postVersionFailed(IStringCallback l, int code) {
        post(l, () -> l.onGetVersionFailed(code));
    }

    // ---- PIN codes ----

    public static void postPinInfo(IIdCallback l, long phone, String verifyCode) {
        post(l, () -> l.onSuccess(phone, verifyCode));
    }

    public static void postPinInfoFailed(IIdCallback l, int code) {
        post(l, () -> l.onFailed(code));
    }

    public static void postPinChecked(ICheckPinCallback l, byte[] regData, byte[] extensionData) {
        post(l, () -> l.onSuccess(regData, extensionData));
    }

    public static void postPinCheckFailed(ICheckPinCallback l, int code, byte[] regData, byte[] extensionData) {
        post(l, () -> l.onFailed(code, regData, extensionData));
    }

    /** A failure without any sign-up data. */
    public static void postPinCheckFailed(ICheckPinCallback l, int code) {
        postPinCheckFailed(l, code, null, null);
    }

    public static void postAuthTokenResult(GetAuthTokenListener l, int uid, String authInfo, int status) {
        postTask(l, new ServiceIntStringIntNotifyTask(l, uid, authInfo, status));
    }

    public static void postAuthTokenFailure(GetAuthTokenListener l, int code) {
        postTask(l, new ServiceIntNotifyTask(l, code));
    }

    // ---- users ----

    public static void postUserInfoError(UserInfoCallback l, int code) {
        post(l, () -> l.onFailed(code));
    }

    public static void postUidQueryError(UidCallback l, int code) {
        post(l, () -> l.onFailure(code));
    }

    public static void postAppUidError(AppUidListener l, int code) {
        post(l, () -> l.onOpFailed(code));
    }

    public static void postEventError(IEventCallback l, int code, int extra) {
        postTask(l, new ModuleIntIntNotifyTask(l, code, extra));
    }

    public static void postPings(UserCoordinateAndLastPing[] pings, CoordinateListener l) {
        postTask(l, new PingArrayNotifier(l, pings));
    }

    public static void postCoordinateError(int code, CoordinateListener l) {
        postTask(l, new CoordinateErrorNotifier(l, code));
    }

    public static void postCoordinateErrorCode(int code, CoordinateListener l) {
        postCoordinateError(code, l);
    }

    public static void postFrozenList(List<FrozenInfo> infos, FrozenInfoCallback l) {
        postTask(l, new FrozenInfoNotifier(l, infos));
    }

    public static void postFrozenInfoError(int code, FrozenInfoCallback l) {
        postTask(l, new FrozenErrorNotifier(l, code));
    }

    public static void postFrozenErrorCode(int code, FrozenInfoCallback l) {
        postFrozenInfoError(code, l);
    }

    // ---- dial-back ----

    public static void postActivationResult(DialbackCallActivationCallback l, int webCallbackNum, int resCode) {
        postTask(l, new DialbackIntIntNotifyTask(l, webCallbackNum, resCode));
    }

    public static void postCallbackActiveResult(DialbackCallbackC l, int resCode, int callbackNumLeft) {
        post(l, () -> l.onResult(resCode, callbackNumLeft));
    }

    public static void postCallbackActiveError(DialbackCallbackC l, int resCode) {
        post(l, () -> l.onError(resCode));
    }

    public static void postGiftFeeResult(AppShareGiftFeeListener l, int status, String giftFeeRatio, byte isDaka) {
        post(l, () -> l.onGiftFeeResult(status, giftFeeRatio, isDaka));
    }

    public static void postGiftFeeError(AppShareGiftFeeListener l, int status, String msg) {
        post(l, () -> l.onGiftFeeError(status, msg));
    }

    public static void postInviteResult(AppShareInviteCallback l, List inviteCodes, int status, int appAstNum) {
        post(l, () -> l.onResult(inviteCodes, status, appAstNum));
    }

    public static void postInviteError(AppShareInviteCallback l, int status) {
        postTask(l, new DialbackIntNotifyTask(l, status));
    }

    public static void postLocation(DialbackCallbackE l, double money, double dakaMoney, Map moneyRecords) {
        post(l, () -> l.onResult(money, dakaMoney, moneyRecords));
    }

    public static void postMoneyRecordError(DialbackCallbackE l, int code) {
        post(l, () -> l.onError(code));
    }

    public static void postRedPacketResult(CallbackRedPacketResListener l, int resCode, int usableTimes,
            String urlPrefix, int type) {
        post(l, () -> l.onRedPacketResult(resCode, usableTimes, urlPrefix, type));
    }

    public static void postRedPacketError(CallbackRedPacketResListener l, int resCode) {
        post(l, () -> l.onRedPacketError(resCode));
    }

    public static void postHostResponse(HostRsp l, int resCode, String appId, int callbackId, List result) {
        post(l, () -> l.onHostResponse(resCode, appId, callbackId, result));
    }

    // ---- rooms and groups ----

    public static void postRoomCode(GetMyRoomListener l, int code) {
        post(l, () -> l.onResultCode(code));
    }

    public static void postRoomListCode(GetRoomListListener l, int code) {
        post(l, () -> l.onResultCode(code));
    }

    public static void postGroupRooms(SearchGroupListener l, byte reason, List<RoomInfo> rooms) {
        post(l, () -> l.onSearchResult(reason, rooms));
    }

    /** 200 carries the ranking; any other code is the error. */
    public static void postRankingTop(GetRoomUserRankingTopListener l, int code, long uid, int topRanking) {
        post(l, () -> {
            if (code == RES_SUCCESS) {
                l.onTopRanking(uid, topRanking);
            } else {
                l.onError(code);
            }
        });
    }

    /** 200 carries the ranking list; any other code is the error. */
    public static void postGroupRanking(RoomUserRankingListListener l, int code, long uid, String groupName,
            List<RoomUserRankingInfo> rankingInfo) {
        post(l, () -> {
            if (code == RES_SUCCESS) {
                l.onRankingList(uid, groupName, rankingInfo);
            } else {
                l.onError(code);
            }
        });
    }

    // ---- messages, adverts, reception ----

    public static void postUtLongs(PullHistoryMsgListener l, long max, long min, int count, int remaining) {
        postTask(l, new TimelinePullHistoryTask(count, remaining, l, max, min));
    }

    public static void postUtCode(PullHistoryMsgListener l, int code) {
        postTask(l, new PullHistoryErrorTask(l, code));
    }

    public static void postAdvertCode(AdvertCallback l, int code) {
        post(l, () -> l.onFetchFailed(code));
    }

    /** 200 is the reward granted; any other code is the error. */
    public static void postAdvertCode(GetReceptionRewardListener l, int code) {
        post(l, () -> {
            if (code == RES_SUCCESS) {
                l.onRewardSuccess();
            } else {
                l.onRewardError(code);
            }
        });
    }

    /** 200 carries the configured seconds; any other code is the error. */
    public static void postGeneraXPair(GetReceptionRewardConfInfoListener l, int second, int code) {
        post(l, () -> {
            if (code == RES_SUCCESS) {
                l.onConfigInfo(second);
            } else {
                l.onError(code);
            }
        });
    }

    public static void postGeneraVDetail(ReceptionEventListener l, int appNo, int eventType, String eventMsg) {
        post(l, () -> l.onReceptionEvent(appNo, eventType, eventMsg));
    }

    // ---- video community ----

    public static void postErrorResult(KKUserInfoListener l, int code) {
        post(l, () -> l.onUserInfoError(code));
    }

    public static void postKKUserInfos(KKUserInfoListener l, int[] uids, KKUserInfo[] infos) {
        post(l, () -> l.onUserInfoReceived(uids, infos));
    }

    public static void postBasicInfos(KKUserBasicInfoListener l, int[] uids, KKUserBasicInfoStruct[] infos) {
        post(l, () -> l.onBasicInfoReceived(uids, infos));
    }

    public static void postBasicInfoCode(KKUserBasicInfoListener l, int code) {
        post(l, () -> l.onBasicInfoError(code));
    }

    public static void postVideoUMap(UserCallback l, Map users) {
        post(l, () -> l.onUserMapReceived(users));
    }

    public static void postUCode(UserCallback l, int code) {
        post(l, () -> l.onUserMapError(code));
    }

    public static void postUserError(UserCallback l, int code) {
        postUCode(l, code);
    }

    public static void postVideoCStr(KKGetShareUrlListener l, String shareUrl, long id, int platform) {
        post(l, () -> l.onShareUrlReceived(shareUrl, id, platform));
    }

    public static void postShareUrlError(KKGetShareUrlListener l, int code) {
        post(l, () -> l.onShareUrlError(code));
    }

    public static void postCResult(KKGetShareUrlListener l, int code) {
        postShareUrlError(l, code);
    }

    public static void postVideoPosts(LikeCallback l, byte reason, List<VideoPost> posts) {
        post(l, () -> l.onVideoPostsReceived(reason, posts));
    }

    public static void postLikeError(LikeCallback l, int code) {
        post(l, () -> l.onVideoPostsError(code));
    }

    public static void postAdvertCode(LikeCallback l, int code) {
        postLikeError(l, code);
    }

    public static void postVideoLikes(byte reason, List<VideoLike> likes, KKGetLikesListener l) {
        post(l, () -> l.onLikesReceived(reason, likes));
    }

    public static void postLikesError(KKGetLikesListener l, int code) {
        post(l, () -> l.onLikesError(code));
    }

    public static void postVideoACode(KKGetLikesListener l, int code) {
        postLikesError(l, code);
    }

    public static void postVideoComments(byte reason, List<VideoComment> comments, CommentCallback l) {
        post(l, () -> l.onVideoCommentsReceived(reason, comments));
    }

    public static void postCommentError(CommentCallback l, int code) {
        post(l, () -> l.onVideoCommentsError(code));
    }

    public static void postFollowVCode(CommentCallback l, int code) {
        postCommentError(l, code);
    }

    public static void postFollowVMap(IGetRelationListener l, Map relations) {
        post(l, () -> l.onRelationsReceived(relations));
    }

    public static void postRelationError(IGetRelationListener l, int code) {
        post(l, () -> l.onError(code));
    }

    public static void postFollowVCode(IGetRelationListener l, int code) {
        postRelationError(l, code);
    }

    public static void postFollowList(int relateUid, int targetUid, int followed, List<FollowUserInfo> list,
            byte hasRet, IGetRelatedUserInfoListener l) {
        post(l, () -> l.onRelatedUserInfoReceived(relateUid, targetUid, followed, list, hasRet));
    }

    public static void postAdvertCode(IGetRelatedUserInfoListener l, int code) {
        post(l, () -> l.onError(code));
    }

    public static void postDataError(DataCallback l, int code) {
        post(l, () -> l.onFailure(code));
    }

    public static void postItemError(ItemCallback l, int code) {
        post(l, () -> l.onCommentFailed(code));
    }

    public static void postFeedError(FeedCallback l, int code) {
        post(l, () -> l.onFeedError(code));
    }
}
