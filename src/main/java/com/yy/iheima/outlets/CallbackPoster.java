/*
 * Moves results from the service layer onto the Android main thread. Each post method takes a
 * listener and its result values, wraps them in a small Runnable that holds them, and enqueues it
 * on one shared Handler bound to the main looper. A post returns at once; the listener is called
 * later on the UI thread, in the order the posts were made. Nearly every method skips building a
 * task when the listener is null, though a few post without that check. A trailing block of
 * methods with other names only forwards to the posts above.
 */
package com.yy.iheima.outlets;

import android.os.Handler;
import android.os.Looper;

import com.yy.sdk.config.AppVersion;
import com.yy.sdk.dialback.AppShareInvitePullListener;
import com.yy.sdk.dialback.CallStateCallback;
import com.yy.sdk.dialback.CallbackActivationCodeResListener;
import com.yy.sdk.dialback.CallbackActiveResListener;
import com.yy.sdk.dialback.CallbackPullInviteResListener;
import com.yy.sdk.dialback.DialbackDataCallback;
import com.yy.sdk.dialback.HostRsp;
import com.yy.sdk.lbs.AppVersionCallback;
import com.yy.sdk.lbs.PinCallback;
import com.yy.sdk.lbs.PinCheckCallback;
import com.yy.sdk.module.advert.AdvertListener;
import com.yy.sdk.module.advert.SplashAdListener;
import com.yy.sdk.module.app.PhoneUidListener;
import com.yy.sdk.module.app.PhoneUserQueryCallback;
import com.yy.sdk.module.app.ProfileCallback;
import com.yy.sdk.module.app.TelephoneUpdateCallback;
import com.yy.sdk.module.app.UpdateResultListener;
import com.yy.sdk.module.app.UserExtrasCallback;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.module.buddy.AppUpdateContactsListener;
import com.yy.sdk.module.buddy.FindNeighborListener;
import com.yy.sdk.module.chatroom.ChatRoomInfoCallback;
import com.yy.sdk.module.chatroom.ChatRoomIntCallback;
import com.yy.sdk.module.chatroom.DynamicRoomListener;
import com.yy.sdk.module.chatroom.GetRandomRoomNoticeListener;
import com.yy.sdk.module.chatroom.GetRdRoomFrozenInfoListener;
import com.yy.sdk.module.chatroom.GetRdRoomUserCountListener;
import com.yy.sdk.module.chatroom.GetRdUserAlbumListener;
import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.GetTopicRoomListener;
import com.yy.sdk.module.chatroom.PullRdRoomTopicListener;
import com.yy.sdk.module.chatroom.ResultCallback;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.config.PptListCallback;
import com.yy.sdk.module.msg.PullHistoryMsgListener;
import com.yy.sdk.module.push.PushListener;
import com.yy.sdk.module.task.ITaskListener;
import com.yy.sdk.module.unread.UnreadCallback;
import com.yy.sdk.protocol.advert.AdvertInfo;
import com.yy.sdk.protocol.chatroom.random.DynamicRoomInfo;
import com.yy.sdk.protocol.chatroom.random.TopicRoomInfo;
import com.yy.sdk.protocol.friend.NeighborInfo;
import com.yy.sdk.protocol.task.TaskInfo;
import com.yy.sdk.protocol.update.SDKUpdateLibInfo;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.AuthTokenCallback;
import com.yy.sdk.service.CtrlResultCallback;
import com.yy.sdk.service.DialbackRequestCallback;
import com.yy.sdk.service.EventCallback;
import com.yy.sdk.service.GroupListener;
import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.service.MessageCallback;
import com.yy.sdk.service.PhoneBindCallback;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.update.ISDKCheckUpdateListener;

import java.util.List;
import java.util.Map;

public class CallbackPoster {
    /**
     * Created once in the static initializer and shared by every post method, so all callbacks
     * from this class go through one main-thread queue and keep their relative order.
     */
    private static Handler mainHandler;

