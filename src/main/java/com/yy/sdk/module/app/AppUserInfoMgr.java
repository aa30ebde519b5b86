package com.yy.sdk.module.app;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.database.DatabaseStorage;
import com.yy.sdk.database.IStorage;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.friend.AppUserInfoMapPush;
import com.yy.sdk.protocol.friend.NameListReq;
import com.yy.sdk.protocol.friend.StringIntPacket;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.protocol.userinfo.BindUserNameReq;
import com.yy.sdk.protocol.userinfo.BindUserNameRes;
import com.yy.sdk.protocol.userinfo.GetAuthTokenReq;
import com.yy.sdk.protocol.userinfo.GetAuthTokenRes;
import com.yy.sdk.protocol.userinfo.GetInviteCodeReq;
import com.yy.sdk.protocol.userinfo.GetInviteCodeRes;
import com.yy.sdk.protocol.userinfo.UpdateBuddyRemarkReq;
import com.yy.sdk.protocol.userinfo.UpdateBuddyRemarkRes;
import com.yy.sdk.protocol.userinfo.UpdateTelGetPinReq;
import com.yy.sdk.protocol.userinfo.UpdateTelGetPinRes;
import com.yy.sdk.protocol.userinfo.UpdateTelephoneReq;
import com.yy.sdk.protocol.userinfo.UpdateTelephoneRes;
import com.yy.sdk.protocol.userinfo.BuddyPrivacyMap;
import com.yy.sdk.protocol.userinfo.ImpeachReq;
import com.yy.sdk.protocol.userinfo.PostFeedBackReq;
import com.yy.sdk.protocol.userinfo.PostFeedBackRes;
import com.yy.sdk.protocol.userinfo.SeqOpRes;
import com.yy.sdk.protocol.userinfo.UserExtInfo;
import com.yy.sdk.protocol.userinfo.UserInfoRes;
import com.yy.sdk.protocol.userinfo.UserNameInfo;
import com.yy.sdk.protocol.userinfo.UserStatusRecord;
import com.yy.sdk.service.AuthTokenCallback;
import com.yy.sdk.service.GroupListener;
import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.service.InviteCodeCallback;
import com.yy.sdk.service.MessageCallback;
import com.yy.sdk.service.PhoneBindCallback;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;
import com.yy.sdk.velroto.VelrotoRecogTel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.network.userproto.PasswordResetReq;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;

/**
 * The service's user manager: fetches the profiles (info maps) of users and of the buddy list,
 * searches users, updates the user's own profile, reports users and posts feedback. Each request
 * is kept by its sequence id in the map of its kind until its answer or its timeout task takes it
 * out, whichever comes first; the answers reach the caller's callback on the network thread.
 *
 * <p>The AppUserManager methods carry the names the binder interface gives them; what each does
 * is said above it. Requests for which the SDK has no protocol message (e-mail unbinding, a
 * password change by the old password, privacy and masks of buddies, module entries, hidden
 * numbers, name prediction, recognized numbers) are answered at once with {@link #RES_NO_PROTOCOL}.
 */
public class AppUserInfoMgr extends AppUserManager.AppUserManagerStub implements PacketListener {
    static final String TAG = "lorlator-app";

    /** The answer to a request the SDK cannot send: the same code the outlets give for a service they can't reach. */
    public static final int RES_NO_PROTOCOL = 9;
    /** The code of a request that got no answer in time. */
    static final int RES_TIMEOUT = 13;
    /**
     * Most answers mean success with 200. The profile update also takes 0, and a report succeeds
     * only with 0.
     */
    static final int RES_OK = 200;

    /**
     * In this table each answer URI is its request URI plus 256, for example 51485 + 256 = 51741.
     */
    static final int URI_SEARCH_USER_REQ = 51485;
    static final int URI_SEARCH_USER_RES = 51741;
    static final int URI_GET_BUDDY_REQ = 517149;
    static final int URI_GET_BUDDY_RES = 517405;
    static final int URI_UPDATE_USER_INFO_REQ = 518173;
    static final int URI_UPDATE_USER_INFO_RES = 518429;
    static final int URI_GET_USER_INFO_REQ = 518685;
    static final int URI_GET_USER_INFO_RES = 518941;
    static final int URI_IMPEACH_REQ = 694813;
    static final int URI_IMPEACH_RES = 695069;
    /**
     * The request goes out under PostFeedBackReq.PROTOCOL_TYPE. Its answer's handler is registered
     * for each post, not in the constructor.
     */
    static final int URI_FEEDBACK_RES = 528669;
    static final int URI_BIND_USER_NAME_REQ = 136989;
    static final int URI_BIND_USER_NAME_RES = 137245;
    static final int URI_UPDATE_TEL_GET_PIN_REQ = 137501;
    static final int URI_UPDATE_TEL_GET_PIN_RES = 137757;
    static final int URI_UPDATE_TELEPHONE_REQ = 138013;
    static final int URI_UPDATE_TELEPHONE_RES = 138269;
    static final int URI_UPDATE_BUDDY_REMARK_REQ = 524829;
    static final int URI_UPDATE_BUDDY_REMARK_RES = 525085;
    static final int URI_GET_INVITE_CODE_REQ = 526109;
    static final int URI_GET_INVITE_CODE_RES = 526365;
    static final int URI_GET_AUTH_TOKEN_REQ = 527389;
    static final int URI_GET_AUTH_TOKEN_RES = 527645;
    static final int URI_PASSWORD_RESET_REQ = 511745;
    static final int URI_PASSWORD_RESET_RES = 512001;

    /** The columns of the user's own profile that a sync pulls. */
    static final List<String> MY_INFO_COLUMNS;

