package com.yy.iheima.outlets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.client.IYYClient;
import com.yy.sdk.config.ConfigService;
import com.yy.sdk.dialback.IDialbackCallManager;
import com.yy.sdk.lbs.LbsManager;
import com.yy.sdk.module.app.AppUserManager;
import com.yy.sdk.module.buddy.AppBuddyManager;
import com.yy.sdk.module.buddy.AppUserQuerier;
import com.yy.sdk.module.config.FloatWindowManager;
import com.yy.sdk.module.group.IGroupManager;
import com.yy.sdk.module.msg.MsgManager;
import com.yy.sdk.module.msgapp.MsgAppInfoApi;
import com.yy.sdk.module.msgswitch.MsgSwitchManager;
import com.yy.sdk.module.ppt.PptManager;
import com.yy.sdk.module.push.PushService;
import com.yy.sdk.module.relationship.RelationManager;
import com.yy.sdk.service.YYService;
import com.yy.sdk.stat.StatService;
import com.yy.sdk.update.IUpdateManager;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.v.LinkdService;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's binding to the SDK service (YYService): binds it, keeps its client interface and
 * hands out the service's managers. A manager getter throws YYServiceUnboundException while the
 * service is not bound and returns null when the service has no such manager or the call fails.
 */
public class ServiceStatus {
    static final String TAG = "yymeet-service";

    /** Told whether binding the service succeeded; each listener is told once per binding. */
    public interface VoipStateListener {
        void onLinkdStatus(boolean bound);
    }

    /**
     * Built at class load. It holds the push-invite listeners that the connection hands to the
     * service after each binding.
     */
    private static final ServiceStatus instance = new ServiceStatus();
    private static final List<VoipStateListener> listeners = new ArrayList<VoipStateListener>();
    /**
     * There is one per process. It is registered on each onBound and unregistered on unbind and
     * disconnect.
     */
    private static final LinkdConnManager linkdConnManager = new LinkdConnManager();
    private static final ServiceConnection connection = new YYServiceConnection();

    /** Receives the unread counts the service pushes and hands them to the current UI callback. */
    public static final UnreadListenerWrapper unread = new UnreadListenerWrapper();

    /**
     * Volatile so that the unsynchronized reads in isBound, getClient and requireClient see the
     * value last written under the class lock.
     */
    static volatile IYYClient client;
    /**
     * Guarded by the class lock. It is true from a successful bindService until onServiceConnected
     * or unbind.
     */
    private static boolean binding = false;
    private static Context appContext;

    private final List<com.yy.sdk.dialback.DialbackCallback> pushInviteListeners =
            new ArrayList<com.yy.sdk.dialback.DialbackCallback>();

    private ServiceStatus() {
    }

    public static ServiceStatus getInstance() {
        return instance;
    }

