package sg.bigo.xhalo.iheima;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;

import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.xhalo.netdiag.ReportRegistry;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.xhalo.iheima.fgservice.task.TaskModel;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;

/**
 * The chat-room module's own context inside the host app: it wraps the host's application, is
 * what the module's code reaches through getContext, and on initialize registers the module's
 * receivers and its media observer.
 */
public class AppContext extends ContextWrapper {
    static final String TAG = "xhalo-app";

    /** Sent when the module's account is logged out locally; resets the account caches. */
    static final String ACTION_LOCAL_LOGOUT = "sg.bigo.xhalo.weihui.action.LOCAL_LOGOUT";

    static Context sContext;
    private static AppContext instance;

    ContentObserver imageObserver;
    int lastImageId = 0;
    long lastImageTime = 0;
    final Runnable latestImageQuery = new LatestImageQuery(this);
    private Uri lastImageUri;
    private boolean ready = false;

    public AppContext(Application application) {
        super(application);
        // sContext holds the host's application, not this wrapper, so getContext and getAppContext
        // both return the application itself.
        sContext = application;
        // The last AppContext constructed is the one getInstance returns.
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext;
    }

    /** True once the module's user has logged in (running status 4). */
    public static boolean isLoggedIn() {
        // Any running status other than 4 counts as not logged in.
        return AppPrefs.getRunningStatus(sContext) == 4;
    }

    /** The web tutorials open only while the device is online, since they are web pages. */
    public static boolean isTutorialEnabled() {
        return NetworkUtil.isNetworkAvailable(sContext);
    }

    /** True once initialize has run. */
    public boolean isReady() {
        // ready is set only at the end of initialize. If a step there throws, it stays false.
        return ready;
    }

    /**
     * Registers the module's logout receiver, the network report receiver and its media observer;
     * AppSession calls it once.
     */
    public void initialize() {
        LevelLogUtil.info(TAG, "AppContext initialize");
        // The logout receiver is registered through this wrapper, and so on the host's
        // application, and it stays for the life of the process.
        registerReceiver(new AppBroadcastReceiver(this), new IntentFilter(ACTION_LOCAL_LOGOUT));
        ReportRegistry.register(this);
        ImageCacheManager.getInstance().init(this);
        UserInfoLoader.getInstance().init(this);
        TaskModel.init(this);
        // The media observer is registered last, after the image cache and user info loader are
        // set up.
        new ImageObserverRegistrar(this).run();
        ready = true;
    }

    /**
     * Called by LatestImageQuery for a picture newer than any seen before; kept as the picture the
     * user most likely wants to send next.
     */
    final void onNewImage(Uri uri) {
        LevelLogUtil.info(TAG, "new image:" + uri);
        lastImageUri = uri;
    }
}