    static {
        // A copy taken once, when the class loads. Making it unmodifiable keeps the shared list
        // from being changed through this constant.
        ArrayList<String> cols = new ArrayList<>(ContactColumns.allColumns);
        cols.add("current_phone");
        MY_INFO_COLUMNS = Collections.unmodifiableList(cols);
    }

    final Context context;
    final AppConfig config;
    final Connection requestSender;
    final PushRouter statReporter;
    private final Handler handler;
    private final IStorage storage;
    private final RequestManager requestManager;

    /** Requests answered with a plain result code, by sequence id. */
    final Map<Integer, PendingCallback> pendingCallbacks = new HashMap<>();
    /** Profile fetches, buddy-list pulls and searches, by sequence id. */
    final Map<Integer, UserInfoRequest> userInfoRequests = new HashMap<>();
    /** Pulls of the masks of buddies, by sequence id. */
    final Map<Integer, UserMaskRequest> userMaskRequests = new HashMap<>();

    /** A request answered with a result code. */
    static class PendingCallback {
        int seqId;
        ServiceCallback callback;
    }

    /** A request answered with info maps of users. */
    static class UserInfoRequest {
        int seqId;
        /**
         * May be null. The answer is still written to the tables when saveToDb is set.
         */
        UserInfoCallback request;
        /** The answer goes into the contact tables before the caller is told. */
        boolean saveToDb;
        /** The uids asked for, in the caller's order; null for a buddy list or a search. */
        List<Integer> uids;
    }

    /** A pull of the masks of buddies. */
    static class UserMaskRequest {
        int seqId;
        Object callback;
    }

    public AppUserInfoMgr(Context context, AppConfig config, Connection requestSender, PushRouter statReporter) {
        this(context, config, requestSender, statReporter, new DatabaseStorage(context));
    }

    AppUserInfoMgr(Context context, AppConfig config, Connection requestSender, PushRouter statReporter,
            IStorage storage) {
        this.context = context;
        this.config = config;
        this.requestSender = requestSender;
        this.statReporter = statReporter;
        this.storage = storage;
        this.handler = ThreadUtil.getWorkHandler();
        // Holds the feedback posts and the account requests, with their timeouts. The other
        // requests are kept in the three maps.
        this.requestManager = new RequestManager(requestSender, handler);
        // Registered once for the life of this object. The feedback answer is left out here and
        // registered for each post.
        requestSender.registerHandler(URI_GET_USER_INFO_RES, this);
        requestSender.registerHandler(URI_GET_BUDDY_RES, this);
        requestSender.registerHandler(URI_SEARCH_USER_RES, this);
        requestSender.registerHandler(URI_UPDATE_USER_INFO_RES, this);
        requestSender.registerHandler(URI_IMPEACH_RES, this);
        requestSender.registerHandler(URI_BIND_USER_NAME_RES, this);
        requestSender.registerHandler(URI_UPDATE_TEL_GET_PIN_RES, this);
        requestSender.registerHandler(URI_UPDATE_TELEPHONE_RES, this);
        requestSender.registerHandler(URI_UPDATE_BUDDY_REMARK_RES, this);
        requestSender.registerHandler(URI_GET_INVITE_CODE_RES, this);
        requestSender.registerHandler(URI_GET_AUTH_TOKEN_RES, this);
        requestSender.registerHandler(URI_PASSWORD_RESET_RES, this);
    }

    // ---------------------------------------------------------------- profiles of users

    /** Fetches columns of users for a service module; the answer is not stored. */
    public void fetchUserInfo(int[] uids, String[] columns, UserInfoCallback callback) {
        // Flag 0 and saveToDb false: the profiles reach only the callback.
        sendFetchUserInfo(toList(uids), toList(columns), callback, false, (byte) 0);
    }

    /** As fetchUserInfo, with the fetch flag (1: ask the server even for unchanged profiles). */
    public void fetchUserInfoWithFlag(int[] uids, String[] columns, byte flag, UserInfoCallback callback) {
        sendFetchUserInfo(toList(uids), toList(columns), callback, false, flag);
    }

    /**
     * Sends one profile fetch. With saveToDb the profiles are written to the contact tables before
     * the callback hears of them.
     */
    public void sendFetchUserInfo(List<Integer> uids, List<String> columns, UserInfoCallback callback,
            boolean saveToDb, byte flag) {
        int seq = requestSender.nextSeq();
        UserInfoRes req = new UserInfoRes();
        req.appId = config.appId();
        req.seqId = seq;
        req.uid = config.uid();
        // Copies, so a caller changing its lists after the call does not change the request or the
        // order of the answer.
        req.ids = new ArrayList<>(uids);
        req.names = new ArrayList<>(columns);
        req.status = flag;
        UserInfoRequest r = new UserInfoRequest();
        r.seqId = seq;
        r.request = callback;
        r.saveToDb = saveToDb;
        // Kept to put the answer back into the order the caller asked for.
        r.uids = new ArrayList<>(uids);
        // Stored before sending, so an answer that comes back at once still finds its entry.
        synchronized (userInfoRequests) {
            userInfoRequests.put(seq, r);
        }
        // The mask logs the seq as unsigned: -1 shows as 4294967295.
        BaseLogger.debug(TAG, "AppUMgr:fetchUserInfo seq=" + (seq & 0xFFFFFFFFL) + " uids=" + uids);
        requestSender.send(ProtoCodec.marshall(URI_GET_USER_INFO_REQ, req), URI_GET_USER_INFO_RES);
        // Whichever of the answer and this task comes first takes the entry out.
        handler.postDelayed(new SeqTimeoutTask(this, seq), NetworkTimeouts.requestTimeout);
    }

    /** The outlets' fetchUserInfos: the columns of users, stored; userType is the fetch flag. */
    @Override
    public void fetchUserProfiles(int[] uids, String[] keys, byte userType, UserInfoCallback callback) {
        sendFetchUserInfo(toList(uids), toList(keys), callback, true, userType);
    }