    /**
     * Starts the SDK service and binds it; the listeners hear when it is bound. A second call
     * while binding or bound does nothing.
     */
    public static synchronized void bind(Context context) {
        // If bindService returned false, binding stays false and client null, so a later call
        // tries again.
        if (client != null || binding) {
            return;
        }
        appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, YYService.class);
        // The service is started as well as bound, so under Android's rules it keeps running after
        // the last unbind until it is stopped.
        appContext.startService(intent);
        binding = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        BaseLogger.info(TAG, "bind YYService:" + binding);
        // onServiceConnected will never come for a failed bind, so the listeners hear false at
        // once.
        if (!binding) {
            notifyListeners(false);
        }
    }

    public static void startService(Context context) {
        bind(context);
    }

    public static synchronized void unbind() {
        // A null appContext means bind never ran, so there is nothing to unbind.
        if (appContext != null && (binding || client != null)) {
            try {
                appContext.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // The binding was already dropped, for example with the service's process.
                BaseLogger.warn(TAG, "unbind YYService:" + e.getMessage());
            }
            // This runs whether or not unbindService threw.
            linkdConnManager.unregister();
        }
        // State is cleared even when nothing was bound, so the next bind starts over. Listeners
        // are not told of an unbind.
        binding = false;
        client = null;
    }

    /**
     * Runs under the class lock like bind and unbind. A null binder still ends the pending
     * binding, and the listeners hear false.
     */
    static synchronized void onBound(IYYClient c) {
        binding = false;
        client = c;
        linkdConnManager.register(appContext);
        BaseLogger.info(TAG, "YYService bound");
        notifyListeners(c != null);
    }

    /**
     * Listeners are not told here. Getters throw until onServiceConnected brings a new client
     * through onBound.
     */
    static synchronized void onUnbound() {
        BaseLogger.warn(TAG, "YYService disconnected");
        client = null;
        linkdConnManager.unregister();
    }

    /**
     * Listeners are called on a copy outside the list's lock, so one may add or remove listeners
     * from inside onLinkdStatus.
     */
    private static void notifyListeners(boolean bound) {
        List<VoipStateListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<VoipStateListener>(listeners);
        }
        for (VoipStateListener l : copy) {
            l.onLinkdStatus(bound);
        }
    }

    public static void addListener(VoipStateListener l) {
        synchronized (listeners) {
            // A listener already registered is not added twice, so it hears each event once.
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public static void removeListener(VoipStateListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    // ---- state ----

    public static boolean isBound() {
        return client != null;
    }

    /**
     * This and every alias below only check that the client interface is held. None of them tests
     * the network link.
     */
    public static boolean isServiceBound() {
        return isBound();
    }

    public static boolean isConnected() {
        return isBound();
    }

    public static boolean isServiceConnected() {
        return isBound();
    }

    public static boolean isRunning() {
        return isBound();
    }

    public static boolean isReady() {
        return isBound();
    }

    public static boolean isServiceReady() {
        return isBound();
    }

    public static boolean isServiceOnline() {
        return isBound();
    }

    public static boolean isOnline() {
        return isBound();
    }

    public static boolean isAvailable() {
        return isBound();
    }

    /** The service's client interface, or null while unbound. */
    public static IYYClient getClient() {
        // Unlike getService, this never throws, and callers must handle null.
        return client;
    }

    public static IYYClient getService() throws YYServiceUnboundException {
        return requireClient();
    }

    private static IYYClient requireClient() throws YYServiceUnboundException {
        // The volatile field is read once, so a concurrent unbind between the check and the return
        // cannot yield null.
        IYYClient c = client;
        if (c == null) {
            throw new YYServiceUnboundException("YYService not bound");
        }
        return c;
    }

    public static LinkdConnManager getLinkdConnManager() {
        return linkdConnManager;
    }

    /** One call on the service's client, for fromClient. */
    private interface ClientCall<T> {
        T call(IYYClient client) throws RemoteException;
    }

    /**
     * Runs a getter on the client: throws while unbound, and gives null when the call fails.
     */
    private static <T> T fromClient(String name, ClientCall<T> call) throws YYServiceUnboundException {
        // While unbound this throws before any remote call. A remote failure is logged under the
        // getter's name and gives null.
        IYYClient c = requireClient();
        try {
            return call.call(c);
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable(TAG, name + " failed", e);
            return null;
        }
    }

    // ---- managers ----

    public static ConfigService getConfigService() throws YYServiceUnboundException {
        // Nothing is cached: every manager getter below asks the client again on each call.
        return fromClient("getConfigService", IYYClient::getConfigService);
    }

    /**
     * Alias of getConfigService with the same throw and null rules.
     */
    public static ConfigService config() throws YYServiceUnboundException {
        return getConfigService();
    }

    public ConfigService getConfig() throws YYServiceUnboundException {
        return getConfigService();
    }

    public static LinkdService getLinkdService() throws YYServiceUnboundException {
        return fromClient("getLinkdService", IYYClient::getLinkdService);
    }

    public static IGroupManager getGroupManager() throws YYServiceUnboundException {
        return fromClient("getGroupManager", IYYClient::getGroupManager);
    }

    public static MsgManager getMsgManager() throws YYServiceUnboundException {
        return fromClient("getMsgManager", IYYClient::getMsgManager);
    }

    public static AppUserManager getUserManager() throws YYServiceUnboundException {
        return fromClient("getUserManager", IYYClient::getUserManager);
    }

    public static AppUserManager getAppUserManager() throws YYServiceUnboundException {
        return getUserManager();
    }

    public static RelationManager getRelationManager() throws YYServiceUnboundException {
        return fromClient("getRelationManager", IYYClient::getRelationManager);
    }

    public static IDialbackCallManager getDialbackManager() throws YYServiceUnboundException {
        return fromClient("getDialbackManager", IYYClient::getDialbackManager);
    }

    public static AppBuddyManager getBuddyManager() throws YYServiceUnboundException {
        return fromClient("getBuddyManager", IYYClient::getBuddyManager);
    }

    public static AppUserQuerier getUserQuerier() throws YYServiceUnboundException {
        return fromClient("getUserQuerier", IYYClient::getUserQuerier);
    }

    public static PptManager getPptManager() throws YYServiceUnboundException {
        return fromClient("getPptManager", IYYClient::getPptManager);
    }

    public static StatService getStatService() throws YYServiceUnboundException {
        return fromClient("getStatService", IYYClient::getStatService);
    }

    public static LbsManager getLbsManager() throws YYServiceUnboundException {
        return fromClient("getLbsManager", IYYClient::getLbsManager);
    }

    public static MsgSwitchManager getMsgSwitchManager() throws YYServiceUnboundException {
        return fromClient("getMsgSwitchManager", IYYClient::getMsgSwitchManager);
    }

    public static FloatWindowManager getFloatWindowManager() throws YYServiceUnboundException {
        return fromClient("getFloatWindowManager", IYYClient::getFloatWindowManager);
    }

    public static IUpdateManager getUpdateManager() throws YYServiceUnboundException {
        return fromClient("getUpdateManager", IYYClient::getUpdateManager);
    }

    public static PushService getPushService() throws YYServiceUnboundException {
        return fromClient("getPushService", IYYClient::getPushService);
    }

    public static MsgAppInfoApi getMsgAppInfoApi() throws YYServiceUnboundException {
        return fromClient("getMsgAppInfoApi", IYYClient::getMsgAppInfoApi);
    }

    // ---- dial-back push invites ----

    /**
     * Registers a listener for the dial-back invites the service pushes; the service is asked to
     * deliver them to it as soon as it is bound.
     */
    public void addCallbackPushInviteListener(com.yy.sdk.dialback.DialbackCallback listener) {
        synchronized (pushInviteListeners) {
            // Null is not stored. A listener already in the list is not stored twice, but is still
            // handed to the service again below.
            if (listener != null && !pushInviteListeners.contains(listener)) {
                pushInviteListeners.add(listener);
            }
        }
        // The remote call is made outside the list's lock.
        registerPushInvite(listener, true);
    }

    public void removeCallbackPushInviteListener(com.yy.sdk.dialback.DialbackCallback listener) {
        synchronized (pushInviteListeners) {
            pushInviteListeners.remove(listener);
        }
        // When unbound, only the local list changes and the service is not told.
        registerPushInvite(listener, false);
    }

    private static void registerPushInvite(com.yy.sdk.dialback.DialbackCallback listener, boolean add) {
        if (listener == null) {
            return;
        }
        try {
            IDialbackCallManager mgr = getDialbackManager();
            // With no dialback manager the call is skipped silently. An added listener stays in
            // the list and is handed over on the next binding.
            if (mgr != null) {
                if (add) {
                    mgr.addDialbackListener(listener);
                } else {
                    mgr.removeDialbackListener(listener);
                }
            }
        } catch (YYServiceUnboundException e) {
            // An added listener stays in the list, and registerPendingPushInvites hands it over
            // once onServiceConnected runs.
            BaseLogger.warn(TAG, "push invite listener kept until the service is bound");
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable(TAG, "push invite listener failed", e);
        }
    }

    /** Hands the pending push-invite listeners to the service once it is bound. */
    final void registerPendingPushInvites() {
        List<com.yy.sdk.dialback.DialbackCallback> copy;
        synchronized (pushInviteListeners) {
            // The list is copied under its lock so that the remote calls below run without holding
            // it.
            copy = new ArrayList<com.yy.sdk.dialback.DialbackCallback>(pushInviteListeners);
        }
        for (com.yy.sdk.dialback.DialbackCallback l : copy) {
            registerPushInvite(l, true);
        }
    }

    /** Turns the service's binder into the client interface and tells the listeners. */
    static final class YYServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder gives a null client, which onBound reports to the listeners as false.
            IYYClient c = service == null ? null : IYYClient.Stub.asInterface(service);
            onBound(c);
            // onBound has already set the client, so getDialbackManager does not throw here. Every
            // reconnection hands all stored listeners over again.
            if (c != null) {
                instance.registerPendingPushInvites();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            onUnbound();
        }
    }
}
