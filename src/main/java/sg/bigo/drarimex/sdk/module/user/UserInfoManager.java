/*
 * Sends the app's user-account requests (password changes, profile and flag updates, user and
 * buddy lookups, name search, account binding, phone PIN and phone update, invite codes, auth
 * tokens, reports, coordinates and frozen status) and routes each reply back to the caller. Most
 * outgoing methods take a fresh sequence number from the ServiceClient and store a small record
 * holding that number and the callback in one of several maps, each guarded by synchronizing on
 * the map itself. They then send the marshalled request and post a delayed task built with this
 * manager on the request handler. Replies reach onData, which decodes them by URI and hands each
 * to a handler that removes the matching record and calls success or failure, reporting many
 * failure codes to the PushRouter. Two phone calls use single callback fields instead of maps, and
 * buddy and search replies can also be written through StorageProvider.
 */
package sg.bigo.drarimex.sdk.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sg.bigo.sdk.network.userproto.PasswordResetReq;
import sg.bigo.sdk.push.PushRegistrationCallback;
import sg.bigo.svcapi.service.ServiceClient;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.push.PushService;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.client.YYClient;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.config.FrozenInfo;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.proto.messages.AuthInfo;
import sg.bigo.drarimex.sdk.proto.messages.BaseHeader;
import sg.bigo.drarimex.sdk.proto.messages.ExtendedHeader;
import sg.bigo.drarimex.sdk.proto.messages.ServerInfo;
import sg.bigo.drarimex.sdk.proto.messages.TimedSeqInfo;
import sg.bigo.drarimex.sdk.protocol.friend.AppUserInfoMapRes;
import sg.bigo.drarimex.sdk.protocol.friend.NameListRes;
import sg.bigo.drarimex.sdk.protocol.msg.OtherAttrRequest;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppGetUserInfoRes;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMapListRes;
import sg.bigo.drarimex.sdk.protocol.userinfo.ByteArrayData;
import sg.bigo.drarimex.sdk.protocol.userinfo.ByteLongData;
import sg.bigo.drarimex.sdk.protocol.userinfo.CoordinateQueryRequest;
import sg.bigo.drarimex.sdk.protocol.userinfo.DeviceInfoReq;
import sg.bigo.drarimex.sdk.protocol.userinfo.ExtendedUserInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.ExtraMsgItem;
import sg.bigo.drarimex.sdk.protocol.userinfo.FourIntData;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserFrozenInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.FrozenStatusRequest;
import sg.bigo.drarimex.sdk.protocol.userinfo.ImpeachReq;
import sg.bigo.drarimex.sdk.protocol.userinfo.LongTimestampData;
import sg.bigo.drarimex.sdk.protocol.userinfo.NamedStringData;
import sg.bigo.drarimex.sdk.protocol.userinfo.PasswordUpdateRes;
import sg.bigo.drarimex.sdk.protocol.userinfo.ResultListResponse;
import sg.bigo.drarimex.sdk.protocol.userinfo.SeqUidResCodeRes;
import sg.bigo.drarimex.sdk.protocol.userinfo.ShortIntData;
import sg.bigo.drarimex.sdk.protocol.userinfo.StatusRes;
import sg.bigo.drarimex.sdk.protocol.userinfo.StringInfoRes;
import sg.bigo.drarimex.sdk.protocol.userinfo.UpdateTelPinRes;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserCoordinate;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserCoordinateListResponse;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserFlagInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserInfoStringMap;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserListData;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserLocationReq;
import sg.bigo.drarimex.sdk.service.FetchInviteCodeListener;
import sg.bigo.drarimex.sdk.service.GetAuthTokenListener;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.storage.StorageProvider;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

/**
 * Acts both as the binder stub for the user-manager interface and as the PacketListener for its
 * own replies; every URI registered in registerResponseHandlers arrives in onData.
 */
public class UserInfoManager extends IAppUserManager.Stub implements PacketListener {

    /**
     * The one callback waiting for the subscribeUid reply; a second call before the reply replaces
     * it, and handleUpdateTelGetPinRes clears it after answering.
     */
    sg.bigo.drarimex.sdk.service.ResultListenerEx phoneCallback;
    /**
     * The same kind of single slot for recordEvent, cleared by handleUpdateTelephoneRes once it
     * has answered.
     */
    IEventCallback telephoneCallback;

    Context context;
    /**
     * Pending ServiceCallback requests keyed by sequence number, shared by the password, profile,
     * bind, alias, tag, report and coordinate-set calls. Every access synchronizes on the map
     * itself. The field is package-private, so other classes in this package that hold the manager
     * can reach it.
     */
    final HashMap<Integer, PendingRequest> pendingCallbacks;
    AppConfig config;
    /**
     * Request handler from ThreadHandlers, used here only to post the delayed per-request tasks.
     */
    private Handler handler;
    /**
     * Pending user, buddy and search lookups keyed by sequence number; the stored UserRequest also
     * carries the cache choice that the reply handlers read.
     */
    final HashMap<Integer, UserRequest> pendingUserCallbacks;
    /**
     * Source of every sequence number and the channel for every request except the PIN-code
     * password reset.
     */
    private ServiceClient requestSender;
    /**
     * Carries the PIN-code password reset and its reply, and the account query made by
     * saveUserData.
     */
    private PushService pushService;
    /**
     * Receives a SvcRequest for the failure codes that the reply handlers choose to report.
     */
    PushRouter statReporter;
    
    public UserInfoManager(Context context, AppConfig config,
            PushService pushService, ServiceClient requestSender, PushRouter statReporter) {
        super();
        this.context = context;
        this.config = config;
        this.pushService = pushService;
        this.requestSender = requestSender;
        this.statReporter = statReporter;
        handler = ThreadHandlers.getReqHandler();
        pendingCallbacks = new HashMap<Integer, PendingRequest>();
        pendingUserCallbacks = new HashMap<Integer, UserRequest>();
        pendingCoordinateCallbacks = new HashMap<Integer, CoordinateRequest>();
        // Registration comes last so that every map, including pendingCoordinateCallbacks assigned
        // just above, exists before any reply can reach onData.
        registerResponseHandlers();
    }

    /**
     * Each URI here matches a branch in onData, so adding a reply type needs both a registration
     * and a branch. 512001, the PIN-code password reply, is registered on the PushService because
     * that request is sent there; the rest are registered on the ServiceClient.
     */
    private void registerResponseHandlers() {
        pushService.registerHandler(512001, this);
        requestSender.registerHandler(52253, this);
        requestSender.registerHandler(518429, this);
        requestSender.registerHandler(518941, this);
        requestSender.registerHandler(517405, this);
        requestSender.registerHandler(51741, this);
        requestSender.registerHandler(137245, this);
        requestSender.registerHandler(137757, this);
        requestSender.registerHandler(138269, this);
        requestSender.registerHandler(525085, this);
        requestSender.registerHandler(526365, this);
        requestSender.registerHandler(527645, this);
        requestSender.registerHandler(774401, this);
        requestSender.registerHandler(695069, this);
        requestSender.registerHandler(819485, this);
        requestSender.registerHandler(819997, this);
        requestSender.registerHandler(706441, this);
    }

    /**
     * Pairs a sequence number with the listener of an invite-code request; kept in
     * inviteCodeCallbacks until the reply removes it.
     */
    static class InviteCodeRequest {
        int seqId;
        FetchInviteCodeListener callback;
    }

    /**
     * Pairs a sequence number with the listener of an auth-token request; kept in
     * authTokenCallbacks.
     */
    static class AuthTokenRequest {
        int seqId;
        GetAuthTokenListener callback;
    }

