/*
 * Keeps one client link to a linkd server: it tracks a three-value connection state, drives login
 * through an address request, a password relogin or a direct connect, and sends results and state
 * changes out to listeners. connect queues a LoginCallback and posts RequestLinkdIpTask or
 * ConnectWithLinkdTask to mainHandler; doConnect builds a LinkdConn as connecting, and
 * onConnectResult either promotes it to activeConn through onLoginSuccess or closes it.
 * notifyLoginResult drains every queued callback at once, while onDisconnected and disconnect tear
 * the link down and ask connectController to reconnect. Outgoing buffers and incoming packets go
 * through tasks on mainHandler, and per-type push listeners are fed by onData.
 */
package sg.bigo.sdk.network.linkd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import sg.bigo.sdk.network.util.NetLog;
import sg.bigo.sdk.network.common.SeqGenerator;
import sg.bigo.sdk.network.connstat.ConnStatManager;
import sg.bigo.sdk.network.keyexchange.ReconnectScheduler;
import sg.bigo.sdk.network.keyexchange.protocol.ClientInfoRequest;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.svcapi.ConnectController;
import sg.bigo.svcapi.LinkdHandle;
import sg.bigo.svcapi.ListenerRegistry;
import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.LoginData;
import sg.bigo.svcapi.PacketSender;
import sg.bigo.svcapi.PendingCallback;
import sg.bigo.svcapi.ServiceHost;
import sg.bigo.svcapi.ShieldSyncListener;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.conn.ConnStatListener;
import sg.bigo.svcapi.conn.ServiceClient;
import sg.bigo.svcapi.lbs.LbsRequester;
import sg.bigo.svcapi.network.LinkdAddress;
import sg.bigo.svcapi.linkd.LinkdStat;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.util.DeviceInfoUtils;
import sg.bigo.svcapi.util.ThreadHandlers;

public abstract class LinkdManager implements LinkdConn.Listener, ServiceHost, ShieldSyncListener, PacketListener, ServiceClient {
    private static final String TAG = "LinkdManager";
    /**
     * Minimum uptime gap in milliseconds between two LBS address requests: with the last request
     * at 100000, a call at 120000 is ignored (20000 < 30000) and a call at 130000 goes out.
     */
    private static final long CONNECT_INTERVAL = 30000L;
    public final Context appContext;
    public final PacketSender sender;
    /**
     * Connection state as getState reports it: isConnecting reads 1, isConnected reads 2 together
     * with a non-null activeConn, and disconnects set 0. Written only through setConnectStat, so
     * listeners hear every change.
     */
    private AtomicInteger connectStat = new AtomicInteger(0);
    /**
     * Callbacks waiting for the next login result, guarded by their own monitor; notifyLoginResult
     * copies and clears them, so each one is called once per result.
     */
    private final HashSet<LoginCallback> loginCallbacks = new HashSet<>();
    /**
     * Set by requestPending only while connected; onDisconnected cancels it through cancelPending,
     * and a later request replaces it without calling onCancel.
     */
    private PendingCallback pendingCallback = null;
    /**
     * SSID seen at the last network check; refreshed only while the network type is 1, and
     * compared in checkNetworkChange to decide whether stored linkd addresses are cleared.
     */
    private String cachedSsid = null;
    private ReasonListener reasonListener;
    /**
     * When set, checkNetworkChange posts a LinkdReconnectTask once the network comes back or
     * changes type.
     */
    boolean reconnectPending = false;
    public AtomicBoolean started = new AtomicBoolean(false);
    protected final LoginData loginData;
    /**
     * The connection still logging in; onConnectResult hands it over on success, and doConnect or
     * disconnect close a leftover one.
     */
    LinkdConn connecting;
    /**
     * The logged-in connection used for sends, pending requests and dispatch; null when there is
     * none.
     */
    public LinkdConn activeConn;
    /**
     * Callback of the logout in progress, answered by onLogoutAnswered or by LoginTimeoutTask.
     */
    LoginCallback loginCallback;
    /**
     * Uptime of the last LBS address request, 0 before the first; reloginWithPassword sets it back
     * to 0.
     */
    AtomicLong lastLbsRequestTime = new AtomicLong(0L);
    public LinkdHandle linkdHandle;
    protected final LbsRequester lbsRequester;
    protected Handler mainHandler = ThreadHandlers.getHandler();
    protected final LinkdStat linkdStat;
    private ConnStatManager channelInfo;
    private final HashSet<ConnStatListener> connStatListeners = new HashSet<>();
    /**
     * Listeners per packet type, filled by registerHandler and read by onData.
     */
    private SparseArray<ArrayList<PacketListener>> pushListeners = new SparseArray<>();
    private PacketListener pushHandler = new PushPacketHandler(this);
    PushRouter netStats;
    private SeqGenerator seqGenerator;

