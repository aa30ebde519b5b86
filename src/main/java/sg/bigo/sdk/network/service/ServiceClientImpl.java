package sg.bigo.sdk.network.service;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.sdk.network.extra.LinkdStateTracker;
import sg.bigo.sdk.network.extra.NetworkMonitor;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.extra.NetworkTypeProvider;
import sg.bigo.sdk.network.linkd.LinkdClientImpl;
import sg.bigo.sdk.network.util.NetLog;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.client.ConnectionStateListener;
import sg.bigo.svcapi.conn.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdClient;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.service.ServiceClient;
import sg.bigo.svcapi.service.ServiceListener;

/**
 * The service client over the linkd client: it sends and registers on linkd, connects again when
 * the network returns while enabled, puts linkd to sleep while the screen is off in the
 * background, runs the retry tasks once connected and passes state changes and kick-offs to its
 * listeners.
 */
public class ServiceClientImpl implements ServiceClient, ConnStatListener, NetworkStateListener,
        NetworkMonitor.ScreenListener {
    private static final String TAG = "ServiceClientImpl";

    private final Context context;
    private final AppInfo appInfo;
    private final LinkdClient linkd;
    private final LinkdStateTracker stateTracker;
    private final NetworkTypeProvider networkTypeProvider;
    private final ArrayList<Listener> listeners = new ArrayList<Listener>();
    private final ArrayList<ConnectionStateListener> stateListeners = new ArrayList<ConnectionStateListener>();
    private final ArrayList<ServiceListener> serviceListeners = new ArrayList<ServiceListener>();
    private final ArrayList<PushRouter> pushRouters = new ArrayList<PushRouter>();
    private final ArrayList<Runnable> retryTasks = new ArrayList<Runnable>();
    private volatile boolean connectionEnabled = true;
    private volatile boolean linkdEnabled = true;
    private volatile boolean screenOn = true;

    public ServiceClientImpl(Context context, AppInfo appInfo, LinkdClient linkd, LinkdStateTracker stateTracker,
            NetworkReceiver receiver, NetworkMonitor monitor, NetworkTypeProvider networkTypeProvider) {
        this.context = context;
        this.appInfo = appInfo;
        this.linkd = linkd;
        this.stateTracker = stateTracker;
        this.networkTypeProvider = networkTypeProvider;
        linkd.addConnStatListener(this);
        // Kick-off reasons go to a copy of the service listeners, so a listener may add listeners
        // during the call.
        linkd.setReasonListener(reason -> {
            ArrayList<ServiceListener> copy;
            synchronized (serviceListeners) {
                copy = new ArrayList<ServiceListener>(serviceListeners);
            }
            for (ServiceListener l : copy) {
                l.kickOff(reason);
            }
        });
        receiver.addListener(this);
        monitor.addListener(this);
    }

    // ---------------------------------------------------------------- Connection

    @Override
    public boolean isConnected() {
        return linkd.isConnected();
    }

    @Override
    public boolean isConnecting() {
        return linkd.isConnecting();
    }

    @Override
    public boolean send(ByteBuffer data) {
        return linkd.send(data);
    }

    @Override
    public void send(ByteBuffer data, int resUri) {
        linkd.send(data);
    }

    @Override
    public void sendWithPriority(ByteBuffer data, int priority) {
        linkd.sendWithPriority(data, priority);
    }

    @Override
    public void registerHandler(int uri, PacketListener listener) {
        linkd.registerHandler(uri, listener);
    }

    @Override
    public void unregisterHandler(int uri, PacketListener listener) {
        linkd.unregisterHandler(uri, listener);
    }

    @Override
    public int nextSeq() {
        return linkd.nextSeq();
    }

    // ---------------------------------------------------------------- ServiceClient

    @Override
    public void addConnectionListener(Listener listener) {
        // A listener that is already listed is not added again.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void addConnectionListener(ConnectionStateListener listener) {
        synchronized (stateListeners) {
            if (!stateListeners.contains(listener)) {
                stateListeners.add(listener);
            }
        }
    }

    @Override
    public void addServiceListener(ServiceListener listener) {
        synchronized (serviceListeners) {
            if (!serviceListeners.contains(listener)) {
                serviceListeners.add(listener);
            }
        }
    }

    @Override
    public void addPacketCallback(PacketCallback callback) {
        linkd.setPacketCallback(callback);
    }

    @Override
    public void addPushRouter(PushRouter router) {
        synchronized (pushRouters) {
            pushRouters.add(router);
        }
        linkd.setPushRouter(router);
    }

    @Override
    public void addConnectRetryTask(Runnable task) {
        // When connected, the task runs at once on the caller's thread. Otherwise it waits for
        // state 2 and runs on the thread that reports it.
        if (isConnected()) {
            task.run();
            return;
        }
        synchronized (retryTasks) {
            retryTasks.add(task);
        }
        connectIfAllowed();
    }

    @Override
    public void disconnect(boolean noReconnect) {
        linkd.disconnect(noReconnect);
    }

    @Override
    public void setConnectionEnabled(boolean enabled) {
        // Disabling disconnects with no reconnect. Enabling connects only if connectIfAllowed's
        // conditions hold.
        connectionEnabled = enabled;
        if (enabled) {
            connectIfAllowed();
        } else {
            linkd.disconnect(true);
        }
    }

    @Override
    public void setLinkdEnabled(boolean enabled) {
        linkdEnabled = enabled;
        linkd.setMonitor(enabled);
        updateSleepMode();
    }

    @Override
    public boolean shouldReport() {
        // Reports go out only while connections are enabled and linkd is connected.
        return connectionEnabled && isConnected();
    }

    /** The network type now, as the servers code it. */
    public int getNetworkType() {
        return networkTypeProvider.getNetworkType();
    }

    private void connectIfAllowed() {
        // Connects only when enabled, not connected or connecting already, and with a non-empty
        // stored cookie; otherwise nothing happens.
        if (connectionEnabled && !linkd.isConnected() && !linkd.isConnecting()) {
            byte[] cookie = appInfo.getCookie();
            if (cookie != null && cookie.length > 0) {
                linkd.connect(new LoginCallback() {
                    @Override
                    public void onResult(android.os.Bundle result) {
                        // The result is only logged; the state change reaches listeners through
                        // onConnStatChanged.
                        NetLog.info(TAG, "connect result=" + result.getInt("result_code", -1));
                    }
                });
            }
        }
    }

    private void updateSleepMode() {
        if (linkd instanceof LinkdClientImpl) {
            LinkdClientImpl impl = (LinkdClientImpl) linkd;
            // Sleep needs all three: screen off, app not in the foreground, linkd disabled. Any
            // one of them changing wakes linkd.
            impl.setSleepMode(!screenOn && !impl.isForeground() && !linkdEnabled);
        }
    }

    // ---------------------------------------------------------------- events

    @Override
    public void onConnStatChanged(int state) {
        // The tracker hears the state first, then the Listeners, then the
        // ConnectionStateListeners, each from a copy taken under its own lock.
        stateTracker.onStateChanged(state);
        ArrayList<Listener> copy;
        synchronized (listeners) {
            copy = new ArrayList<Listener>(listeners);
        }
        for (Listener l : copy) {
            l.onLinkdStateChanged(state);
        }
        ArrayList<ConnectionStateListener> stateCopy;
        synchronized (stateListeners) {
            stateCopy = new ArrayList<ConnectionStateListener>(stateListeners);
        }
        for (ConnectionStateListener l : stateCopy) {
            l.onConnectionStateChanged(state);
        }
        // On state 2 the queued tasks are taken out under the lock and run once outside it. Tasks
        // added while they run wait for the next state 2.
        if (state == 2) {
            ArrayList<Runnable> tasks;
            synchronized (retryTasks) {
                tasks = new ArrayList<Runnable>(retryTasks);
                retryTasks.clear();
            }
            for (Runnable r : tasks) {
                r.run();
            }
        }
    }

    @Override
    public void onCookieChanged(int cookieType, byte[] cookie) {
        ArrayList<Listener> copy;
        synchronized (listeners) {
            copy = new ArrayList<Listener>(listeners);
        }
        for (Listener l : copy) {
            l.onCookieChanged(cookieType, cookie);
        }
    }

    @Override
    public void onNetworkStateChanged(boolean available) {
        // Losing the network does nothing here; only its return starts a connect.
        if (available) {
            connectIfAllowed();
        }
    }

    @Override
    public void onScreenChanged(boolean on) {
        screenOn = on;
        updateSleepMode();
    }

    @Override
    public String toString() {
        return "ServiceClientImpl(" + context.getPackageName() + ", state=" + linkd.getState() + ")";
    }
}