    /** All columns of users, stored. */
    @Override
    public void queryUserInfoByUids(int[] uids, UserInfoCallback callback) {
        sendFetchUserInfo(toList(uids), ContactColumns.allColumns, callback, true, (byte) 0);
    }

    /** The privacy settings of users (the data2 column), not stored. */
    @Override
    public void fetchUsersByUid(int[] uids, UserInfoCallback callback) {
        sendFetchUserInfo(toList(uids), Collections.singletonList("data2"), callback, false, (byte) 1);
    }

    /** The outlets' fetchUserInfosNoDB: columns of users, never stored. */
    @Override
    public void fetchUserDetails(int[] uids, String[] extraTypes, byte requestType, UserInfoCallback callback) {
        sendFetchUserInfo(toList(uids), toList(extraTypes), callback, false, requestType);
    }

    /** Fetches the given columns of users by name list; the names are the columns asked for. */
    @Override
    public void fetchUsersByNames(String[] names, UserInfoCallback callback) {
        // Only the user's own uid is sent: names becomes the list of columns, not of users.
        sendFetchUserInfo(Collections.singletonList(config.uid()), toList(names), callback, false, (byte) 0);
    }

    /** The outlets' syncMyUserInfo: pulls the user's own profile into AppUserData and the tables. */
    @Override
    public void registerListener(ServiceCallback callback) {
        // saveToDb is false: the answer reaches only the wrapping callback, not the contact
        // tables.
        sendFetchUserInfo(Collections.singletonList(config.uid()), MY_INFO_COLUMNS,
                new MyInfoSyncCallback(this, callback), false, (byte) 1);
    }

    /** The outlets' fetchBuddyList: the profiles of all buddies, with every column. */
    @Override
    public void registerCallback(UserInfoCallback cb) {
        sendBuddyListRequest(ContactColumns.allColumns, cb);
    }

    /**
     * The buddy list with no column: only the uid and the profile version of each buddy, which
     * BuddyListManager compares with its own to fetch the changed profiles.
     */
    public void fetchUserList(UserInfoCallback cb) {
        // With no columns the answer holds each buddy's uid and profile version.
        sendBuddyListRequest(Collections.<String>emptyList(), cb);
    }

    private void sendBuddyListRequest(List<String> columns, UserInfoCallback cb) {
        int seq = requestSender.nextSeq();
        NameListReq req = new NameListReq();
        req.appId = config.appId();
        req.myUid = config.uid();
        req.seqId = seq;
        req.nameList = new ArrayList<>(columns);
        // No uids and no saveToDb: the answer keeps the map's order and is never stored.
        UserInfoRequest r = new UserInfoRequest();
        r.seqId = seq;
        r.request = cb;
        synchronized (userInfoRequests) {
            userInfoRequests.put(seq, r);
        }
        BaseLogger.debug(TAG, "AppUMgr:fetchBuddyList seq=" + (seq & 0xFFFFFFFFL) + " columns=" + columns);
        requestSender.send(ProtoCodec.marshall(URI_GET_BUDDY_REQ, req), URI_GET_BUDDY_RES);
        handler.postDelayed(new SeqTimeoutTask(this, seq), NetworkTimeouts.requestTimeout);
    }

    /** Drops the pending fetches of cb: their answers are no longer delivered. */
    @Override
    public void unregisterCallback(UserInfoCallback cb) {
        if (cb == null) {
            return;
        }
        synchronized (userInfoRequests) {
            Iterator<UserInfoRequest> it = userInfoRequests.values().iterator();
            while (it.hasNext()) {
                UserInfoRequest r = it.next();
                // A callback that came over binder may arrive as a new object for each call, so
                // entries also match by binder. The asBinder() != null check keeps two plain local
                // callbacks, both with a null binder, from matching each other.
                if (r.request == cb || (r.request != null && r.request.asBinder() != null
                        && r.request.asBinder() == cb.asBinder())) {
                    it.remove();
                }
            }
        }
    }

    /** The outlets' searchUsers: the users whose phone number (or Huanju id) is key. */
    @Override
    public void fetchUserByPhone(String phone, UserInfoCallback callback) {
        int seq = requestSender.nextSeq();
        // Read before sending, so the timeout task knows whether the link was up when the search
        // went out.
        boolean connected = requestSender.isConnected();
        StringIntPacket req = new StringIntPacket();
        req.appId = config.appId();
        req.uid = config.uid();
        req.seqId = seq;
        req.name = phone;
        UserInfoRequest r = new UserInfoRequest();
        r.seqId = seq;
        r.request = callback;
        synchronized (userInfoRequests) {
            userInfoRequests.put(seq, r);
        }
        BaseLogger.info(TAG, "AppUMgr#searchUsers key=" + phone);
        requestSender.send(ProtoCodec.marshall(URI_SEARCH_USER_REQ, req), URI_SEARCH_USER_RES);
        // A search sent while offline is not counted as a failure of the server.
        handler.postDelayed(new ConditionalTimeoutTask(this, seq, connected), NetworkTimeouts.requestTimeout);
    }

    // ---------------------------------------------------------------- own profile

    /** The outlets' updateUserInfo: sets columns of the user's own profile. */
    @Override
    public void updateUserAttributes(String[] keys, String[] values, ServiceCallback callback) {
        HashMap<String, String> extras = new HashMap<>();
        // Only the pairs both arrays have are sent. A null array sends an empty map, and the
        // request still goes out.
        int n = keys == null ? 0 : Math.min(keys.length, values == null ? 0 : values.length);
        for (int i = 0; i < n; i++) {
            // With a repeated key the later value wins.
            extras.put(keys[i], values[i]);
        }
        int seq = requestSender.nextSeq();
        UserExtInfo req = new UserExtInfo();
        req.appId = config.appId();
        req.seqId = seq;
        req.uid = config.uid();
        req.extras = extras;
        putPending(seq, callback);
        requestSender.send(ProtoCodec.marshall(URI_UPDATE_USER_INFO_REQ, req), URI_UPDATE_USER_INFO_RES);
        handler.postDelayed(new ResponseTimeoutTask(this, seq), NetworkTimeouts.requestTimeout);
    }

