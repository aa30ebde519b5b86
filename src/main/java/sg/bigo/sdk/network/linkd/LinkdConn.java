/*
 * Runs one client connection to a link server: a TCP channel that carries login and most traffic,
 * plus two optional UDP channels, L1 and L2. Login takes two requests over TCP, a prepare request
 * and then, on a 200 reply, the login request, and it reports its result once through the caller's
 * callback. After a successful login in the foreground, UDP L1 is set up by sending a fresh random
 * key over TCP and connecting the UDP channel once the server's key comes back. Each channel
 * callback resets its ping counter, looks up the listener registered for the packet's uri and
 * posts the work to the shared request handler thread, where onData decodes the replies by uri.
 * The login flag, ping counters, wake lock holder and ready flags are shared between these paths,
 * connect must run before any send, and disconnect notifies before close resets the state.
 */
package sg.bigo.sdk.network.linkd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.sdk.network.SdkConfig;
import sg.bigo.sdk.network.channel.Channel;
import sg.bigo.sdk.network.channel.ChannelListener;
import sg.bigo.sdk.network.channel.TcpChannel;
import sg.bigo.sdk.network.connstat.ConnStatManager;
import sg.bigo.sdk.network.connstat.ConnStatReporter;
import sg.bigo.sdk.network.keyexchange.TcpExchangeKey;
import sg.bigo.sdk.network.keyexchange.UdpL1ExchangeKey;
import sg.bigo.sdk.network.keyexchange.UdpL2ExchangeKey;
import sg.bigo.sdk.network.keyexchange.proto.PCS_CookieRes;
import sg.bigo.sdk.network.keyexchange.proto.PCS_GlobalKick;
import sg.bigo.sdk.network.keyexchange.proto.PCS_KeepAliveRes;
import sg.bigo.sdk.network.keyexchange.proto.PCS_LoginLinkd;
import sg.bigo.sdk.network.keyexchange.proto.PCS_LoginLinkdRes;
import sg.bigo.sdk.network.keyexchange.proto.PCS_PrepareLoginLinkd;
import sg.bigo.sdk.network.keyexchange.proto.PCS_PrepareLoginLinkdRes;
import sg.bigo.sdk.network.keyexchange.proto.PCS_PrepareUdpLogin;
import sg.bigo.sdk.network.keyexchange.proto.PCS_PrepareUdpLoginRes;
import sg.bigo.sdk.network.keyexchange.proto.PCS_PushPing;
import sg.bigo.sdk.network.keyexchange.proto.PCS_UdpL2Login;
import sg.bigo.sdk.network.keyexchange.proto.PCS_UdpL2LoginRes;
import sg.bigo.sdk.network.keyexchange.proto.PCS_UdpLogin;
import sg.bigo.sdk.network.keyexchange.proto.PCS_UdpLoginRes;
import sg.bigo.sdk.network.keyexchange.proto.PCS_UdpPause;
import sg.bigo.sdk.network.keyexchange.proto.PCS_UdpPing;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.util.NetLog;
import sg.bigo.sdk.network.util.SdkUtils;
import sg.bigo.svcapi.ActiveCodeHistoryCallback;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.FamilyPhoneCallback;
import sg.bigo.svcapi.LinkdHandle;
import sg.bigo.svcapi.LoginData;
import sg.bigo.svcapi.NetUtil;
import sg.bigo.svcapi.ResultCallback;
import sg.bigo.svcapi.SvcConfig;
import sg.bigo.svcapi.network.LinkdAddress;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.stat.LinkdErrorStat;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.util.DeviceInfoUtils;
import sg.bigo.svcapi.util.ThreadHandlers;

public class LinkdConn implements PacketListener {
    private static final String TAG = "LinkdConn";
    private InetSocketAddress tcpAddr;
    private InetSocketAddress udpL1Addr;
    /**
     * Cleared when L1 login fails or the L1 channel reports an error; close also clears it.
     * isUdpReady requires it, along with a login and no pause.
     */
    boolean udpL1Ready;
    private InetSocketAddress udpL2Addr;
    private boolean udpL2Ready;
    Channel tcpChannel;
    Channel udpL1Channel;
    Channel udpL2Channel;
    boolean loggedIn;
    private boolean paused;
    /**
     * Elapsed-realtime stamp of the last UDP L2 packet, set by UdpL2Callback.onData and read by
     * checkUdpL2Alive.
     */
    long lastUdpL2Recv;
    /**
     * Key state for UDP L1, created by startUdpL1 before the key request goes out so that both the
     * local key and the server's reply key land on the same object.
     */
    UdpL1ExchangeKey udpKeys;
    private long tcpConnectTime;
    /**
     * Caller's login callback; it is nulled after one result, so it fires at most once per
     * connect.
     */
    ResultCallback loginCallback;
    /**
     * Records the most recent login-stage request: its bytes, uri and retry timing.
     */
    SendTask currentTask;
    LoginResultCallback heartbeat = new LoginResultCallback();
    Handler handler = ThreadHandlers.getReqHandler();
    private Runnable loginTimeoutTask = new LoginTimeoutTask(this);
    /**
     * Counters of pings that got no answer; any packet received on the matching channel resets its
     * counter to 0.
     */
    AtomicInteger tcpPingCount = new AtomicInteger();
    AtomicInteger udpL1PingCount = new AtomicInteger();
    AtomicInteger udpL2PingCount = new AtomicInteger();
    Runnable pingTask = new MessageViewHolder(this);
    Runnable keepAliveTask = new KeepAliveTask(this);
    private long loginStartMs;
    private long loginUseTime;
    private boolean fromLbs;
    /**
     * At most one wake lock holder is kept; it is released on a screen-off keep-alive reply, on
     * replacement, in sleep mode or in close.
     */
    private FamilyPhoneCallback wakeLockHolder = null;
    /**
     * Maps a response uri to the listener that the channel callbacks hand the packet to; close
     * empties it.
     */
    private SparseArray<PacketListener> responseHandlers = new SparseArray<>();
    private Context appContext;
    LinkdManager connManager;
    ActiveCodeHistoryCallback statsReporter;
    ConnStatManager networkMonitor;
    private PushRouter errorReporter;
    private Listener listener;
    private static final AtomicInteger idGenerator = new AtomicInteger();
    /**
     * Per-instance number from a static counter, so the first connection gets 1, the next 2, and
     * so on.
     */
    private final int id = idGenerator.incrementAndGet();
    private boolean replyEnabled;
    /**
     * Sequence for sendPendingRequest; it is a short and is pre-incremented, so it goes 1, 2, …
     * and wraps from 32767 to -32768.
     */
    private short pendingSeq;

