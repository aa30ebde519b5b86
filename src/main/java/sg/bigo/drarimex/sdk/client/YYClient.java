package sg.bigo.drarimex.sdk.client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.sdk.alert.AlertFactory;
import sg.bigo.sdk.call.CallServiceImpl;
import sg.bigo.sdk.call.ip.ICallManager;
import sg.bigo.sdk.network.connection.ConnectionPool;
import sg.bigo.sdk.network.extra.LinkdStateTracker;
import sg.bigo.sdk.network.extra.NetworkMonitor;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.extra.NetworkTypeProvider;
import sg.bigo.sdk.network.helper.NetworkHelper;
import sg.bigo.sdk.network.linkd.LinkdClientImpl;
import sg.bigo.sdk.network.service.ServiceClientImpl;
import sg.bigo.sdk.network.stat.login.LoginReporter;
import sg.bigo.sdk.push.PushState;
import sg.bigo.sdk.stat.StatService;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.BundleResultListener;
import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.linkd.LinkdClient;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.service.ServiceClient;
import sg.bigo.svcapi.service.ServiceListener;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.drarimex.XhaloFeatureFlags;
import sg.bigo.drarimex.cache.NameCacheFacade;
import sg.bigo.drarimex.content.ChargeProvider;
import sg.bigo.drarimex.iheima.contacts.ContactChangeWatcher;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.call.data.CallMetricsInfo;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.config.AppInfoImpl;
import sg.bigo.drarimex.sdk.config.AppUserData;
import sg.bigo.drarimex.sdk.config.SDKUserData;
import sg.bigo.drarimex.sdk.config.UserConfig;
import sg.bigo.drarimex.sdk.dialback.DialbackCallManager;
import sg.bigo.drarimex.sdk.dialback.DialbackCallManager2;
import sg.bigo.drarimex.sdk.event.EventManager;
import sg.bigo.drarimex.sdk.event.EventManagerImpl;
import sg.bigo.drarimex.sdk.im.ImManager;
import sg.bigo.drarimex.sdk.lbs.LbsManager;
import sg.bigo.drarimex.sdk.lbs.LbsManagerImpl;
import sg.bigo.drarimex.sdk.linkd.LinkdService;
import sg.bigo.drarimex.sdk.module.GeneralManager;
import sg.bigo.drarimex.sdk.module.IGeneralManager;
import sg.bigo.drarimex.sdk.module.account.AccountSettingsImpl;
import sg.bigo.drarimex.sdk.module.account.IAccountSettings;
import sg.bigo.drarimex.sdk.module.buddy.AppUserQuerier;
import sg.bigo.drarimex.sdk.module.buddy.AppUserQuerierImpl;
import sg.bigo.drarimex.sdk.module.buddy.BuddyListManager;
import sg.bigo.drarimex.sdk.module.buddy.BuddyManager;
import sg.bigo.drarimex.sdk.module.buddy.BuddyManagerImpl;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomManager;
import sg.bigo.drarimex.sdk.module.chatroom.ChatroomManagerImpl;
import sg.bigo.drarimex.sdk.module.chatroom.callback.IGameAndGiftManager;
import sg.bigo.drarimex.sdk.module.chatroom.callback.RandomGiftProxy;
import sg.bigo.drarimex.sdk.module.community.RoomService;
import sg.bigo.drarimex.sdk.module.community.RoomServiceImpl;
import sg.bigo.drarimex.sdk.module.follows.FollowManager;
import sg.bigo.drarimex.sdk.module.follows.FollowsService;
import sg.bigo.drarimex.sdk.module.gift.GiftManager;
import sg.bigo.drarimex.sdk.module.gift.GiftService;
import sg.bigo.drarimex.sdk.module.group.GroupManager;
import sg.bigo.drarimex.sdk.module.group.IGroupManager;
import sg.bigo.drarimex.sdk.module.message.MessageManager;
import sg.bigo.drarimex.sdk.module.message.MsgManager;
import sg.bigo.drarimex.sdk.module.message.TransparentTransmitListener;
import sg.bigo.drarimex.sdk.module.message.TransparentTransmitter;
import sg.bigo.drarimex.sdk.module.neighborhood.NeighborhoodProtocolAnalysisManager;
import sg.bigo.drarimex.sdk.module.neighborhood.NeighborhoodProtocolManager;
import sg.bigo.drarimex.sdk.module.profile.FloatWindowManager;
import sg.bigo.drarimex.sdk.module.profile.ProfileModuleImpl;
import sg.bigo.drarimex.sdk.module.redpacket.RedPacketManager;
import sg.bigo.drarimex.sdk.module.redpacket.RedPacketManagerImpl;
import sg.bigo.drarimex.sdk.module.room.RoomModule;
import sg.bigo.drarimex.sdk.module.room.RoomModuleImpl;
import sg.bigo.drarimex.sdk.module.smsinvite.ISmsInviteManager;
import sg.bigo.drarimex.sdk.module.sms.SmsInviteManager;
import sg.bigo.drarimex.sdk.module.task.ITaskManager;
import sg.bigo.drarimex.sdk.module.task.TaskManager;
import sg.bigo.drarimex.sdk.module.unread.UnreadManager;
import sg.bigo.drarimex.sdk.module.unread.UnreadManager2;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.module.user.IAppUserManager;
import sg.bigo.drarimex.sdk.module.user.UserInfoManager;
import sg.bigo.drarimex.sdk.module.videocommunity.VideoCommunityManager;
import sg.bigo.drarimex.sdk.module.videocommunity.VideoCommunityManagerImpl;
import sg.bigo.drarimex.sdk.module.vip.VIPManager;
import sg.bigo.drarimex.sdk.module.vip.VIPManagerImpl;
import sg.bigo.drarimex.sdk.offline.OfflineMsgDispatcher;
import sg.bigo.drarimex.sdk.offline.OfflineMsgManager;
import sg.bigo.drarimex.sdk.patch.IPatchManager;
import sg.bigo.drarimex.sdk.patch.PatchManager;
import sg.bigo.drarimex.sdk.proto.lbs.LoginLbsAuthType;
import sg.bigo.drarimex.sdk.service.ILoginCallback;
import sg.bigo.drarimex.sdk.service.IResultListener;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.stat.IStatManager;
import sg.bigo.drarimex.sdk.stat.StatManager;
import sg.bigo.drarimex.sdk.stat.ImStatManager;
import sg.bigo.drarimex.sdk.stat.StatReporter;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.ErrorReporter;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;
import sg.bigo.drarimex.sdk.util.TraceLog;