    /**
     * Record kept in pendingCallbacks; the reply handler removes it by sequence number and calls
     * onSuccess or onFailure on its callback.
     */
    static class PendingRequest {
        int seqId;
        ServiceCallback callback;
    }

    /**
     * Record for pendingCoordinateCallbacks. The callback is an Object because that map holds both
     * CoordinateListener and FrozenInfoCallback entries, and each handler checks the type with
     * instanceof before calling it.
     */
    static class CoordinateRequest {
        int seqId;
        Object callback;
    }

    /**
     * Record for pendingUserCallbacks. useCache defaults to true and is read by the buddy and
     * search handlers to decide whether results are stored; forceRefresh is set only by
     * queryUsers.
     */
    static class UserRequest {

        int seqId;
        LoginResultCallback callback;
        boolean useCache = true;
        boolean forceRefresh = false;
        boolean notifyOnly = false;

    }

    /**
     * Invite-code requests by sequence number, filled by registerListCallback and emptied by
     * handleInviteCodeRes.
     */
    final HashMap<Integer, InviteCodeRequest> inviteCodeCallbacks =
            new HashMap<Integer, UserInfoManager.InviteCodeRequest>();

    /**
     * Auth-token requests by sequence number; registerRecordCallback and updateProfileField both
     * add here, and handleAuthTokenRes removes.
     */
    final HashMap<Integer, AuthTokenRequest> authTokenCallbacks =
            new HashMap<Integer, UserInfoManager.AuthTokenRequest>();

