package com.yy.iheima;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.ads.BannerManager;
import com.yy.iheima.ads.SplashAdManager;
import com.yy.iheima.chat.message.MediaMessageSender;
import com.yy.iheima.contacts.ContactObserverManager;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.ContactSplitter;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.contacts.cache.GroupRequestHelper;
import com.yy.iheima.contacts.cache.PhonebookSyncher;
import com.yy.iheima.contacts.cache.StrangerPuller;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;

import java.lang.ref.WeakReference;
import java.util.List;

import sg.bigo.xhalo.iheima.login2.AppSession;

/**
 * The application: holds the process-wide context, starts the app-wide managers and caches, binds
 * the SDK service, opens the chat-room module's session and registers the app-wide receivers and
 * observers.
 */
public class MyApplication extends Application {
    static final String TAG = "yymeet-app";

    /** Sent by the client when the account is logged out locally; resets the account caches. */
    static final String ACTION_LOCAL_LOGOUT = "com.yy.yymeet.action.LOCAL_LOGOUT";

    public static MyApplication application;
    public static Context appContext;

    /**
     * This is set only at the end of onCreate in the main process; in every other process it stays
     * false.
     */
    private static boolean initialized = false;
    /**
     * The weak reference keeps the activity from being held alive by this static field.
     */
    private static WeakReference<Activity> lastActivity;

    /** Battery state last seen by BatteryChangeReceiver; -1 until the first broadcast. */
    int batteryStatus = -1;
    int batteryVoltage = -1;
    int batteryLevel = -1;

    /** Set while a dial-back call rings, so only one ring per call is recorded. */
    boolean dialbackPending = false;

    /** Observer of the media store, set once by ImageObserverRegistrar. */
    ContentObserver imageObserver;
    int latestImageId = 0;
    long latestImageTime = 0;
    private Uri latestImageUri;
    final Runnable checkLatestImageTask = new LatestImageChecker(this);

    private boolean firstRunPending = false;
    private boolean mainProcess = false;

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static MyApplication getInstance() {
        return application;
    }

    /**
     * True once onCreate of the main process has finished its start-up work.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The activity that sent the task to the back, or null once an activity is started again.
     */
    public static void setLastActivity(Activity activity) {
        // Passing null clears the field.
        lastActivity = activity == null ? null : new WeakReference<Activity>(activity);
    }

    public static Activity getLastActivity() {
        return lastActivity == null ? null : lastActivity.get();
    }

    /**
     * True while one of the app's activities is on screen.
     */
    public static boolean isAppVisible() {
        return BaseActivity.isAppVisible();
    }

    /**
     * True while the chat-room module has a call going (a one-to-one call or a group call).
     */
    public static boolean isInCall() {
        // AppSession.isInitialized() is checked first, so getInstance() is not reached before
        // AppSession.init.
        return AppSession.isInitialized() && AppSession.getInstance().isInCall();
    }

    /**
     * This and the next three methods all give the same answer as isInCall().
     */
    public static boolean isYuanyuanCalling() {
        return isInCall();
    }

    public static boolean isYuanYuan() {
        return isInCall();
    }

    public static boolean isYuanYuanBusy() {
        return isInCall();
    }

    public static boolean isCallBusy() {
        return isInCall();
    }

    /**
     * True on a MIUI build, which names its UI version in a system property.
     */
    public static boolean isMiuiRom() {
        return !TextUtils.isEmpty(FileUtil2.getSystemProperty(appContext, "ro.miui.ui.version.name"));
    }

    /**
     * True until the user has signed up or logged in (running status 4) in this process.
     */
    public boolean isFirstRunPending() {
        // The flag only ever goes from true to false. Once status 4 is seen, it stays false for
        // the rest of the process.
        if (firstRunPending && AppPreferences.getRunningStatus(this) == 4) {
            firstRunPending = false;
        }
        return firstRunPending;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        appContext = getApplicationContext();

        String processName = getProcessName(this);
        // An empty or unknown process name counts as the main process.
        mainProcess = TextUtils.isEmpty(processName) || processName.equals(getPackageName());
        BaseLogger.info(TAG, "MyApplication#onCreate process:" + processName);

        // The chat-room module keeps its own session in every process; it decides itself what
        // to start outside the main process.
        AppSession.init(this);
        // Nothing below runs outside the main process.
        if (!mainProcess) {
            return;
        }
        AppSession session = AppSession.getInstance();
        session.setAccountProvider(new AccountTokenProvider(this));
        session.setReadyChecker(new CallStateChecker(this));

        firstRunPending = AppPreferences.getRunningStatus(this) != 4;

        HiidoSDK.getInstance().init(this, new StatisticsTimeSource(this));

        SplashAdManager.getInstance().init(this);
        BannerManager.init(this);
        MediaMessageSender.getInstance().init(this);
        ChatMsgManager.init(this);
        // The contact caches and the phone-book sync work through the application context.
        ContactPool.getInstance().init(this);
        ContactSplitter.getInstance().init(this);
        FriendRequestCache.getInstance().init(this);
        GroupRequestHelper.getInstance().init(this);
        StrangerPuller.getInstance().setContext(this);
        NameAndAvatarUtils.getInstance().init(this);
        PhonebookSyncher.getInstance().attach(this);
        new ContactObserverManager(this).registerObservers();
        // Binds the SDK service; the activities are told through BaseActivity once it is bound.
        ServiceStatus.addListener(new ServiceStatus.VoipStateListener() {
            @Override
            public void onLinkdStatus(boolean bound) {
                // This runs on every bound report, so a rebind starts another ad-sync thread and
                // another chat sync.
                if (bound) {
                    // The splash ads for the next start are synced off the main thread, on a thread
                    // of their own: the sync waits for its answer, whose time-out runs on the SDK's
                    // background thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SplashAdManager.getInstance().fetchSplashAds();
                        }
                    }, "splash_ad_sync").start();
                    // The signed-in user's chats are loaded once the service can name the user.
                    ChatMsgManager.getInstance().doSync();
                }
            }
        });
        ServiceStatus.bind(this);

        registerReceiver(new AppBroadcastReceiver(this), new IntentFilter(ACTION_LOCAL_LOGOUT));
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the last reading
        // right after registering.
        registerReceiver(new BatteryChangeReceiver(this), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(new PhoneStateReceiver(this), new IntentFilter("android.intent.action.PHONE_STATE"));

        PhoneStateMonitor.getInstance().startListening(this);
        PhoneStateMonitor.getInstance().addListener(new DialCallStateListener(this));

        // This runs on the main thread, before initialized is set.
        new ImageObserverRegistrar(this).run();
        // This is set last, so isInitialized() stays false while any start-up step above is still
        // running.
        initialized = true;
    }

    /**
     * Called when the battery status, voltage or level changed; stores the new reading.
     */
    final void onBatteryChanged() {
        // With a null receiver, Android registers nothing and returns the last sticky battery
        // intent, or null.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            // A missing extra stores 0, not the initial -1.
            batteryStatus = battery.getIntExtra("status", 0);
            batteryVoltage = battery.getIntExtra("voltage", 0);
            batteryLevel = battery.getIntExtra("level", 0);
        }
    }

    /**
     * Called by LatestImageChecker for a picture newer than any seen before; kept, with
     * latestImageTime, as the picture the user most likely wants to send next.
     */
    final void onNewImage(Uri uri) {
        BaseLogger.info(TAG, "new image:" + uri);
        latestImageUri = uri;
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null from either the service or the list makes the process name null, which onCreate
        // treats as the main process.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
