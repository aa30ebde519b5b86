package com.yy.sdk.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.RemoteCallbackList;
import android.text.TextUtils;

import com.yy.sdk.alert.AlertReporter;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.config.ConfigService;
import com.yy.sdk.config.SDKUserData;
import com.yy.sdk.config.YYConfig;
import com.yy.sdk.dialback.DialbackCallManager2;
import com.yy.sdk.dialback.IDialbackCallManager;
import com.yy.sdk.lbs.LbsManager;
import com.yy.sdk.lbs.LbsManagerImpl;
import com.yy.sdk.module.advert.AdvertManager;
import com.yy.sdk.module.advert.AdvertService;
import com.yy.sdk.module.task.ITaskManager;
import com.yy.sdk.module.task.TaskManager;
import com.yy.sdk.module.vip.IVIPManager;
import com.yy.sdk.module.vip.VipManager;
import com.yy.sdk.module.app.AppUserManager;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.module.buddy.AppBuddyManager;
import com.yy.sdk.module.buddy.AppUserQuerier;
import com.yy.sdk.module.buddy.AppUserQuerierImpl;
import com.yy.sdk.module.config.FloatWindowManager;
import com.yy.sdk.module.group.GroupManager;
import com.yy.sdk.module.group.IGroupManager;
import com.yy.sdk.module.msg.MsgManager;
import com.yy.sdk.module.msg.TransparentMsgTransmitter;
import com.yy.sdk.module.msg.TransparentTransmitListener;
import com.yy.sdk.module.msgapp.MsgAppInfoApi;
import com.yy.sdk.module.msgapp.MsgAppInfoManager;
import com.yy.sdk.module.msgswitch.MsgSwitchManager;
import com.yy.sdk.module.ppt.PptController;
import com.yy.sdk.module.ppt.PptManager;
import com.yy.sdk.module.push.PushService;
import com.yy.sdk.module.relationship.RelationManager;
import com.yy.sdk.module.relationship.RelationManagerImpl;
import com.yy.sdk.offline.OfflineMsgDispatcher;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.stat.ImStatManager;
import com.yy.sdk.stat.ServiceStatManager;
import com.yy.sdk.stat.StatCollector;
import com.yy.sdk.stat.StatService;
import com.yy.sdk.stat.StatServiceImpl;
import com.yy.sdk.update.IUpdateManager;
import com.yy.sdk.update.UpdateManager;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.v.LinkdService;
import com.yy.sdk.module.unread.UnreadManager;
import com.yy.sdk.module.chatroom.gift.RandomRoomManager;
import com.yy.sdk.module.push.PushServiceImpl;
import com.yy.sdk.module.config.FloatWindowManagerImpl;
import com.yy.sdk.module.msgswitch.MsgSwitchManagerImpl;
import com.yy.sdk.module.appsync.AppSyncHelper;
import com.yy.sdk.module.msg.MessageManager;
import com.yy.sdk.module.buddy.BuddyManager;
import com.yy.sdk.module.app.AppUserInfoMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import sg.bigo.sdk.alert.AlertFactory;
import sg.bigo.sdk.network.extra.LinkdStateTracker;
import sg.bigo.sdk.network.extra.NetworkMonitor;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.extra.NetworkTypeProvider;
import sg.bigo.sdk.network.helper.NetworkHelper;
import sg.bigo.sdk.call.CallServiceImpl;
import sg.bigo.sdk.network.linkd.LinkdClientImpl;
import sg.bigo.sdk.network.service.ServiceClientImpl;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The service side of IYYClient: holds the account's config, the link (linkd client and the
 * service client over it) and the managers, creates each manager on first use, and runs the
 * log-ins and sign-ups the app asks for. A kick-off by the server is kept in a flag file that the
 * app's screens read.
 */
public class YYClient extends IYYClient.Stub implements ServiceClient.Listener {

    private static final String TAG = "yymeet-client";
    private static final String KICK_FLAG_FILE = "kickoff.flag";
    private static final int ALERT_CAPACITY = 50;

    /** Set while an account is logged in on the link. */
    private static volatile boolean loggedIn;

    private final Context context;
    private final AppConfig config;
    private final LinkdClientImpl linkd;
    private final ServiceClientImpl svcClient;
    private final PushRouter reporter;
    private final OfflineMsgDispatcher offlineDispatcher = new OfflineMsgDispatcher();
    private final RemoteCallbackList<ServiceCallback3> readyCallbacks = new RemoteCallbackList<ServiceCallback3>();
    private final HashSet<Long> handledItems = new HashSet<Long>();
    private final HashMap<String, String> appParams = new HashMap<String, String>();

