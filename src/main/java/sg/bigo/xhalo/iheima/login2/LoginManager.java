/*
 * Runs the automatic login flow and the logout flow against the bound service. `autoLogin` checks
 * the host's account provider, then runs a task at once or queues it until `onYYServiceBound`
 * fires. `enterAfterBound` reconciles the stored running status and asks the host to log in.
 * Callback classes drive token login, profile checks and user info updates, and finish in
 * `handleLoginSuccess` or `handleLoginFail`. Progress is reported to a `ProgressListener` as step
 * codes: 1 binding, 2 logging in, 200 success, -1 failure, 400 host not logged in. `doLogout`
 * wipes per-user local state on logout and before a fresh login.
 */
package sg.bigo.xhalo.iheima.login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.xhalo.iheima.community.SnsPrefs;
import sg.bigo.xhalo.iheima.community.SnsProfilePostSender;
import sg.bigo.xhalo.iheima.contact.files.RegionHelper;
import sg.bigo.xhalo.iheima.contactrelation.RelationStorage;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.iheima.location.LocationModel;
import sg.bigo.xhalo.iheima.login2.AppSession.AccountProvider;
import sg.bigo.xhalo.iheima.login2.AppSession.LoginCallback;
import sg.bigo.xhalo.iheima.login2.AppSession.ProgressListener;
import sg.bigo.xhalo.iheima.login2.AppSession.UserInfo2;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.xhalo.iheima.prefs.LogoutClearPrefs;
import sg.bigo.xhalo.iheima.prefs.RuntimeState;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.AreaCodeHelper;
import sg.bigo.xhalo.util.ConnectivityUtil;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.client.YYClient;
import sg.bigo.drarimex.sdk.linkd.KeypadVisibilityListener;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;

public class LoginManager implements YYGlobals.BindStateListener {
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tasks waiting for the service bind; all access is synchronized on the list itself.
     */
    ArrayList<Runnable> pendingTasks = new ArrayList();
    Context context;
    /**
     * Ensures the background database checks start only on the first `enterMainPage` call.
     */
    private boolean mainPageEntered = false;
    /**
     * True when the service already reported a login while entering after bind; passed to the main
     * screen as the `from_splash` extra.
     */
    private boolean loggedInAtStart = false;
    /**
     * Set when the service did not report an existing login at bind time.
     */
    private AtomicBoolean pendingLogin = new AtomicBoolean(false);
    /**
     * Cleared on both login success and failure.
     */
    HashSet<LoginAction> listeners = new HashSet();
    /**
     * Connection listener registered for the duration of a token login and removed in
     * `handleLoginSuccess` or `handleLoginFail`.
     */
    KeypadVisibilityListener serviceCallback = new VipTrialCallback(this);

    LoginManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Throws if the host has not registered an account provider. A `null` callback is allowed, and
     * every progress report is skipped in that case.
     */
    public void autoLogin(Context activity, ProgressListener callback) {
        AccountProvider provider = LoginConfig.getInstance().accountProvider;
        if (provider == null) {
            throw new IllegalStateException("autoLogin but HostAPI is not set");
        }
        // The host's own login state gates everything; if the host user is not logged in, the flow
        // stops with step 400.
        boolean userReady = provider.isLoggedIn();
        LevelLogUtil.debug("YuanYuanApp", "autoLogin userReady " + userReady);
        if (userReady) {
            Runnable task = new LazyAdapter(this, activity, callback);
            // When already bound the task runs synchronously on the caller's thread; otherwise it
            // waits in `pendingTasks`.
            if (YYGlobals.isBound()) {
                task.run();
            } else {
                // Queued before binding starts so the bind callback cannot fire before the task is
                // in the list.
                synchronized (this.pendingTasks) {
                    this.pendingTasks.add(task);
                }
                // Step 1 tells the listener the service is being bound.
                if (callback != null) {
                    callback.onProgress(1, 0);
                }
                LevelLogUtil.debug("YuanYuanApp", "bind service");
                YYGlobals.addStateListener(this);
                YYGlobals.bindYYService(this.context);
            }
        } else if (callback != null) {
            callback.onProgress(400, 0);
        }
    }