    /**
     * Resets the password with a PIN code through the PushService rather than the ServiceClient,
     * so its reply arrives from pushService as 512001 and goes to handlePinCodeUpdatePasswordRes,
     * which treats 200 as success.
     */
    final void updatePasswordWithPinCode(byte[] pinCode, byte[] newSalt, byte[] pass,
            ServiceCallback callback) {
        int seq = requestSender.nextSeqId();
        PasswordResetReq req = new PasswordResetReq();
        req.appId = config.appId();
        req.seqId = seq;
        req.telNo = config.phoneNo();
        // A null PIN becomes an empty string; the bytes are turned into text with the platform
        // default charset.
        req.pinCode = pinCode == null ? "" : new String(pinCode);
        req.newSalt = newSalt;
        // The new password is encrypted with the new salt; a null password is sent as an empty
        // string without encryption.
        req.encryptedPasswd = pass == null ? "" : NetworkUtil.encryptPassword(new String(pass), newSalt);
        PendingRequest pr = new PendingRequest();
        pr.seqId = seq;
        pr.callback = callback;
        // The record is stored before sending so that a reply arriving at once still finds it.
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(seq, pr);
        }
        if (AppLog.DEBUG)
            AppLog.v("lorlator-app-xhalo", "AppUMgr:updatPasswordWithPinCode msg:" + req.toString());
        // Marshalled with ProtoMarshaller under 511745; the second argument, 512001, names the
        // reply this request expects.
        pushService.send(ProtoMarshaller.toByteBuffer(511745, req),
                512001);
        // Posts a task holding this manager and seq, run on the request handler after
        // Timeouts.REQUEST_TIMEOUT.
        handler.postDelayed(new AlbumUploadManager(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Changes the password by sending the current one together with the new one; the reply 52253
     * goes to handleUpdatePasswordRes, where 200 means success.
     */
    final void updatePasswordWithOldPwd(byte[] salt, byte[] oldPass,
            byte[] newSalt, byte[] newPass, ServiceCallback callback) {

        int seq = requestSender.nextSeqId();
        ByteArrayData req = new ByteArrayData();
        req.seqId = config.appId();
        req.uid = seq;
        // A null current password leaves dataA null. Each password is encrypted with the salt
        // passed beside it: the current one with the account's salt, the new one with the new salt.
        req.dataA = oldPass == null ? null
                : NetworkUtil.encryptPassword(new String(oldPass), salt).getBytes();
        req.dataB = newPass == null ? null : NetworkUtil.encryptPassword(
                new String(newPass), newSalt).getBytes();
        // The new salt is sent as raw bytes beside the two encrypted passwords.
        req.dataC = newSalt;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seq;
        pr.callback = callback;
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(seq, pr);
        }
        if (AppLog.DEBUG) {
            // Only the salt length is logged, 0 when the salt is null.
            AppLog.v("lorlator-app-xhalo", new StringBuilder("AppUMgr:updatPasswordWithOldPwd req newSalt:")
                    .append(newSalt == null ? 0 : newSalt.length).toString());
        }
        requestSender.send(ProtoUtil.toByteBuffer(51997, req),
                52253);
        // The delayed task gets the same seq; by the time it runs, handleUpdatePasswordRes may
        // already have removed the record.
        handler.postDelayed(new VipFeedbackCallback(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    // the user name falls back to the phone number, then to the account name
    @Override
    public void saveUserData(byte[] pinCode, byte[] oldPwd, byte[] newPwd, byte[] salt, ServiceCallback callback) {
        // Example: an empty userName with phoneNo 12345 gives "12345"; an empty userName, phoneNo
        // 0 and account "abc" give "abc"; with all three empty the empty name is passed on. A
        // non-empty userName is used as it is.
        String userName = config.userName();
        if (TextUtils.isEmpty(userName) && config.phoneNo() != 0) {
            userName = config.phoneNo() + "";
        } else if (TextUtils.isEmpty(userName) && !TextUtils.isEmpty(config.account())) {
            userName = config.account();
        }

        if (AppLog.DEBUG) {
            AppLog.v("lorlator-app-xhalo", "AppUMgr:updatePassword pincodeLen="
                        + (pinCode == null ? 0 : pinCode.length)
                        + ", userName=" + userName
                        );
        }
        // The password change itself is left to the UpdatePasswordCallback given to queryAccount,
        // which keeps the PIN, salt, both passwords and the caller's callback.
        pushService.queryAccount(userName, config.uid(),
                config.phoneNo(), true,
                new UpdatePasswordCallback(this, pinCode, salt, callback, newPwd, oldPwd));
    }
    
    /**
     * Pairs keys[i] with values[i] and sends them as one profile update. A values array shorter
     * than keys throws ArrayIndexOutOfBoundsException, extra values are ignored, and a repeated
     * key keeps its last value.
     */
    @Override
    public void setUserFlags(String[] keys, String[] values,
            sg.bigo.drarimex.sdk.service.ServiceCallback callback) {
        HashMap<String, String> extraData = new HashMap<String, String>();
        int kLen = keys.length;
        for (int i = 0;i < kLen;i++) {
            extraData.put(keys[i], values[i]);
        }
        updateUserInfo(extraData, callback);
    }

    /*
     * *更新用户信息：扩展信息　
     */
    public void updateUserInfo(HashMap<String, String> extraData,
            sg.bigo.drarimex.sdk.service.ServiceCallback callback) {
        // Builds one update request from the app id, own uid, seq and the whole extras map, sent
        // as 518173.
        int seq = requestSender.nextSeqId();
        UserInfoStringMap userInfoUpdateReq = new UserInfoStringMap();
        userInfoUpdateReq.uid = config.appId();
        userInfoUpdateReq.appId = config.uid();
        userInfoUpdateReq.seqId = seq;
        userInfoUpdateReq.extras = extraData;

        PendingRequest pr = new PendingRequest();
        pr.seqId = seq;
        pr.callback = callback;
        // As in the other calls, the record is stored before the send so no reply can arrive ahead
        // of it; handleUpdateUserInfoRes treats result 0 as success, unlike the password replies,
        // which use 200.
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(seq, pr);
        }
        requestSender.send(ProtoUtil.toByteBuffer(518173, userInfoUpdateReq),
                518429);
        handler.postDelayed(new UpdateUserInfoTimeout(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Identical to fetchUserProfiles and queryUserInfo except that useCache is true; the flag
     * travels with the record to the user-info reply task.
     */
    @Override
    public void queryUserNames(int[] uids, String[] columns, UserInfoCallback callback) {
        ArrayList<Integer> uidList = new ArrayList<Integer>();
        ArrayList<String> columnList = new ArrayList<String>();
        for (int uid : uids) {
            uidList.add(Integer.valueOf(uid));
        }
        Collections.addAll(columnList, columns);
        fetchUserInfoRequest(uidList, columnList, callback, true);
    }

    @Override
    public void fetchUserProfiles(int[] uids, String[] columns, UserInfoCallback callback) {
        ArrayList<Integer> uidList = new ArrayList<Integer>();
        ArrayList<String> columnList = new ArrayList<String>();
        for (int uid : uids) {
            uidList.add(Integer.valueOf(uid));
        }
        Collections.addAll(columnList, columns);
        fetchUserInfoRequest(uidList, columnList, callback, false);
    }

    /**
     * Asks only for the "version" column of each uid, without cache.
     */
    @Override
    public void queryUserIds(int[] uids, UserInfoCallback callback) {
        ArrayList<Integer> uidList = new ArrayList<Integer>();
        for (int uid : uids) {
            uidList.add(Integer.valueOf(uid));
        }
        ArrayList<String> columnList = new ArrayList<String>();
        columnList.add("version");
        fetchUserInfoRequest(uidList, columnList, callback, false);
    }

    /**
     * Queries users by attribute names rather than uids, using request 522781. Its reply shares
     * URI 518941 with fetchUserInfoRequest, so handleGetUserInfoRes serves both, told apart only
     * by the sequence number stored in pendingUserCallbacks.
     */
    @Override
    public void queryUsers(String[] names, UserInfoCallback callback) {
        ArrayList<String> columnList = new ArrayList<String>();
        Collections.addAll(columnList, names);
        if (AppLog.DEBUG)
            AppLog.v("lorlator-app-xhalo", "AppUMgr:fetchOfficialUserInfo");
        int seq = requestSender.nextSeqId();
        OtherAttrRequest query = new OtherAttrRequest();
        query.appId = config.appId();
        query.myUid = config.uid();
        query.seqId = seq;
        query.otherAttr = columnList;
        // The device language from NetworkUtil is sent with the query.
        query.lang = NetworkUtil.getLanguage(context);

        UserRequest pr = new UserRequest();
        pr.seqId = seq;
        LoginResultCallback wrapper = new LoginResultCallback(callback);
        pr.callback = wrapper;
        // Both flags are set true on this record only; the reply task receives them with it.
        pr.useCache = true;
        pr.forceRefresh = true;
        synchronized (pendingUserCallbacks) {
            pendingUserCallbacks.put(seq, pr);
        }
        requestSender.send(
                ProtoUtil.toByteBuffer(522781, query),
                518941);
        handler.postDelayed(new MessageViewHolder(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Fetches the user's own profile and hands the answer to a SyncMyInfoCallback built from this
     * manager and the caller's ServiceCallback.
     */
    @Override
    public void registerStatusCallback(ServiceCallback callback) {
        if (AppLog.DEBUG)
            AppLog.d("lorlator-app-xhalo", "AppUserMgr#syncMyUserInfo");

        syncMyUserInfo(new SyncMyInfoCallback(this, callback));
    }

    /**
     * Syncs the user's own profile at the first log-in and hands the answer to the given
     * callback.
     */
    public void setLoginCallback(UserInfoCallback callback) {
        syncMyUserInfo(callback);
    }

    /**
     * Asks for the own uid only, with every USER_INFO_COLUMNS column plus "current_phone" and
     * useCache true. The columns are copied into a fresh list, so the add does not change
     * FetchFlags.USER_INFO_COLUMNS itself.
     */
    private void syncMyUserInfo(UserInfoCallback callback) {
        ArrayList<Integer> uidList = new ArrayList<Integer>();
        uidList.add(config.uid());
        ArrayList<String> columnList = new ArrayList<String>();
        columnList.addAll(FetchFlags.USER_INFO_COLUMNS);
        columnList.add("current_phone");

        fetchUserInfoRequest(uidList, columnList, callback, true);
    }

    /** Fetches the given columns of the given users without caching them. */
    public void fetchUserInfo(int[] uids, ArrayList<String> columns, UserInfoCallback callback) {
        ArrayList<Integer> uidList = new ArrayList<Integer>();
        for (int uid : uids) {
            uidList.add(uid);
        }
        fetchUserInfoRequest(uidList, columns, callback, false);
    }

    /** Fetches the versions of the user's buddies: the buddy list without any column. */
    public void fetchBuddyVersions(UserInfoCallback callback) {
        fetchBuddyListDefault(null, callback, false);
    }

    /**
     * Common path for every uid-based lookup. Each call gets its own seq and record, and the
     * callback is wrapped in a LoginResultCallback so the reply side deals with one callback type
     * whatever the caller passed. Replies arrive as 518941 in handleGetUserInfoRes.
     */
    public void fetchUserInfoRequest(List<Integer> ids, ArrayList<String> fields, UserInfoCallback callback,
            boolean useCache) {
        if (AppLog.DEBUG) {
            AppLog.v("lorlator-app-xhalo", new StringBuilder("AppUMgr:fetchUserInfo:").append(ids).toString());
        }
        int seq = requestSender.nextSeqId();
        UserListData req = new UserListData();
        req.appId = config.appId();
        req.seqId = config.uid();
        req.resultCode = seq;
        req.uids = ids;
        req.names = fields;
        UserRequest pr = new UserRequest();
        pr.seqId = seq;
        pr.callback = new LoginResultCallback(callback);
        pr.useCache = useCache;
        synchronized (pendingUserCallbacks) {
            pendingUserCallbacks.put(seq, pr);
        }
        requestSender.send(ProtoUtil.toByteBuffer(518685, req),
                518941);
        handler.postDelayed(new FetchUserInfoTimeout(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Requests one page of the buddy list of uid: tag becomes the offset and pageSize the limit,
     * and columns may be null for no column. The callback comes already wrapped by the caller.
     * Replies arrive as 517405 in handleGetBuddyRes.
     */
    private void fetchBuddyList(ArrayList<String> columns, int uid, int tag, int pageSize,
            LoginResultCallback callback, boolean useCache) {
        if (AppLog.DEBUG) {
            AppLog.d("lorlator-app-xhalo", "AppUserMgr#fetchBuddyList infoColumns="
                    + (columns == null || columns.isEmpty() ? "null" : columns.toString()));
        }
        int seq = requestSender.nextSeqId();
        // Connection state is read before sending and given to the delayed task, so the task sees
        // the state at request time, not at timeout.
        boolean isConReq = requestSender.isConnected();
        NameListRes req = new NameListRes();
        req.uid = config.appId();
        req.appId = uid;
        req.seqId = seq;
        req.names = columns;
        req.offset = tag;
        req.limit = pageSize;

        UserRequest pr = new UserRequest();
        pr.seqId = seq;
        pr.callback = callback;
        pr.useCache = useCache;
        synchronized (pendingUserCallbacks) {
            pendingUserCallbacks.put(seq, pr);
        }
        requestSender.send(ProtoUtil.toByteBuffer(517149, req),
                517405);
        handler.postDelayed(new BuddyListTimeout(this, seq, isConReq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Own buddy list at offset 0 and limit 0.
     */
    private void fetchBuddyListDefault(ArrayList<String> columns, UserInfoCallback callback,
            boolean useCache) {
        fetchBuddyList(columns, config.uid(), 0, 0, new LoginResultCallback(callback), useCache);
    }

    /**
     * Same request as fetchBuddyVersions: own buddies, no columns, no caching.
     */
    @Override
    public void registerUserCallback(UserInfoCallback callback) {
        fetchBuddyListDefault(null, callback, false);
    }

    @Override
    public void reportUsageStats(int type, int tag, int pageSize, int uid, IUsageCallback callback) {
        // The type picks the column set: 0 new-contact columns, 1 family columns, 2 user-info
        // columns. Any other type sends nothing and never calls the callback.
        switch (type) {
            case 0:
                fetchBuddyList(FetchFlags.NEW_CONTACT_COLUMNS, uid, tag, pageSize,
                        new LoginResultCallback(callback), false);
                break;
            case 1:
                fetchBuddyList(FetchFlags.FAMILY_COLUMNS, uid, tag, pageSize,
                        new LoginResultCallback(callback), false);
                break;
            case 2:
                fetchBuddyList(FetchFlags.USER_INFO_COLUMNS, uid, tag, pageSize,
                        new LoginResultCallback(callback), false);
                break;
            default:
                break;
        }
    }

    /**
     * Searches by name with flag 0 and useCache false, so handleSearchUserRes does not save the
     * results. Replies arrive as 51741.
     */
    @Override
    public void queryUserByName(String name, UserInfoCallback callback) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo", new StringBuilder("AppUMgr#searchUsers,key=").append(name)
                    .toString());
        }
        int seq = requestSender.nextSeqId();
        boolean isConReq = requestSender.isConnected();
        NamedStringData req = new NamedStringData();
        req.seqId = config.appId();
        req.uid = seq;
        req.name = name;
        req.flag = 0;
        UserRequest pr = new UserRequest();
        pr.seqId = seq;
        pr.callback = new LoginResultCallback(callback);
        pr.useCache = false;
        synchronized (pendingUserCallbacks) {
            pendingUserCallbacks.put(seq, pr);
        }
        requestSender.send(ProtoUtil.toByteBuffer(51485, req),
                51741);
        handler.postDelayed(new SearchUserTimeout(this, seq, isConReq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Binds userId with a DeviceInfoReq of type 1; setAlias sends the same request URI with type 4
     * and the alias in deviceModel. Both replies arrive as 137245, where 200 means success.
     */
    @Override
    public void checkAccount(String userId, ServiceCallback callback) {
        int seqId = requestSender.nextSeqId();
        DeviceInfoReq req = new DeviceInfoReq();
        req.seqId = config.appId();
        req.type = 1;
        req.deviceId = userId;
        req.deviceModel = null;
        req.platform = seqId;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = callback;
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(seqId, pr);
        }
        requestSender.send(ProtoUtil.toByteBuffer(136989, req),
                137245);
        if (AppLog.DEBUG) {
            AppLog.d("lorlator-app-xhalo", "sending bind request, userName:" + userId
                    + "seqId:" + seqId);
        }
        // checkAccount and setAlias post the same kind of delayed task with their seq.
        handler.postDelayed(new ProductListCallback(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    @Override
    public void setAlias(String aliasName, ServiceCallback callback) {
        int seqId = requestSender.nextSeqId();
        DeviceInfoReq req = new DeviceInfoReq();
        req.seqId = config.appId();
        req.type = 4;
        req.deviceId = null;
        req.deviceModel = aliasName;
        req.platform = seqId;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = callback;
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(seqId, pr);
        }
        requestSender.send(ProtoUtil.toByteBuffer(136989, req),
                137245);
        handler.postDelayed(new ProductListCallback(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Decodes one reply. A branch whose unmarshall fails logs and returns, leaving the pending
     * record in its map and the caller without an answer from this path.
     */
    @Override
    public void onData(int uri, ByteBuffer data, boolean dispatchData) {
        // The byte order must be set before skipHeader and unmarshall read from the buffer.
        data.order(ByteOrder.LITTLE_ENDIAN);

        if (dispatchData) {
            // 跳过响应头
            ProtoUtil.skipHeader(data);
        }

        // Branches are chosen by exact URI; an unknown URI falls through them all and is ignored.
        if (uri == 52253) {
            PasswordUpdateRes res = new PasswordUpdateRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PAppUpdatePasswordRes fail", e);
                return;
            }
            handleUpdatePasswordRes(res);
        } else if (uri == 512001) {
            // The PIN-code password answer carries three ints (app id, seqId, resCode), the same
            // layout as PasswordUpdateRes.
            PasswordUpdateRes res = new PasswordUpdateRes();
            // This branch catches any Exception, not only InvalidProtocolData, so any decoding
            // error drops the packet with a log.
            try {
                res.unmarshall(data);
            } catch (Exception e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PPinCodeUpdatePasswordRes fail", e);
                return;
            }
            handlePinCodeUpdatePasswordRes(res);
        } else if (uri == 518429) {
            UserFlagInfo res = new UserFlagInfo();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PCS_AppUpdateUserInfoRes fail", e);
                return;
            }
            handleUpdateUserInfoRes(res);
        } else if (uri == 518941) {
            AppGetUserInfoRes res = new AppGetUserInfoRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PCS_AppGetUserInfoRes fail", e);
                return;
            }
            handleGetUserInfoRes(res);
        } else if (uri == 517405) {
            AppUserInfoMapRes res = new AppUserInfoMapRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PCS_AppGetBuddyRes fail", e);
                return;
            }
            handleGetBuddyRes(res);
        } else if (uri == 51741) {
            AppUserInfoMapListRes res = new AppUserInfoMapListRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PSearchUserInfoRes fail", e);
                return;
            }
            handleSearchUserRes(res);
        } else if (uri == 137245) {
            ShortIntData res = new ShortIntData();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PCS_AppUpdateUserBindInfoRes fail",
                        e);
                return;
            }
            handleUserBindInfoRes(res);
        } else if (uri == 137757) {
            UpdateTelPinRes res = new UpdateTelPinRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PUpdateTelGetPINRes fail", e);
                return;
            }
            handleUpdateTelGetPinRes(res);
        } else if (uri == 138269) {
            // The phone-update reply is decoded as a UserCoordinate; handleUpdateTelephoneRes
            // reads its uid as the result code.
            UserCoordinate res = new UserCoordinate();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PUpdateTelephoneRes fail", e);
                return;
            }
            handleUpdateTelephoneRes(res);
        } else if (uri == 525085) {
            // The buddy-remark reply is decoded as FourIntData; its handler finds the record by
            // uid and reads the result from seqId.
            FourIntData res = new FourIntData();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PUpdateBuddyRemarkRes fail", e);
                return;
            }
            handleUpdateBuddyRemarkRes(res);
        } else if (uri == 774401) {
            // No pending record is involved here; handleNotifyUnbindPhone acts on the phone number
            // alone.
            LongTimestampData res = new LongTimestampData();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PNotifyUnbindPhone fail", e);
                return;
            }
            handleNotifyUnbindPhone(res);
        } else if (uri == 526365) {
            AuthInfo res = new AuthInfo();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PCS_GetInviteCodeConsumCountRes fail",
                        e);
                return;
            }
            handleInviteCodeRes(res);
        } else if (uri == 527645) {
            ServerInfo res = new ServerInfo();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PCS_GetAuthTokenRes fail",
                        e);
                return;
            }
            handleAuthTokenRes(res);
        } else if (uri == 695069) {
            StatusRes res = new StatusRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PCS_ImpeachRes fail",
                        e);
                return;
            }
            handleImpeachRes(res);
        } else if (uri == 819997) {
            UserCoordinateListResponse res = new UserCoordinateListResponse();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PCS_ImpeachRes fail",
                        e);
                return;
            }
            handleGetUserCoordinateAndLastPingRes(res);
        } else if (uri == 819485) {
            SeqUidResCodeRes res = new SeqUidResCodeRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PCS_ImpeachRes fail",
                        e);
                return;
            }
            handleSetUserCoordinateRes(res);
        } else if (uri == 706441) {
            ResultListResponse res = new ResultListResponse();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                AppLog.e("lorlator-app-xhalo",
                        "AppUserInfoMgr unmarshall PCS_GetFrozenMemberRes fail",
                        e);
                return;
            }
            handleGetFrozenMemberRes(res);
        }
    }


    /**
     * Converts each UserFrozenInfo into a FrozenInfo, copying expiry, server time, length, status
     * and uid. A null result list yields an empty list, which is still delivered. The record is
     * found by res.reqId, and only a FrozenInfoCallback is called; a record of any other type is
     * removed and ignored.
     */
    private void handleGetFrozenMemberRes(ResultListResponse res) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo", "AppUMgr:PCS_GetFrozenMemberRes " + res);
        }

        List<FrozenInfo> frozeList = new ArrayList<FrozenInfo>();
        if (res.results != null) {
            FrozenInfo frozen;
            for (UserFrozenInfo frozenInfo2 : res.results) {
                frozen = new FrozenInfo();
                frozen.expireTime = frozenInfo2.expireTime;
                frozen.nowServer = frozenInfo2.now;
                frozen.frozenLength = frozenInfo2.frozenLength;
                frozen.status = frozenInfo2.status;
                frozen.uid = frozenInfo2.uid;
                frozeList.add(frozen);
            }
        }

        CoordinateRequest request;
        synchronized (pendingCoordinateCallbacks) {
            request = pendingCoordinateCallbacks.remove(res.reqId);
        }

        if (request != null && request.callback != null && request.callback instanceof FrozenInfoCallback) {
            FrozenInfoCallback callback = (FrozenInfoCallback) request.callback;
            try {
                // A RemoteException from the callback is printed and swallowed, as in the other
                // handlers.
                callback.onFrozenInfos(frozeList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Result 0 is success. Any other code goes to onFailure and is reported with 819485; no codes
     * are excluded here.
     */
    private void handleSetUserCoordinateRes(SeqUidResCodeRes res) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo", "AppUMgr:handleSetUserCoordinateRes " + res);
        }

        PendingRequest request;
        synchronized (pendingCallbacks) {
            request = pendingCallbacks.remove(res.seqId);
        }

        if (request != null && request.callback != null) {
            if (res.resCode == 0) {
                try {
                    request.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    request.callback.onFailure(res.resCode);
                    // The report sits inside the try, after onFailure, so a RemoteException from
                    // onFailure skips it.
                    SvcRequest item = new SvcRequest(6, 2,
                            819485, res.resCode);
                    statReporter.report(item);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Success is 200. Other codes reach onFailure, and all but 420, 453 and 401 are then reported
     * with 51997. Example: 500 is reported, 401 is not. A RemoteException from onFailure skips the
     * report.
     */
    private void handleUpdatePasswordRes(PasswordUpdateRes res) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo",
                    "handleUpdatePassRes:seq=" + res.seqId + ",resCode=" + res.resCode);
        }
        PendingRequest pr;
        synchronized (pendingCallbacks) {
            pr = pendingCallbacks.remove(res.seqId);
        }
        if (pr != null && pr.callback != null) {
            if (res.resCode == 200) {
                try {
                    pr.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pr.callback.onFailure(res.resCode);
                    if (res.resCode != 420 && res.resCode != 453 && res.resCode != 401) {
                        SvcRequest item = new SvcRequest(6, 2,
                                51997, res.resCode);
                        statReporter.report(item);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same rule as handleUpdatePasswordRes for the PIN-code path: 200 is success, and the report
     * uses 511745.
     */
    private void handlePinCodeUpdatePasswordRes(PasswordUpdateRes res) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo",
                    "handlePinCodeUpdatePasswordRes:seq=" + res.seqId
                            + ",resCode=" + res.resCode);
        }
        PendingRequest pr;
        synchronized (pendingCallbacks) {
            pr = pendingCallbacks.remove(res.seqId);
        }
        if (pr != null && pr.callback != null) {
            if (res.resCode == 200) {
                try {
                    pr.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pr.callback.onFailure(res.resCode);
                    if (res.resCode != 420 && res.resCode != 453 && res.resCode != 401) {
                        SvcRequest item = new SvcRequest(6, 2,
                                511745, res.resCode);
                        statReporter.report(item);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Profile-update replies treat 0 as success; 420 and 453 are not reported, but 401 is.
     */
    private void handleUpdateUserInfoRes(UserFlagInfo res) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo",
                    "handleUpdateUserInfoRes=" + res.seqId+","+"resCode="+res.resCode);
        }
        PendingRequest pr;
        synchronized (pendingCallbacks) {
            pr = pendingCallbacks.remove(res.seqId);
        }
        if (pr != null && pr.callback != null) {
            if (res.resCode == 0) {
                try {
                    pr.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pr.callback.onFailure(res.resCode);
                    if (res.resCode != 420 && res.resCode != 453) {
                        SvcRequest item = new SvcRequest(6, 2,
                                518173, res.resCode);
                        statReporter.report(item);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the record and posts it with the reply to a LazyAdapter task on the database
     * handler, so whatever that task does runs there, not on this thread. The record is null when
     * the seq is unknown or already removed, and the task receives it as it is.
     */
    private void handleGetUserInfoRes(AppGetUserInfoRes res) {
        if (AppLog.DEBUG)
            AppLog.i("lorlator-app-xhalo",
                    "handleGetUserInfoRes:" + res.seqId + ", " + res.toString());
        UserRequest ur = null;
        synchronized (pendingUserCallbacks) {
            ur = pendingUserCallbacks.remove(res.seqId);
        }
        ThreadHandlers.getDbHandler().post(new LazyAdapter(this, ur, res));
    }

    /**
     * Type 0, the own buddies, is saved only when the request asked for caching; type 2 saves the
     * buddies of res.uid whatever useCache says; other types are not saved. Saving runs on this
     * thread, before the callback receives the users, type and offset. A reply with no matching
     * record is neither saved nor delivered.
     */
    private void handleGetBuddyRes(AppUserInfoMapRes res) {
        if (AppLog.DEBUG)
            AppLog.i("lorlator-app-xhalo", "handleGetBuddyRes:" + res.seqId + ","
                    + res.users);
        UserRequest ur = null;
        synchronized (pendingUserCallbacks) {
            ur = pendingUserCallbacks.remove(res.seqId);
        }
        if (ur != null) {
            switch (res.type) {
                case 0:
                    if (ur.useCache) {
                        StorageProvider.getInstance(context).saveMyBuddies(res.users);
                    }
                    break;
                case 2:
                    StorageProvider.getInstance(context).saveUserBuddies(res.uid,
                            res.users);
                    break;
                default:
                    break;
            }
        }
        if (ur != null && ur.callback != null) {
            ur.callback.onResult(res.users, res.type, res.offset);
        }
    }

    /**
     * Search results are saved only for requests with useCache set, which queryUserByName never
     * does, and are delivered with type 0 and offset 0.
     */
    private void handleSearchUserRes(AppUserInfoMapListRes res) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo", new StringBuilder()
                    .append("handleSearchUserRes:")
                    .append(res.key).append("->")
                    .append(res.users).toString());
        }
        UserRequest ur = null;
        synchronized (pendingUserCallbacks) {
            ur = pendingUserCallbacks.remove(res.seqId);
        }
        if (ur != null && ur.useCache) {
            StorageProvider.getInstance(context).saveSearchedUsers(config, res.users);
        }
        if (ur != null && ur.callback != null) {
            ur.callback.onResult(res.users, 0, 0);
        }
    }

    /**
     * 处理更新用户绑定信息的回复
     */
    private void handleUserBindInfoRes(ShortIntData res) {
        // Bind and alias replies: 200 is success; other codes reach onFailure and, apart from 420
        // and 453, are reported with 136989. The report shares the try with onFailure.
        if (AppLog.DEBUG)
            AppLog.i("lorlator-app-xhalo",
                    "handleUserBindInfoRes, resCode:" + res.resCode + ",seqId:"
                    + res.seqId);
        PendingRequest request = null;
        synchronized (pendingCallbacks) {
            request = pendingCallbacks.remove(res.seqId);
        }
        if (request != null && request.callback != null) {
            try {
                if (res.resCode == 200) {
                    request.callback.onSuccess();
                } else {
                    request.callback.onFailure(res.resCode);
                    if (res.resCode != 420 && res.resCode != 453) {
                        SvcRequest item = new SvcRequest(6, 2,
                                136989, res.resCode);
                        statReporter.report(item);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the long argument in the timestamp field, a fresh seq and the device language as
     * request 137501. No sequence map is used: the reply reaches only the single phoneCallback
     * slot, so a second call before the reply replaces the first callback.
     */
    @Override
    public void subscribeUid(long seqId, ResultListenerEx callback)
            throws RemoteException {
        ExtendedUserInfo req = new ExtendedUserInfo();
        req.timestamp = seqId;
        req.uid = config.appId();
        req.resCode = requestSender.nextSeqId();
        req.platform = NetworkUtil.getLanguage(context);
        req.extra = 1;
        requestSender.send(ProtoUtil.toByteBuffer(137501, req),
                137757);
        phoneCallback = callback;
        // The delayed task is built from this manager alone, with no sequence number.
        handler.postDelayed(new PptListCallback(this), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * On 200 the PIN is delivered as String.valueOf of res.pinCode with 0 as the second argument,
     * so 4821 arrives as "4821". Other codes go to onResultCode and are reported unless 420 or
     * 453. The slot is cleared after either outcome, so a later reply finds nothing to call.
     */
    private void handleUpdateTelGetPinRes(UpdateTelPinRes res) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo",
                    new StringBuilder("handleUpdateTelGetPinRes ")
                            .append(res.toString()).toString());
        }
        if (phoneCallback != null) {
            try {
                if (res.resCode == 200) {
                    phoneCallback.onResultWithInfo(String.valueOf(res.pinCode), 0);
                } else {
                    phoneCallback.onResultCode(res.resCode);
                    if (res.resCode != 420 && res.resCode != 453) {
                        SvcRequest item = new SvcRequest(6, 2,
                                137501, res.resCode);
                        statReporter.report(item);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            phoneCallback = null;
        }
    }

    /**
     * Sends the long argument in timestamp, the app id, own uid, a fresh seq, index and flag as
     * request 138013. Like subscribeUid, it keeps one callback slot, telephoneCallback, set after
     * the send.
     */
    @Override
    public void recordEvent(long uid, int index, byte flag,
            IEventCallback callback) throws RemoteException {
        ByteLongData req = new ByteLongData();
        req.timestamp = uid;
        req.seqId = config.appId();
        req.uid = config.uid();
        req.index = requestSender.nextSeqId();
        req.value = index;
        req.flag = flag;
        requestSender.send((ProtoUtil.toByteBuffer(138013, req)),
                138269);
        telephoneCallback = callback;
        handler.postDelayed(new VipJoinCallback(this), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * The reply's uid field is the result code: 200 calls onSuccess, and other codes go to
     * onFailed with lastPingTime. 420, 453 and 521 are not reported. The log masks longitude with
     * 0xffffffffL to print it unsigned, so -1 prints as 4294967295.
     */
    private void handleUpdateTelephoneRes(UserCoordinate res) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo", new StringBuilder()
                    .append("handleUpdateTelephoneRes")
                    .append(" resCode = ").append(res.uid)
                    .append(", uid = ")
                    .append(res.longitude & 0xffffffffL).toString());
        }
        if (telephoneCallback != null) {
            try {
                if (res.uid == 200) {
                    telephoneCallback.onSuccess();
                } else {
                    telephoneCallback.onFailed(res.uid, res.lastPingTime);
                    if (res.uid != 420 && res.uid != 453 && res.uid != 521) {
                        SvcRequest item = new SvcRequest(6, 2, 138013, res.uid);
                        statReporter.report(item);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            telephoneCallback = null;
        }
    }

    /**
     * Turns FetchFlags.OFFICIAL_USERS into an array and hands it to queryUsers; an empty set sends
     * a query with no names.
     */
    public void fetchOfficialUserList(UserInfoCallback userInfoCallback) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo", "fetchOfficialUserList.");
        }

        String[] otherColumns = FetchFlags.OFFICIAL_USERS
                .toArray(new String[FetchFlags.OFFICIAL_USERS.size()]);
        queryUsers(otherColumns, userInfoCallback);
    }

    /**
     * Sends the label for tagId as request 524829, with the seq in the type field and tagId in
     * seqId. handleUpdateBuddyRemarkRes looks the record up by the reply's uid.
     */
    @Override
    public void setUserTag(int tagId, String label, ServiceCallback callback) {
        int seq = requestSender.nextSeqId();
        StringInfoRes joinRes = new StringInfoRes();
        joinRes.type = seq;
        joinRes.seqId = tagId;
        joinRes.uid = config.appId();
        joinRes.name = label;
        PendingRequest pr = new PendingRequest();
        pr.seqId = seq;
        pr.callback = callback;
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(seq, pr);
        }
        requestSender.send(ProtoUtil.toByteBuffer(524829, joinRes),
                525085);

        if (AppLog.DEBUG) {
            // tagId is printed unsigned: -2 shows as 4294967294.
            AppLog.d("lorlator-app-xhalo", "updating buddy remark,uid:"
                    + (0xffffffffL & tagId) + ",remark:" + label);
        }
        handler.postDelayed(new VipTrialCallback(this, seq), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * A value of 200 in res.seqId is success. Any other value goes to onFailure and is always
     * reported, even when onFailure throws, because the report sits outside the try.
     */
    private void handleUpdateBuddyRemarkRes(FourIntData res) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo", "handleUpdateBuddyRemarkRes resCode:"
                    + res.seqId + ",uid:"
                    + (0xffffffffL & res.status));
        }
        PendingRequest pr;
        synchronized (pendingCallbacks) {
            pr = pendingCallbacks.remove(res.uid);
        }

        if (pr != null && pr.callback != null) {
            if (res.seqId == 200) {
                try {
                    pr.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pr.callback.onFailure(res.seqId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                SvcRequest item = new SvcRequest(6, 2,
                        524829, res.seqId);
                statReporter.report(item);
            }
        }
    }

    private void handleNotifyUnbindPhone(LongTimestampData res) {
        AppLog.d("lorlator-app-xhalo",
                "handleNotifyUnbindPhone:"
                        + res.timestamp);
        // Acts only when the notice names the phone number stored in config; a zero or different
        // number is ignored.
        if (res.timestamp == 0 || config.phoneNo() != res.timestamp)
            return;
        // forget the unbound phone number and clear flag bit 0x10
        config.setPhoneNo(0L);
        int flag = config.flags();
        // Example: flags 0x13 become 0x03 once bit 0x10 is cleared; flags without that bit are
        // left unchanged.
        flag &= ~0x10;
        config.setFlags(flag);

        // After config is changed, the push registration callback, if one exists, gets
        // update(null), then kick flag 30 is written and the KICKOFF broadcast is sent, in that
        // order.
        PushRegistrationCallback pushService = YYService.getPushCallback();
        if (pushService != null) {
            pushService.update(null);
        }
        YYClient.writeKickFlag(context,
                30);
        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.KICKOFF"));
    }

    /**
     * Asks for the invite code of the stored phone number, with the seq in the flags field and the
     * record in inviteCodeCallbacks. Replies arrive as 526365.
     */
    @Override
    public void registerListCallback(FetchInviteCodeListener callback) {
        int seqId = requestSender.nextSeqId();

        TimedSeqInfo codeRequest = new TimedSeqInfo();
        codeRequest.timestamp = config.phoneNo();
        codeRequest.uid = config.appId();
        codeRequest.flags = seqId;

        InviteCodeRequest requestContainer = new InviteCodeRequest();
        requestContainer.callback = callback;
        requestContainer.seqId = seqId;
        synchronized (inviteCodeCallbacks) {
            inviteCodeCallbacks.put(seqId, requestContainer);
        }

        requestSender.send(ProtoUtil.toByteBuffer(526109, codeRequest),
                526365);
        if (AppLog.DEBUG) {
            AppLog.d("lorlator-app-xhalo",
                    "#fetching my invite code seqId("
                            + (seqId & 0xffffffffL) + ") telNo("
                            + codeRequest.timestamp + ")");
        }
        handler.postDelayed(new ContactCacheManager(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Success is judged by a non-empty invite code, not by resCode: resCode 0 with an empty code
     * still calls onFailure(0), and a non-empty code is delivered with the remaining count
     * whatever resCode says.
     */
    private void handleInviteCodeRes(AuthInfo res) {
        if (AppLog.DEBUG) {
            AppLog.d("lorlator-app-xhalo",
                    "#handle invite code:" + res.inviteCode
                            + ",remain:" + res.remain
                            + ",res:" + res.resCode
                            + ",seqId:" + res.seqId
                            + ",telno:" + res.telNo
                    );
        }
        InviteCodeRequest ic = null;
        synchronized (inviteCodeCallbacks) {
            ic = inviteCodeCallbacks.remove(res.seqId);
        }

        if (ic != null && ic.callback != null) {
            if (!TextUtils.isEmpty(res.inviteCode)) {
                try {
                    ic.callback.onInviteCode(res.inviteCode, res.remain);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ic.callback.onFailure(res.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests an auth token with only the app id and seq. updateProfileField sends the same URI
     * 527389 with domain and host added; both share authTokenCallbacks and handleAuthTokenRes.
     */
    @Override
    public void registerRecordCallback(GetAuthTokenListener callback) {
        int seqId = requestSender.nextSeqId();

        BaseHeader tokenReq = new BaseHeader();
        tokenReq.uid = config.appId();
        tokenReq.seqId = seqId;

        AuthTokenRequest requestContainer = new AuthTokenRequest();
        requestContainer.seqId = seqId;
        requestContainer.callback = callback;
        synchronized (authTokenCallbacks) {
            authTokenCallbacks.put(seqId, requestContainer);
        }

        requestSender.send(ProtoUtil.toByteBuffer(527389, tokenReq),
                527645);
        if (AppLog.DEBUG) {
            AppLog.d("lorlator-app-xhalo",
                    "#get authToken. seqId("
                            + (seqId & 0xffffffffL));
        }
        handler.postDelayed(new ActiveCodeHistoryCallback(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    @Override
    public void updateProfileField(String domain, String host, GetAuthTokenListener callback) {
        int seqId = requestSender.nextSeqId();

        ExtendedHeader tokenReq = new ExtendedHeader();
        tokenReq.uid = config.appId();
        tokenReq.seqId = seqId;
        // Domain and host are the only difference from registerRecordCallback; the reply path is
        // the same.
        tokenReq.domain = domain;
        tokenReq.host = host;

        AuthTokenRequest requestContainer = new AuthTokenRequest();
        requestContainer.seqId = seqId;
        requestContainer.callback = callback;
        synchronized (authTokenCallbacks) {
            authTokenCallbacks.put(seqId, requestContainer);
        }

        requestSender.send(ProtoUtil.toByteBuffer(527389, tokenReq),
                527645);
        if (AppLog.DEBUG) {
            AppLog.d("lorlator-app-xhalo",
                    "#get authToken. seqId("
                            + (seqId & 0xffffffffL)
                            + ", pkg(" + tokenReq.domain
                            + "), signature(" + host + ")");
        }
        handler.postDelayed(new FamilyPhoneCallback(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * A non-empty token is delivered with the seq and status. An empty or null token calls
     * onFailure(1), a fixed code, and the status is not passed on.
     */
    public void handleAuthTokenRes(ServerInfo res) {
        if (AppLog.DEBUG) {
            AppLog.d("lorlator-app-xhalo",
                    new StringBuilder("#handle authToken:")
                            .append(res.token).append(", status(")
                            .append(res.status).append(")").toString());
        }
        AuthTokenRequest ic = null;
        synchronized (authTokenCallbacks) {
            ic = authTokenCallbacks.remove(res.seqId);
        }

        if (ic != null && ic.callback != null) {
            if (!TextUtils.isEmpty(res.token)) {
                try {
                    ic.callback.onTokenResult(res.seqId, res.token, res.status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // 获取authToken失败
                try {
                    ic.callback.onFailure(1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Report replies: 0 is success; any other code reaches onFailure and is always reported with
     * 695069, outside the try.
     */
    public void handleImpeachRes(StatusRes res) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo",
                    "handleImpeachRes resCode:"
                            + res.resCode);
        }
        PendingRequest pr;
        synchronized (pendingCallbacks) {
            pr = pendingCallbacks.remove(res.seqId);
        }

        if (pr != null && pr.callback != null) {
            if (res.resCode == 0) {
                try {
                    pr.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    pr.callback.onFailure(res.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                SvcRequest item = new SvcRequest(6, 2,
                        695069, res.resCode);
                statReporter.report(item);
            }
        }
    }

    /**
     * Pending coordinate queries and frozen-status queries keyed by sequence number; assigned in
     * the constructor before the handlers are registered.
     */
    final HashMap<Integer, CoordinateRequest> pendingCoordinateCallbacks;

    /**
     * Removes the record by res.seqId and acts only if it holds a CoordinateListener. On 0 the
     * pings go to onPings; if pings is null, no callback is called at all. Other codes go to
     * onCoordinateError and are always reported with 819997.
     */
    private void handleGetUserCoordinateAndLastPingRes(UserCoordinateListResponse res) {
        if (AppLog.DEBUG) {
            AppLog.i("lorlator-app-xhalo",
                    "handleGetUserCoordinateAndLastPingRes " + res.toString());
        }

        CoordinateRequest request;
        synchronized (pendingCoordinateCallbacks) {
            request = pendingCoordinateCallbacks.remove(res.seqId);
        }

        if (request != null && request.callback != null && request.callback instanceof CoordinateListener) {
            CoordinateListener callback = (CoordinateListener) request.callback;
            if (res.resCode == 0) {
                try {
                    if (res.pings != null) {
                        // The array is sized from the collection and filled by its iterator, so
                        // the order follows the collection's iteration.
                        UserCoordinateAndLastPing[] list =
                                new UserCoordinateAndLastPing[res.pings.size()];
                        Iterator<UserCoordinateAndLastPing> it = res.pings.iterator();
                        int i = 0;
                        while (it.hasNext()) {
                            list[i] = it.next();
                            i++;
                        }
                        callback.onPings(list);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    callback.onCoordinateError(res.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                SvcRequest item = new SvcRequest(6, 2,
                        819997, res.resCode);
                statReporter.report(item);
            }
        }
    }

    @Override
    /**
     * 根据uid列表查询其信息
     */
    public void queryUserInfo(int[] uids, String[] columns,
            UserInfoCallback callback) {
        // Same as queryUserNames, but without cache.
        ArrayList<Integer> uidList = new ArrayList<Integer>();
        ArrayList<String> columnList = new ArrayList<String>();
        for (int uid : uids) {
            uidList.add(Integer.valueOf(uid));
        }
        Collections.addAll(columnList, columns);
        fetchUserInfoRequest(uidList, columnList, callback, false);
    }

    /**
     * Asks only for the "data3" column of each uid, without cache.
     */
    @Override
    public void fetchUserNames(int[] uids, UserInfoCallback callback) {
        ArrayList<Integer> uidList = new ArrayList<Integer>();
        for (int uid : uids) {
            uidList.add(Integer.valueOf(uid));
        }
        ArrayList<String> columnList = new ArrayList<String>();
        columnList.add("data3");
        fetchUserInfoRequest(uidList, columnList, callback, false);
    }

    @Override
    public void updateUserExtras(int reportType, int reason, String remarks, int[] reportees,
            String[] extraMsgs, ServiceCallback callback) {

        if (AppLog.DEBUG) {
            // The reason is logged in hex, so 26 appears as "1a".
            AppLog.v("lorlator-app-xhalo", new StringBuilder().append("AppUMgr:impeach:").append(reportType).append(
                    "reason:").append(Integer.toHexString(reason)).append(" remark=").append(
                    remarks).append("extraMsg.size=").append(extraMsgs == null ? 0 : extraMsgs.length)
                    .toString());
        }

        int seqId = requestSender.nextSeqId();

        ImpeachReq reqParams = new ImpeachReq();
        reqParams.seqId = seqId;
        reqParams.myUid = config.uid();
        reqParams.type = reportType;
        reqParams.reason = reason;
        reqParams.remarks = remarks;
        // Reportees and extraMsgs are paired by index only when both are non-null and of equal
        // length; otherwise the list stays empty. Example: reportees {7, 9} with {"a", "b"} add
        // two items, while the same reportees with {"a"} add none.
        if (!(reportees == null || extraMsgs == null || reportees.length != extraMsgs.length)) {
            for (int i = 0; i < reportees.length; i++) {
                reqParams.extraMsgs.add(new ExtraMsgItem(reportees[i], extraMsgs[i]));
            }
        }

        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = callback;
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(seqId, pr);
        }
        requestSender.send(ProtoUtil.toByteBuffer(694813, reqParams),
                695069);
        // The record in pendingCallbacks is answered by handleImpeachRes through reply 695069.
        handler.postDelayed(new SetFamilyPhoneCallback(this, seqId), Timeouts.REQUEST_TIMEOUT);

    }

    /**
     * Queries coordinates and last pings: x is sent as longitude, y as latitude, then the optional
     * uids, and a null or empty queryUids adds none. The CoordinateListener record goes to
     * pendingCoordinateCallbacks, and the reply arrives as 819997.
     */
    @Override
    public void loadUserGroups(int x, int y, int[] queryUids, CoordinateListener callback)
            throws RemoteException {
        // send request
        int seqId = requestSender.nextSeqId();
        CoordinateQueryRequest req = new CoordinateQueryRequest();
        req.longitude = x;
        req.latitude = y;
        req.uid = config.uid();
        req.seqId = seqId;
        if (queryUids != null && queryUids.length > 0) {
            for (int uid : queryUids) {
                req.queryUids.add(uid);
            }
        }
        if (AppLog.DEBUG) {
            AppLog.v("lorlator-app-xhalo", "AppUMgr:getUserCoordinateAndLastPingReq  res:" + req);
        }
        CoordinateRequest coordinate = new CoordinateRequest();
        coordinate.seqId = seqId;
        coordinate.callback = callback;
        synchronized (pendingCoordinateCallbacks) {
            pendingCoordinateCallbacks.put(seqId, coordinate);
        }
        requestSender.send(
                ProtoUtil.toByteBuffer(819741, req),
                819997);
        handler.postDelayed(new CoordinateQueryTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);

    }

    /**
     * Sends x as longitude, y as latitude and the area code. The ServiceCallback record goes to
     * pendingCallbacks, and handleSetUserCoordinateRes treats 0 as success.
     */
    @Override
    public void setUserLevel(int x, int y, int areaCode, ServiceCallback listener) throws RemoteException {
        int seqId = requestSender.nextSeqId();
        UserLocationReq req = new UserLocationReq();
        req.seqId = seqId;
        req.uid = config.uid();
        req.longitude = x;
        req.latitude = y;
        req.areaCode = areaCode;

        if (AppLog.DEBUG) {
            AppLog.v("lorlator-app-xhalo", "AppUMgr:setUserCoordinateReq req:" + req);
        }
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.callback = listener;
        synchronized (pendingCallbacks) {
            pendingCallbacks.put(seqId, pr);
        }
        requestSender.send(ProtoUtil.toByteBuffer(819229, req),
                819485);
        handler.postDelayed(new SetCoordinateTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Asks the frozen status of the given uids, with the seq in reqId; handleGetFrozenMemberRes
     * finds the record by the reply's reqId. A null array sends an empty uid list.
     */
    @Override
    public void queryUserBlob(int[] queryUids, FrozenInfoCallback callback) {
        if (AppLog.DEBUG) {
            AppLog.v("lorlator-app-xhalo", "AppUMgr:getFrozenMember");
        }
        int seqId = requestSender.nextSeqId();

        FrozenStatusRequest req = new FrozenStatusRequest();
        req.reqId = seqId;
        if (queryUids != null) {
            for (int uid : queryUids) {
                req.uids.add(uid);
            }
        }

        CoordinateRequest request = new CoordinateRequest();
        request.seqId = seqId;
        // A FrozenInfoCallback shares pendingCoordinateCallbacks with coordinate queries; the
        // instanceof checks in both handlers keep each type to its own reply.
        request.callback = callback;
        synchronized (pendingCoordinateCallbacks) {
            pendingCoordinateCallbacks.put(seqId, request);
        }
        requestSender.send(ProtoUtil.toByteBuffer(706185, req),
                706441);
        handler.postDelayed(new FrozenMemberTimeout(this, seqId), Timeouts.REQUEST_TIMEOUT);
    }
}