public class YYClient extends BusinessCardCreator.Stub implements ServiceListener, ServiceClient.Listener {

    ServiceClient svcClient;
    LinkdClient linkdClient;
    Context context;
    AppConfig userConfig;
    private AppInfoImpl appConfig;

    private static YYClient sInstance;

    @Override
    public IGroupManager getGroupInterface() throws RemoteException {
        return getGroupManager();
    }

    @Override
    public DialbackCallManager getDialbackInterface() throws RemoteException {
        return getDialbackManager();
    }

    @Override
    public UserConfig getUserData() throws RemoteException {
        return getConfig();
    }

    class LoginTimeoutTask implements Runnable {

        private ILoginCallback callback;

        public LoginTimeoutTask(ILoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            notifyLoginResultWithCode(callback, false, 13, null, 0, 0);
        }
    }

    MessageManager contactManager;
    private BuddyManagerImpl mBuddyManager2;
    UserInfoManager userInfoManager;
    BuddyListManager buddyListManager;
    GroupManager groupManager;
    OfflineMsgManager pushManager;
    CallServiceImpl callManager;
    AtomicBoolean pendingFirstLogin = new AtomicBoolean(false);
    private ImManager imManager;
    private EventManagerImpl eventManager;
    private DialbackCallManager2 dialbackManager;
    private TaskManager taskManager;
    public static int uid = 0;
    private Handler handler = ThreadHandlers.getHandler();
    private IAccountSettings accountSettings;
    private SmsInviteManager smsInviteManager;
    private PacketCallback statService;
    PushRouter alertManager;
    StatManager statReporter;
    private StatReporter statManager;
    private ContactChangeWatcher contactSync;
    private AppUserQuerierImpl friendManager;
    private TransparentTransmitter channelManager;
    private NetworkMonitor networkMonitor;
    private RoomModuleImpl roomModule;
    ProfileModuleImpl profileModule;
    private ChatroomManagerImpl chatroomManager;
    private RandomGiftProxy randomGiftProxy;
    private UnreadManager topicManager;
    private ImStatManager statTracker;
    private PatchManager patchManager;
    private VIPManager vipModule;
    private FollowManager followsModule;
    private IGeneralManager eventsModule;
    private NeighborhoodProtocolManager neighborhoodModule;
    private RedPacketManager redPacketManager;
    private GiftManager giftModule;
    private RoomService communityModule;
    private VideoCommunityManager videoCommunity;
    private LbsManager lbsManager;

    private final static long ONE_DAY = 24 * 60 * 60 * 1000;
    long lastFetchTime = 0;