    static {
        // Binding to Looper.getMainLooper() rather than the calling thread's looper lets posts
        // come from binder or worker threads that have no looper, while each task still runs on
        // the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reports one outcome through a single task. With success true the listener later gets
     * onSuccess and code is ignored; with success false it gets onError(code). For example,
     * postNotify(l, false, 9) ends in l.onError(9) on the main thread.
     */
    public static void postNotify(ServiceCallback3 listener, boolean success, int code) {
        // A null listener means no one is waiting for this result, so nothing is queued; the same
        // guard opens most methods below.
        if (listener != null) {
            // NotifyRunnable takes success before listener, unlike most task constructors here, so
            // argument order matters when editing this call.
            mainHandler.post(new NotifyRunnable(success, listener, code));
        }
    }

    /**
     * The string-and-code form for a successful reply; postIntResult below carries only a code.
     */
    public static void postStringResult(PhoneBindCallback listener, String s, int code) {
        if (listener != null) {
            mainHandler.post(new ServiceStringIntTask(listener, s, code));
        }
    }

    /**
     * LbsOutlet.getPin posts code 9 here both when no LbsManager is available and when its remote
     * call throws.
     */
    public static void postIntResult(PhoneBindCallback listener, int code) {
        if (listener != null) {
            mainHandler.post(new ServiceCodeTask(listener, code));
        }
    }

    /**
     * Posts a task holding only the listener, for results that carry no value.
     */
    public static void postVoid(ServiceCallback2 listener) {
        if (listener != null) {
            mainHandler.post(new ServiceCallbackTask(listener));
        }
    }

    public static void postIntStringResult(ServiceCallback2 listener, int code, String s) {
        if (listener != null) {
            mainHandler.post(new ServiceIntStringTask(listener, code, s));
        }
    }

    /**
     * Takes the same arguments as postServiceFailure but builds a different task class, so picking
     * one of the two decides how the listener is reached with code.
     */
    public static void postServiceCode(ServiceCallback listener, int code) {
        if (listener != null) {
            mainHandler.post(new ServiceCallbackResultTask(listener, code));
        }
    }

    /**
     * postServiceError in the forwarding block below routes local failures through this method.
     */
    public static void postServiceFailure(ServiceCallback listener, int code) {
        if (listener != null) {
            mainHandler.post(new ServiceCallbackFailureTask(listener, code));
        }
    }

    /**
     * Carries a long value; postCtrlResultCode sends an int code to the same listener type.
     */
    public static void postLongResult(CtrlResultCallback listener, long lv) {
        if (listener != null) {
            mainHandler.post(new CtrlResultLongTask(listener, lv));
        }
    }

    /**
     * IntCallbackRunnable later calls onResult(code) on the main thread and catches only
     * RemoteException.
     */
    public static void postCtrlResultCode(CtrlResultCallback listener, int code) {
        if (listener != null) {
            mainHandler.post(new IntCallbackRunnable(listener, code));
        }
    }

    /**
     * The byte array reference is passed on as is, without a copy.
     */
    public static void postBytesResult(DialbackRequestCallback listener, byte[] data) {
        if (listener != null) {
            mainHandler.post(new ServiceBytesTask(listener, data));
        }
    }

    public static void postDialbackRequestCode(DialbackRequestCallback listener, int code) {
        if (listener != null) {
            mainHandler.post(new ServiceIntTask(listener, code));
        }
    }

    public static void postStatusString(IStatusCallback listener, String s) {
        if (listener != null) {
            mainHandler.post(new ServiceStringTask(listener, s));
        }
    }

    public static void postStatusCode(IStatusCallback listener, int code) {
        if (listener != null) {
            mainHandler.post(new ServiceIntValueTask(listener, code));
        }
    }

    /**
     * The string array is handed on by reference, so the caller should not reuse it for something
     * else before the task runs.
     */
    public static void postGroupStrings(GroupListener listener, String[] strArr) {
        if (listener != null) {
            mainHandler.post(new ServiceStringArrayTask(listener, strArr));
        }
    }

    public static void postGroupCode(GroupListener listener, int code) {
        if (listener != null) {
            mainHandler.post(new ServiceIndexTask(listener, code));
        }
    }

    /**
     * The map reference goes to the task without a copy, and the raw Map type means no element
     * types are checked here.
     */
    public static void postMessageMap(MessageCallback listener, Map map) {
        if (listener != null) {
            mainHandler.post(new ServiceMapTask(listener, map));
        }
    }

    public static void postMessageCode(MessageCallback listener, int code) {
        if (listener != null) {
            mainHandler.post(new ServiceCountTask(listener, code));
        }
    }

    public static void postNeighborVoid(FindNeighborListener listener) {
        if (listener != null) {
            mainHandler.post(new ContactsRefreshTask(listener));
        }
    }

    public static void postNeighborCode(FindNeighborListener listener, int method) {
        if (listener != null) {
            mainHandler.post(new ContactsValueTask(listener, method));
        }
    }

    /**
     * The NeighborInfo array is passed through untouched; an empty or null array is not filtered
     * out here.
     */
    public static void postNeighbors(FindNeighborListener listener, NeighborInfo[] info) {
        if (listener != null) {
            mainHandler.post(new NeighborsTask(listener, info));
        }
    }

    /**
     * uidArr and appUserInfoMapArr travel as two separate arrays; this method does not compare
     * their lengths.
     */
    public static void postUserInfo(UserInfoCallback listener, int[] uidArr,
            AppUserInfoMap[] appUserInfoMapArr) {
        if (listener != null) {
            mainHandler.post(new UserInfoMapsTask(listener, uidArr, appUserInfoMapArr));
        }
    }

    public static void postUserInfoCode(UserInfoCallback listener, int method) {
        if (listener != null) {
            mainHandler.post(new UserInfoIntTask(listener, method));
        }
    }

    public static void postPhoneUidCode(PhoneUidListener listener, int method) {
        if (listener != null) {
            mainHandler.post(new ContactsIntTask(listener, method));
        }
    }

    /**
     * Both arrays pass through as given, with no length check between them.
     */
    public static void postPhoneUids(PhoneUidListener listener, long[] jArr, int[] iArr) {
        if (listener != null) {
            mainHandler.post(new LongArrayTask(listener, jArr, iArr));
        }
    }

    public static void postPhoneUserQueryCode(PhoneUserQueryCallback listener, int code) {
        if (listener != null) {
            mainHandler.post(new GroupIntTask(listener, code));
        }
    }

    /**
     * All four arrays are forwarded in parameter order into GroupArraysTask; since two are long
     * arrays and two are int arrays, swapping a pair of the same type would still compile.
     */
    public static void postPhoneUserQueryResult(PhoneUserQueryCallback listener, long[] jArr,
            int[] status, int[] version, long[] jArr3) {
        if (listener != null) {
            mainHandler.post(new GroupArraysTask(listener, jArr, status, version, jArr3));
        }
    }

    /**
     * LbsOutlet.sendLbsRequest posts code 9 here when no manager is available or the remote call
     * throws.
     */
    public static void postAppVersionCode(AppVersionCallback listener, int code) {
        if (listener != null) {
            mainHandler.post(new AppIntTask(listener, code));
        }
    }

    public static void postAppVersion(AppVersionCallback listener, AppVersion version) {
        if (listener != null) {
            mainHandler.post(new AppVersionTask(listener, version));
        }
    }

    /**
     * Successful pin check: both byte arrays are passed on as given.
     */
    public static void postPinCheckResult(PinCheckCallback listener, byte[] pin, byte[] ep) {
        if (listener != null) {
            mainHandler.post(new ByteArrayPairTask(listener, pin, ep));
        }
    }

    /**
     * LbsOutlet.checkPin calls this with status 9 and both arrays null, so on that path the task
     * carries nulls.
     */
    public static void postPinCheckCode(PinCheckCallback listener, int status, byte[] pin,
            byte[] ep) {
        if (listener != null) {
            mainHandler.post(new IntBytePairTask(listener, status, pin, ep));
        }
    }

    public static void postPin(PinCallback listener, long jv, String pin) {
        if (listener != null) {
            mainHandler.post(new LongStringTask(listener, jv, pin));
        }
    }

    /**
     * LbsOutlet.queryLbs uses this with status 9 when no LbsManager is available.
     */
    public static void postPinCode(PinCallback listener, int status) {
        if (listener != null) {
            mainHandler.post(new IntCallbackTask(listener, status));
        }
    }

    public static void postEventCode(EventCallback listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new EventIntTask(listener, resCode));
        }
    }

    public static void postUserExtrasMap(UserExtrasCallback listener, Map map) {
        if (listener != null) {
            mainHandler.post(new MapCallbackTask(listener, map));
        }
    }

    public static void postUserExtrasCode(UserExtrasCallback listener, int method) {
        if (listener != null) {
            mainHandler.post(new IntArgCallbackTask(listener, method));
        }
    }

    /**
     * The advert array is passed by reference to the task; nothing here checks it for null or
     * empty.
     */
    public static void postAdverts(AdvertListener listener, AdvertInfo[] advertArr) {
        if (listener != null) {
            mainHandler.post(new AdvertInfoCallbackTask(listener, advertArr));
        }
    }

    public static void postAdvertCode(AdvertListener listener, int errCode) {
        if (listener != null) {
            mainHandler.post(new CallbackIntTask(listener, errCode));
        }
    }

    /**
     * langID and adsAppearInfo are separate arrays with no length check between them.
     */
    public static void postPptList(PptListCallback listener, String[] langID,
            int[] adsAppearInfo) {
        if (listener != null) {
            mainHandler.post(new StringArrayIntArrayTask(listener, langID, adsAppearInfo));
        }
    }

    public static void postPptListCode(PptListCallback listener, int code) {
        if (listener != null) {
            mainHandler.post(new PptListIntTask(listener, code));
        }
    }

    public static void postRoomInfoCode(ChatRoomInfoCallback listener, int code) {
        if (listener != null) {
            mainHandler.post(new ChatRoomInfoIntTask(listener, code));
        }
    }

    /**
     * The room list reference goes to the task without a copy.
     */
    public static void postRoomInfos(ChatRoomInfoCallback listener, List<RoomInfo> rooms) {
        if (listener != null) {
            mainHandler.post(new ChatRoomInfoListTask(listener, rooms));
        }
    }

    public static void postRoomTopics(PullRdRoomTopicListener listener, List<String> result) {
        if (listener != null) {
            mainHandler.post(new RoomTopicListTask(listener, result));
        }
    }

    public static void postRoomTopicCode(PullRdRoomTopicListener listener, int code) {
        if (listener != null) {
            mainHandler.post(new RoomTopicIntTask(listener, code));
        }
    }

    public static void postRoomListCode(GetRoomListListener listener, int code) {
        if (listener != null) {
            mainHandler.post(new RoomListIntTask(listener, code));
        }
    }

    /**
     * Carries both the list and a code, whereas postRoomListCode carries only a code; the
     * forwarding method postRoomListError uses the latter.
     */
    public static void postRoomList(GetRoomListListener listener, List<RoomInfo> rooms,
            int code) {
        if (listener != null) {
            mainHandler.post(new RoomListListIntTask(listener, rooms, code));
        }
    }

    /**
     * All eight values are passed into ActiveResEightArgTask in this same order. Seven are ints,
     * so swapping two of them compiles silently; the constructor's parameter order must be matched
     * exactly.
     */
    public static void postCallbackActive(CallbackActiveResListener listener, int type, int uid,
            String callbackNumber, int priceTable, int reserve1, int reserve2, int reserve3,
            int seqId) {
        if (listener != null) {
            mainHandler.post(new ActiveResEightArgTask(listener, type, uid, callbackNumber,
                    priceTable, reserve1, reserve2, reserve3, seqId));
        }
    }

    public static void postCallbackActiveCode(CallbackActiveResListener listener, int errCode) {
        if (listener != null) {
            mainHandler.post(new ActiveResIntTask(listener, errCode));
        }
    }

    public static void postPullInvite(CallbackPullInviteResListener listener, long[] uids,
            int[] ts) {
        if (listener != null) {
            mainHandler.post(new PullInviteLongArrayTask(listener, uids, ts));
        }
    }

    public static void postPullInviteCode(CallbackPullInviteResListener listener, int errCode) {
        if (listener != null) {
            mainHandler.post(new PullInviteIntTask(listener, errCode));
        }
    }

    /**
     * callId, status, reserve1, reserve2 and seqId are all ints beside the map; the forwarding
     * method postPullResult passes them in this exact order.
     */
    public static void postCallState(CallStateCallback listener, int callId, int status,
            int reserve1, int reserve2, Map map, int seqId) {
        if (listener != null) {
            mainHandler.post(
                    new CallStateMapTask(listener, callId, status, reserve1, reserve2, map,
                            seqId));
        }
    }

    /**
     * postPullError below passes its reason in as status here.
     */
    public static void postCallStateCode(CallStateCallback listener, int status) {
        if (listener != null) {
            mainHandler.post(new CallStateIntTask(listener, status));
        }
    }

    /**
     * id, state and reserve are ints around one String; postRedPacketResult forwards to this
     * method in the same order.
     */
    public static void postDialbackData(DialbackDataCallback listener, int id, int state,
            String msg, int reserve) {
        if (listener != null) {
            mainHandler.post(new DialbackDataStringTask(listener, id, state, msg, reserve));
        }
    }

    public static void postDialbackDataCode(DialbackDataCallback listener, int errCode) {
        if (listener != null) {
            mainHandler.post(new DialbackDataIntTask(listener, errCode));
        }
    }

    /**
     * roomList is a raw List, so the element type is not checked on its way to the task.
     */
    public static void postHostRsp(HostRsp listener, int batch, String token, int pageIndex,
            List roomList) {
        if (listener != null) {
            mainHandler.post(
                    new HostRspListTask(listener, batch, token, pageIndex, roomList));
        }
    }

    /**
     * Both results come as raw lists; postShareInviteCode sends only an error code to the same
     * listener type.
     */
    public static void postShareInvites(AppShareInvitePullListener listener, List callbackRes,
            List notifyRes) {
        if (listener != null) {
            mainHandler.post(new AppShareInviteListsTask(listener, callbackRes, notifyRes));
        }
    }

    public static void postShareInviteCode(AppShareInvitePullListener listener, int errCode) {
        if (listener != null) {
            mainHandler.post(new AppShareInviteIntTask(listener, errCode));
        }
    }

    /**
     * resCode, num and prefix are three ints forwarded in order, so their positions must match the
     * task's constructor.
     */
    public static void postActivationCode(CallbackActivationCodeResListener listener,
            int resCode, int num, int prefix) {
        if (listener != null) {
            mainHandler.post(new ActivationCodeResultTask(listener, resCode, num, prefix));
        }
    }

    /**
     * uid, the result string and version go to the task together; postAuthTokenCode sends only an
     * error code.
     */
    public static void postAuthToken(AuthTokenCallback listener, int uid, String result,
            int version) {
        if (listener != null) {
            mainHandler.post(new AuthTokenStringTask(listener, uid, result, version));
        }
    }

    public static void postAuthTokenCode(AuthTokenCallback listener, int errCode) {
        if (listener != null) {
            mainHandler.post(new AuthTokenIntTask(listener, errCode));
        }
    }

    /**
     * First of three task-result posts that share isSuccess, taskId and resCode and differ only in
     * payload: here a list plus a timestamp, then a TaskInfo array, then a map.
     */
    public static void postTaskList(ITaskListener listener, boolean isSuccess, int taskId,
            int resCode, long timeStamp, List data) {
        if (listener != null) {
            mainHandler.post(
                    new TaskListenerBoolListTask(listener, isSuccess, taskId, resCode, timeStamp,
                            data));
        }
    }

    /**
     * The TaskInfo array is passed by reference to the task.
     */
    public static void postTaskArray(ITaskListener listener, boolean isSuccess, int taskId,
            int resCode, TaskInfo[] info) {
        if (listener != null) {
            mainHandler.post(
                    new TaskListenerInfosTask(listener, isSuccess, taskId, resCode, info));
        }
    }

    /**
     * The map goes to the task without a copy.
     */
    public static void postTaskMap(ITaskListener listener, boolean isSuccess, int taskId,
            int resCode, Map data) {
        if (listener != null) {
            mainHandler.post(
                    new TaskListenerMapTask(listener, isSuccess, taskId, resCode, data));
        }
    }

    /**
     * first and second are forwarded positionally into one task; postTelephoneUpdated sends no
     * values at all.
     */
    public static void postCodesTelephoneUpdate(TelephoneUpdateCallback listener, int first, int second) {
        if (listener != null) {
            mainHandler.post(new TelephoneUpdateIntPairTask(listener, first, second));
        }
    }

    public static void postTelephoneUpdated(TelephoneUpdateCallback listener) {
        if (listener != null) {
            mainHandler.post(new TelephoneUpdateTask(listener));
        }
    }

    public static void postUpdateDone(UpdateResultListener listener) {
        if (listener != null) {
            mainHandler.post(new UpdateDoneTask(listener));
        }
    }

    /**
     * resCode and selfVer are both ints, so their order into UpdateCodesTask matters.
     */
    public static void postUpdateCodes(UpdateResultListener listener, int resCode, int selfVer) {
        if (listener != null) {
            mainHandler.post(new UpdateCodesTask(listener, resCode, selfVer));
        }
    }

    public static void postPushCode(PushListener listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new PushIntTask(listener, resCode));
        }
    }

    /**
     * uid and reason are both ints and are forwarded in that order.
     */
    public static void postPushCodes(PushListener listener, int uid, int reason) {
        if (listener != null) {
            mainHandler.post(new PushIntPairTask(listener, uid, reason));
        }
    }

    /**
     * Here callbackRes is a String array and notifyRes an int array, unlike postShareInvites where
     * both are lists.
     */
    public static void postPushResults(PushListener listener, int seq, String[] callbackRes,
            int[] notifyRes) {
        if (listener != null) {
            mainHandler.post(new PushStringArraysTask(listener, seq, callbackRes, notifyRes));
        }
    }

    public static void postPushStrings(PushListener listener, int seqId, String[] groupsArr) {
        if (listener != null) {
            mainHandler.post(new PushStringArrayTask(listener, seqId, groupsArr));
        }
    }

    /**
     * seqId and index are both ints; data is the only String.
     */
    public static void postPushString(PushListener listener, int seqId, int index, String data) {
        if (listener != null) {
            mainHandler.post(new PushStringTask(listener, seqId, index, data));
        }
    }

    /**
     * PullHistoryMsgTask takes pullResult and pullType before the listener and timestamps, the
     * reverse of this method's order. Arguments are matched by position, so swapping the two ints
     * or the two longs would compile and put values in the wrong slots.
     */
    public static void postHistoryMsg(PullHistoryMsgListener listener, long oldestTimestamp,
            long latestTimestamp, int pullResult, int pullType) {
        if (listener != null) {
            mainHandler.post(
                    new PullHistoryMsgTask(pullResult, pullType, listener, oldestTimestamp,
                            latestTimestamp));
        }
    }

    public static void postHistoryMsgCode(PullHistoryMsgListener listener, int errCode) {
        if (listener != null) {
            mainHandler.post(new PullHistoryMsgIntTask(listener, errCode));
        }
    }

    /**
     * Builds the same UserInfoIntTask as postUserInfoCode, so both methods reach the listener the
     * same way with an int.
     */
    public static void postUserInfoFailure(UserInfoCallback listener, int errCode) {
        if (listener != null) {
            mainHandler.post(new UserInfoIntTask(listener, errCode));
        }
    }

    /**
     * Carries a boolean rather than a code; postContactsUpdateCode carries the int result.
     */
    public static void postContactsUpdateFlag(AppUpdateContactsListener listener,
            boolean isSimple) {
        if (listener != null) {
            mainHandler.post(new ContactsUpdateBoolTask(listener, isSimple));
        }
    }

    public static void postContactsUpdateCode(AppUpdateContactsListener listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new ContactsUpdateIntTask(listener, resCode));
        }
    }

    public static void postChatRoomCode(ChatRoomIntCallback listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new ChatRoomIntOnlyTask(listener, resCode));
        }
    }

    /**
     * resCode comes before count, and both are ints.
     */
    public static void postUserCount(GetRdRoomUserCountListener listener, int resCode,
            int count) {
        if (listener != null) {
            mainHandler.post(new ChatRoomIntPairTask(listener, resCode, count));
        }
    }

    public static void postUserCountCode(GetRdRoomUserCountListener listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new RoomUserCountIntTask(listener, resCode));
        }
    }

    /**
     * Four ints are forwarded by position into ChatRoomQuadIntTask; the parameter names do not
     * describe them.
     */
    public static void postFrozenInfo(GetRdRoomFrozenInfoListener listener, int first,
            int second, int third, int fourth) {
        if (listener != null) {
            mainHandler.post(new ChatRoomQuadIntTask(listener, first, second, third, fourth));
        }
    }

    public static void postFrozenInfoCode(GetRdRoomFrozenInfoListener listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new ChatRoomQuadIntSingleTask(listener, resCode));
        }
    }

    /**
     * The notices list is raw and passed without a copy.
     */
    public static void postRoomNotice(GetRandomRoomNoticeListener listener, int resCode,
            List notices) {
        if (listener != null) {
            mainHandler.post(new ChatRoomListIntTask(listener, resCode, notices));
        }
    }

    public static void postRoomNoticeCode(GetRandomRoomNoticeListener listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new ChatRoomListIntSingleTask(listener, resCode));
        }
    }

    /**
     * Uses ChatRoomListTask with a typed DynamicRoomInfo list, passed without a copy.
     */
    public static void postDynamicRooms(DynamicRoomListener listener,
            List<DynamicRoomInfo> rooms) {
        if (listener != null) {
            mainHandler.post(new ChatRoomListTask(listener, rooms));
        }
    }

    /**
     * Builds the same ChatRoomIntOnlyTask class as postChatRoomCode but with a
     * DynamicRoomListener, so that task class accepts more than one listener type.
     */
    public static void postDynamicRoomCode(DynamicRoomListener listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new ChatRoomIntOnlyTask(listener, resCode));
        }
    }

    /**
     * ChatListCallbackRunnable later calls onTopicRooms(resCode, rooms) on the main thread.
     */
    public static void postTopicRooms(GetTopicRoomListener listener, int resCode,
            List<TopicRoomInfo> rooms) {
        if (listener != null) {
            mainHandler.post(new ChatListCallbackRunnable(listener, resCode, rooms));
        }
    }

    /**
     * ChatIntCallbackRunnable later calls onFailure(resCode) and catches any Exception the
     * listener throws.
     */
    public static void postTopicRoomCode(GetTopicRoomListener listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new ChatIntCallbackRunnable(listener, resCode));
        }
    }

    /**
     * Posts without a null check; UnreadUpdateRunnable handles a null listener itself by logging
     * the count instead of calling back.
     */
    public static void postUnreadUpdate(UnreadCallback listener, int unreadSum,
            long[] unreadInfoArr) {
        mainHandler.post(new UnreadUpdateRunnable(listener, unreadSum, unreadInfoArr));
    }

    /**
     * Also posts without a null check, so the task is queued even when listener is null.
     */
    public static void postUnreadReset(UnreadCallback listener) {
        mainHandler.post(new UnreadListenerResetTask(listener));
    }

    /**
     * Lets code outside this class use the same main-thread queue, so its task runs in order with
     * the callback posts.
     */
    public static void postRunnable(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * postAlbum and postAlbumCode queue their task whatever the listener is, with no null check.
     */
    public static void postAlbum(GetRdUserAlbumListener listener, List album) {
        mainHandler.post(new AlbumListCallbackTask(listener, album));
    }

    public static void postAlbumCode(GetRdUserAlbumListener listener, int resCode) {
        mainHandler.post(new AlbumIndexCallbackTask(listener, resCode));
    }

    /**
     * The int array goes to the task as given; postEventCode sends a single result code to the
     * same listener type.
     */
    public static void postEventResult(EventCallback listener, int[] result) {
        if (listener != null) {
            mainHandler.post(new IntArrayCallbackTask(listener, result));
        }
    }

    /**
     * ids, gotoTypes and gotoNames are three separate arrays with no length check between them.
     */
    public static void postAdvertList(SplashAdListener listener, int[] ids, String[] gotoTypes,
            String[] gotoNames) {
        if (listener != null) {
            mainHandler.post(new ArrayCallbackTask(listener, ids, gotoTypes, gotoNames));
        }
    }

    public static void postAdvertListCode(SplashAdListener listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new CodeCallbackTask(listener, resCode));
        }
    }

    /**
     * The result comes as a byte here, while postResultCode takes an int code.
     */
    public static void postResultMap(ResultCallback listener, byte result, Map map) {
        if (listener != null) {
            mainHandler.post(new ChatRoomByteMapTask(listener, result, map));
        }
    }

    public static void postResultCode(ResultCallback listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new ChatRoomIntTask(listener, resCode));
        }
    }

    /**
     * postUpdatesC below forwards here with the same argument order.
     */
    public static void postSdkUpdates(ISDKCheckUpdateListener listener, int resCode, int version,
            SDKUpdateLibInfo[] infos) {
        if (listener != null) {
            mainHandler.post(new SdkUpdateInfosTask(listener, resCode, version, infos));
        }
    }

    /**
     * postCodeCc below forwards here.
     */
    public static void postSdkUpdateCode(ISDKCheckUpdateListener listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new SdkIntTask(listener, resCode));
        }
    }

    public static void postProfileCode(ProfileCallback listener, int resCode) {
        if (listener != null) {
            mainHandler.post(new DownloadIntTask(listener, resCode));
        }
    }

    // Names the com.yy.sdk wrappers call; each hands over to the matching post above.

    public static void postPullResult(CallStateCallback listener, int callId, int status,
            int reserve1, int reserve2, Map map, int seqId) {
        // Forwards unchanged, so the null guard and task of postCallState apply.
        postCallState(listener, callId, status, reserve1, reserve2, map, seqId);
    }

    /**
     * The reason becomes the status argument of postCallStateCode.
     */
    public static void postPullError(CallStateCallback listener, int reason) {
        postCallStateCode(listener, reason);
    }

    public static void postPullInviteResult(CallbackPullInviteResListener listener, long[] uids,
            int[] status) {
        // status is forwarded as the ts parameter of postPullInvite.
        postPullInvite(listener, uids, status);
    }

    public static void postPullInviteError(CallbackPullInviteResListener listener, int errCode) {
        postPullInviteCode(listener, errCode);
    }

    public static void postRedPacketResult(DialbackDataCallback listener, int id, int state,
            String msg, int reserve) {
        // Goes through postDialbackData, so the listener gets the same task as any other dialback
        // data result.
        postDialbackData(listener, id, state, msg, reserve);
    }

    public static void postRedPacketError(DialbackDataCallback listener, int errCode) {
        postDialbackDataCode(listener, errCode);
    }

    /**
     * Same argument order as postHostRsp.
     */
    public static void postHostResponse(HostRsp listener, int batch, String token, int pageIndex,
            List roomList) {
        postHostRsp(listener, batch, token, pageIndex, roomList);
    }

    /** A local failure (no manager, dead binder) goes to the callback's onFailure. */
    public static void postServiceError(ServiceCallback listener, int code) {
        postServiceFailure(listener, code);
    }

    /**
     * Routes the code through postRoomInfoCode.
     */
    public static void postChatRoomInfoError(ChatRoomInfoCallback listener, int code) {
        postRoomInfoCode(listener, code);
    }

    public static void postRoomListError(GetRoomListListener listener, int code) {
        postRoomListCode(listener, code);
    }

    /**
     * Same as postCtrlResultCode, so the code reaches onResult through IntCallbackRunnable.
     */
    public static void postCodeC(CtrlResultCallback listener, int code) {
        postCtrlResultCode(listener, code);
    }

    public static void postUpdatesC(ISDKCheckUpdateListener listener, int resCode, int version,
            SDKUpdateLibInfo[] infos) {
        postSdkUpdates(listener, resCode, version, infos);
    }

    public static void postCodeCc(ISDKCheckUpdateListener listener, int resCode) {
        postSdkUpdateCode(listener, resCode);
    }
}