    // ---------------------------------------------------------------- reports and feedback

    /**
     * The outlets' impeach: reports user tag for reason, with a remark and the users (uids and
     * names) the report names.
     */
    @Override
    public void updateUserTags(int tag, int operation, String tagName, int[] selectTags, String[] changeTypes,
            ServiceCallback callback) {
        int seq = requestSender.nextSeq();
        ImpeachReq req = new ImpeachReq();
        req.seqId = seq;
        req.myUid = config.uid();
        req.type = tag;
        req.reason = operation;
        req.remarks = tagName;
        req.extraMsg = new ArrayList<>();
        // When the lengths differ no user is named at all, but the report is still sent.
        if (selectTags != null && changeTypes != null && selectTags.length == changeTypes.length) {
            for (int i = 0; i < selectTags.length; i++) {
                req.extraMsg.add(new UserNameInfo(selectTags[i], changeTypes[i]));
            }
        }
        putPending(seq, callback);
        BaseLogger.info(TAG, "AppUMgr:impeach " + req);
        requestSender.send(ProtoCodec.marshall(URI_IMPEACH_REQ, req), URI_IMPEACH_RES);
        handler.postDelayed(new ModifyPwdTimeoutTask(this, seq), NetworkTimeouts.requestTimeout);
    }

    /**
     * The outlets' registerUser: posts a feedback (title, detail, the phone's ROM and its version,
     * client flags and picture urls).
     */
    @Override
    public void publishProfile(String account, String displayName, String phone, String wiki, int followLimit,
            List<String> phoneUids, ProfileCallback callback) {
        // Unlike the variant with tags, no call details go in, and a different timeout callback is
        // handed on.
        postFeedback(account, displayName, null, phone, wiki, followLimit, phoneUids, callback,
                new FeedbackPostTimeoutCallback(this));
    }

    /** As publishProfile, with the network, time and number of the call the feedback is about. */
    @Override
    public void publishProfileWithTags(String account, String displayName, String[] signatureTypes, String phone,
            String wiki, int followLimit, List<String> phoneUids, ProfileCallback callback) {
        postFeedback(account, displayName, signatureTypes, phone, wiki, followLimit, phoneUids, callback,
                new FeedbackPostRetryTimeoutCallback(this));
    }

    /**
     * The outlets' arguments map by position: account to title, displayName to detail, phone to
     * rom, wiki to romVersion, followLimit to flags, phoneUids to imageUrls.
     */
    private void postFeedback(String title, String detail, String[] callInfos, String rom, String romVersion,
            int flags, List<String> imageUrls, ProfileCallback callback, RequestManager.RequestCallback onTimeout) {
        RequestManager.EntryInfoResult entry = requestManager.newEntry();
        entry.callback = callback;
        PostFeedBackReq req = new PostFeedBackReq();
        req.seqId = entry.seqId;
        req.uid = config.uid();
        req.appId = config.appId();
        req.phoneNo = config.phoneNo();
        req.ip = config.clientIp();
        req.title = title;
        req.detail = detail;
        // Null becomes an empty list. A list that is passed is copied.
        req.imageUrls = imageUrls == null ? new ArrayList<>() : new ArrayList<>(imageUrls);
        req.clientVersion = FileUtil2.getVersionName(context);
        req.buildCode = AppConfig.getVersionCode(context);
        req.mobileOsType = 1;
        req.clientFlags = flags;
        req.mobileOsVersion = Build.VERSION.RELEASE;
        req.manufacturer = Build.MANUFACTURER;
        req.model = Build.MODEL;
        HashMap<String, String> extra = new HashMap<>();
        // Null or empty values are left out of the map, not sent as empty strings.
        putIfSet(extra, "rom", rom);
        putIfSet(extra, "rom_version", romVersion);
        if (callInfos != null) {
            // callInfos is read by position. For example, two entries fill network_type and
            // loss_time, and any entries past the third are ignored.
            String[] keys = {"network_type", "loss_time", "called_number"};
            for (int i = 0; i < callInfos.length && i < keys.length; i++) {
                putIfSet(extra, keys[i], callInfos[i]);
            }
        }
        req.extraInfo = extra;
        // The answer's handler lives only as long as a post is pending; a timeout takes it off.
        requestSender.registerHandler(URI_FEEDBACK_RES, this);
        // Put before send, so an answer that comes back at once finds its entry.
        requestManager.put(entry, onTimeout);
        requestSender.send(ProtoCodec.marshall(PostFeedBackReq.PROTOCOL_TYPE, req), URI_FEEDBACK_RES);
    }

    // ---------------------------------------------------------------- requests without protocol

    /**
     * The outlets' bindHuanjuIdWithKeys (the PIN of a sign-in by PIN, the old and the new password,
     * as the password sign-in sends them): with a PIN the new password is set as the module's
     * UserInfoManager sets it; a change by the old password has no protocol message.
     */
    @Override
    public void uploadAvatar(byte[] avatarSmallMd5, byte[] avatarLargeMd5, byte[] extra, ServiceCallback callback) {
        // Without the first array this is a change by the old password, which is answered at once
        // with 9.
        if (avatarSmallMd5 == null) {
            noProtocol("update keys", () -> callback.onFailed(RES_NO_PROTOCOL), callback);
            return;
        }
        int seq = requestSender.nextSeq();
        PasswordResetReq req = new PasswordResetReq();
        req.appId = config.appId();
        req.seqId = seq;
        req.telNo = config.phoneNo();
        // new String(byte[]) decodes with the platform's default charset.
        req.pinCode = new String(avatarSmallMd5);
        // The password goes in the form the password sign-in sends, bound to no salt.
        req.newSalt = new byte[0];
        // A null extra sends an empty password.
        req.encryptedPasswd = extra == null ? "" : new String(extra);
        putPending(seq, callback);
        requestSender.send(ProtoMarshaller.marshall(URI_PASSWORD_RESET_REQ, req), URI_PASSWORD_RESET_RES);
        handler.postDelayed(new PinCodeTimeoutTask(this, seq), NetworkTimeouts.requestTimeout);
    }

