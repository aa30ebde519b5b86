/*
 * Manages the app-wide login session as one shared instance that `init` creates and `getInstance`
 * returns. `init` checks which process it runs in before it runs the one-time initializer. It
 * holds the `LoginManager` and the shared `LoginConfig`, where the host registers its account
 * provider and ready checker. `login` either drives `LoginManager.autoLogin` through a
 * `LoginProgressCallback` or opens the splash screen. Logout first ends any active P2P or group
 * call, then hands off to `LoginManager`. `getInstance` throws until `init` has been called.
 */
package sg.bigo.xhalo.iheima.login2;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.startup.SplashActivity;
import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.drarimex.XhaloFeatureFlags;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class AppSession {
    /**
     * Process flags set once by `init`; `isMainProcess` is only evaluated when `isOtherProcess` is
     * true.
     */
    private static boolean isMainProcess = false;
    private static boolean isOtherProcess = false;
    /**
     * Read by `isAppReady` and by `LoginManager.onYYServiceBound`, which sets the app status to 2
     * when it is true and 6 otherwise.
     */
    private static boolean sAppReady = false;
    private static boolean sInitialized = false;
    private static AppSession instance;
    private AppContext initializer;
    private LoginConfig hostApi;
    /**
     * Main-thread handler used by `LoginProgressCallback` to post dialog and result work onto the
     * UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    LoginManager loginManager;
    /**
     * Set true when `login` starts and false after `logout`; a login that fails leaves it true.
     */
    private boolean loginInProgress = false;
    private Application application;

    public static class UserInfo2 {
        public String defaultNick;
        public String helloId;
        public String name;
    }

    public interface AccountProvider {
        String getAccount();

        UserInfo2 getUserInfo();

        boolean isLoggedIn();

        void login(LoginCallback loginCallback);
    }

    public interface LoginCallback {
        void onResult(int code, Map<String, String> result);
    }

    public interface ProgressListener {
        void onProgress(int state, int code);
    }

    public interface ReadyChecker {
        boolean isReady();
    }

    public boolean isLoginInProgress() {
        return this.loginInProgress;
    }

    /**
     * Progress steps 1 to 4 are in-progress states that show the wait dialog; any other step is
     * not treated as in progress.
     */
    public boolean isValidState(int state) {
        return state == 1 || state == 2 || state == 4 || state == 3;
    }

    /**
     * Stores the two values in static fields of `SocialShareUtil`, so they apply process-wide.
     */
    public void setAccountNames(String weixinAppId, String weixinAppSecret) {
        SocialShareUtil.weixinAppId = weixinAppId;
        SocialShareUtil.weixinAppSecret = weixinAppSecret;
    }

    public void setDisplayNames(String qqAppId, String qqAppKey) {
        SocialShareUtil.qqAppId = qqAppId;
        SocialShareUtil.qqAppKey = qqAppKey;
    }

    public void setDeviceInfo(String renrenAppId, String renrenAppKey, String renrenAppSecret) {
        SocialShareUtil.renrenAppId = renrenAppId;
        SocialShareUtil.renrenAppKey = renrenAppKey;
        SocialShareUtil.renrenAppSecret = renrenAppSecret;
    }

    /**
     * Only the first call does anything. If `isSameProcess` reports false and the name is the main
     * process, it logs and may start the service, then returns without initializing. If the name
     * is not the main process, it calls `ensureInitialized`. If `isSameProcess` reports true,
     * nothing past construction happens.
     */
    public static final void init(Application context) {
        if (instance == null) {
            instance = new AppSession(context);
            String processName = NetworkUtil.getProcessName(context);
            isOtherProcess = !NetworkUtil.isSameProcess(context, processName);
            if (isOtherProcess) {
                isMainProcess = NetworkUtil.isMainProcessName(processName);
                if (isMainProcess) {
                    Log.i("YuanYuanApp", "YuanYuanApp init release:" + DebugFlags.release + " debug:" + DebugFlags.debug);
                    // Running status 4 counts as logged in; with the feature flag on, an intent
                    // with the reset action is sent to `YYService`.
                    if (instance.isLoggedIn() && XhaloFeatureFlags.vibrateEnabled) {
                        Intent intent = new Intent(context, YYService.class);
                        intent.setAction("sg.bigo.xhalo.weihui.service.ACTION_RESET_XHALO_SDK_STATE");
                        context.startService(intent);
                        return;
                    }
                    return;
                }
                instance.ensureInitialized();
            }
        }
    }

    /**
     * Throws `IllegalStateException` if `init` has not yet created the instance.
     */
    public static AppSession getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("YuanYuanApp has not been initialized !!");
    }

    private AppSession(Application context) {
        this.application = context;
        this.initializer = new AppContext(context);
        this.loginManager = new LoginManager(this.application);
        this.hostApi = LoginConfig.getInstance();
    }

    /**
     * Guarded by a static flag, so `AppContext.initialize` runs at most once per process even when
     * `login` calls this repeatedly.
     */
    public void ensureInitialized() {
        if (!sInitialized) {
            this.initializer.initialize();
            sInitialized = true;
        }
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public void setAccountProvider(AccountProvider provider) {
        this.hostApi.accountProvider = provider;
    }

    public void setReadyChecker(ReadyChecker provider) {
        this.hostApi.readyChecker = provider;
    }

    public static boolean isAppReady() {
        return sAppReady;
    }

    /**
     * The one-element `Dialog` array is shared by the progress callback's tasks so the wait dialog
     * can be created by one task and dismissed by another.
     */
    public void login(Activity requester, LoginCallback callback) {
        ensureInitialized();
        this.loginInProgress = true;
        Dialog[] dialog = new Dialog[1];
        // With the flag on, login goes through `autoLogin` and reports via the listener; otherwise
        // the splash screen is opened and `callback` is never invoked here.
        if (XhaloFeatureFlags.soundEnabled) {
            ProgressListener listener = new LoginProgressCallback(this, dialog, requester, callback);
            this.loginManager.autoLogin(requester, listener);
            return;
        }
        Intent intent = new Intent(requester, SplashActivity.class);
        if (!(requester instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity
            // context; an Activity parameter never takes this branch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        requester.startActivity(intent);
    }

    /**
     * Calls are torn down before the session so no call outlives the logout.
     */
    public void logout(boolean flagKickOff, LoginCallback callback) {
        endActiveCalls();
        this.loginManager.logout(flagKickOff, callback);
        this.loginInProgress = false;
    }

    /**
     * Logs out with the kick-off flag set and no callback, so on a connected link local state is
     * wiped and the close broadcast is sent before the server logout completes.
     */
    public void logoutIfLoggedIn() {
        if (isLoggedIn()) {
            logout(true, null);
        }
    }

    public void logoutOnExit() {
        if (isLoggedIn()) {
            logout(true, null);
        }
    }

    /**
     * Status 4 is the value `handleLoginSuccess` stores; `doLogout` stores 3.
     */
    private boolean isLoggedIn() {
        return AppPrefs.getRunningStatus(this.application) == 4;
    }

    /**
     * The group manager is only queried when `hasInstance` reports one exists.
     */
    public boolean isInCall() {
        return P2pCallManager.getInstance(this.application).isEngineReady() || (GroupCallManager.hasInstance() && GroupCallManager.getInstance(this.application).isGroupCallAlive());
    }

    /**
     * Hangs up the P2P call, then leaves the group call, logging out of the room first only when a
     * room id is known.
     */
    public void endActiveCalls() {
        if (isInCall()) {
            P2pCallManager.getInstance(this.application).hangUp();
            if (GroupCallManager.hasInstance()) {
                RoomInfo ri = GroupCallManager.getInstance(this.application).getRoomInfo();
                // A null room info or room id 0 means there is no room to log out of, but
                // `leaveGroupCall` still runs.
                if (!(ri == null || ri.roomId == 0)) {
                    GroupCallManager.getInstance(this.application).logoutRoom(ri.roomId);
                }
                GroupCallManager.getInstance(this.application).leaveGroupCall();
            }
        }
    }
}