    private volatile int linkState;
    private volatile int lastKickReason;
    private volatile boolean started;
    private volatile boolean autoLogin = true;
    private volatile boolean wifiOnly;
    private volatile boolean foreground;

    private YYConfig configService;
    private LinkdServiceImpl linkdService;
    private GroupManager groupManager;
    private RelationManagerImpl relationManager;
    private DialbackCallManager2 dialbackManager;
    private AppUserQuerierImpl userQuerier;
    private PptController pptManager;
    private StatServiceImpl statService;
    private LbsManagerImpl lbsManager;
    private MsgAppInfoManager msgAppInfoManager;
    private final StatCollector statCollector;
    private final ServiceStatManager serviceStat;
    private ImStatManager imStat;
    private UpdateManager updateManager;
    private TransparentMsgTransmitter transmitter;
    private AppUserInfoMgr userManager;
    private BuddyManager buddyManager;
    private MessageManager msgManager;
    private MsgSwitchManagerImpl msgSwitchManager;
    private FloatWindowManagerImpl floatWindowManager;
    private AdvertManager advertManager;
    private VipManager vipManager;
    private TaskManager taskManager;
    /** The statistics sender of the service; the call service reports through it too. */
    private final sg.bigo.sdk.stat.StatService statSender;
    /** The IP call service (a CallProcessor) the app's call screens bind to. */
    private CallServiceImpl callService;
    private PushServiceImpl pushService;
    /** The random room's gifts and games; it registers itself with GameAndGiftHelper. */
    private final RandomRoomManager randomRoomManager;