    public static boolean isLoggedIn() {
        if (sInstance != null) {
            try {
                ICallManager callManager = sInstance.callManager.getIpCall();
                if (callManager != null && callManager.getCallMode() != 0)
                    return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            if (sInstance.groupManager.isMediaCallActive()) {
                return true;
            }
        }

        return false;
    }

    public void onForegroundSync() {
        if (!XhaloFeatureFlags.vibrateEnabled) {
            if (userConfig.isContactSyncEnabled() && NetworkUtil.isNetworkAvailable(context)) {
                svcClient.addConnectRetryTask(new ConnectRetryTask(YYClient.this));
            }

            if (userConfig.isContactSyncEnabled()) {
                contactSync.register();
            }
        }

        if (!YYClient.isLoggedIn()) {
            NotifyUtil.clearCallingNotifications(context);
        }
    }

    public void onAppExit() {
        NameCacheFacade.getInstance().release();
        statReporter.onServiceDestroy();
        networkMonitor.stop();
        contactSync.unregister();
    }

    public YYClient(Context context) {
        super();
        this.context = context;
        userConfig = new AppConfig(this.context);
        uid = userConfig.getUid();

        YYGlobals.initSdk(this.context);
        YYGlobals.initNetworkReceiver(this.context);

        appConfig = new AppInfoImpl(this.context, userConfig);
        NetworkReceiver.getInstance().init(context);
        // network monitor
        networkMonitor = new NetworkMonitor(context);
        linkdClient = new LinkdClientImpl(this.context, appConfig, NetworkReceiver.getInstance());
        svcClient = new ServiceClientImpl(this.context, appConfig, linkdClient, new LinkdStateTracker(
                context), NetworkReceiver.getInstance(), networkMonitor, new NetworkTypeProvider(context));

        statService = new StatService(this.context, svcClient);

        alertManager = AlertFactory
                .create(this.context, appConfig, svcClient, NetworkHelper.get(this.context), 35);

        svcClient.addPacketCallback(statService);
        svcClient.addServiceListener(this);
        svcClient.addConnectionListener(this);
        svcClient.addPushRouter(alertManager);
        linkdClient.setPushRouter(alertManager);

        // create interface implementation
        imManager = new ImManager(linkdClient, context);
        eventManager = new EventManagerImpl(svcClient);

        statManager = new StatReporter(this.context, appConfig, statService);

        OfflineMsgDispatcher offlineDispatcher = new OfflineMsgDispatcher();
        callManager = new CallServiceImpl(this.context, appConfig, svcClient, statService);
        callManager.setSignalListener(new CallSignalListener(this));

        groupManager = new GroupManager(this.context, userConfig, svcClient,
                new GroupCallbackAdapter(this), alertManager, offlineDispatcher);
        userInfoManager = new UserInfoManager(this.context, userConfig, linkdClient, svcClient,
                alertManager);

        contactManager = new MessageManager(this.context, svcClient, offlineDispatcher, userConfig, groupManager,
                userInfoManager, alertManager);
        mBuddyManager2 = new BuddyManagerImpl(this.context, userConfig, svcClient, userInfoManager, alertManager);
        buddyListManager = new BuddyListManager(this.context, mBuddyManager2, userInfoManager, handler);
        pendingFirstLogin.set(buddyListManager.needFetch());

        groupManager.setMessageManager(contactManager);
        groupManager.setUserManager(userInfoManager);
        callManager.setIpCallback(new CallHost(this));

        pushManager = new OfflineMsgManager(svcClient, userConfig, context, alertManager);
        pushManager.registerUriHandler(0, contactManager.getOfflineListener());
        pushManager.registerUriHandler(4, offlineDispatcher);
        pushManager.registerUriHandler(7, offlineDispatcher);
        pushManager.registerUriHandler(8, offlineDispatcher);
        pushManager.registerUriHandler(5, mBuddyManager2);
        pushManager.registerUriHandler(6, mBuddyManager2);
        pushManager.registerUriHandler(9, groupManager);
        pushManager.registerUriHandler(10, groupManager);

        statTracker = new ImStatManager(this.context, statManager, userConfig);
        contactManager.reportStat(statTracker);
        statManager.setStatTracker(statTracker);

        contactSync = new ContactChangeWatcher(this.context);
        friendManager = new AppUserQuerierImpl(svcClient, userConfig, alertManager);

        channelManager = new TransparentTransmitter(userConfig, svcClient);
        dialbackManager = new DialbackCallManager2(this.context, svcClient, userConfig, offlineDispatcher, alertManager);

        roomModule = new RoomModuleImpl(this.context, userConfig, svcClient);
        chatroomManager = new ChatroomManagerImpl();
        randomGiftProxy = new RandomGiftProxy(this.context, userConfig, svcClient);
        profileModule = new ProfileModuleImpl(this.context, userConfig, svcClient, contactManager);
        topicManager = UnreadManager.getInstance();
        topicManager.init(context, userConfig);
        NameCacheFacade.getInstance().init(context, userInfoManager, userConfig);
        statReporter = new sg.bigo.drarimex.sdk.stat.StatManager(context, userConfig, statManager);
        statReporter.onServiceCreate();
        vipModule = new VIPManagerImpl(this.context, userConfig, svcClient, alertManager);
        followsModule = new FollowManager(this.context, userConfig, linkdClient, svcClient, alertManager, contactManager.getSeqManager());
        neighborhoodModule = new NeighborhoodProtocolManager(userConfig, svcClient);
        eventsModule = new GeneralManager(this.context, svcClient, userConfig, alertManager);
        giftModule = new GiftManager(this.context, userConfig, svcClient);
        redPacketManager = new RedPacketManagerImpl(this.context, userConfig, svcClient);
        communityModule = new RoomServiceImpl(this.context, userConfig, svcClient);
        videoCommunity = new VideoCommunityManagerImpl(this.context, userConfig, svcClient, alertManager);
        sInstance = this;
    }

    /** The file whose presence marks that the server signed this user out; it holds the reason. */
    static final String KICK_FLAG_FILE = "xhalo_kick_flag";

    public static void writeKickFlag(Context context, int code) {
        LevelLogUtil.verbose("xhalo-biz", "createKickFlagFile");
        File file = new File(context.getFilesDir(), KICK_FLAG_FILE);
        try {
            file.createNewFile();
            PrintWriter writer = new PrintWriter(file);
            writer.println(code);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean hasKickFlag(Context context) {
        File file = new File(context.getFilesDir(), KICK_FLAG_FILE);
        return file.exists();
    }

    public static void clearKickFlag(Context context) {
        LevelLogUtil.verbose("xhalo-biz", "clearKickFlagFile");
        File kickFlag = new File(context.getFilesDir(), KICK_FLAG_FILE);
        kickFlag.delete();
    }

    public static int readKickCode(Context context) {
        int code = 18;
        File welcomePage = new File(context.getFilesDir(), KICK_FLAG_FILE);
        try {
            BufferedReader reader = new BufferedReader(new FileReader(welcomePage));
            String body = reader.readLine();
            reader.close();
            if (body != null) {
                code = Integer.parseInt(body);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public void kickOff(int code) {
        LevelLogUtil.warn("xhalo-biz", "You are Global kicked offf, reason:" + code);
        writeKickFlag(context, code);
        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.KICKOFF"));
        // update ui
        refreshUi();
        handler.postDelayed(new KickOffTask(YYClient.this), 50);
    }

    @Override
    public void setKeepBackground(boolean keep, String action) {
        LevelLogUtil.debug("xhalo-biz", "[client]set keep background=" + keep);
        userConfig.getSdkUserData().keepBackground = keep;
        userConfig.getSdkUserData().broadcastAction = action;
        userConfig.getSdkUserData().save();
    }

    @Override
    public boolean isKeepBackground() {
        boolean keepBackground = userConfig.getSdkUserData().keepBackground;
        LevelLogUtil.debug("xhalo-biz", "[client]isKeepBackground:" + keepBackground + ",broadcast:"
                + userConfig.getSdkUserData().broadcastAction);
        return keepBackground;
    }

    private void registerOfflineListener() {
        pushManager.startBatchQuery(new OfflineSyncCallback(this));
    }

    HashSet<Long> extractKeys(HashMap<Long, Long> map) {
        HashSet<Long> keyset = new HashSet<Long>();
        if (map != null) {
            for (Map.Entry<Long, Long> entry : map.entrySet()) {
                keyset.add(entry.getKey());
            }
        }
        return keyset;
    }

    @Override
    public void onLinkdStateChanged(int state) {
        cancelLoginTimeout();
        DebugFlags.init(context, userConfig.getUid(), svcClient.isConnected());

        if (state == 2) {
            contactSync.register();
            contactManager.fetchGroupOffline(null);

            groupManager.resetMediaCalls();
            if (pendingFirstLogin.getAndSet(false)) {
                userInfoManager.setLoginCallback(new UserInfoSyncCallback(YYClient.this));
                buddyListManager.fetchBuddyList();

                if (!contactManager.isSyncEnabled()) {
                    doFetchOfficialUsers(true, null);
                }
            }
            else if(contactManager.isOfflineDone()){
                List<Integer>  list = ContactInfoUtils.getType1Uids(context);
                if(list.size() > 0){
                    int[] outs = new int[list.size()];
                    for (int k = 0; k < outs.length; k++) {
                        outs[k] = list.get(k);
                    }
                    contactManager.syncOfficialMessages(outs,
                            false,
                            contactManager.isSyncEnabled());
                }
            }
            registerOfflineListener();

            NameCacheFacade.getInstance().scheduleRefresh();

            LevelLogUtil.info("xhalo-app", "YYClient->onLinkdConnected,update active phone");
            statReporter.onLinkdConnected();

            if (DebugFlags.enabled) {
                handler.postDelayed(new SyncReminderTask(YYClient.this), 30 * 1000);
            }

            uid = userConfig.getUid();

            mBuddyManager2.unregisterCallback(null);

            fetchUserInfo();
        } else if (state == 0) {
            statReporter.onLinkdDisconnected();
        }

        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.LINKD_CONN_CHANGE"));
    }

    @Override
    public void onCookieChanged(int cookieType, byte[] cookieData) {
        LevelLogUtil.info("xhalo-app", "onLinkdConnCookieChanged type(" + cookieType + ")");
    }

    @Override
    public void fetchOfficialUsers(boolean forceFetch, IResultListener callback) {

        LevelLogUtil.info("xhalo-app", "startFetchOfficialUserList.");

        long currTime = SystemClock.elapsedRealtime();

        if (forceFetch) {
            contactManager.setNeedFetch(true);
            doFetchOfficialUsers(true, callback);

        } else if (lastFetchTime == 0 || lastFetchTime + ONE_DAY < currTime) {
            contactManager.setNeedFetch(false);
            doFetchOfficialUsers(false, callback);
        }
    }

    void doFetchOfficialUsers(boolean registOrLogin, IResultListener callback) {

        LevelLogUtil.info("xhalo-app", "doFetchOfficialUserList registOrlogin:" + registOrLogin);
        userInfoManager
                .fetchOfficialUserList(new OfficialUsersCallback(this, registOrLogin, callback));
    }

    private Runnable timeoutTask;

    private void scheduleLoginTimeout(ILoginCallback callback) {
        timeoutTask = new LoginTimeoutTask(callback);
        handler.postDelayed(timeoutTask,
                Timeouts.loginTimeout * 2 + Timeouts.connectTimeout * 3);
    }

    private void cancelLoginTimeout() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    void notifyLoginResult(ILoginCallback callback, boolean successful, int code, String reason) {
        notifyLoginResultWithCode(callback, successful, code, reason, 0, 0);
    }

    final void notifyLoginResultWithCode(ILoginCallback callback,
                                                 boolean successful, int code, String reason, int errorLeft, int countFailed) {
        if (successful) {
            try {
                callback.onLoginSuccess();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException npe) {
                ErrorReporter.report(context, "YYClient_NullPointerException", npe);
            }
        } else {
            try {
                callback.onLoginFail(code, reason, errorLeft, countFailed);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException npe) {
                ErrorReporter.report(context, "YYClient_NullPointerException", npe);
            }
        }
    }

    @Override
    public void dispatchStatus(IResultListener callback) {
        handler.post(new ServiceDisconnectTask(YYClient.this, callback));
    }

    final void logoutLocal() {
        TraceLog.info("mark", "doLogoutLocal");

        NotifyUtil.cancelAllNotifications(context);
        linkdClient.reset();
        svcClient.disconnect(true);
        userConfig.getSdkUserData().clearForLogout();
        PushState.getInstance().clear();
        ConnectionPool.getInstance().clear();

        contactManager.release();
        groupManager.release();
        dialbackManager.clearCallInfo();
        contactSync.unregister();
        alertManager.reset();
        lastFetchTime = 0;
        alertManager.reset();

        uid = 0;

        // 充值信息更新
        context.getContentResolver().notifyChange(ChargeProvider.monthLeftUri, null);

        if (XhaloFeatureFlags.vibrateEnabled) {
            YYService.logoutRequested = true;
        }

        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.LOCAL_LOGOUT"));
    }

    /**
     * Logs the link out; the callback hears whether the server took the log-out.
     */
    public void logout(final ServiceCallback callback) {
        linkdClient.logout(new LoginCallback() {
            @Override
            public void onResult(Bundle result) {
                int code = result.getInt("result_code", 12);
                try {
                    if (code == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(code);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends a log-out: the local session is dropped, and the service stops when the log-out asked
     * for it.
     */
    public void finishLogout() {
        logoutLocal();
        if (YYService.logoutRequested && context instanceof Service) {
            ((Service) context).stopSelf();
        }
    }

    /**
     * Logs the link in again with the stored session; the listener gets the result bundle
     * ("result_code" 0 for success).
     */
    public void reconnect(final BundleResultListener listener) {
        linkdClient.connect(new LoginCallback() {
            @Override
            public void onResult(Bundle result) {
                listener.onReconnectResult(result);
            }
        });
    }

    @Override
    public void refreshUi() {
        handler.post(new RefreshUiTask(YYClient.this));
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    public AppConfig getConfig() {
        return userConfig;
    }

    @Override
    public LinkdService getMessageManager() {
        return imManager;
    }

    @Override
    public EventManager getEventManager() {
        return eventManager;
    }

    public DialbackCallManager2 getDialbackManager() {
        return dialbackManager;
    }

    public GroupManager getGroupManager() {
        return groupManager;
    }

    @Override
    public MsgManager getContactManager() {
        return contactManager;
    }

    @Override
    public void setLogLevel(int level) {
        AppLog.setLogLevel(level);
        LevelLogUtil.setLogLevel(level);
        SvcLog.setLogLevel(level);
    }

    @Override
    public void setDebugMode(boolean debug) {
        DebugFlags.enabled = debug;
        if (debug) {
            DebugFlags.init(context, userConfig.getUid(), svcClient.isConnected());
            setLogLevel(Log.VERBOSE);
        } else {
            DebugFlags.reset(context);
            setLogLevel(Log.ERROR);
        }
    }

    final void loginByPinCode(ILoginCallback callback,
                      long phone, byte[] pinCode, boolean registerAgain, boolean byReset) {
        if (byReset) {
            doLogin(LoginLbsAuthType.PINCODE_RESET, callback, pinCode, phone, false, null, null,
                    registerAgain);
        } else {
            doLogin(LoginLbsAuthType.PIN_CODE, callback, pinCode, phone, false, null, null,
                    registerAgain);
        }
    }

    void loginWithPasswd(
            final ILoginCallback callback, final String user, final String pass) {
        doLogin(LoginLbsAuthType.PASSWD, callback, null, 0, false, user, pass, false);
    }

    void loginWithOAuth(
            final ILoginCallback callback, String openID, String accessToken) {
        doLogin(LoginLbsAuthType.OAUTH, callback, null, 0, false, openID, accessToken, false);
    }

    void verifyDevice(final ILoginCallback callback, long phone, byte[] key, String seq) {
        doLogin(LoginLbsAuthType.DEVICE_VERIFY, callback, key, phone, false, null, seq, false);
    }

    void handleLoginBundle(Bundle bundle) {
        SDKUserData sdkUserData = userConfig.getSdkUserData();

        String name = bundle.getString("");
        String cmAuthToken = bundle.getString("access_token");
        int authType = bundle.getInt("auth_type", -1);
        int shortid = bundle.getInt("short_id", 0);
        int res_status = bundle.getInt("res_status", 0);

        LevelLogUtil.debug("xhalo-biz", "handleLoginSucsessBundle authType(" + authType + ") shortId("
                + shortid + ") resStatus(" + res_status + ")");

        if (authType != LoginLbsAuthType.COOKIE.intValue()) {
            sdkUserData.shortId = shortid;
        }

        if (res_status == 1) {
            sdkUserData.isFirstLogin = true;
        } else {
            sdkUserData.isFirstLogin = false;
        }

        if (!TextUtils.isEmpty(name)) {
            ContactInfoStruct user = ContactInfoFactory.create(null, sdkUserData.uid, name);
            userConfig.setName(user.name);
            userConfig.setGender(user.gender);
            userConfig.setHeadIconUrl(user.headIconUrl);
        }

        if (authType == LoginLbsAuthType.OAUTH.intValue()) {
            userConfig.setAccessToken(cmAuthToken);
        }

        if (authType == LoginLbsAuthType.PASSWD.intValue() || authType == LoginLbsAuthType.OAUTH.intValue()) {
            Object preType = userConfig.getLoginAuthType();
            LevelLogUtil.debug("xhalo-biz", "set login auth type by password or oauth. preType:"
                    + (preType == null ? "null" : preType) + ", curType:" + authType);
            userConfig.setLoginAuthType(LoginLbsAuthType.fromInt(authType));
        }

        sdkUserData.save();
    }

    private void doLogin(LoginLbsAuthType authType, ILoginCallback callback, byte[] pinCode,
                         long phone, boolean registerAgain, String openID, String accessToken,
                         boolean byReset) {

        LevelLogUtil.info("xhalo-biz", "YYClient doLogin,pin:" + pinCode + ",phone:" + phone
                + ",registerAgain" + registerAgain);

        if ((byReset && (authType == LoginLbsAuthType.PIN_CODE || authType == LoginLbsAuthType.PINCODE_RESET))
                || !svcClient.isConnected()) {

            if (!NetworkUtil.isNetworkAvailable(context)) {
                LevelLogUtil.warn("xhalo-biz", "[client]login fail due to no network.");
                notifyLoginResult(callback, false, 2, null);
                return;
            }

            if (svcClient.isConnecting()) {
                LevelLogUtil.warn("xhalo-biz", "[client]linkd is connecting, wait for the response.");
                notifyLoginResult(callback, false, 5, null);
                return;
            }

            cancelLoginTimeout();
            scheduleLoginTimeout(callback);

            if (authType == LoginLbsAuthType.DEVICE_VERIFY) { // 手机验证
                LevelLogUtil.info("xhalo-biz", "YYClient doLogin with device verify");
                linkdClient.loginByUser(phone + "", 0, phone, false,
                        new DeviceVerifyCallback(YYClient.this, accessToken, phone, pinCode, callback));
            } else if ((authType == LoginLbsAuthType.PIN_CODE || authType == LoginLbsAuthType.PINCODE_RESET)
                    && pinCode != null) {
                // 手机登陆
                LevelLogUtil.info("xhalo-biz", "YYClient doLogin with Pin");
                boolean reset = (authType == LoginLbsAuthType.PINCODE_RESET);
                linkdClient.loginByPinCode(phone, pinCode,
                        reset, new PinLoginCallback(YYClient.this, callback));

            } else if (authType == LoginLbsAuthType.PASSWD) {
                LevelLogUtil.info("xhalo-biz", "YYClient doLogin with user:"
                        + openID);
                LoginReporter.getInstance().setStage(4);
                linkdClient.loginByUser(openID, 0, phone, false, new PasswdLoginCallback(YYClient.this, accessToken, openID,
                        callback));
            } else if (authType == LoginLbsAuthType.OAUTH) {
                LevelLogUtil.info("xhalo-biz", "YYClient doLogin with CMAuthToken cmaUid:"
                                + openID);
                LoginReporter.getInstance().setStage(4);
                linkdClient.loginByOAuth(openID, accessToken, (short) 8, new OauthLoginCallback(YYClient.this,
                    phone, callback));
            } else {
                LevelLogUtil.info("xhalo-biz", "" + phone + ",auth:" + authType);
                notifyLoginResult(callback, false, 9, null);
            }
        } else {
            LevelLogUtil.info("xhalo-biz", "[client]linkd is already connected.");
            notifyLoginResult(callback, true, 4, null);
        }
    }

    void saveShortId(Bundle bundle) {
        SDKUserData sdkUserData = userConfig.getSdkUserData();
        sdkUserData.shortId = bundle.getInt("short_id", 0);
        sdkUserData.save();
    }

    void doRegisterWithPinCode(ILoginCallback callback, byte[] pinCode, long phone,
                                       boolean retry, String[] lang, String[] country, String inviteCode) {
        LevelLogUtil.info("xhalo-biz", "YYClient doRegisterWithPinCode,phone:" + phone
                + ",registerAgain:" + retry);
        if (svcClient.isConnected() || svcClient.isConnecting()) {
            LevelLogUtil.error("xhalo-biz",
                    "[client]register user but linkd is in invalid state.");
            userConfig.getSdkUserData().clearForLogout();
            svcClient.disconnect(true);
        }

        if (!NetworkUtil.isNetworkAvailable(context)) {
            LevelLogUtil.warn("xhalo-biz", "[client]login fail due to no network.");
            notifyLoginResult(callback, false, 2, null);
            return;
        }

        if (phone == 0) {
            LevelLogUtil.warn("xhalo-biz", "[client]login fail due to phone is 0");
            NetworkUtil.reportEvent(context, "TIMES", "SignupInvalidPhone",
                    "doRegisterWithPinCode");
            notifyLoginResult(callback, false, 9, null);
            return;
        }

        cancelLoginTimeout();
        scheduleLoginTimeout(callback);
        linkdClient.registerWithPinCode(phone, "", "", retry, new String(pinCode), lang, country,
                inviteCode, new RegisterCallback(YYClient.this, callback));
    }

    @Override
    public void requestPinCode(long phone, byte[] key, boolean byReset, ILoginCallback callback) throws RemoteException {
        handler.post(new RequestPinCodeTask(YYClient.this, byReset, callback, phone, key));
    }

    @Override
    public void verifyDeviceCode(long phone, byte[] key, String seq, ILoginCallback callback) throws RemoteException {
        handler.post(new VerifyDeviceCodeTask(YYClient.this, callback, phone, key, seq));
    }

    @Override
    public void verifyPinCode(long phone, byte[] pinCode, ILoginCallback callback) {
        handler.post(new VerifyPinCodeTask(YYClient.this, callback, phone, pinCode));
    }

    @Override
    public void registerPhoneWithPinCode(long phone, byte[] pinCode, boolean retry,
                                         final ILoginCallback callback, String[] lang, String[] country, String inviteCode) {
        LevelLogUtil.error("xhalo-app", "### YYClient register phone with pin code:"
                + phone + ",invitedCode:" + inviteCode);
        handler.post(new RegisterPhoneTask(YYClient.this, callback,
                pinCode, phone, retry, lang, country, inviteCode));
    }

    @Override
    public void loginWithPassword(final String user, final String pass,
                                  final ILoginCallback callback) {

        LevelLogUtil.info("xhalo-app", "#### YYClient login with password,user:" + user);

        handler.post(new LoginWithPasswordTask(YYClient.this, callback, user, pass));
    }

    @Override
    public void loginWithPasswordRetry(final String user, final String pass,
                                       final ILoginCallback callback) {

        LevelLogUtil.info("xhalo-app", "#### YYClient login with password,user:" + user);

        handler.post(new LoginWithPasswordRetryTask(YYClient.this, callback, user, pass));
    }

    @Override
    public void loginWithOAuth(String openId, String accessToken, ILoginCallback callback) {
        LevelLogUtil.info("xhalo-app", "#### YYClient login with oauth, openId:" + openId);
        handler.post(new LoginWithOAuthTask(YYClient.this, callback, openId, accessToken));
    }

    @Override
    public LbsManager getLbsManager() {
        if (lbsManager == null) {
            lbsManager = new LbsManagerImpl(((LinkdClientImpl) linkdClient).getLbsClient());
        }
        return lbsManager;
    }

    @Override
    public IAppUserManager getMediaManager() {
        return userInfoManager;
    }

    @Override
    public BuddyManager getDeviceManager() {
        return mBuddyManager2;
    }

    @Override
    public IStatManager getStatManager() {
        return statManager;
    }

    @Override
    public UnreadManager2 getTopicManager() {
        return topicManager;
    }

    @Override
    public void setSyncContact(boolean enable) {

        AppUserData userData = userConfig.getAppUserData();
        userData.syncContact = enable;
        userData.save();

        if (enable) {
            contactSync.register();
        } else {
            contactSync.unregister();
            contactSync.clearFlagFiles();
        }
    }

    @Override
    public void onContactSyncChanged(boolean enable) {
        if (enable) {
            if (userConfig.getAppUserData().syncContact) {
                contactSync.register();
            }
        } else {
            contactSync.unregister();
        }
    }

    @Override
    public AppUserQuerier getFriendManager() {
        return friendManager;
    }

    @Override
    public void addChannelListener(TransparentTransmitListener listener) {
        channelManager.register(listener);
    }

    @Override
    public void removeChannelListener(TransparentTransmitListener listener) {
        channelManager.unregister(listener);
    }

    @Override
    public int sendRequest(int seq, String reqUri, boolean useAppInfo) {
        return channelManager.sendTransparentMsg(seq, reqUri, useAppInfo);
    }

    @Override
    public boolean isAccountActive(long chatId) {
        return NotifyUtil.notifyMissCallById(context, chatId);
    }

    @Override
    public void setForeground() {
        NotifyUtil.notifyEmptyFlag(context, true);
    }

    @Override
    public void setServiceState(int notifyId) {
        NotifyUtil.cancelNotification(context, notifyId);
    }

    @Override
    public long getServerTime() {
        return buddyListManager.getLastFetchTime();
    }

    @Override
    public void checkLanguageChange() {
        SharedPreferences sp = context.getSharedPreferences("xhalo_share_pref_language", 0);
        int oldLang = sp.getInt("setting_key_language", -1);
        short newLang = NetworkUtil.getLanguage(context);

        if (oldLang == -1 || oldLang != newLang) {
            sp.edit().putInt("setting_key_language", (int) newLang).apply();
            contactManager.resetOfflineSync();
            if (!contactManager.isSyncEnabled()) {
                doFetchOfficialUsers(false, null);
            }
        }
    }

    @Override
    public RoomModule getRoomModule() {
        return roomModule;
    }

    @Override
    public FloatWindowManager getProfileModule() {
        return profileModule;
    }

    @Override
    public ChatRoomManager getChatroomManager() {
        return chatroomManager;
    }

    @Override
    public IPatchManager getImageCache() {
        if (patchManager == null && context != null) {
            patchManager = new PatchManager(context);
        }
        return patchManager;
    }

    @Override
    public ITaskManager getTaskManager() throws RemoteException {
        if (taskManager == null) {
            taskManager = new TaskManager(userConfig, svcClient, context);
        }
        return taskManager;
    }

    @Override
    public IAccountSettings getAccountSettings() throws RemoteException {
        if (accountSettings == null) {
            accountSettings = new AccountSettingsImpl(svcClient, userConfig);
        }
        return accountSettings;
    }

    @Override
    public ISmsInviteManager getChannelModule() throws RemoteException {
        if (smsInviteManager == null) {
            smsInviteManager = new SmsInviteManager(userConfig, svcClient, context);
        }
        return smsInviteManager;
    }

    @Override
    public void setConnectionEnabled(boolean enable) {
        svcClient.setConnectionEnabled(enable);
        appConfig.getServiceConfig().setEnabled(enable);
        statReporter.onUIForegroundChange(enable);
    }

    @Override
    public void setLinkdEnabled(boolean enable) {
        svcClient.setLinkdEnabled(enable);
    }

    @Override
    public void saveUid(long chatId) throws RemoteException {
        NotifyUtil.cancelByChatId(context, chatId);
    }

    @Override
    public IGameAndGiftManager getChatRoomApi() throws RemoteException {
        return randomGiftProxy;
    }

    @Override
    public VIPManager getVipModule() {
        return vipModule;
    }

    @Override
    public FollowsService getFollowsApi() {
        return followsModule;
    }

    public static FollowManager getFollowsManager() {
        return sInstance != null ? sInstance.followsModule : null;
    }

    @Override
    public NeighborhoodProtocolAnalysisManager getNeighborhoodModule() {
        return neighborhoodModule;
    }

    @Override
    public IGeneralManager getEventsModule() {
        return eventsModule;
    }

    @Override
    public GiftService getGiftModule() {
        return giftModule;
    }

    private void fetchUserInfo() {
        final int[] users = new int[] {};
        userInfoManager.queryUserIds(users, new UserListCallback(YYClient.this));
    }

    @Override
    public RedPacketManager getLiveModule() {
        return redPacketManager;
    }

    @Override
    public RoomService getCommunityModule() {
        return communityModule;
    }

    @Override
    public VideoCommunityManager getVideoCommunity() throws RemoteException {
        return videoCommunity;
    }

    @Override
    public IBinder getCallBinder() {
        return callManager;
    }

    /**
     * The current IP call's mode and state, read from the call service.
     */
    @Override
    public CallMetricsInfo getCallInfo() throws RemoteException {
        ICallManager ipCall = callManager.getIpCall();
        int mode = ipCall != null ? ipCall.getCallMode() : 0;
        int state = ipCall != null ? ipCall.getState() : 0;
        return new CallMetricsInfo(mode, state, System.currentTimeMillis());
    }

    public ServiceClient getSvcApi() {
        return svcClient;
    }

    public AppInfo getAppSettings() {
        return appConfig;
    }
}