    /** The outlets' bindHuanjuId: binds the Huanju id (user name) userName to the account. */
    @Override
    public void fetchNickname(String userName, ServiceCallback callback) {
        BindUserNameReq req = new BindUserNameReq();
        req.appId = config.appId();
        req.type = 1;
        req.userName = userName;
        // Registers the callback and its timeout before sending, so a fast answer finds them.
        req.seqId = sendAccountRequest(callback);
        BaseLogger.debug(TAG, "AppUMgr:bindHuanjuId seq=" + (req.seqId & 0xFFFFFFFFL) + " name=" + userName);
        requestSender.send(ProtoCodec.marshall(URI_BIND_USER_NAME_REQ, req), URI_BIND_USER_NAME_RES);
    }

    /** The outlets' unbindEmail. */
    @Override
    public void fetchUserByAccount(String account, ServiceCallback callback) {
        noProtocol("unbind e-mail", () -> callback.onFailed(RES_NO_PROTOCOL), callback);
    }

    /** The outlets' updateTelGetPin: a pin code sent to telNo, to move the account there. */
    @Override
    public void subscribeUserChange(long telNo, PhoneBindCallback callback) {
        UpdateTelGetPinReq req = new UpdateTelGetPinReq();
        req.telNo = telNo;
        req.appId = config.appId();
        req.lang = FileUtil2.getLanguageCode(context);
        req.extra = 1;
        req.seqId = sendAccountRequest(callback);
        BaseLogger.debug(TAG, "AppUMgr:updateTelGetPin seq=" + (req.seqId & 0xFFFFFFFFL));
        requestSender.send(ProtoCodec.marshall(URI_UPDATE_TEL_GET_PIN_REQ, req), URI_UPDATE_TEL_GET_PIN_RES);
    }

    /** The outlets' updateTelephone: moves the account to telNo with the pin sent there. */
    @Override
    public void submitUserAction(long telNo, int pinCode, byte flag, TelephoneUpdateCallback callback) {
        UpdateTelephoneReq req = new UpdateTelephoneReq();
        req.telNo = telNo;
        req.appId = config.appId();
        req.uid = config.uid();
        req.pinCode = pinCode;
        req.flag = flag;
        req.seqId = sendAccountRequest(callback);
        BaseLogger.debug(TAG, "AppUMgr:updateTelephone seq=" + (req.seqId & 0xFFFFFFFFL));
        requestSender.send(ProtoCodec.marshall(URI_UPDATE_TELEPHONE_REQ, req), URI_UPDATE_TELEPHONE_RES);
    }

    @Override
    public void queryUserField(int fieldType, String param, ServiceCallback callback) {
        noProtocol("user field", () -> callback.onFailed(RES_NO_PROTOCOL), callback);
    }

    /** An invitation code of the user, for the account's phone number. */
    @Override
    public void registerNetworkListener(InviteCodeCallback listener) {
        GetInviteCodeReq req = new GetInviteCodeReq();
        req.appId = config.appId();
        req.telNo = config.phoneNo();
        req.seqId = sendAccountRequest(listener);
        BaseLogger.debug(TAG, "AppUMgr:getInviteCode seq=" + (req.seqId & 0xFFFFFFFFL));
        requestSender.send(ProtoCodec.marshall(URI_GET_INVITE_CODE_REQ, req), URI_GET_INVITE_CODE_RES);
    }

    /** The outlets' getAuthToken: a token of the user's own account. */
    @Override
    public void registerVersionListener(AuthTokenCallback listener) {
        sendAuthTokenRequest(null, null, listener);
    }

    /** The outlets' getAuthTokenForAccount: a token for the app of package pkg, signed signature. */
    @Override
    public void updateSignature(String pkg, String signature, AuthTokenCallback callback) {
        sendAuthTokenRequest(pkg, signature, callback);
    }

    private void sendAuthTokenRequest(String pkg, String signature, AuthTokenCallback callback) {
        GetAuthTokenReq req = new GetAuthTokenReq();
        req.appId = config.appId();
        req.pkg = pkg;
        // The signature goes only with a package. With pkg null both are sent as null.
        req.signature = pkg == null ? null : signature;
        req.seqId = sendAccountRequest(callback);
        BaseLogger.debug(TAG, "AppUMgr:getAuthToken seq=" + (req.seqId & 0xFFFFFFFFL) + " pkg=" + pkg);
        requestSender.send(ProtoCodec.marshall(URI_GET_AUTH_TOKEN_REQ, req), URI_GET_AUTH_TOKEN_RES);
    }

    /** The feed's related users. */
    @Override
    public void reportStatus(int showAnim, int needUpdate, int hasStatus, int statusType, PullParams callback) {
        noProtocol("related users", () -> callback.onFailed(RES_NO_PROTOCOL), callback);
    }

    /** The outlets' queryPredictName: the name the server predicts for a phone number. */
    @Override
    public void subscribeStatusChange(long uid, IStatusCallback callback) {
        noProtocol("predict name", () -> callback.onFailed(RES_NO_PROTOCOL), callback);
    }