    ReconnectScheduler reconnectScheduler;

    /**
     * Posted by logout as a timeout and removed by onLogoutAnswered.
     */
    LoginTimeoutTask connectTimeout = new LoginTimeoutTask();

    private ConnectController connectController;

    /**
     * Network baseline from the previous check, so checkNetworkChange acts only on a change.
     */
    private boolean wasNetAvailable;

    private int lastNetType;

    private volatile boolean sleepMode;

    /**
     * Takes the current network availability, type and SSID as the baseline for the first
     * checkNetworkChange, then registers itself with listenerRegistry.
     */
    public LinkdManager(Context context, LoginData loginData, LbsRequester lbsRequester, ConnectController connectController, ListenerRegistry listenerRegistry, PacketSender sender, LinkdStat linkdStat) {
        this.appContext = context;
        this.loginData = loginData;
        this.lbsRequester = lbsRequester;
        this.sender = sender;
        this.linkdStat = linkdStat;
        this.seqGenerator = new SeqGenerator();
        this.reconnectScheduler = new ReconnectScheduler(this);
        this.connectController = connectController;
        this.wasNetAvailable = DeviceInfoUtils.isNetworkAvailable(this.appContext);
        this.lastNetType = DeviceInfoUtils.getNetworkTypeId(this.appContext);
        this.cachedSsid = DeviceInfoUtils.getWifiSsid(this.appContext);
        listenerRegistry.register(this);
    }

    @Override
    public int nextSeq() {
        return this.seqGenerator.next();
    }

    @Override
    public void setPacketCallback(PacketCallback callback) {
        // Each call replaces channelInfo with a new ConnStatManager and hands it to
        // reconnectScheduler. Until the first call channelInfo is null, so connections built by
        // doConnect receive null, and sendNow and onResponseReceived skip their bookkeeping.
        this.channelInfo = new ConnStatManager(this.appContext, callback, this.loginData, this);
        this.reconnectScheduler.setConnStatManager(this.channelInfo);
    }

    @Override
    public void setPushRouter(PushRouter pushRouter) {
        this.netStats = pushRouter;
    }

    public LoginData getLoginData() {
        return this.loginData;
    }

    protected synchronized void onLoginSuccess(LinkdConn conn) {
        // A null conn changes nothing. Otherwise any previous active connection is closed first so
        // at most one stays open, the state goes to 2 (which notifies status listeners), and the
        // new connection learns whether the app is in the foreground.
        if (conn != null) {
            NetLog.info(TAG, "## linkd onLoginSuccess:" + conn + " state=" + this.connectStat);
            if (this.activeConn != null) {
                this.activeConn.close();
            }

            this.activeConn = conn;
            this.setConnectStat(2);
            this.connectController.reset();
            if (isForeground()) {
                conn.onForeground();
            } else {
                conn.onBackground();
            }
        }
    }