    /**
     * The manager is also the Listener, so disconnects and cookie changes are reported back to it.
     */
    public LinkdConn(Context context, LinkdManager manager, ActiveCodeHistoryCallback stats,
            ConnStatManager monitor, PushRouter reporter) {
        appContext = context;
        connManager = manager;
        listener = manager;
        statsReporter = stats;
        networkMonitor = monitor;
        errorReporter = reporter;
    }

    @Override
    public String toString() {
        return "LinkdConn(" + tcpAddr + ")";
    }

    /**
     * Goes to the listener's onDisconnected; disconnect calls this only for a connection that had
     * logged in.
     */
    private void notifyStatus(int status) {
        DeviceInfoUtils.debugLog(TAG, this);
        if (listener != null) {
            listener.onDisconnected(this, status);
        }
    }

    private void notifyData(int type, byte[] data) {
        DeviceInfoUtils.debugLog(TAG, this);
        if (listener != null) {
            listener.onCookieChanged(this, type, data);
        }
    }

    /**
     * Sets loggedIn before invoking the callback, so code run from the callback already sees the
     * connection as logged in. The callback receives result_code 0 here, not the server's 200.
     */
    private void notifyLoginSucceed(int connType) {
        loggedIn = true;
        cancelTimeout();
        if (loginCallback != null) {
            Bundle ret = new Bundle();
            ret.putInt("result_code", 0);
            loginCallback.onResult(ret);
            loginCallback = null;
        }
        // loginUseTime is measured only once: it stays non-zero afterwards, so later logins on
        // this object keep the first value, which disconnect passes to the stat reporter.
        if (loginUseTime == 0) {
            loginUseTime = SystemClock.elapsedRealtime() - loginStartMs;
            NetLog.info(TAG, "notifyLoginSucceed, fromLbs=" + fromLbs + ", useTime=" + loginUseTime);
        }
    }

    /**
     * Also reached from disconnect on a connection that never logged in, so the caller's callback
     * receives the disconnect reason as its result code.
     */
    void notifyLoginFailed(int resultCode) {
        loggedIn = false;
        cancelTimeout();
        if (loginCallback != null) {
            Bundle ret = new Bundle();
            ret.putInt("result_code", resultCode);
            loginCallback.onResult(ret);
            loginCallback = null;
        }
    }

    /**
     * Creates the TCP channel and registers the uris of the replies this class decodes itself,
     * then starts connecting; it returns whatever the channel's connect returns.
     */
    public boolean connect(LinkdAddress addrs, ProxyInfo proxy, ResultCallback loginCallback) {
        SvcLog.info(TAG, "connect to" + addrs);
        if (this.networkMonitor != null && DeviceInfoUtils.isNetworkAvailable(this.appContext)) {
            this.networkMonitor.onConnectStart();
        }
        this.tcpAddr = addrs.tcpAddress;
        this.udpL1Addr = addrs.udpAddress;
        this.udpL2Addr = addrs.backupUdpAddress;
        this.loginCallback = loginCallback;
        this.tcpChannel = Channel.createTcpChannel(this.tcpAddr, proxy, new TcpCallback(), new TcpExchangeKey());
        this.tcpChannel.setNetType(DeviceInfoUtils.getNetworkType(this.appContext));
        // Listeners are registered before connecting, so a reply that arrives early is found in
        // responseHandlers; a second connect overwrites the same keys.
        registerHandler(512535, this);
        registerHandler(513047, this);
        registerHandler(34839, this);
        registerHandler(128279, this);
        registerHandler(3095, this);
        registerHandler(4375, this);
        registerHandler(3863, this);
        registerHandler(77079, this);
        registerHandler(67351, this);
        registerHandler(516119, this);
        return this.tcpChannel.connect();
    }

    /**
     * Does nothing to the channel if there is no L1 address or a channel already exists. Otherwise
     * it creates the key state and channel, then sends the key request over TCP; the channel
     * connects only after the server answers with uri 3095 in onData.
     */
    public void startUdpL1() {
        NetLog.info(TAG, "startUdpL1Connect: " + this.udpL1Addr + ", channel=" + this.udpL1Channel);
        if (!(this.udpL1Addr == null || this.udpL1Channel != null)) {
            LoginData loginData = this.connManager.getLoginData();
            this.udpKeys = new UdpL1ExchangeKey(loginData.getUid());
            this.udpL1Channel = Channel.createUdpChannel(this.udpL1Addr, null, new UdpL1Callback(), this.udpKeys);
            sendUdpLogin();
        }
        // Cleared even when no channel was created, so a later pauseUdp/startUdpL1 pair un-pauses
        // the existing channel.
        this.paused = false;
    }