    /** The outlets' setBuddyPrivacy. */
    @Override
    public void updatePrivacySettings(int[] statesToClean, BuddyPrivacyMap[] privacyMaps, ServiceCallback callback) {
        noProtocol("buddy privacy", () -> callback.onFailed(RES_NO_PROTOCOL), callback);
    }

    /** The outlets' getUserMask: the masks of buddies, by uid. */
    @Override
    public void fetchUserExtras(int[] uids, UserExtrasCallback callback) {
        noProtocol("buddy masks", () -> callback.onFailed(RES_NO_PROTOCOL), callback);
    }

    /** The outlets' saveVelrotoData2: a number the yellow pages recognized. */
    @Override
    public void saveRecognizedPhone(long uid, VelrotoRecogTel recogTel, ServiceCallback callback) {
        noProtocol("recognized number", () -> callback.onFailed(RES_NO_PROTOCOL), callback);
    }

    /** The outlets' syncRoomList: the entries of app modules. */
    @Override
    public void sendMessageBatch(List uids, String param, MessageCallback callback) {
        noProtocol("app module entries", () -> callback.onFailed(RES_NO_PROTOCOL), callback);
    }

    /** The outlets' fetchHiddenContacts: the numbers hidden from the user. */
    @Override
    public void registerGroupListener(GroupListener callback) {
        noProtocol("hidden numbers", () -> callback.onFailed(RES_NO_PROTOCOL), callback);
    }

    /** The outlets' updateBuddyRemark. */
    @Override
    public void updateBuddyRemark(int uid, String remark, ServiceCallback callback) {
        BaseLogger.info(TAG, "AppUMgr:updateBuddyRemark uid=" + (uid & 0xFFFFFFFFL) + " remark=" + remark);
        UpdateBuddyRemarkReq req = new UpdateBuddyRemarkReq();
        req.buddyUid = uid;
        req.appId = config.appId();
        req.remark = remark;
        req.seqId = sendAccountRequest(callback);
        requestSender.send(ProtoCodec.marshall(URI_UPDATE_BUDDY_REMARK_REQ, req), URI_UPDATE_BUDDY_REMARK_RES);
    }

    /** Keeps the callback of an account request under a new seq until its answer or timeout. */
    private int sendAccountRequest(Object callback) {
        RequestManager.EntryInfoResult entry = requestManager.newEntry();
        entry.callback = callback;
        // When the answer does not come in time, AccountRequestTimeout tells the callback 13.
        requestManager.put(entry, new AccountRequestTimeout());
        return entry.seqId;
    }

    /**
     * With no entry for the seq this is null, and each handler below then tells no one.
     */
    private Object takeAccountCallback(int seq) {
        RequestManager.EntryInfoResult entry = requestManager.getEntry(seq);
        return entry == null ? null : entry.callback;
    }

    private void handleBindUserNameRes(BindUserNameRes res) {
        BaseLogger.info(TAG, "AppUMgr:bindHuanjuIdRes " + res);
        // Success, 420 and 453 are not reported to statistics. Every other code is, and the
        // callback hears the code either way.
        if (res.resCode != RES_OK && res.resCode != 420 && res.resCode != 453) {
            statReporter.report(new SvcRequest(6, 2, URI_BIND_USER_NAME_REQ, res.resCode));
        }
        answerAccount(takeAccountCallback(res.seqId), res.resCode == RES_OK, res.resCode);
    }

    private void handleUpdateBuddyRemarkRes(UpdateBuddyRemarkRes res) {
        BaseLogger.info(TAG, "AppUMgr:updateBuddyRemarkRes " + res);
        if (res.resCode != RES_OK) {
            statReporter.report(new SvcRequest(6, 2, URI_UPDATE_BUDDY_REMARK_REQ, res.resCode));
        }
        answerAccount(takeAccountCallback(res.seqId), res.resCode == RES_OK, res.resCode);
    }