    @Override
    public synchronized void onDisconnected(LinkdConn conn, int reason) {
        NetLog.error(TAG, "## linkd onDisconnected, conn=" + conn + ", reason=" + reason);
        // A disconnect from some other connection is ignored while an active one exists; with no
        // active connection, any report is handled.
        if (this.activeConn == null || conn == this.activeConn) {
            this.activeConn = null;
            this.setConnectStat(0);
            this.cancelPending();
            ProxyManager.getInstance().setConnected(false);
            // Every reason except 10 asks connectController for a reconnect.
            if (reason != 10) {
                this.connectController.scheduleReconnect();
            }

            // Reason 29 drops the cookie; with a saved user name and password MD5 it starts a
            // password relogin and returns without telling reasonListener, otherwise it is treated
            // as 28.
            if (reason == 29) {
                this.loginData.setCookie((byte[])null);
                String uid = this.loginData.name();
                String passwordMd5 = this.loginData.getPasswordMd5();
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(passwordMd5)) {
                    this.reloginWithPassword(uid, passwordMd5);
                    NetLog.info(TAG, "relogin lbs with saved passwordMd5");
                    return;
                }

                reason = 28;
            }

            // Only reasons 18, 30, 28 and 25 reach reasonListener, so a 29 that fell back to 28 is
            // reported too.
            if ((reason == 18 || reason == 30 || reason == 28 || reason == 25) && this.reasonListener != null) {
                this.reasonListener.onReason(reason);
            }

        }
    }

    @Override
    public void onCookieChanged(LinkdConn linkdConn, int cookieType, byte[] bytes) {
        NetLog.error(TAG, "## linkd onCookieChanged, conn=" + linkdConn + ", type=" + cookieType);
        // Listeners are copied under the lock and called outside it, so a listener that adds
        // another does not disturb the iteration; null entries are skipped.
        ArrayList conns = new ArrayList();
        synchronized (this.connStatListeners) {
            conns.addAll(this.connStatListeners);
        }

        Iterator iterator = conns.iterator();

        while (iterator.hasNext()) {
            ConnStatListener listener = (ConnStatListener) iterator.next();
            if (listener != null) {
                listener.onCookieChanged(cookieType, bytes);
            }
        }

    }

    synchronized void doConnect(long loginSeq, boolean reuseExisting) {
        // Already connected: the queued callbacks get success at once and nothing reconnects.
        if (this.connectStat.get() == 2) {
            SvcLog.info(TAG, "already connected.");
            this.connectController.reset();
            this.notifyLoginResult(0, (String) null);
        } else if (this.connectStat.get() == 1) {
            NetLog.error(TAG, "duplicated linkd connect request while connecting/connected: " + this.connectStat.get());
        } else {
            byte[] cookie = this.loginData.getCookie();
            // A missing cookie yields code 22 and a missing address yields 20, both through
            // notifyLoginResult and before any state change.
            if (cookie != null && cookie.length > 0) {
                LinkdAddress addr = this.loginData.getLinkdInfo().getLinkdAddress();
                if (addr == null) {
                    NetLog.error(TAG, "start connecting linkd but no addr!!");
                    this.notifyLoginResult(20, (String) null);
                } else {
                    // The state goes to 1 before the connection is built, so every later doConnect
                    // is turned away until a result arrives.
                    this.setConnectStat(1);
                    SvcLog.info(TAG, "## linkd start connecting, state=" + this.connectStat);
                    if (this.connecting != null) {
                        this.connecting.close();
                    }

                    ProxyInfo proxyInfo = null;
                    // A proxy is used only for a fresh connection (reuseExisting false) with the
                    // proxy enabled, and the result callback is told whether one was used.
                    if (!reuseExisting && ProxyManager.getInstance().isProxyEnabled()) {
                        proxyInfo = ProxyManager.getInstance().getProxyInfo();
                    }

                    boolean transProxyEnabled = proxyInfo != null;
                    this.connecting = new LinkdConn(this.appContext, this, this.sender, this.channelInfo, this.netStats);
                    this.connecting.setLoginInfo(loginSeq, reuseExisting);
                    this.connecting.connect(addr, proxyInfo, new ConnectResultCallback(this, transProxyEnabled, loginSeq, addr));
                    NetLog.info(TAG, "linkd start connecting, conn=" + this.connecting);
                }
            } else {
                NetLog.error(TAG, "cannot connect without cookie!");
                this.notifyLoginResult(22, (String) null);
            }
        }
    }

    private void notifyLoginResult(int code, String message) {
        // Codes 22 and 29 drop the cookie. With a saved user name and password MD5, a password
        // relogin starts and the method returns with the callbacks still queued for its result;
        // without them the code becomes 28, the state 0, and the controller is reset.
        if (code == 22 || code == 29) {
            this.loginData.setCookie((byte[])null);
            String userName = this.loginData.name();
            String passwordMd5 = this.loginData.getPasswordMd5();
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passwordMd5)) {
                this.reloginWithPassword(userName, passwordMd5);
                NetLog.info(TAG, "relogin lbs with saved passwordMd5");
                return;
            }

            code = 28;
            this.setConnectStat(0);
            this.connectController.reset();
        } else if (code != 0) {
            this.connectController.scheduleReconnect();
        }

        // Callbacks are copied and cleared under the lock and run outside it, and an exception
        // from one is logged so the rest still run. Example: code 20 with two queued callbacks
        // gives each a Bundle with result_code 20 and null result_data, and leaves the set empty.
        LinkedList callbacks = new LinkedList();
        synchronized (this.loginCallbacks) {
            callbacks.addAll(this.loginCallbacks);
            this.loginCallbacks.clear();
        }

        Iterator iterator = callbacks.iterator();

        while (iterator.hasNext()) {
            LoginCallback callback = (LoginCallback) iterator.next();

            try {
                Bundle result = new Bundle();
                result.putInt("result_code", code);
                result.putString("result_data", message);
                callback.onResult(result);
            } catch (Exception e) {
                SvcLog.error(TAG, "login result callback throws exception", e);
            }
        }

    }

    @Override
    public void addLoginCallback(final LoginCallback loginCallback) {
        // Registration runs later on mainHandler, not during this call.
        this.mainHandler.post(new RegisterLoginCallbackTask(this, loginCallback));
    }

    @Override
    public void connect(final LoginCallback loginCallback) {
        NetLog.info(TAG, "linkdMgr->connect(),l=" + loginCallback);
        // The callback is queued first, so even the no-cookie failure below reaches it.
        synchronized (this.loginCallbacks) {
            this.loginCallbacks.add(loginCallback);
        }

        byte[] cookie = this.loginData.getCookie();
        if (cookie != null && cookie.length > 0) {
            // Checked first because a network or SSID change clears the stored linkd addresses,
            // which picks between an address request and a direct connect. A link that is up or
            // coming up used its address already: doConnect answers for it.
            this.checkNetworkChange();
            // Example: state 0 with no stored address posts an address request; state 1 or 2, or a
            // stored address, posts a connect task.
            if (this.connectStat.get() == 0 && this.loginData.getLinkdInfo().isLinkdAddressEmpty()) {
                this.mainHandler.post(new RequestLinkdIpTask(this));
            } else {
                this.mainHandler.post(new ConnectWithLinkdTask(this));
            }
        } else {
            NetLog.error(TAG, "error: cannot connect without cookie!");
            this.notifyLoginResult(22, (String) null);
        }
    }

    @Override
    public boolean requestPending(PendingCallback callback) {
        // Unless connected, any earlier callback is forgotten and false is returned; otherwise the
        // new callback replaces the stored one and the active connection sends the request.
        if (this.isConnected() && this.activeConn != null) {
            this.pendingCallback = callback;
            this.activeConn.sendPendingRequest();
            return true;
        } else {
            this.pendingCallback = null;
            return false;
        }
    }

    public void cancelPending() {
        if (this.pendingCallback != null) {
            this.pendingCallback.onCancel();
            this.pendingCallback = null;
        }

    }

    final void requestLinkdIp() {
        long nowTime = SystemClock.uptimeMillis();
        if (nowTime - this.lastLbsRequestTime.get() >= CONNECT_INTERVAL) {
            NetLog.info(TAG, "linkdMgr->doRequestLinkdIp() request linkd addr from lbs!!!");
            // The time is recorded before the request, so a quick second call is throttled even if
            // this request fails to start.
            this.lastLbsRequestTime.set(nowTime);
            // elapsedRealtime serves as the request's sequence; status listeners hear of the
            // request only when the requester accepted it.
            long seq = SystemClock.elapsedRealtime();
            if (this.lbsRequester.requestLinkdAddress(new LbsRequestCallback(this, seq))) {
                this.notifyConnStatus();
            }
        } else {
            NetLog.warn(TAG, "linkdMgr->doRequestLinkdIp: already requesting link ip, ignore. " + this.lastLbsRequestTime.get() + ",now:" + nowTime);
        }

    }

    private void reloginWithPassword(String userName, String passwordMd5) {
        NetLog.info(TAG, "linkdMgr->connectWithPassword(),userName=" + userName);
        // Drops the stored addresses and resets the throttle so an earlier request does not hold
        // back the next one, refreshes the network baseline, then asks LBS with the saved
        // credentials.
        this.loginData.getLinkdInfo().clearLinkdAddresses();
        this.lastLbsRequestTime.set(0L);
        this.checkNetworkChange();
        long seq = SystemClock.elapsedRealtime();
        if (this.lbsRequester.requestWithPassword(userName, passwordMd5, new LbsPasswordCallback(this, passwordMd5, seq))) {
            this.notifyConnStatus();
        }

    }

    @Override
    public void addConnStatListener(ConnStatListener listener) {
        SvcLog.debug(TAG, "linkdMgr->addConnStatListener:" + listener);
        synchronized (this.connStatListeners) {
            this.connStatListeners.add(listener);
        }
    }

    @Override
    public int getState() {
        return this.connectStat.get();
    }

    @Override
    public boolean isConnected() {
        // Both checks are needed: state 2 alone does not guarantee that activeConn is set.
        return this.connectStat.get() == 2 && this.activeConn != null;
    }

    @Override
    public boolean isConnecting() {
        return this.connectStat.get() == 1;
    }

    @Override
    public abstract boolean isForeground();

    /**
     * Synchronized on the manager like the connection methods, so a state write and its
     * notification do not interleave with them.
     */
    private synchronized void setConnectStat(int connState) {
        NetLog.error(TAG, "updateConnectStat:" + connState);
        this.connectStat.set(connState);
        this.notifyConnStatus();
    }

    private void notifyConnStatus() {
        ArrayList<ConnStatListener> conns = new ArrayList();
        synchronized (this.connStatListeners) {
            conns.addAll(this.connStatListeners);
        }

        Iterator iterator = conns.iterator();

        while (iterator.hasNext()) {
            ConnStatListener listener = (ConnStatListener) iterator.next();
            // Each listener gets the state read at the moment it is called.
            listener.onConnStatChanged(this.connectStat.get());
        }

    }

    @Override
    public void setReasonListener(ReasonListener listener) {
        this.reasonListener = listener;
    }

    @Override
    public synchronized void disconnect(boolean noReconnect) {
        // A login still in progress is failed with code 19 before the state drops to 0.
        if (this.isConnecting()) {
            this.notifyLoginResult(19, (String) null);
        }

        this.setConnectStat(0);
        NetLog.info(TAG, "## linkd disconnecting. tcp-conn=" + this.activeConn + ",noReConnect:" + noReconnect);

        if (this.connecting != null) {
            this.connecting.close();
            this.connecting = null;
        }

        if (this.activeConn != null) {
            this.activeConn.close();
            this.activeConn = null;
        }

        // Only noReconnect resets reconnectScheduler; connectController is reset in every case
        // and, without noReconnect, asked for a new reconnect.
        if (noReconnect) {
            this.reconnectScheduler.reset();
        }
        SvcLog.debug(TAG, "reset mReconnectScheduler");

        this.connectController.reset();
        if (!noReconnect) {
            this.connectController.scheduleReconnect();
        }

    }

    @Override
    public boolean send(ByteBuffer byteBuffer) {
        // True means only that an active connection existed at call time; the send itself runs
        // later on mainHandler.
        if (this.activeConn != null) {
            this.mainHandler.post(new SendBufferTask(this, byteBuffer));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void sendWithPriority(ByteBuffer byteBuffer, int priority) {
        // Unlike send, this is queued without checking for an active connection; sendWithChannel
        // behaves the same way.
        this.mainHandler.post(new SendBufferTypedTask(this, byteBuffer, priority));
    }

    @Override
    public boolean dispatchReceived(ByteBuffer buffer, int connIndex) {
        // With no active connection or a null buffer, nothing is posted and false is returned.
        if (this.activeConn != null && buffer != null) {
            boolean needProcessReturnPacket = false;
            boolean needProcessResponsePacket = false;
            boolean needProcessPushPacket = false;
            boolean responseEnabled = this.activeConn.isResponseEnabled();
            boolean replyEnabled = this.activeConn.isReplyEnabled();
            // the receiving channel decides which dispatch tasks see the packet
            if (connIndex == 0) {
                needProcessPushPacket = true;
            } else if (connIndex == 1) {
                if (!responseEnabled) {
                    needProcessPushPacket = true;
                }
                needProcessReturnPacket = responseEnabled;

                if (!replyEnabled) {
                    this.activeConn.enableReply();
                }
            } else if (connIndex == 2) {
                needProcessPushPacket = !replyEnabled;
                if (!replyEnabled) {
                    this.activeConn.enableReply();
                } else {
                    needProcessResponsePacket = true;
                }
            } else if (connIndex == 3) {
                needProcessPushPacket = true;
                needProcessReturnPacket = responseEnabled;
            } else if (connIndex == 4) {
                needProcessPushPacket = true;
                needProcessResponsePacket = replyEnabled;
            } else if (connIndex == 5) {
                if (!responseEnabled) {
                    needProcessPushPacket = true;
                }
                needProcessReturnPacket = responseEnabled;
            }

            if (needProcessPushPacket) {
                this.mainHandler.post(new PushDispatchTask(this, buffer));
            }

            // needProcessReturnPacket selects ResponseDispatchTask and needProcessResponsePacket
            // selects ReplyDispatchTask; the same buffer is passed to every task posted.
            if (needProcessReturnPacket) {
                this.mainHandler.post(new ResponseDispatchTask(this, buffer));
            }

            if (needProcessResponsePacket) {
                this.mainHandler.post(new ReplyDispatchTask(this, buffer));
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void sendWithChannel(ByteBuffer byteBuffer, int priority, int controlChannelIndex) {
        this.mainHandler.post(new SendBufferRangeTask(this, byteBuffer, priority, controlChannelIndex));
    }

    @Override
    public void onData(int type, ByteBuffer packet, boolean udpOriginated) {
        // Every incoming type is reported to reconnectScheduler, even when no listener is
        // registered for it.
        this.reconnectScheduler.onReceive(type);
        ArrayList<PacketListener> list = this.pushListeners.get(type);
        if (list != null) {
            // Iterates over a copy so listeners may register or unregister during dispatch; the
            // contains check skips a listener removed by an earlier one in this round.
            ArrayList<PacketListener> listeners = new ArrayList();
            listeners.addAll(list);
            int pos = packet.position();
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {
                PacketListener listener = (PacketListener) iterator.next();
                if (list.contains(listener)) {
                    ((Buffer) packet).position(pos);
                    listener.onData(type, packet, udpOriginated);
                }
            }
        }

    }

    @Override
    public void registerHandler(int type, PacketListener listener) {
        ArrayList<PacketListener> list = this.pushListeners.get(type);
        if (list == null) {
            list = new ArrayList();
            this.pushListeners.put(type, list);
        }

        // Registering the same listener twice for a type keeps only one entry.
        if (!list.contains(listener)) {
            list.add(listener);
        }

    }

    @Override
    public void unregisterHandler(int type, PacketListener listener) {
        ArrayList<PacketListener> list = this.pushListeners.get(type);
        // Unknown types or listeners are ignored, and an emptied list stays in the map.
        if (list != null && list.contains(listener)) {
            list.remove(listener);
        }

    }

    @Override
    public void logout(LoginCallback callback) {
        this.loginCallback = callback;
        // The push handler stays registered for type 5143 until onLogoutAnswered removes it.
        this.registerHandler(5143, this.pushHandler);
        ClientInfoRequest cir = new ClientInfoRequest();
        cir.uid = this.loginData.getUid();
        // When connected, sends a request carrying the uid under type 4887 and arms a 10 s
        // timeout; otherwise the timeout task runs at once, disconnecting without reconnect and
        // reporting result_code 13.
        if (this.isConnected()) {
            this.activeConn.send(ProtoMarshaller.marshall(4887, cir));
            this.mainHandler.postDelayed(this.connectTimeout, 10000L);
        } else {
            this.mainHandler.post(this.connectTimeout);
        }

    }

    public void disconnectNoReconnect() {
        this.disconnect(true);
    }

    private synchronized void checkNetworkChange() {
        boolean netAvailable = DeviceInfoUtils.isNetworkAvailable(this.appContext);
        int netType = DeviceInfoUtils.getNetworkTypeId(this.appContext);
        String ssid = DeviceInfoUtils.getWifiSsid(this.appContext);
        // A change of network type clears the stored linkd addresses, and so does an SSID change
        // while the type stays 1. Example: type 1 with SSID A, then type 1 with SSID B, clears
        // them; type 1 followed by any other type clears them on the type change alone.
        if (this.lastNetType != netType) {
            NetLog.info(TAG, "clear cur linkd addrs due to net type change:" + this.lastNetType + " -> " + netType);
            this.loginData.getLinkdInfo().clearLinkdAddresses();
        } else if (this.lastNetType == 1 && !TextUtils.equals(this.cachedSsid, ssid)) {
            NetLog.info(TAG, "clear cur linkd addrs due to wifi SSID change:" + this.cachedSsid + " -> " + ssid);
            this.loginData.getLinkdInfo().clearLinkdAddresses();
        }

        // A reconnect is posted only when reconnectPending is set and the network is up after
        // having been down, or after a type change.
        if (netAvailable && (!this.wasNetAvailable || this.lastNetType != netType)) {
            if (this.reconnectPending) {
                this.mainHandler.post(new LinkdReconnectTask(this));
            }
        }

        // The baseline is updated last so that the comparisons above see the previous values.
        this.wasNetAvailable = netAvailable;
        this.lastNetType = netType;
        if (netType == 1) {
            this.cachedSsid = ssid;
        }

    }

    @Override
    public void onNetworkStateChanged(boolean netAvailable) {
        SvcLog.info(TAG, "LinkdManager.onNetworkStateChanged available:" + netAvailable);
        this.checkNetworkChange();
    }

    /**
     * Sleep mode: in the background with the screen off, when the connection only answers pushes
     * and sends no pings of its own.
     */
    public boolean isInSleepMode() {
        return this.sleepMode;
    }

    public void setSleepMode(boolean sleepMode) {
        this.sleepMode = sleepMode;
    }

    /** Queues a login callback for the result of the next login. */
    void queueLoginCallback(LoginCallback callback) {
        synchronized (this.loginCallbacks) {
            this.loginCallbacks.add(callback);
        }
    }

    /** The LBS servers could not give linkd addresses or a cookie. */
    void onLbsFailed(int code) {
        NetLog.warn(TAG, "lbs request failed, code=" + code);
        this.setConnectStat(0);
        this.notifyLoginResult(code, (String) null);
    }

    /**
     * The login on the connection being made ended: success makes it the active one; a failure
     * closes it and reports the code.
     */
    synchronized void onConnectResult(int code, LinkdAddress address) {
        // Clearing connecting before the hand-off keeps a later doConnect or disconnect from
        // closing the connection that becomes active. A success code with no connecting connection
        // is handled as a failure.
        LinkdConn conn = this.connecting;
        this.connecting = null;
        if (code == 0 && conn != null) {
            this.onLoginSuccess(conn);
            this.notifyLoginResult(0, (String) null);
        } else {
            NetLog.warn(TAG, "linkd login failed on " + address + ", code=" + code);
            // A failure closes the connection, resets the state to 0 and passes the code on, so 22
            // or 29 may start a password relogin.
            if (conn != null) {
                conn.close();
            }
            this.setConnectStat(0);
            this.notifyLoginResult(code, (String) null);
        }
    }

    /** The server answered the logout: close for good and tell the logout callback. */
    void onLogoutAnswered() {
        // The timeout is removed first so LoginTimeoutTask does not also report 13 after this
        // success.
        this.mainHandler.removeCallbacks(this.connectTimeout);
        this.unregisterHandler(5143, this.pushHandler);
        this.disconnect(true);
        if (this.loginCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("result_code", 0);
            this.loginCallback.onResult(bundle);
            this.loginCallback = null;
        }
    }

    /** A packet arrived as the answer to a request. */
    void onResponseReceived(int uri) {
        // Skipped while no packet callback has created channelInfo.
        if (this.channelInfo != null) {
            this.channelInfo.onResponse(uri);
        }
    }

    /**
     * Sends on the active connection: channel 1 the UDP channel, 2 the backup UDP channel, any
     * other TCP; a packet of priority above 0 goes on UDP when that is ready, else on TCP.
     */
    void sendNow(ByteBuffer data, int priority, int channel) {
        // activeConn is read once so the whole send uses one connection even if the field changes
        // meanwhile.
        LinkdConn conn = this.activeConn;
        if (conn == null) {
            NetLog.warn(TAG, "send without active linkd connection, dropped");
            return;
        }
        // The uri is read before sending so it can be recorded once the send succeeds.
        int uri = ProtoMarshaller.peekUri(data);
        boolean sent;
        // Example: channel -1 with priority 1 and UDP ready uses UDP L1; channel -1 with priority
        // 0, or channel 0, uses TCP; channels 1 and 2 try their UDP path regardless of priority,
        // and a false return falls back to TCP.
        if (channel == 1 || (channel < 0 && priority > 0 && conn.isUdpReady())) {
            sent = conn.sendUdpL1(data) || conn.send(data);
        } else if (channel == 2) {
            sent = conn.sendUdpL2(data) || conn.send(data);
        } else {
            sent = conn.send(data);
        }
        // Only a successful send is counted with channelInfo and reported to sender, with the
        // buffer's limit as its size.
        if (sent) {
            if (this.channelInfo != null) {
                this.channelInfo.onRequest(uri);
            }
            if (this.sender != null) {
                this.sender.onPacketSent(uri, data.limit());
            }
        }
    }

    public abstract boolean canConnect();

    public abstract boolean canRelogin();

    public abstract void onStartConnect();

    public abstract void onLinkdDisconnected();

    public abstract void onPushFlush();

    @Override
    public int getConnId() {
        // Returns -1 when no connection is active.
        return this.activeConn != null ? this.activeConn.getId() : -1;
    }

    public LinkdHandle getLinkdHandle() {
        return this.linkdHandle;
    }

    class LoginTimeoutTask implements Runnable {
        LoginTimeoutTask() {
        }

        @Override
        public void run() {
            // Ends a logout that got no answer: it disconnects without reconnect and reports
            // result_code 13 to the logout callback.
            LinkdManager.this.disconnectNoReconnect();
            Bundle bundle = new Bundle();
            bundle.putInt("result_code", 13);
            LinkdManager.this.loginCallback.onResult(bundle);
        }
    }
}