    /**
     * Unlike L1, L2 has no key request over TCP: the channel is built with its own key object and
     * connects at once. udpL2Ready is set only after the server's 77079 reply with code 200.
     */
    public void startUdpL2() {
        NetLog.info(TAG, "startUdpL2Connect: " + this.udpL2Addr + ", channel=" + this.udpL2Channel);
        if (!(this.udpL2Addr == null || this.udpL2Channel != null)) {
            LoginData loginData = this.connManager.getLoginData();
            this.udpL2Channel = Channel.createUdpChannel(this.udpL2Addr, null, new UdpL2Callback(),
                    new UdpL2ExchangeKey(loginData.getUid()));
            this.udpL2Channel.connect();
        }
    }

    /**
     * The pause request goes over TCP and only while UDP is ready; since paused then becomes true,
     * a second call sends nothing and only resets the heartbeat state again.
     */
    public void pauseUdp() {
        NetLog.info(TAG, "pauseUDP channel1:" + this.udpL1Channel + ", channel2:" + this.udpL2Channel);
        if (isUdpReady()) {
            send(ProtoMarshaller.toByteBuffer(5399, new PCS_UdpPause()));
        }
        this.paused = true;
        this.heartbeat.reset();
    }

    /**
     * Fires loginTimeoutTask 1000 ms after posting. Callers cancel first, so only one timeout is
     * pending at a time.
     */
    final void scheduleTimeout() {
        this.handler.postDelayed(this.loginTimeoutTask, 1000);
    }

    void cancelTimeout() {
        this.handler.removeCallbacks(this.loginTimeoutTask);
    }

    public int getPingDelay() {
        return this.currentTask == null ? 0 : this.currentTask.uri;
    }

    public long getConnectTime() {
        return this.tcpConnectTime;
    }

    /**
     * First login step: the prepare request carries the login data, app id, combined net type and
     * device details. The prepare reply is handled in onData under uri 512535.
     */
    final boolean sendLogin() {
        LoginData loginData = this.connManager.getLoginData();
        PCS_PrepareLoginLinkd req = new PCS_PrepareLoginLinkd();
        req.uid = loginData.getUid();
        req.cookie = loginData.getCookie();
        req.appId = SdkConfig.getInstance().appId;
        req.name = loginData.name();
        req.deviceId = loginData.getDeviceId();
        int netType = NetUtil.convertNetType(DeviceInfoUtils.getNetworkType(this.appContext));
        req.netType = NetUtil.combineNetType(netType, SdkConfig.getInstance().networkFlags);
        // The login flag depends only on whether the manager reports sleep mode.
        if (this.connManager.isInSleepMode()) {
            req.loginFlag = 7;
        } else {
            req.loginFlag = 0;
        }
        req.clientType = loginData.getClientType();
        req.clientVersion = SdkUtils.getClientVersion(this.appContext);
        req.reserved = 0;
        req.deviceType = DeviceInfoUtils.getDeviceType(this.appContext);
        SvcLog.debug(TAG, req.toString());
        NetLog.info(TAG, "TCP prepare login netType=" + netType + ", isInSleepMode=" + this
                .connManager.isInSleepMode());
        ByteBuffer data = ProtoMarshaller.toByteBuffer(512279, req);
        // Each login step replaces currentTask with a new SendTask whose retry count starts at
        // zero.
        this.currentTask = new SendTask(data, SendTask.baseTimeout, SendTask.retryLimit);
        this.currentTask.uri = 512279;
        // Cancelling before scheduling restarts the one-second timeout instead of queueing a
        // second one.
        cancelTimeout();
        scheduleTimeout();
        return send(data);
    }

    /**
     * Builds a 16-byte key from four SecureRandom ints, written little-endian, sends it over TCP
     * and keeps the same four ints in udpKeys. The 3095 reply is decoded with the same byte order.
     */
    private boolean sendUdpLogin() {
        PCS_PrepareUdpLogin req = new PCS_PrepareUdpLogin();
        SecureRandom rand = new SecureRandom();
        int[] key = new int[]{rand.nextInt(), rand.nextInt(), rand.nextInt(), rand.nextInt()};
        ByteBuffer keyBuf = ByteBuffer.allocate(16);
        keyBuf.order(ByteOrder.LITTLE_ENDIAN);
        keyBuf.putInt(key[0]);
        keyBuf.putInt(key[1]);
        keyBuf.putInt(key[2]);
        keyBuf.putInt(key[3]);
        req.key = keyBuf.array();
        if (this.udpKeys != null) {
            this.udpKeys.setKey(key);
        }
        // Goes through send, so it uses the TCP channel even though it sets up UDP.
        return send(ProtoMarshaller.toByteBuffer(2839, req));
    }

    /**
     * Sends the L1 login request over TCP; its reply, uri 4375, only logs on success and clears
     * udpL1Ready on failure.
     */
    final boolean sendClientInfo() {
        LoginData loginData = this.connManager.getLoginData();
        PCS_UdpLogin req = new PCS_UdpLogin();
        req.uid = loginData.getUid();
        req.cookie = loginData.getCookie();
        req.deviceId = loginData.getDeviceId();
        req.name = loginData.name();
        NetLog.info(TAG, req.toString());
        return send(ProtoMarshaller.toByteBuffer(4119, req));
    }