    public YYClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = new AppConfig(this.context);
        NetworkReceiver receiver = NetworkReceiver.getInstance();
        receiver.init(this.context);
        this.linkd = new LinkdClientImpl(this.context, config, receiver);
        this.svcClient = new ServiceClientImpl(this.context, config, linkd, new LinkdStateTracker(this.context),
                receiver, new NetworkMonitor(this.context), new NetworkTypeProvider(this.context));
        this.svcClient.addConnectionListener(this);
        this.reporter = AlertFactory.create(this.context, config, svcClient, NetworkHelper.get(this.context), ALERT_CAPACITY);
        linkd.setPushRouter(reporter);
        loggedIn = config.getUid() != 0 && config.getCookie() != null && config.getCookie().length > 0;
        this.statSender = new sg.bigo.sdk.stat.StatService(this.context, svcClient);
        this.statCollector = new StatCollector(statSender);
        this.serviceStat = new ServiceStatManager(this.context, config, statCollector);
        this.serviceStat.onServiceCreate();
        AlertReporter.getInstance().init(this.context, config);
        this.randomRoomManager = new RandomRoomManager(this.context, config, svcClient);
        UnreadManager.init(this.context);
    }

    /** The service is going away: the day's service statistics note the stop. */
    public void onServiceDestroy() {
        serviceStat.onServiceDestroy();
    }

    /** The IM message counters, created on first use; the message managers record into them. */
    public synchronized ImStatManager getImStatManager() {
        if (imStat == null) {
            imStat = new ImStatManager(context, statCollector, config, svcClient);
        }
        return imStat;
    }

    public AppConfig getConfig() {
        return config;
    }

    public Connection getConnection() {
        return svcClient;
    }

    // ---------------------------------------------------------------- kick-off flag

    /** Whether an account is logged in on the link. */
    public static boolean isLoggedIn() {
        return loggedIn;
    }

    private static File kickFile(Context context) {
        return new File(context.getFilesDir(), KICK_FLAG_FILE);
    }

    /** Notes that the server kicked the account off, with its reason. */
    public static void writeKickFlagFile(Context context, int reason) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(kickFile(context));
            out.write(String.valueOf(reason).getBytes("UTF-8"));
        } catch (IOException e) {
            BaseLogger.warn(TAG, "write kick flag failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    BaseLogger.warn(TAG, "close kick flag failed", e);
                }
            }
        }
    }

    public static boolean hasKickFlagFile(Context context) {
        return kickFile(context).exists();
    }

    /** The reason the server gave, or 0 when there is no flag or it cannot be read. */
    public static int readKickCode(Context context) {
        File f = kickFile(context);
        if (!f.exists()) {
            return 0;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            byte[] buf = new byte[(int) Math.min(32, f.length())];
            int n = in.read(buf);
            return n <= 0 ? 0 : Integer.parseInt(new String(buf, 0, n, "UTF-8").trim());
        } catch (Exception e) {
            BaseLogger.warn(TAG, "read kick flag failed", e);
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    BaseLogger.warn(TAG, "close kick flag failed", e);
                }
            }
        }
    }

    public static int getKickoffReason(Context context) {
        return readKickCode(context);
    }

    public static void clearKickFlagFile(Context context) {
        if (!kickFile(context).delete()) {
            BaseLogger.debug(TAG, "no kick flag to clear");
        }
    }

    // ---------------------------------------------------------------- link state

    @Override
    public void onLinkdStateChanged(int state) {
        if (state == 2 && linkState != 2) {
            serviceStat.onLinkdConnected();
            // the friend requests and replies the server pushes need their listener from the first connection
            getBuddyManager();
        } else if (state != 2 && linkState == 2) {
            serviceStat.onLinkdDisconnected();
        }
        linkState = state;
        BaseLogger.info(TAG, "linkd state " + state);
    }

    @Override
    public void onCookieChanged(int cookieType, byte[] cookie) {
        config.setCookie(cookie);
        config.save();
    }

    /** The server kicked the account off: the account logs out and the app is told by the flag. */
    public void kickOff(int reason) {
        BaseLogger.warn(TAG, "kicked off, reason:" + reason);
        lastKickReason = reason;
        writeKickFlagFile(context, reason);
        loggedIn = false;
        linkd.reset();
        config.getLoginInfo().clearForLogout();
    }

    int getLinkState() {
        return linkState;
    }

    int getLastKickReason() {
        return lastKickReason;
    }

    void resetLink() {
        linkd.reset();
    }

    /** Connects (relogs in) with the stored account; the callback hears the result. */
    void connect(final ServiceCallback2 callback) {
        if (config.getUid() == 0 || config.getCookie() == null) {
            failed(callback, 13, "no account");
            return;
        }
        linkd.connect(new LoginResult(callback, null));
    }

    // ---------------------------------------------------------------- log-in and sign-up

    /** Keeps the account of a successful log-in and tells the app's callback. */
    private final class LoginResult implements LoginCallback {
        private final ServiceCallback2 callback;
        private final String name;

        LoginResult(ServiceCallback2 callback, String name) {
            this.callback = callback;
            this.name = name;
        }

        @Override
        public void onResult(Bundle result) {
            int code = result == null ? 13 : result.getInt("result_code", 13);
            if (code != 0) {
                failed(callback, code, result == null ? null : result.getString("reason"));
                return;
            }
            SDKUserData data = config.getLoginInfo();
            int uid = result.getInt("uid", data.uid);
            if (uid != 0) {
                data.uid = uid;
            }
            byte[] cookie = result.getByteArray("cookie");
            if (cookie != null) {
                data.cookie = cookie;
            }
            if (!TextUtils.isEmpty(name)) {
                data.name = name;
            }
            data.loginTS = (int) (System.currentTimeMillis() / 1000);
            data.save();
            loggedIn = true;
            clearKickFlagFile(context);
            try {
                if (name != null) {
                    // the first link after a sign-in syncs the user's own profile, as the outlets' syncMyUserInfo
                    getUserManager().registerListener(null);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            } catch (RemoteException e) {
                BaseLogger.warn(TAG, "login callback failed", e);
            }
        }
    }

    private static void failed(ServiceCallback2 callback, int code, String message) {
        try {
            if (callback != null) {
                callback.onFailed(code, message);
            }
        } catch (RemoteException e) {
            BaseLogger.warn(TAG, "callback failed", e);
        }
    }

    @Override
    public void sendStringRequest(String user, String password, ServiceCallback2 callback) {
        config.getLoginInfo().name = user;
        if (!TextUtils.isEmpty(password)) {
            config.setPasswordMd5(password);
        }
        long phone = 0;
        try {
            phone = Long.parseLong(user);
        } catch (NumberFormatException e) {
            BaseLogger.debug(TAG, "log in by user name");
        }
        linkd.loginByUser(user, 0, phone, true, new LoginResult(callback, user));
    }

    @Override
    public void sendBytesRequest(long phone, byte[] pinCode, boolean rebind, ServiceCallback2 callback) {
        linkd.loginByPinCode(phone, pinCode, !rebind, new LoginResult(callback, String.valueOf(phone)));
    }

    @Override
    public void sendBytesRequestWithString(long phone, byte[] pinCode, String payloadKey, ServiceCallback2 callback) {
        if (!TextUtils.isEmpty(payloadKey)) {
            appParams.put("payload_key", payloadKey);
        }
        sendBytesRequest(phone, pinCode, false, callback);
    }

    @Override
    public void sendBytesRequestNoFlag(long phone, byte[] pinCode, ServiceCallback2 callback) {
        linkd.loginByPinCode(phone, pinCode, false, new LoginResult(callback, String.valueOf(phone)));
    }

    @Override
    public void sendRequestWithParams(long phone, byte[] pinCode, boolean needCheckResCode, String[] keys,
            String[] values, String payloadKey, ServiceCallback2 callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length && i < values.length; i++) {
                params.put(keys[i], values[i]);
            }
        }
        String name = params.get("nick_name");
        String password = params.get("user_password");
        String inviteCode = params.get("invite_code");
        String pin = pinCode == null ? null : new String(pinCode);
        linkd.registerWithPinCode(phone, name, password, !needCheckResCode, pin, null, null, inviteCode,
                new LoginResult(callback, name));
    }

    // ---------------------------------------------------------------- service state

    @Override
    public void registerServiceCallback(ServiceCallback3 callback) {
        if (callback == null) {
            return;
        }
        if (started) {
            try {
                callback.onSuccess();
            } catch (RemoteException e) {
                BaseLogger.warn(TAG, "ready callback failed", e);
            }
        } else {
            readyCallbacks.register(callback);
        }
    }

    @Override
    public void startService() {
        started = true;
        if (autoLogin && loggedIn && !linkd.isConnected()) {
            linkd.connect(new LoginResult(null, null));
        }
        int n = readyCallbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                readyCallbacks.getBroadcastItem(i).onSuccess();
            } catch (RemoteException e) {
                BaseLogger.warn(TAG, "ready callback failed", e);
            }
        }
        readyCallbacks.finishBroadcast();
        readyCallbacks.kill();
    }

    @Override
    public void setFlag(boolean debug) {
        DebugFlags.debugEnabled = debug;
        BaseLogger.setLogLevel(debug ? android.util.Log.VERBOSE : android.util.Log.ERROR);
    }

    @Override
    public void setForegroundEnabled(boolean enabled) {
        foreground = enabled;
        linkd.setForeground(enabled);
        serviceStat.onUIForegroundChange(enabled);
    }

    boolean isForeground() {
        return foreground;
    }

    @Override
    public void setBackgroundMode(boolean background) {
        linkd.setSleepMode(background);
    }

    private synchronized TransparentMsgTransmitter getTransmitter() {
        if (transmitter == null) {
            transmitter = new TransparentMsgTransmitter(config, svcClient);
        }
        return transmitter;
    }

    @Override
    public void sendMessage(TransparentTransmitListener listener) {
        if (listener != null) {
            getTransmitter().registerCallback(listener);
        }
    }

    @Override
    public void postMessage(TransparentTransmitListener listener) {
        if (listener != null) {
            getTransmitter().unregisterCallback(listener);
        }
    }

    /** Sends the JSON to the user as a transparent message; the sequence id, or -1. */
    @Override
    public int queryInt(int toUid, String json, boolean online) {
        return getTransmitter().sendTransparentMsg(toUid, json, online);
    }

    /** Whether the pushed item (a call message) was handled already; it counts as handled now. */
    @Override
    public boolean hasItem(long id) {
        synchronized (handledItems) {
            return !handledItems.add(id);
        }
    }

    @Override
    public long getLastSyncTime() {
        return context.getSharedPreferences("yy_contact_sync", Context.MODE_PRIVATE).getLong("last_full_sync", 0);
    }

    @Override
    public void setListenerEnabled(boolean enabled, ServiceCallback3 callback) {
        svcClient.setConnectionEnabled(enabled);
        try {
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (RemoteException e) {
            BaseLogger.warn(TAG, "listener callback failed", e);
        }
    }

    @Override
    public void disconnect() {
        svcClient.disconnect(false);
    }

    @Override
    public void setParams(String[] keys, String[] values) {
        appParams.clear();
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length && i < values.length; i++) {
                appParams.put(keys[i], values[i]);
            }
        }
    }

    @Override
    public void setWifiOnly(boolean on) {
        wifiOnly = on;
    }

    boolean isWifiOnly() {
        return wifiOnly;
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void setCallback(UserInfoCallback callback, boolean fromCache) {
        AppUserManager mgr = getUserManager();
        if (mgr == null) {
            BaseLogger.warn(TAG, "no user manager for the profile request");
        }
    }

    // ---------------------------------------------------------------- managers

    @Override
    public synchronized ConfigService getConfigService() {
        if (configService == null) {
            configService = new YYConfig(context, config);
        }
        return configService;
    }

    @Override
    public synchronized LinkdService getLinkdService() {
        if (linkdService == null) {
            linkdService = new LinkdServiceImpl(this);
        }
        return linkdService;
    }

    @Override
    public synchronized IGroupManager getGroupManager() {
        if (groupManager == null) {
            groupManager = new GroupManager(context, config, svcClient, new GroupManager.ReadyChecker() {
                @Override
                public boolean isReady() {
                    return svcClient.isConnected();
                }
            }, reporter);
        }
        return groupManager;
    }

    @Override
    public synchronized MsgManager getMsgManager() {
        if (msgManager == null) {
            msgManager = new MessageManager(context, svcClient, offlineDispatcher, config,
                    (GroupManager) getGroupManager(), (AppUserInfoMgr) getUserManager(), reporter,
                    new AppSyncHelper(getMsgSwitchManager()));
            msgManager.setStatCollector(getImStatManager());
        }
        return msgManager;
    }

    @Override
    public synchronized AppUserManager getUserManager() {
        if (userManager == null) {
            userManager = new AppUserInfoMgr(context, config, svcClient, reporter);
        }
        return userManager;
    }

    @Override
    public synchronized RelationManager getRelationManager() {
        if (relationManager == null) {
            relationManager = new RelationManagerImpl(context, config, svcClient, reporter);
        }
        return relationManager;
    }

    @Override
    public synchronized IDialbackCallManager getDialbackManager() {
        if (dialbackManager == null) {
            dialbackManager = new DialbackCallManager2(context, svcClient, config, offlineDispatcher, reporter);
        }
        return dialbackManager;
    }

    @Override
    public synchronized AppBuddyManager getBuddyManager() {
        if (buddyManager == null) {
            buddyManager = new BuddyManager(context, config, svcClient, (AppUserInfoMgr) getUserManager(), reporter);
        }
        return buddyManager;
    }

    @Override
    public synchronized AppUserQuerier getUserQuerier() {
        if (userQuerier == null) {
            userQuerier = new AppUserQuerierImpl(svcClient, config, reporter);
        }
        return userQuerier;
    }

    @Override
    public synchronized PptManager getPptManager() {
        if (pptManager == null) {
            pptManager = new PptController(svcClient, config);
        }
        return pptManager;
    }

    @Override
    public synchronized StatService getStatService() {
        if (statService == null) {
            statService = new StatServiceImpl(context, config, reporter);
        }
        return statService;
    }

    @Override
    public synchronized LbsManager getLbsManager() {
        if (lbsManager == null) {
            lbsManager = new LbsManagerImpl(linkd.getLbsClient());
        }
        return lbsManager;
    }

    @Override
    public synchronized MsgSwitchManager getMsgSwitchManager() {
        if (msgSwitchManager == null) {
            msgSwitchManager = new MsgSwitchManagerImpl(context);
        }
        return msgSwitchManager;
    }

    @Override
    public synchronized FloatWindowManager getFloatWindowManager() {
        if (floatWindowManager == null) {
            floatWindowManager = new FloatWindowManagerImpl();
        }
        return floatWindowManager;
    }

    @Override
    public synchronized IUpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager(context, svcClient);
        }
        return updateManager;
    }

    @Override
    public synchronized PushService getPushService() {
        if (pushService == null) {
            pushService = new PushServiceImpl();
        }
        return pushService;
    }

    @Override
    public synchronized MsgAppInfoApi getMsgAppInfoApi() {
        if (msgAppInfoManager == null) {
            msgAppInfoManager = new MsgAppInfoManager(context, svcClient, config, statCollector);
        }
        return msgAppInfoManager;
    }

    @Override
    public synchronized AdvertService getAdvertManager() {
        if (advertManager == null) {
            advertManager = new AdvertManager(context, config, svcClient);
        }
        return advertManager;
    }

    @Override
    public synchronized IVIPManager getVipManager() {
        if (vipManager == null) {
            vipManager = new VipManager(context, config, svcClient, reporter,
                    (DialbackCallManager2) getDialbackManager());
        }
        return vipManager;
    }

    @Override
    public synchronized ITaskManager getTaskManager() {
        if (taskManager == null) {
            taskManager = new TaskManager(config, svcClient, context);
        }
        return taskManager;
    }

    @Override
    public synchronized IBinder getCallBinder() {
        if (callService == null) {
            callService = new CallServiceImpl(context, config, svcClient, statSender);
            callService.setSignalListener(reporter);
            callService.setIpCallback(new CallHost(this, context, linkd, svcClient));
        }
        return callService;
    }

    /** A push from a push channel: the link comes up so the offline messages are pulled. */
    public void onPushMessage(Intent intent) {
        BaseLogger.info(TAG, "push " + intent.getAction());
        if (loggedIn && !linkd.isConnected()) {
            linkd.connect(new LoginResult(null, null));
        }
    }
}
