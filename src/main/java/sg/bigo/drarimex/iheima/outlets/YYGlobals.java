package sg.bigo.drarimex.iheima.outlets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.client.BusinessCardCreator;
import sg.bigo.drarimex.sdk.config.IConfigManager;
import sg.bigo.drarimex.sdk.dialback.DialbackCallManager;
import sg.bigo.drarimex.sdk.linkd.LinkdService;
import sg.bigo.drarimex.sdk.module.IGeneralManager;
import sg.bigo.drarimex.sdk.module.advert.AdvertManager;
import sg.bigo.drarimex.sdk.module.buddy.AppUserQuerier;
import sg.bigo.drarimex.sdk.module.buddy.BuddyManager;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomManager;
import sg.bigo.drarimex.sdk.module.community.RoomService;
import sg.bigo.drarimex.sdk.module.follows.FollowsService;
import sg.bigo.drarimex.sdk.module.gift.GiftService;
import sg.bigo.drarimex.sdk.module.group.IGroupManager;
import sg.bigo.drarimex.sdk.module.message.MsgManager;
import sg.bigo.drarimex.sdk.module.redpacket.RedPacketManager;
import sg.bigo.drarimex.sdk.module.smsinvite.ISmsInviteManager;
import sg.bigo.drarimex.sdk.module.user.IAppUserManager;
import sg.bigo.drarimex.sdk.module.videocommunity.VideoCommunityManager;
import sg.bigo.drarimex.sdk.patch.IPatchManager;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.stat.IStatManager;

/**
 * The module's binding to its background service (YYService): binds it, keeps the service's main
 * binder and hands out its managers. A manager getter throws YYServiceUnboundException while the
 * service is not bound and returns null when the remote call fails.
 */
public class YYGlobals {
    private static final String TAG = "xhalo-service";

    /** Told whether binding the service succeeded; each listener hears it once per binding. */
    public interface BindStateListener {
        void onYYServiceBound(boolean success);
    }

    private static final YYGlobals instance = new YYGlobals();
    /**
     * Guarded by its own lock rather than the class lock, so adding or removing a listener never
     * waits on binding.
     */
    private static final List<BindStateListener> listeners = new ArrayList<BindStateListener>();
    private static final LinkdClient sdkHelper = new LinkdClient();
    private static final ServiceConnection connection = new YYServiceConnection();

    /**
     * Volatile so isBound and getService can read it without the class lock. binding and
     * connReceiverRegistered are only touched under the class lock.
     */
    private static volatile BusinessCardCreator service;
    /**
     * True from a successful bindService until onBound, so a second bind request in between does
     * nothing.
     */
    private static boolean binding = false;
    private static boolean connReceiverRegistered = false;
    private static Context appContext;

    private YYGlobals() {
    }

    public static YYGlobals getInstance() {
        return instance;
    }