    /**
     * Sends the L2 login on the L2 channel itself, so udpL2Channel must already exist.
     */
    final boolean sendL2Info() {
        LoginData loginData = this.connManager.getLoginData();
        PCS_UdpL2Login req = new PCS_UdpL2Login();
        req.uid = loginData.getUid();
        req.cookie = loginData.getCookie();
        req.deviceId = loginData.getDeviceId();
        req.name = loginData.name();
        NetLog.info(TAG, req.toString());
        return this.udpL2Channel.send(ProtoMarshaller.toByteBuffer(76823, req));
    }

    public boolean isUdpReady() {
        return this.loggedIn && this.udpL1Ready && !this.paused;
    }

    /**
     * Drops L2 when a logged-in, ready connection has heard nothing on it for over 90 s. For
     * example, a last receive at 10 000 ms checked at 100 001 ms gives 90 001 > 90 000, so the
     * channel is closed and nulled and the method returns false.
     */
    public boolean checkUdpL2Alive() {
        if (this.loggedIn && this.udpL2Ready && SystemClock.elapsedRealtime() - this
                .lastUdpL2Recv > 90000) {
            if (this.udpL2Channel != null) {
                this.udpL2Channel.close();
                this.udpL2Channel = null;
            }
            this.udpL2Ready = false;
        }
        // Also false whenever login has not happened or L2 never got its 200 reply.
        return this.loggedIn && this.udpL2Ready;
    }

    /**
     * Second login step, sent only after a prepare reply of 200; it gets a new SendTask and a
     * restarted timeout, like sendLogin.
     */
    private boolean sendLoginLinkd() {
        NetLog.debug(TAG, "TCP login send PCS_LoginLinkd");
        ByteBuffer data = ProtoMarshaller.toByteBuffer(512791, new PCS_LoginLinkd());
        this.currentTask = new SendTask(data, SendTask.baseTimeout, SendTask.retryLimit);
        this.currentTask.uri = 512791;
        cancelTimeout();
        scheduleTimeout();
        return send(data);
    }

    /**
     * Each unanswered TCP ping adds one. Starting from 0, the fourth gives 4 > 3 and disconnects
     * with reason 11; any TCP data in between resets the count.
     */
    final void countTcpPing() {
        if (this.tcpPingCount.incrementAndGet() > 3) {
            NetLog.warn(TAG, "TCP closed as ping not balance. count=" + this.tcpPingCount.get());
            disconnect(11);
        }
    }

    /**
     * A push ping counts double: from 0, one unanswered push ping gives 2, and a second gives 4 >
     * 3 and disconnects.
     */
    private void countPushPing() {
        if (this.tcpPingCount.addAndGet(2) > 3) {
            NetLog.warn(TAG, "TCP closed as push ping not balance. count=" + this.tcpPingCount.get());
            disconnect(11);
        }
    }

    /**
     * Posts keepAliveTask to the request handler and tells the manager that connecting started.
     */
    public void startHeartbeat() {
        this.handler.post(this.keepAliveTask);
        this.connManager.onStartConnect();
    }

    /**
     * Registers the keep-alive reply uri 791 so the channel callbacks route it to onData, then
     * runs pingTask on the handler.
     */
    public void startPing() {
        registerHandler(791, this);
        this.handler.post(this.pingTask);
    }

    public void stopPing() {
        this.handler.removeCallbacks(this.pingTask);
    }

    /**
     * With a LinkdHandle, keep-alive is left to it. Without one, keepAliveTask is posted here and
     * the manager is told the link is disconnected.
     */
    public void resumePing() {
        LinkdHandle dispatcher = this.connManager.getLinkdHandle();
        if (dispatcher != null) {
            dispatcher.startKeepAlive();
        } else {
            this.handler.post(this.keepAliveTask);
            this.connManager.onLinkdDisconnected();
        }
    }

    /**
     * The counterpart of resumePing: stop the handle's keep-alive, or ask the manager to flush
     * when there is no handle.
     */
    public void pauseHeartbeat() {
        LinkdHandle dispatcher = this.connManager.getLinkdHandle();
        if (dispatcher != null) {
            dispatcher.stopKeepAlive();
        } else {
            this.connManager.onPushFlush();
        }
    }

