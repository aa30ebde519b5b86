package sg.bigo.drarimex.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.net.MalformedURLException;
import java.net.URL;

import sg.bigo.drarimex.sdk.client.YYClient;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkReceiver;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;
import sg.bigo.sdk.network.extra.ReconnectWaiter;
import sg.bigo.sdk.push.PushManager;
import sg.bigo.sdk.push.PushRegistrationCallback;
import sg.bigo.sdk.push.PushState;

/**
 * The module's background service. Started and bound by the app, it holds the link and the
 * managers (YYClient, whose binder it hands out on bind), takes the push intents of the push
 * receivers, and reconnects when the network comes back.
 */
public class YYService extends Service {
    private static final String TAG = "lorlator-svc-xhalo";
    /** Sent by the app when it was not launched: the SDK's session is dropped. */
    public static final String ACTION_RESET_STATE = "sg.bigo.xhalo.weihui.service.ACTION_RESET_XHALO_SDK_STATE";
    /** The actions of this module's push receivers start with this. */
    static final String PUSH_ACTION_PREFIX = "sg.bigo.drarimex.sdk.push.";
    /** ...and the push SDK knows them under this. */
    static final String SDK_PUSH_ACTION_PREFIX = "sg.bigo.sdk.push.";

    /** Set by ServiceInitTask when the device runs MIUI, whose launcher shows the unread badge. */
    public static volatile boolean isMiuiRom;
    /** Set when a log-out asked the service to stop once the session is gone. */
    public static volatile boolean logoutRequested;

    /**
     * Set at the end of onCreate and cleared in onDestroy. isRunning and onNetworkChanged read it
     * from other threads.
     */
    private static volatile YYService instance;
    private static volatile PushRegistrationCallback pushCallback;

    /** The service's binder, which holds the link and the managers. */
    YYClient linkdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.i(TAG, "[yyservice] onCreate");
        // Cleared on each create, so a log-out request seen by an earlier instance does not carry
        // over.
        logoutRequested = false;
        disableUrlCaches();
        linkdManager = new YYClient(this);
        // Made before onStartCommand can run, since that method hands it to
        // PushManager.handleIntent.
        pushCallback = new PushTokenCallback();
        PushManager.setServiceComponent(this, YYService.class);
        PushManager.initialize(this, linkdManager.getAppSettings(), linkdManager.getSvcApi());
        NetworkReceiver.getInstance().register(getApplicationContext());
        // Published only after linkdManager and push are set up, so onNetworkChanged never sees a
        // service without its client.
        instance = this;
        // The rest of the start-up runs on the daemon thread, off the main thread.
        ThreadHandlers.getDaemonHandler().post(new ServiceInitTask(this));
    }

    /**
     * Responses of URLConnections are not cached by default in this process.
     */
    private void disableUrlCaches() {
        try {
            // The object is thrown away; only its construction matters here. The literal url is
            // well-formed, so the catch is not expected to run.
            new ServiceUrlConnection(this, new URL("http://localhost/"));
        } catch (MalformedURLException e) {
            AppLog.w(TAG, "disable url caches failed", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.i(TAG, "[yyservice] onBind:" + intent);
        return linkdManager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts this sticky service.
        String action = intent != null ? intent.getAction() : null;
        AppLog.i(TAG, "[yyservice] onStartCommand action:" + action);
        if (ACTION_RESET_STATE.equals(action)) {
            resetState();
        } else if (action != null && action.startsWith(PUSH_ACTION_PREFIX)) {
            // A copy carries the extras over and leaves the incoming intent's action as it was.
            Intent forward = new Intent(intent);
            // For example, PUSH_ACTION_PREFIX + "X" becomes SDK_PUSH_ACTION_PREFIX + "X".
            forward.setAction(SDK_PUSH_ACTION_PREFIX + action.substring(PUSH_ACTION_PREFIX.length()));
            if (!PushManager.handleIntent(pushCallback, this, forward)) {
                AppLog.w(TAG, "[yyservice] unknown push action:" + action);
            }
        } else if (action != null && action.startsWith(SDK_PUSH_ACTION_PREFIX)) {
            // The push SDK's own receivers start this service (its push service) with its actions.
            if (!PushManager.handleIntent(pushCallback, this, intent)) {
                AppLog.w(TAG, "[yyservice] unknown push action:" + action);
            }
        }
        // START_STICKY makes the system recreate the service after it is killed, then with a null
        // intent.
        return START_STICKY;
    }

    /**
     * Logs the link out when it is up; the session is dropped once the server answered (or
     * failed), and at once when the link is down.
     */
    void resetState() {
        if (linkdManager.getSvcApi().isConnected()) {
            linkdManager.logout(new LogoutCallback(this));
        } else {
            linkdManager.finishLogout();
        }
    }

    @Override
    public void onDestroy() {
        AppLog.i(TAG, "[yyservice] onDestroy");
        // Cleared before teardown, so onNetworkChanged stops asking this instance to reconnect.
        instance = null;
        linkdManager.onAppExit();
        super.onDestroy();
    }

    /**
     * Waits (on the other thread) until the link came back or the connect time ran out.
     */
    void doReconnect() {
        // Posted to the other thread because await blocks for up to Timeouts.connectTimeout.
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                ReconnectWaiter waiter = new ReconnectWaiter();
                linkdManager.reconnect(new ReconnectCallback(YYService.this, SystemClock.elapsedRealtime(), waiter));
                try {
                    if (!waiter.await(Timeouts.connectTimeout)) {
                        AppLog.w(TAG, "[yyservice] doReconnect timeout");
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that the caught exception cleared.
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    public static boolean isRunning() {
        return instance != null;
    }

    public static PushRegistrationCallback getPushCallback() {
        return pushCallback;
    }

    /**
     * Told by the network receiver; a running service reconnects when the network is back.
     */
    public static void onNetworkChanged(Context context) {
        // Read once into a local, since onDestroy may clear instance meanwhile.
        YYService service = instance;
        // A reconnect starts only when the network is available and the link is down.
        if (service != null && NetworkUtil.isNetworkAvailable(context)
                && !service.linkdManager.getSvcApi().isConnected()) {
            service.doReconnect();
        }
    }

    /**
     * Keeps the push token the push channels hand out. The push servers can't be reached from
     * here, so the token stays on the device.
     */
    private static final class PushTokenCallback implements PushRegistrationCallback {

        @Override
        public void onRegistered() {
            AppLog.i(TAG, "[yyservice] push registered, type:" + PushState.getInstance().getPushType());
        }

        @Override
        public void onUnregistered(String oldToken) {
            // The stored token is cleared only if it is the one being unregistered; a newer token
            // stays.
            String token = PushState.getInstance().getToken();
            if (token != null && token.equals(oldToken)) {
                PushState.getInstance().setToken(null);
            }
        }

        @Override
        public void update(String token) {
            PushState.getInstance().setToken(token);
        }
    }
}