    /** Keeps the application context of the process that runs the module. */
    public static synchronized void initSdk(Context context) {
        if (appContext == null) {
            // Only the first context is kept, and later calls never replace it. The given context
            // is kept only when it has no application context.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Registers, once per process, the receiver of the link-state broadcast that the service sends,
     * so the listeners of LinkdHelper.addConnListener hear each change.
     */
    public static synchronized void initNetworkReceiver(Context context) {
        if (!connReceiverRegistered) {
            initSdk(context);
            // Registered on the application context, so the receiver is tied to the process rather
            // than to a screen.
            sdkHelper.registerConnReceiver(appContext);
            connReceiverRegistered = true;
        }
    }

    /**
     * Starts the service and binds it; the state listeners hear when it is bound. A second call
     * while binding or bound does nothing.
     */
    public static synchronized void bindYYService(Context context) {
        initSdk(context);
        if (service != null) {
            // An already bound service makes the listeners hear success again at once, on the
            // caller's thread.
            notifyStateListeners(true);
            return;
        }
        if (binding) {
            // The result of the bind already in progress reaches the listeners through onBound.
            return;
        }
        Intent intent = new Intent(appContext, YYService.class);
        // Started before binding, so under Android's rules the service keeps running after the
        // last unbind.
        appContext.startService(intent);
        binding = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        LevelLogUtil.info(TAG, "bind YYService:" + binding);
        // A false result from bindService means no connection will come. The listeners hear
        // failure now, and binding stays false so a later call can retry.
        if (!binding) {
            notifyStateListeners(false);
        }
    }

    public static synchronized void unbindYYService(Context context) {
        // The connection was bound through appContext, so it is unbound through the same context
        // when one is known.
        Context ctx = appContext != null ? appContext : context.getApplicationContext();
        if (ctx != null && (binding || service != null)) {
            try {
                ctx.unbindService(connection);
            } catch (IllegalArgumentException e) {
                LevelLogUtil.warn(TAG, "unbind YYService:" + e.getMessage());
            }
        }
        // The state is cleared even when unbinding threw, so bindYYService can bind again.
        binding = false;
        service = null;
    }

    static synchronized void onBound(BusinessCardCreator s) {
        // Binding ends here whether or not s is null. A null s leaves the module unbound, and the
        // listeners hear false.
        binding = false;
        service = s;
        LevelLogUtil.info(TAG, "YYService bound:" + (s != null));
        if (s != null && appContext != null) {
            // The link-state receiver is registered only after a successful bind, and
            // initNetworkReceiver's flag keeps it to once per process.
            initNetworkReceiver(appContext);
        }
        // The listeners run while the class lock is held.
        notifyStateListeners(s != null);
    }

    static synchronized void onUnbound() {
        LevelLogUtil.warn(TAG, "YYService disconnected");
        // The binding flag is left alone and no listener is told. With BIND_AUTO_CREATE, Android
        // keeps the binding and calls onServiceConnected again if the service comes back.
        service = null;
    }

    public static void addStateListener(BindStateListener l) {
        synchronized (listeners) {
            // Null and duplicate listeners are ignored, so each listener is called once per
            // notification.
            if (l != null && !listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public static void removeStateListener(BindStateListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /** Tells every state listener the binding result; listeners may remove themselves meanwhile. */
    public static void notifyStateListeners(boolean success) {
        List<BindStateListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<BindStateListener>(listeners);
        }
        // The listeners are called outside the lock, so a callback can add or remove listeners
        // without ConcurrentModificationException.
        for (BindStateListener l : copy) {
            l.onYYServiceBound(success);
        }
    }

    public static boolean isBound() {
        return service != null;
    }

    public static boolean isServiceReady() {
        return isBound();
    }

    /** The service's main binder, or null while the service is not bound. */
    public static BusinessCardCreator getService() {
        return service;
    }

    /** The client-side hub of the link: connection-state listeners and push callbacks. */
    public static LinkdClient getSdkHelper() {
        return sdkHelper;
    }

    /** The signed-in uid the service keeps. */
    public int getUid() throws YYServiceUnboundException, RemoteException {
        // Gives 0 when the config manager can't be obtained, and throws while the service is
        // unbound.
        IConfigManager config = getConfigManager();
        return config != null ? config.getRegionCode() : 0;
    }

    private static BusinessCardCreator requireService() throws YYServiceUnboundException {
        // The field is read once into a local, so the null check and the return see the same value
        // even if another thread clears it.
        BusinessCardCreator s = service;
        if (s == null) {
            throw new YYServiceUnboundException("YYService not bound");
        }
        return s;
    }

    /** One getter on the service's binder, for fromService. */
    private interface ServiceCall<T> {
        T call(BusinessCardCreator service) throws RemoteException;
    }

    /** Runs a getter on the binder: throws while unbound, gives null when the call fails. */
    private static <T> T fromService(String name, ServiceCall<T> call) throws YYServiceUnboundException {
        BusinessCardCreator s = requireService();
        try {
            // A null returned by the getter itself also passes through unchanged.
            return call.call(s);
        } catch (RemoteException e) {
            LevelLogUtil.warnWithThrowable(TAG, name + " failed", e);
            return null;
        }
    }

    public static IConfigManager getConfigManager() throws YYServiceUnboundException {
        return fromService("getConfigManager", BusinessCardCreator::getConfig);
    }

    public static IGroupManager getGroupManager() throws YYServiceUnboundException {
        return fromService("getGroupManager", BusinessCardCreator::getGroupInterface);
    }

    public static DialbackCallManager getDialbackManager() throws YYServiceUnboundException {
        return fromService("getDialbackManager", BusinessCardCreator::getDialbackInterface);
    }

    public static LinkdService getLinkdManager() throws YYServiceUnboundException {
        return fromService("getLinkdManager", BusinessCardCreator::getMessageManager);
    }

    public static MsgManager getMsgManager() throws YYServiceUnboundException {
        return fromService("getMsgManager", BusinessCardCreator::getContactManager);
    }

    public static IAppUserManager getAppUserManager() throws YYServiceUnboundException {
        return fromService("getAppUserManager", BusinessCardCreator::getMediaManager);
    }

    public static BuddyManager getAppBuddyManager() throws YYServiceUnboundException {
        return fromService("getAppBuddyManager", BusinessCardCreator::getDeviceManager);
    }

    public static AppUserQuerier getAppUserQuerier() throws YYServiceUnboundException {
        return fromService("getAppUserQuerier", BusinessCardCreator::getFriendManager);
    }

    public static IStatManager getSnsManager() throws YYServiceUnboundException {
        return fromService("getSnsManager", BusinessCardCreator::getStatManager);
    }

    public static IPatchManager getPatchManager() throws YYServiceUnboundException {
        return fromService("getPatchManager", BusinessCardCreator::getImageCache);
    }

    public static ChatRoomManager getChatRoomManager() throws YYServiceUnboundException {
        return fromService("getChatRoomManager", BusinessCardCreator::getChatroomManager);
    }

    public static ISmsInviteManager getFloatWindowCManager() throws YYServiceUnboundException {
        return fromService("getFloatWindowCManager", BusinessCardCreator::getChannelModule);
    }

    public static FollowsService getFollowsManager() throws YYServiceUnboundException {
        return fromService("getFollowsManager", BusinessCardCreator::getFollowsApi);
    }

    public static GiftService getGiftManager() throws YYServiceUnboundException {
        return fromService("getGiftManager", BusinessCardCreator::getGiftModule);
    }

    public static RedPacketManager getRedPacketManager() throws YYServiceUnboundException {
        return fromService("getRedPacketManager", BusinessCardCreator::getLiveModule);
    }

    public static RoomService getServerConfigManager() throws YYServiceUnboundException {
        return fromService("getServerConfigManager", BusinessCardCreator::getCommunityModule);
    }

    public static IGeneralManager getGeneralManager() throws YYServiceUnboundException {
        return fromService("getGeneralManager", BusinessCardCreator::getEventsModule);
    }

    public static VideoCommunityManager getVideoCommunityManager() throws YYServiceUnboundException {
        return fromService("getVideoCommunityManager", BusinessCardCreator::getVideoCommunity);
    }

    /**
     * The service serves no advert module (ads are an outside service that can't be reached), so
     * this answers as an unavailable service does: no manager, and the outlets report code 9.
     */
    public static AdvertManager getAdvertManager() throws YYServiceUnboundException {
        // Still throws while unbound, as every other getter does.
        requireService();
        LevelLogUtil.warn(TAG, "no advert module in the service");
        return null;
    }

    /** Turns the service's binder into its interface and tells the state listeners. */
    static final class YYServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A null binder becomes a null service, which onBound reports as a failed bind.
            onBound(binder == null ? null : BusinessCardCreator.Stub.asInterface(binder));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process goes away, not when unbindYYService runs.
            onUnbound();
        }
    }
}