    /**
     * In sleep mode the given lock is released at once and no ping is sent.
     */
    public void sendPingWithWakeLock(FamilyPhoneCallback wakeLockHolder) {
        if (this.connManager.isInSleepMode()) {
            wakeLockHolder.release();
            return;
        }
        // A different earlier holder is released before being replaced; passing the same holder
        // again keeps it without a double release.
        if (this.wakeLockHolder != null && this.wakeLockHolder != wakeLockHolder) {
            this.wakeLockHolder.release();
        }
        this.wakeLockHolder = wakeLockHolder;
        // Stopping first removes any queued pingTask, so the restart leaves one ping run, not two.
        stopPing();
        startPing();
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean trim) {
        try {
            if (uri == 512535) {
                if (trim) {
                    ProtoMarshaller.skipHeader(data);
                }
                PCS_PrepareLoginLinkdRes prepareRes = new PCS_PrepareLoginLinkdRes();
                try {
                    prepareRes.unmarshall(data);
                    SvcLog.debug(TAG, prepareRes.toString());
                    // Returns only when the code is 200 and the login request went out. A 200
                    // whose send failed, or a reply that failed to unmarshal, falls through to the
                    // mapping below with whatever resCode holds.
                    if (prepareRes.resCode == 200 && sendLoginLinkd()) {
                        return;
                    }
                } catch (InvalidProtocolData ie) {
                    SvcLog.error(TAG, "unmarshal PCS_PrepareLoginLinkdRes failed", ie);
                }
                // Server codes map to local result codes: 527→22, 530→24, 531→25, 526→21, 528→23,
                // 453 stays 453, and anything else, including 404 and a 200 whose send failed,
                // becomes 16.
                if (prepareRes.resCode == 527) {
                    notifyLoginFailed(22);
                } else if (prepareRes.resCode == 530) {
                    notifyLoginFailed(24);
                } else if (prepareRes.resCode == 531) {
                    notifyLoginFailed(25);
                } else if (prepareRes.resCode == 526) {
                    notifyLoginFailed(21);
                } else if (prepareRes.resCode == 528) {
                    notifyLoginFailed(23);
                } else if (prepareRes.resCode == 453) {
                    notifyLoginFailed(453);
                } else {
                    notifyLoginFailed(16);
                }
                // Error stats skip 200, 527 and 404; a 530, for example, fails the login with 24
                // and also reports uri 512279 with code 530 and the TCP address.
                if (!(prepareRes.resCode == 200 || prepareRes.resCode == 527 || prepareRes.resCode == 404)) {
                    LinkdErrorStat report = new LinkdErrorStat();
                    report.module = 7;
                    report.action = 2;
                    report.uri = 512279;
                    report.code = prepareRes.resCode;
                    report.setAddress(this.tcpAddr != null ? this.tcpAddr.toString() : null);
                    this.errorReporter.report(report);
                }
            } else if (uri == 513047) {
                PCS_LoginLinkdRes loginRes = new PCS_LoginLinkdRes();
                if (trim) {
                    ProtoMarshaller.skipHeader(data);
                }
                loginRes.unmarshall(data);
                SvcLog.debug(TAG, loginRes.toString());
                // UDP L1 starts before notifyLoginSucceed, so loggedIn is still false while
                // startUdpL1 runs. In the background the login still succeeds, but no UDP L1 is
                // set up.
                if (loginRes.resCode == 200) {
                    if (this.connManager.isForeground()) {
                        startUdpL1();
                    } else {
                        SvcLog.info(TAG, "UDP L1 needn't login in background");
                    }
                    notifyLoginSucceed(200);
                } else if (loginRes.resCode == 527) {
                    notifyLoginFailed(22);
                } else if (loginRes.resCode == 530) {
                    notifyLoginFailed(24);
                } else if (loginRes.resCode == 531) {
                    notifyLoginFailed(25);
                } else if (loginRes.resCode == 526) {
                    notifyLoginFailed(21);
                } else if (loginRes.resCode == 528) {
                    notifyLoginFailed(23);
                } else if (loginRes.resCode == 453) {
                    notifyLoginFailed(453);
                } else {
                    notifyLoginFailed(16);
                }
                // Same code mapping and stat rule as the prepare reply, but the report names uri
                // 512791.
                if (!(loginRes.resCode == 200 || loginRes.resCode == 527 || loginRes.resCode == 404)) {
                    LinkdErrorStat loginReport = new LinkdErrorStat();
                    loginReport.module = 7;
                    loginReport.action = 2;
                    loginReport.uri = 512791;
                    loginReport.code = loginRes.resCode;
                    loginReport.setAddress(this.tcpAddr == null ? null : this.tcpAddr.toString());
                    this.errorReporter.report(loginReport);
                }
            } else if (uri == 791) {
                PCS_KeepAliveRes keepAliveRes = new PCS_KeepAliveRes();
                if (trim) {
                    ProtoMarshaller.skipHeader(data);
                }
                keepAliveRes.unmarshall(data);
                if (SvcLog.verboseEnabled) {
                    SvcLog.verbose(TAG, "TCP receive keep-alive response. seqId=" + keepAliveRes.seqId);
                }
                // The wake lock taken in sendPingWithWakeLock is held until a keep-alive reply
                // flagged for screen-off arrives, a newer one replaces it, or the connection
                // closes. Other replies leave it held.
                if (this.wakeLockHolder != null && keepAliveRes.isScreenOff()) {
                    NetLog.verbose(TAG, "TCP release wakelock for screen off ping");
                    this.wakeLockHolder.release();
                    this.wakeLockHolder = null;
                }
                // The receive time is cast to int before being handed to the heartbeat with the
                // reply's sequence id.
                this.heartbeat.onTcpPong(keepAliveRes.seqId, (int) SystemClock.elapsedRealtime());
            } else if (uri == 34839) {
                PCS_GlobalKick globalKick = new PCS_GlobalKick();
                if (trim) {
                    ProtoMarshaller.skipHeader(data);
                }
                globalKick.unmarshall(data);
                NetLog.info(TAG, "globalKick.kickCause = " + (int) globalKick.kickCause);
                // An expired cookie disconnects with 29 and then tells the listener type 1 with no
                // data. Other kick causes disconnect with 18 and send no cookie notice.
                if (globalKick.kickCause == PCS_GlobalKick.KICK_CAUSE_COOKIE_EXPIRED) {
                    disconnect(29);
                    notifyData(1, null);
                } else {
                    disconnect(18);
                }
            } else if (uri == 516119) {
                PCS_CookieRes cookieRes = new PCS_CookieRes();
                if (trim) {
                    ProtoMarshaller.skipHeader(data);
                }
                cookieRes.unmarshall(data);
                NetLog.info(TAG, "cookieRes.resCode = " + (int) cookieRes.resCode);
                // The cookie is stored and saved only on success with a non-empty cookie; other
                // replies change nothing beyond the log.
                if (cookieRes.resCode == PCS_CookieRes.RES_SUCCESS && cookieRes.cookie != null
                        && cookieRes.cookie.length > 0) {
                    this.connManager.getLoginData().setCookie(cookieRes.cookie);
                    this.connManager.getLoginData().save();
                    notifyData(0, cookieRes.cookie);
                }
            } else if (uri == 3095) {
                PCS_PrepareUdpLoginRes res3 = new PCS_PrepareUdpLoginRes();
                if (trim) {
                    ProtoMarshaller.skipHeader(data);
                }
                res3.unmarshall(data);
                try {
                    // Reads the server's key as four little-endian ints. A key shorter than 16
                    // bytes or missing throws here, the broad catch logs it, and the L1 channel is
                    // then never connected.
                    ByteBuffer keyBuf = ByteBuffer.wrap(res3.key);
                    keyBuf.order(ByteOrder.LITTLE_ENDIAN);
                    int[] key = new int[]{keyBuf.getInt(), keyBuf.getInt(), keyBuf.getInt(), keyBuf
                            .getInt()};
                    if (this.udpKeys != null) {
                        this.udpKeys.setRequestId(res3.requestId);
                        this.udpKeys.setReverseKey(key);
                    }
                    // The L1 channel connects only after both keys are set, so its handshake uses
                    // the exchanged keys.
                    if (this.udpL1Channel != null) {
                        this.udpL1Channel.connect();
                    }
                } catch (Exception ie2) {
                    SvcLog.error(TAG, "unmarshal PCS_PrepareUdpLoginRes failed", ie2);
                }
            } else if (uri == 4375) {
                PCS_UdpLoginRes res4 = new PCS_UdpLoginRes();
                if (trim) {
                    ProtoMarshaller.skipHeader(data);
                }
                res4.unmarshall(data);
                // Success only logs; udpL1Ready is not set here. A failure marks L1 not ready, so
                // isUdpReady and sendUdpL1 return false.
                if (res4.resCode == 200) {
                    NetLog.info(TAG, "UDP L1 login success from UdpLoginRes");
                } else {
                    this.udpL1Ready = false;
                    NetLog.info(TAG, "UDP L1 login failed from UdpLoginRes");
                }
            } else if (uri == 3863) {
                PCS_UdpPing ping = new PCS_UdpPing();
                if (trim) {
                    ProtoMarshaller.skipHeader(data);
                }
                ping.unmarshall(data);
                if (SvcLog.verboseEnabled) {
                    SvcLog.verbose(TAG, "UDP L1 receive PCS_UdpPing, seqId=" + ping.seqId);
                }
                // A UDP L1 ping reply is passed to the heartbeat with its sequence id and the
                // int-cast receive time.
                this.heartbeat.onUdpPong(ping.seqId, (int) SystemClock.elapsedRealtime());
            } else if (uri == 77079) {
                PCS_UdpL2LoginRes res5 = new PCS_UdpL2LoginRes();
                if (trim) {
                    ProtoMarshaller.skipHeader(data);
                }
                res5.unmarshall(data);
                // Any code other than 200 leaves udpL2Ready as it was.
                if (res5.resCode == 200) {
                    this.udpL2Ready = true;
                    NetLog.info(TAG, "UDP L2 login success");
                }
            } else if (uri == 67351) {
                NetLog.info(TAG, "UDP L2 get ping");
            }
        } catch (InvalidProtocolData e) {
            SvcLog.error(TAG, "unmarshal failed uri=0x" + Integer.toHexString(uri), e);
        }
    }