    private void handleUpdateTelGetPinRes(UpdateTelGetPinRes res) {
        BaseLogger.info(TAG, "AppUMgr:updateTelGetPinRes " + res);
        // Taken before the report, so the entry is looked up even when the callback is of another
        // type.
        Object cb = takeAccountCallback(res.seqId);
        if (res.resCode != RES_OK && res.resCode != 420 && res.resCode != 453) {
            statReporter.report(new SvcRequest(6, 2, URI_UPDATE_TEL_GET_PIN_REQ, res.resCode));
        }
        if (!(cb instanceof PhoneBindCallback)) {
            return;
        }
        try {
            // The PIN code goes to the caller as a string, with 0 as the second value.
            if (res.resCode == RES_OK) {
                ((PhoneBindCallback) cb).onSuccess(String.valueOf(res.pinCode), 0);
            } else {
                ((PhoneBindCallback) cb).onFailed(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleUpdateTelephoneRes(UpdateTelephoneRes res) {
        BaseLogger.info(TAG, "AppUMgr:updateTelephoneRes " + res);
        Object cb = takeAccountCallback(res.seqId);
        // This answer also leaves 521 unreported.
        if (res.resCode != RES_OK && res.resCode != 420 && res.resCode != 453 && res.resCode != 521) {
            statReporter.report(new SvcRequest(6, 2, URI_UPDATE_TELEPHONE_REQ, res.resCode));
        }
        if (!(cb instanceof TelephoneUpdateCallback)) {
            return;
        }
        try {
            // On failure the caller also gets the answer's userFee.
            if (res.resCode == RES_OK) {
                ((TelephoneUpdateCallback) cb).onSuccess();
            } else {
                ((TelephoneUpdateCallback) cb).onFailure(res.resCode, res.userFee);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** A code counts as had when it is not empty; resCode tells why it is not. */
    private void handleInviteCodeRes(GetInviteCodeRes res) {
        BaseLogger.info(TAG, "AppUMgr:inviteCodeRes seq=" + (res.seqId & 0xFFFFFFFFL) + " remain=" + res.remain
                + " res=" + res.resCode);
        Object cb = takeAccountCallback(res.seqId);
        if (!(cb instanceof InviteCodeCallback)) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(res.inviteCode)) {
                ((InviteCodeCallback) cb).onSuccess(res.inviteCode);
            } else {
                ((InviteCodeCallback) cb).onFailed(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** A token counts as issued when it is not empty; otherwise the caller hears 1. */
    private void handleAuthTokenRes(GetAuthTokenRes res) {
        BaseLogger.info(TAG, "AppUMgr:authTokenRes " + res);
        Object cb = takeAccountCallback(res.seqId);
        if (!(cb instanceof AuthTokenCallback)) {
            return;
        }
        try {
            // The caller receives the answer's seq together with the token and status.
            if (!TextUtils.isEmpty(res.token)) {
                ((AuthTokenCallback) cb).onSuccess(res.seqId, res.token, res.status);
            } else {
                ((AuthTokenCallback) cb).onFailed(1);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks that are not ServiceCallbacks, null included, are told nothing.
     */
    private static void answerAccount(Object cb, boolean ok, int code) {
        if (!(cb instanceof ServiceCallback)) {
            return;
        }
        try {
            if (ok) {
                ((ServiceCallback) cb).onSuccess(0);
            } else {
                ((ServiceCallback) cb).onFailed(code);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** An account request that got no answer in time: its caller hears the timeout code. */
    static class AccountRequestTimeout implements RequestManager.RequestCallback {
        @Override
        public void onTimeout(RequestManager.EntryInfoResult entry) {
            Object cb = entry.callback;
            try {
                // The types are tried in this order. A callback that implements several hears only
                // through the first one that matches. Any other type hears nothing.
                if (cb instanceof ServiceCallback) {
                    ((ServiceCallback) cb).onFailed(RES_TIMEOUT);
                } else if (cb instanceof PhoneBindCallback) {
                    ((PhoneBindCallback) cb).onFailed(RES_TIMEOUT);
                } else if (cb instanceof TelephoneUpdateCallback) {
                    ((TelephoneUpdateCallback) cb).onFailure(RES_TIMEOUT, 0);
                } else if (cb instanceof InviteCodeCallback) {
                    ((InviteCodeCallback) cb).onFailed(RES_TIMEOUT);
                } else if (cb instanceof AuthTokenCallback) {
                    ((AuthTokenCallback) cb).onFailed(RES_TIMEOUT);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private interface Failure {
        void fail() throws RemoteException;
    }

    /**
     * The warning is logged even with no callback. The failure runs at once on the caller's
     * thread, not on the network thread.
     */
    private static void noProtocol(String what, Failure failure, Object callback) {
        BaseLogger.warn(TAG, "AppUMgr: no protocol message for " + what + "; answered " + RES_NO_PROTOCOL);
        if (callback == null) {
            return;
        }
        try {
            failure.fail();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- answers

    @Override
    public void onData(int uri, ByteBuffer data, boolean newPacket) {
        // Set before anything is read; every field below is little-endian.
        data.order(ByteOrder.LITTLE_ENDIAN);
        // Only a new packet still carries the header. Otherwise data already starts at the body.
        if (newPacket) {
            ProtoCodec.skipHeader(data);
        }
        try {
            switch (uri) {
                case URI_GET_USER_INFO_RES:
                case URI_GET_BUDDY_RES:
                // The three answers share one format and one map of requests; only the seq tells
                // them apart.
                case URI_SEARCH_USER_RES: {
                    AppUserInfoMapPush res = new AppUserInfoMapPush();
                    res.unmarshall(data);
                    handleUserInfoRes(uri, res);
                    break;
                }
                case URI_UPDATE_USER_INFO_RES: {
                    UserStatusRecord res = new UserStatusRecord();
                    res.unmarshall(data);
                    handleUpdateUserInfoRes(res);
                    break;
                }
                case URI_IMPEACH_RES: {
                    SeqOpRes res = new SeqOpRes();
                    res.unmarshall(data);
                    handleImpeachRes(res);
                    break;
                }
                case URI_FEEDBACK_RES: {
                    PostFeedBackRes res = new PostFeedBackRes();
                    res.unmarshall(data);
                    handleFeedbackRes(res);
                    break;
                }
                case URI_BIND_USER_NAME_RES: {
                    BindUserNameRes res = new BindUserNameRes();
                    res.unmarshall(data);
                    handleBindUserNameRes(res);
                    break;
                }
                case URI_UPDATE_TEL_GET_PIN_RES: {
                    UpdateTelGetPinRes res = new UpdateTelGetPinRes();
                    res.unmarshall(data);
                    handleUpdateTelGetPinRes(res);
                    break;
                }
                case URI_UPDATE_TELEPHONE_RES: {
                    UpdateTelephoneRes res = new UpdateTelephoneRes();
                    res.unmarshall(data);
                    handleUpdateTelephoneRes(res);
                    break;
                }
                case URI_UPDATE_BUDDY_REMARK_RES: {
                    UpdateBuddyRemarkRes res = new UpdateBuddyRemarkRes();
                    res.unmarshall(data);
                    handleUpdateBuddyRemarkRes(res);
                    break;
                }
                case URI_GET_INVITE_CODE_RES: {
                    GetInviteCodeRes res = new GetInviteCodeRes();
                    res.unmarshall(data);
                    handleInviteCodeRes(res);
                    break;
                }
                case URI_GET_AUTH_TOKEN_RES: {
                    GetAuthTokenRes res = new GetAuthTokenRes();
                    res.unmarshall(data);
                    handleAuthTokenRes(res);
                    break;
                }
                case URI_PASSWORD_RESET_RES:
                    // As the module reads it (PasswordUpdateRes): app id, seqId, result.
                    data.getInt();
                    // Java evaluates arguments left to right, so the first read is the seq and the
                    // second the result. Moving them into locals must keep that order.
                    handlePasswordResetRes(data.getInt(), data.getInt());
                    break;
                default:
                    BaseLogger.warn(TAG, "AppUMgr: unexpected uri " + uri);
                    break;
            }
        } catch (InvalidProtocolData e) {
            // The entry of the request stays until its timeout takes it out.
            BaseLogger.warnWithThrowable(TAG, "AppUMgr: bad packet of uri " + uri, e);
        }
    }

    private void handleUserInfoRes(int uri, AppUserInfoMapPush res) {
        UserInfoRequest r;
        synchronized (userInfoRequests) {
            // Taken out under the lock, so of two answers with the same seq only one finds the
            // entry.
            r = userInfoRequests.remove(res.seqId);
        }
        BaseLogger.debug(TAG, "AppUMgr:userInfoRes uri=" + uri + " seq=" + (res.seqId & 0xFFFFFFFFL)
                + " users=" + res.userInfoMap.size());
        // A late answer, or one for a dropped callback, is ignored and not stored even when
        // saveToDb was set.
        if (r == null) {
            return;
        }
        // The answer is stored even when there is no callback to tell.
        if (r.saveToDb && !res.userInfoMap.isEmpty()) {
            storage.updateUserInfos(config, res.userInfoMap, null);
        }
        if (r.request == null) {
            return;
        }
        // A fetch answers in the order the uids were asked; a buddy list or a search in its own.
        List<Integer> order = new ArrayList<>();
        // Uids the answer lacks are left out; a uid asked twice appears twice. For example, asking
        // [5, 7, 9] and getting {9, 5} gives [5, 9].
        if (r.uids != null) {
            for (Integer uid : r.uids) {
                if (res.userInfoMap.containsKey(uid)) {
                    order.add(uid);
                }
            }
        } else {
            // The map's own iteration order.
            order.addAll(res.userInfoMap.keySet());
        }
        int[] uids = new int[order.size()];
        AppUserInfoMap[] infos = new AppUserInfoMap[order.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = order.get(i);
            infos[i] = res.userInfoMap.get(order.get(i));
        }
        try {
            r.request.onUserInfoFetched(uids, infos);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleUpdateUserInfoRes(UserStatusRecord res) {
        PendingCallback p = takePending(res.seqId);
        BaseLogger.info(TAG, "AppUMgr:updateUserInfoRes seq=" + (res.seqId & 0xFFFFFFFFL) + " res=" + res.status);
        // Both 0 and 200 count as success. Neither, nor 420 or 453, is reported to statistics.
        if (res.status != 0 && res.status != RES_OK && res.status != 420 && res.status != 453) {
            statReporter.report(new SvcRequest(6, 2, URI_UPDATE_USER_INFO_REQ, res.status));
        }
        answer(p, res.status == 0 || res.status == RES_OK, res.status);
    }

    private void handlePasswordResetRes(int seq, int resCode) {
        BaseLogger.info(TAG, "AppUMgr:passwordResetRes seq=" + (seq & 0xFFFFFFFFL) + " res=" + resCode);
        // 401 is also left unreported for a password reset.
        if (resCode != RES_OK && resCode != 420 && resCode != 453 && resCode != 401) {
            statReporter.report(new SvcRequest(6, 2, URI_PASSWORD_RESET_REQ, resCode));
        }
        answer(takePending(seq), resCode == RES_OK, resCode);
    }

    private void handleImpeachRes(SeqOpRes res) {
        PendingCallback p = takePending(res.seqId);
        if (res.opRes != 0) {
            statReporter.report(new SvcRequest(6, 2, URI_IMPEACH_RES, res.opRes));
        }
        // A report succeeds only with 0. The code 200 counts as a failure here.
        answer(p, res.opRes == 0, res.opRes);
    }

    private void handleFeedbackRes(PostFeedBackRes res) {
        RequestManager.EntryInfoResult entry = requestManager.getEntry(res.seqId);
        BaseLogger.info(TAG, "AppUMgr:feedbackRes seq=" + (res.seqId & 0xFFFFFFFFL) + " res=" + res.responseCode);
        if (entry == null) {
            return;
        }
        // Taken off only by an answer whose entry is found. An answer with an unknown seq leaves
        // the handler registered.
        requestSender.unregisterHandler(URI_FEEDBACK_RES, this);
        if (entry.callback instanceof ProfileCallback) {
            try {
                ((ProfileCallback) entry.callback).onResult(res.responseCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** After a sync of the user's own profile: it goes into AppUserData and the tables. */
    final void saveMyInfo(AppUserInfoMap info) {
        storage.updateMyUserInfo(config, info);
    }

    private void putPending(int seq, ServiceCallback callback) {
        PendingCallback p = new PendingCallback();
        p.seqId = seq;
        p.callback = callback;
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(seq, p);
        }
    }

    private PendingCallback takePending(int seq) {
        synchronized (pendingCallbacks) {
            return pendingCallbacks.remove(seq);
        }
    }

    private static void answer(PendingCallback p, boolean ok, int code) {
        // A request sent with a null callback, or already timed out, tells no one.
        if (p == null || p.callback == null) {
            return;
        }
        try {
            if (ok) {
                p.callback.onSuccess(0);
            } else {
                p.callback.onFailed(code);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    private static List<Integer> toList(int[] uids) {
        ArrayList<Integer> list = new ArrayList<>();
        // A null array gives an empty list, so the request still goes out, for no users.
        if (uids != null) {
            for (int uid : uids) {
                list.add(uid);
            }
        }
        return list;
    }

    private static List<String> toList(String[] values) {
        return values == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values));
    }
}