    /**
     * Runs once the service is bound. It clears local session state through doLogout before
     * logging in again unless the stored running status shows an existing login (4).
     */
    final void enterAfterBound(Context context, ProgressListener callback) {
        boolean isLogin = false;
        // A kick-off sets the status to 3, so the check below always wipes local state after a
        // kick-off.
        boolean isKickedOff = YYClient.hasKickFlag(this.context);
        if (isKickedOff) {
            LevelLogUtil.debug("YuanYuanApp", "enterAfterBound isKickedOff");
            YYClient.clearKickFlag(this.context);
            AppPrefs.setRunningStatus(this.context, 3);
        }
        try {
            // If the service is unbound this throws, and the flow continues as if not logged in.
            isLogin = ConfigServiceProxy.isFeatureEnabled();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (isLogin) {
            LevelLogUtil.debug("YuanYuanApp", "enterAfterBound isLogin = " + isLogin);
            ConnectivityUtil.preloadData();
            this.loggedInAtStart = true;
        } else {
            this.pendingLogin.set(true);
        }
        // The stored status decides whether local session state is kept.
        int runningStatus = AppPrefs.getRunningStatus(this.context);
        LevelLogUtil.debug("YuanYuanApp", "enterAfterBound runningStatus " + runningStatus);
        // Any status other than 4 means the last session did not end logged in, so per-user data
        // is cleared before the new login.
        if (runningStatus != 4) {
            doLogout();
        }
        loginAfterSdkReady(context, callback);
    }

    public void enterMainPage(Activity context, boolean backToMain) {
        LevelLogUtil.debug("YuanYuanApp", "enterMainPage");
        // Only the first entry starts the background region and area-code checks.
        if (!this.mainPageEntered) {
            this.mainPageEntered = true;
            startBackgroundInit();
        }
        try {
            // Masking with 0xFFFFFFFF reads the int as unsigned; for example -1 becomes 4294967295
            // instead of -1L.
            HiidoConstants.uid = ((long) ConfigServiceProxy.getRegionCode()) & 4294967295L;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // `true` reopens the existing tabs; `false` starts `FragmentTabs` on the rooms tab.
        if (backToMain) {
            FragmentTabs.openTabs(context);
            return;
        }
        Intent intent = new Intent(context, FragmentTabs.class);
        intent.putExtra("tab", "rooms");
        intent.putExtra("from_splash", this.loggedInAtStart);
        context.startActivity(intent);
    }

    /**
     * Reports step 2, then asks the host provider to log in; the provider is assumed non-null, as
     * `autoLogin` already checked it.
     */
    private void loginAfterSdkReady(Context activity, ProgressListener callback) {
        if (callback != null) {
            callback.onProgress(2, 0);
        }
        AccountProvider readyProvider = LoginConfig.getInstance().accountProvider;
        readyProvider.login(new VipJoinCallback(this, readyProvider, activity, callback));
    }

    /**
     * The connection listener is added before the token login so link events during it are
     * observed; both exit paths remove it.
     */
    final void loginByToken(Context context, String tokenString, String account, ProgressListener listener) {
        LevelLogUtil.debug("YuanYuanApp", "loginByToken start");
        LinkdHelper.addConnListener(this.serviceCallback);
        CallIpcOutlet.loginByToken(account, tokenString, new ActiveCodeHistoryCallback(this, account, context, listener));
    }

    /**
     * `code` is forwarded as the second argument of step -1, so listeners can tell failure reasons
     * apart.
     */
    final void handleLoginFail(Context context, int code, String reason, ProgressListener callback) {
        LevelLogUtil.error("YuanYuanApp", "handleLoginFail:" + code + " " + reason);
        LinkdHelper.removeConnListener(this.serviceCallback);
        this.listeners.clear();
        if (callback != null) {
            callback.onProgress(-1, code);
        }
    }

    /**
     * Stores running status 4, which `enterAfterBound` and `AppSession.isLoggedIn` treat as logged
     * in.
     */
    final void handleLoginSuccess(Context context, ProgressListener callback) {
        LevelLogUtil.debug("YuanYuanApp", "handleLoginSuccess");
        LinkdHelper.removeConnListener(this.serviceCallback);
        this.listeners.clear();
        AppPrefs.setRunningStatus(context, 4);
        if (callback != null) {
            callback.onProgress(200, 0);
        }
    }

    /**
     * Looks up the cached profile fields for the single uid the config service returns; if the
     * service is unbound, the login fails with code -1.
     */
    final void checkProfile(Context context, ProgressListener listener) {
        try {
            int[] uids = new int[]{ConfigServiceProxy.getRegionCode()};
            ArrayList<String> keys = new ArrayList<>();
            keys.add("nick_name");
            keys.add("data1");
            keys.add("data2");
            keys.add("yyuid");
            UserServiceOutlets.fetchUserInfosCached(uids, keys, new VipFeedbackCallback(this, context, listener));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            handleLoginFail(context, -1, "checkProfile fail " + e, listener);
        }
    }

    /**
     * When `userInfo` is null, both `data1` and `displayId` stay null. Otherwise `data1` is the
     * default nick or "", and `displayId` is the hello id or falls back to `data1`. For example,
     * nick "Ann" with no hello id gives `data1` "Ann" and `displayId` "Ann".
     */
    final void updateUserInfoByName(Context context, String name, String yyuid, UserInfo2 userInfo, String password, ProgressListener callback) {
        String displayId = null;
        String data1 = null;
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.defaultNick)) {
                data1 = "";
            } else {
                data1 = userInfo.defaultNick;
            }
            if (TextUtils.isEmpty(userInfo.helloId)) {
                displayId = data1;
            } else {
                displayId = userInfo.helloId;
            }
        }
        // `data2` combines the yyuid with the chosen display id; `displayId` may be null here.
        String data2 = ContactInfoFactory.buildDisplayValue(yyuid, displayId);
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("nick_name", name);
        parmas.put("data1", data1);
        parmas.put("data2", data2);
        LevelLogUtil.debug("YuanYuanApp", "updateUserInfoByName " + parmas);
        try {
            UserServiceOutlets.updateUserInfo(parmas, new UserInfoByNameCallback(this, context, callback, password, userInfo));
        } catch (YYServiceUnboundException e) {
            // An unbound service ends the login with step -1 and code -1.
            handleLoginFail(context, -1, "updateUserInfoByName fail " + e, callback);
            e.printStackTrace();
        }
    }

    final void updateUserInfoByHelloId(Context context, String userId, String yyuid, UserInfo2 userInfo, ProgressListener callback) {
        String displayId = null;
        String data1 = null;
        // The nickname is a fixed prefix followed by `userId`; `data1` and `data2` are derived
        // exactly as in `updateUserInfoByName`.
        String name = "用户" + userId;
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.defaultNick)) {
                data1 = "";
            } else {
                data1 = userInfo.defaultNick;
            }
            if (TextUtils.isEmpty(userInfo.helloId)) {
                displayId = data1;
            } else {
                displayId = userInfo.helloId;
            }
        }
        String data2 = ContactInfoFactory.buildDisplayValue(yyuid, displayId);
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("nick_name", name);
        parmas.put("data1", data1);
        parmas.put("data2", data2);
        LevelLogUtil.debug("YuanYuanApp", "updateUserInfoByHelloId " + parmas);
        try {
            UserServiceOutlets.updateUserInfo(parmas, new UserInfoByHelloIdCallback(this, context, callback, userInfo));
        } catch (YYServiceUnboundException e) {
            // Unlike `updateUserInfoByName`, an unbound service is only logged here and the
            // listener receives no progress step.
            e.printStackTrace();
        }
    }

    final void updateUserInfoRandom(Context context, String yyuid, UserInfo2 userInfo, ProgressListener callback) {
        String displayId = null;
        String data1 = null;
        // A time-seeded number below 1000000 is prefixed with "wh", then "89" becomes "aa" and
        // "64" becomes "bb". For example, 128964 becomes "wh128964", then "wh12aa64", then
        // "wh12aabb".
        String name = ("wh" + new Random(System.currentTimeMillis()).nextInt(1000000)).replace("89", "aa").replace("64", "bb");
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.defaultNick)) {
                data1 = "";
            } else {
                data1 = userInfo.defaultNick;
            }
            if (TextUtils.isEmpty(userInfo.helloId)) {
                displayId = data1;
            } else {
                displayId = userInfo.helloId;
            }
        }
        String data2 = ContactInfoFactory.buildDisplayValue(yyuid, displayId);
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("nick_name", name);
        parmas.put("data1", data1);
        parmas.put("data2", data2);
        LevelLogUtil.debug("YuanYuanApp", "updateUserInfoRandom " + parmas);
        try {
            UserServiceOutlets.updateUserInfo(parmas, new UserInfoRandomCallback(this, context, callback));
        } catch (YYServiceUnboundException e) {
            // An unbound service is only logged; no failure step is reported.
            e.printStackTrace();
        }
    }

    /**
     * On success, the app-ready state is published first so queued tasks run against a service
     * that already knows it. On failure, only a log is written and queued tasks stay in the list.
     */
    @Override
    public void onYYServiceBound(boolean success) {
        if (success) {
            LevelLogUtil.debug("YuanYuanApp", "onYYServiceBound success");
            boolean isAppReady = AppSession.isAppReady();
            CallIpcOutlet.setAppReady(isAppReady);
            if (isAppReady) {
                CallIpcOutlet.setAppStatus(2);
            } else {
                CallIpcOutlet.setAppStatus(6);
            }
            // Tasks run while the lock is held and on the bind callback's thread; the list is
            // emptied only after every task has run.
            synchronized (this.pendingTasks) {
                Iterator<Runnable> it = this.pendingTasks.iterator();
                while (it.hasNext()) {
                    it.next().run();
                }
                this.pendingTasks.clear();
            }
            return;
        }
        LevelLogUtil.error("YuanYuanApp", "onYYServiceBound fail");
    }

    /**
     * With the link connected and the kick-off flag set, local data is wiped and the close
     * broadcast sent immediately. Without the flag, only the server logout is requested here, and
     * the callback comes through `LogoutCallback`.
     */
    public void logout(boolean kickOffFlagged, LoginCallback callback) {
        LevelLogUtil.debug("YuanYuanApp", "logout force:" + kickOffFlagged);
        if (LinkdHelper.isLinkdConnected()) {
            if (kickOffFlagged) {
                doLogout();
                Intent intent = new Intent("sg.bigo.xhalo.CLOSE_ACTION");
                this.context.sendBroadcast(intent);
            }
            CallIpcOutlet.logout(new LogoutCallback(this, kickOffFlagged, callback));
        } else {
            // Without a link, the logout is purely local and the callback gets code 0
            // synchronously.
            doLogout();
            Intent intent2 = new Intent("sg.bigo.xhalo.CLOSE_ACTION");
            this.context.sendBroadcast(intent2);
            if (callback != null) {
                callback.onResult(0, null);
            }
        }
    }

    /**
     * Resets the running status to 3 and wipes per-user caches, drafts and prefs. It is also
     * called before a login when no existing login is stored.
     */
    final void doLogout() {
        LevelLogUtil.debug("YuanYuanApp", "doLogout");
        // Status 3 marks the session as logged out. Each step after it runs even if clearing the
        // login IMSI fails because the service is unbound.
        AppPrefs.setRunningStatus(this.context, 3);
        try {
            ConfigServiceProxy.clearLoginImsi();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        LocationModel.reset(this.context);
        CallIpcOutlet.clearCallState(getContext());
        ContactPool.getInstance().release();
        CallLogManager.getInstance().reset();
        DraftPreferences.clearAll(getContext());
        RelationStorage.loadAsync(getContext());
        RuntimeState.resetCachedValue(getContext());
        DialBackGainPrefs.clearAllData(getContext());
        LogoutClearPrefs.clearAll(getContext());
        SnsPrefs.clearSpecialUserPrefs();
        SnsProfilePostSender.getInstance().clearDraft();
    }

    /**
     * Runs the background initialization on a new unnamed thread, so it does not block the UI
     * thread.
     */
    private void startBackgroundInit() {
        new Thread(new PptListCallback(this)).start();
    }

    final void checkRegionDatabase() {
        LevelLogUtil.debug("YuanYuanApp", "Check region database");
        RegionHelper.reloadData(this.context);
    }

    final void checkTelAreaCodeDatabase() {
        LevelLogUtil.debug("YuanYuanApp", "Check telAreaCode database");
        // A failed unzip is only logged; the caller is not told.
        if (!AreaCodeHelper.unzipTelAreaCodeDb(this.context)) {
            LevelLogUtil.error("YuanYuanApp", "Unzip telAreaCode database failed!!!");
        } else {
            LevelLogUtil.debug("YuanYuanApp", "telAreaCode database exist");
        }
    }

    /**
     * Element type of `listeners`, which is cleared when a login succeeds or fails.
     */
    interface LoginAction {
        void perform();
    }
}