    /**
     * Login start time (elapsed realtime) and source, used when the first successful login sets
     * loginUseTime.
     */
    public void setLoginInfo(long start, boolean fromLBS) {
        this.loginStartMs = start;
        this.fromLbs = fromLBS;
    }

    /**
     * Stops pinging, hands off or flushes the heartbeat, cancels the login timeout and releases
     * the wake lock before closing all three channels. The channel fields are not nulled, so
     * startUdpL1 and startUdpL2 on this object would find them set and skip.
     */
    public synchronized void close() {
        stopPing();
        pauseHeartbeat();
        cancelTimeout();
        if (this.wakeLockHolder != null) {
            this.wakeLockHolder.release();
            this.wakeLockHolder = null;
        }
        // With the map empty, later packets look up a null listener.
        this.responseHandlers.clear();
        if (this.tcpChannel != null) {
            this.tcpChannel.close();
        }
        this.loggedIn = false;
        if (this.udpL1Channel != null) {
            this.udpL1Channel.close();
        }
        this.udpL1Ready = false;
        if (this.udpL2Channel != null) {
            this.udpL2Channel.close();
        }
        this.udpL2Ready = false;
    }

    /**
     * Notifying comes before close because close sets loggedIn to false; reversing them would
     * route every disconnect to the login callback instead of the listener.
     */
    final void disconnect(int constReason) {
        if (this.loggedIn) {
            notifyStatus(constReason);
        } else {
            notifyLoginFailed(constReason);
        }
        close();
        // The stat report runs after close, with the first login time and the LBS flag from
        // setLoginInfo.
        if (this.tcpChannel != null) {
            ConnStatReporter.getInstance().onDisconnect(this.tcpChannel, constReason, this.loginUseTime, this.fromLbs);
        }
    }

    /**
     * Sends over TCP; tcpChannel is created in connect, so calling this earlier throws a
     * NullPointerException.
     */
    public boolean send(ByteBuffer buf) {
        return this.tcpChannel.send(buf);
    }

    public boolean sendUdpL1(ByteBuffer buf) {
        int uri = ProtoMarshaller.peekUri(buf);
        // The uri is logged as its high part and low byte: 3863 logs as 15|23. The log line is
        // written even when the packet is not sent.
        NetLog.info(TAG, "UDP L1 send: " + (uri >> 8) + "|" + (uri & 255) + " len=" + buf.limit());
        return isUdpReady() && this.udpL1Channel.send(buf);
    }

    public boolean sendUdpL2(ByteBuffer buf) {
        int uri = ProtoMarshaller.peekUri(buf);
        NetLog.info(TAG, "UDP L2 send: " + (uri >> 8) + "|" + (uri & 255) + " len=" + buf.limit());
        // checkUdpL2Alive runs first and may close a silent L2 channel, in which case nothing is
        // sent.
        return checkUdpL2Alive() && this.udpL2Channel.send(buf);
    }

    private void registerHandler(int responseUri, PacketListener listener) {
        this.responseHandlers.put(responseUri, listener);
    }

    /**
     * In sleep mode the connection's own ping stops and keep-alive goes back to the handle, or to
     * keepAliveTask without one. Otherwise the handle's keep-alive stops and this connection pings
     * for itself.
     */
    public void onNetworkChange() {
        if (this.connManager.isInSleepMode()) {
            stopPing();
            resumePing();
            return;
        }
        pauseHeartbeat();
        startPing();
    }

    public int getCurrentUri() {
        return this.heartbeat.getRtt();
    }

    /**
     * Returns true only if the push ping was handed to the TCP channel. A failed send or any
     * exception disconnects with reason 11.
     */
    public boolean sendPushPing(short seq, boolean nopong) {
        boolean sent = false;
        try {
            PCS_PushPing req = new PCS_PushPing();
            req.seqId = seq;
            if (send(ProtoMarshaller.toByteBuffer(11799, req))) {
                // Only pings sent with nopong set are counted toward the unanswered-ping limit.
                if (nopong) {
                    countPushPing();
                }
                NetLog.info(TAG, "TCP send push ping directly a keep-alive:" + this + ", tcpPingCount=" + this.tcpPingCount.get());
                sent = true;
            } else {
                NetLog.info(TAG, "TCP send push ping directly failed, close cur conn.");
                disconnect(11);
            }
        } catch (Exception e) {
            e.printStackTrace();
            disconnect(11);
        }
        return sent;
    }

    public int getId() {
        return this.id;
    }

    /** Answers to requests are counted once the login has succeeded. */
    public boolean isResponseEnabled() {
        return this.loggedIn;
    }

    public boolean isReplyEnabled() {
        return this.replyEnabled;
    }

    /** Turns on the reply path after the first packet of the UDP channels. */
    public void enableReply() {
        this.replyEnabled = true;
    }

    /** In the foreground the UDP channel is used and the connection pings on its own. */
    public void onForeground() {
        if (this.loggedIn) {
            startUdpL1();
        }
        stopPing();
        resumePing();
    }

    /** In the background the UDP channel is paused and keep-alive is left to the handle. */
    public void onBackground() {
        pauseUdp();
        stopPing();
        pauseHeartbeat();
    }

    /** Asks the server to flush what it holds for this client, with a push ping. */
    public boolean sendPendingRequest() {
        // Passes nopong as false, so these pings never count toward the ping limit.
        return sendPushPing(++this.pendingSeq, false);
    }

    /**
     * A request plus its retry timing; the timing is computed at construction from the
     * elapsed-realtime clock.
     */
    static class SendTask {
        static int baseTimeout = SvcConfig.requestTimeout;
        static int retryLimit = 2;
        int uri;
        ByteBuffer data;
        int timeout;
        int maxRetry;
        int retryCount;
        long startTime;
        long nextRetryTime;

        /**
         * For example, a timeout of 6000 ms with maxRetry 2 puts the first retry 2000 ms after
         * start, since 6000 / 3 = 2000.
         */
        public SendTask(ByteBuffer data, int timeout, int maxRetry) {
            this.data = data;
            this.timeout = timeout;
            this.maxRetry = maxRetry;
            retryCount = 0;
            startTime = SystemClock.elapsedRealtime();
            // the timeout is split evenly over the first try and every retry
            nextRetryTime = startTime + timeout / (maxRetry + 1);
        }
    }

    class UdpL2Callback implements ChannelListener {
        private UdpL2Callback() {}

        LinkdConn conn() {
            return LinkdConn.this;
        }

        @Override
        public void onConnected() {
            // L2 connection work is posted to the request handler instead of being done on the
            // channel's callback.
            LinkdConn.this.handler.post(new UdpL2ConnectedTask(this));
        }

        @Override
        public void onError() {
            LinkdConn.this.udpL2Ready = false;
            NetLog.warn(TAG, "UDP L2 onError");
        }

        @Override
        public void onData(ByteBuffer buffer) {
            // Any L2 packet clears the L2 ping counter and refreshes the 90-second liveness stamp
            // used by checkUdpL2Alive.
            LinkdConn.this.udpL2PingCount.set(0);
            LinkdConn.this.lastUdpL2Recv = SystemClock.elapsedRealtime();
            int uri = ProtoMarshaller.peekUri(buffer);
            SvcLog.verbose(TAG,
                    "UDP L2 onData uri=" + (uri >> 8) + "|" + (uri & 0xff) + ", len=" + buffer.limit());
            // The listener may be null for unregistered uris; it is passed to the posted task as
            // found.
            PacketListener handlerForUri = LinkdConn.this.responseHandlers.get(uri);
            LinkdConn.this.handler.post(new UdpL2DataTask(this, handlerForUri, uri, buffer));
            // Only these listed uris get an info-level log; every packet is still posted for
            // handling.
            if (uri == 2340 || uri == 2596 || uri == 512292 || uri == 512804 || uri == 5920 || uri == 538312 || uri == 4808
                    || uri == 1224 || uri == 519811 || uri == 518019 || uri == 518531 || uri == 523139) {
                SvcLog.info(TAG,
                        "UDP L2 received: " + (uri >> 8) + "|" + (uri & 0xff) + ", len=" + buffer.limit());
            }
        }
    }

    class UdpL1Callback implements ChannelListener {
        private UdpL1Callback() {}

        LinkdConn conn() {
            return LinkdConn.this;
        }

        @Override
        public void onConnected() {
            // Sets the counter to 2 before the first L1 ping; any L1 packet received resets it to
            // 0 before the check posted below runs 500 ms later.
            LinkdConn.this.udpL1PingCount.set(2);
            PCS_UdpPing ping = new PCS_UdpPing();
            LinkdConn.this.udpL1Channel.send(ProtoMarshaller.toByteBuffer(3863, ping));
            LinkdConn.this.handler.postDelayed(new UdpL1PingCheckTask(this), 500L);
        }

        @Override
        public void onError() {
            LinkdConn.this.udpL1Ready = false;
            NetLog.warn(TAG, "UDP L1 onError");
        }

        @Override
        public void onData(ByteBuffer buffer) {
            // Any L1 packet counts as an answer and clears the L1 ping counter before the packet
            // is routed.
            LinkdConn.this.udpL1PingCount.set(0);
            int uri = ProtoMarshaller.peekUri(buffer);
            SvcLog.verbose(TAG,
                    "UDP L1 onData uri=" + (uri >> 8) + "|" + (uri & 0xff) + ", len=" + buffer.limit());
            PacketListener handlerForUri = LinkdConn.this.responseHandlers.get(uri);
            LinkdConn.this.handler.post(new UdpL1DataTask(this, handlerForUri, uri, buffer));
            if (uri == 2340 || uri == 2596 || uri == 512292 || uri == 512804 || uri == 5920 || uri == 538312 || uri == 4808
                    || uri == 1224 || uri == 519811 || uri == 518019 || uri == 518531 || uri == 523139) {
                SvcLog.info(TAG,
                        "UDP L1 received: " + (uri >> 8) + "|" + (uri & 0xff) + ", len=" + buffer.limit());
            }
        }
    }

    class TcpCallback implements ChannelListener {
        boolean connected;

        private TcpCallback() {}

        LinkdConn conn() {
            return LinkdConn.this;
        }

        @Override
        public void onConnected() {
            SvcLog.verbose(TAG, "TCP onConnected");
            // Connect time is stamped here on the channel thread, then the rest of the connected
            // handling is posted to the request handler.
            connected = true;
            LinkdConn.this.tcpConnectTime = SystemClock.elapsedRealtime();
            LinkdConn.this.handler.post(new TcpConnectedTask(this));
            // Reports the channel's connect cost, cast to int, when a monitor exists.
            if (LinkdConn.this.networkMonitor != null && LinkdConn.this.tcpChannel != null) {
                LinkdConn.this.networkMonitor.onTcpConnected((int) LinkdConn.this.tcpChannel.getConnectCost());
            }
        }

        /**
         * Tells the LinkdHandle about the error only when the TCP channel had been established, so
         * a failed connect attempt is not reported to it.
         */
        private void notifyHandleOnTcpError() {
            LinkdHandle dispatcher = LinkdConn.this.connManager.getLinkdHandle();
            if (dispatcher != null && LinkdConn.this.tcpChannel instanceof TcpChannel
                    && ((TcpChannel) LinkdConn.this.tcpChannel).isEstablished()) {
                dispatcher.onTcpError();
            }
        }

        @Override
        public void onError() {
            SvcLog.verbose(TAG, "TCP onError");
            // The handle is told synchronously on the channel thread; the connection's own error
            // handling is posted to the request handler.
            notifyHandleOnTcpError();
            LinkdConn.this.handler.post(new TcpErrorTask(this));
        }

        @Override
        public void onData(ByteBuffer buffer) {
            // Any TCP data answers outstanding TCP pings and push pings by resetting the shared
            // counter to 0.
            LinkdConn.this.tcpPingCount.set(0);
            int uri = ProtoMarshaller.peekUri(buffer);
            SvcLog.verbose(TAG,
                    "TCP onData uri=" + (uri >> 8) + "|" + (uri & 0xff) + ", len=" + buffer.limit());
            PacketListener handlerForUri = LinkdConn.this.responseHandlers.get(uri);
            LinkdConn.this.handler.post(new TcpDataTask(this, handlerForUri, uri, buffer));
            if (uri == 2340 || uri == 2596 || uri == 512292 || uri == 512804 || uri == 5920 || uri == 538312 || uri == 4808
                    || uri == 1224 || uri == 519811 || uri == 518019 || uri == 518531 || uri == 523139) {
                SvcLog.info(TAG,
                        "TCP received: " + (uri >> 8) + "|" + (uri & 0xff) + " len=" + buffer.limit());
            }
        }
    }

    /**
     * Told when a logged-in connection drops, with the reason, and when the server changes the
     * cookie (type 0, with the new cookie) or kicks the user for an expired cookie (type 1).
     */
    public interface Listener {
        void onDisconnected(LinkdConn conn, int reason);

        void onCookieChanged(LinkdConn conn, int type, byte[] data);
    }
}
