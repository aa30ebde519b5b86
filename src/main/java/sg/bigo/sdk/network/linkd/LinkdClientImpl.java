package sg.bigo.sdk.network.linkd;

import android.content.Context;
import android.os.Bundle;

import java.nio.ByteBuffer;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.lbs.LbsClient;
import sg.bigo.sdk.network.stat.login.LoginReporter;
import sg.bigo.sdk.network.util.NetLog;
import sg.bigo.svcapi.ConnectController;
import sg.bigo.svcapi.LinkdHandle;
import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.LoginData;
import sg.bigo.svcapi.PacketSender;
import sg.bigo.svcapi.conn.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdClient;
import sg.bigo.svcapi.linkd.LinkdStat;
import sg.bigo.svcapi.report.PushRouter;

/**
 * The linkd client of the app: signs the user in through the LBS servers, then keeps the linkd
 * connection, reconnecting with growing delays (1 s doubling to 64 s) while it may. Its state goes
 * to the network receiver for the screens.
 */
public class LinkdClientImpl extends LinkdManager implements LinkdClient {
    private static final String TAG = "LinkdClientImpl";

    private final LbsClient lbsClient;
    private final Reconnector reconnector;
    private volatile boolean foreground = true;
    private volatile boolean monitor = true;
    private volatile boolean waitLinkdConn;
    private volatile boolean heartbeatRunning;

    public LinkdClientImpl(Context context, LoginData loginData, NetworkReceiver receiver) {
        this(context, loginData, receiver, new LbsClient(context, loginData), new Reconnector(), new Traffic());
    }

    private LinkdClientImpl(Context context, LoginData loginData, final NetworkReceiver receiver, LbsClient lbs,
            Reconnector reconnector, Traffic traffic) {
        // Traffic serves as both packet sender and statistics sink. The lambda registers the
        // manager with the receiver.
        super(context, loginData, lbs, reconnector, manager -> receiver.addListener(manager), traffic, traffic);
        this.lbsClient = lbs;
        this.reconnector = reconnector;
        // Set after super returns. Until then scheduleReconnect returns at its null check.
        reconnector.client = this;
        addConnStatListener(new ConnStatListener() {
            @Override
            public void onConnStatChanged(int state) {
                receiver.notifyLinkdConnStat(state);
            }

            @Override
            public void onCookieChanged(int cookieType, byte[] cookie) {
                NetLog.info(TAG, "cookie changed, type=" + cookieType);
            }
        });
    }

    /** The LBS requests of this client, for the PIN code request and check. */
    public LbsClient getLbsClient() {
        return lbsClient;
    }

    // ---------------------------------------------------------------- sign-in

    @Override
    public void loginByUser(String user, int flag, long phone, boolean reset, LoginCallback callback) {
        LoginReporter.getInstance().setStage(1);
        // reset sets bit 0 of the flag: flag 4 with reset gives 5.
        lbsClient.login(LbsClient.LOGIN_PASSWORD, user, loginData.getPasswordMd5(), flag | (reset ? 1 : 0),
                new SignInCallback(callback));
    }

    @Override
    public void loginByPinCode(long phone, byte[] pinCode, boolean reset, LoginCallback callback) {
        LoginReporter.getInstance().setStage(1);
        // The PIN bytes become a String in the platform's default charset. A null PIN passes null.
        lbsClient.login(LbsClient.LOGIN_PIN_CODE, String.valueOf(phone), pinCode == null ? null : new String(pinCode),
                reset ? 1 : 0, new SignInCallback(callback));
    }

    @Override
    public void loginByOAuth(String openId, String accessToken, short authType, LoginCallback callback) {
        LoginReporter.getInstance().setStage(1);
        lbsClient.login(LbsClient.LOGIN_OAUTH, openId, accessToken, authType, new SignInCallback(callback));
    }

    @Override
    public void registerWithPinCode(long phone, String name, String password, boolean retry, String pinCode,
            String[] languages, String[] countries, String inviteCode, LoginCallback callback) {
        LoginReporter.getInstance().setStage(1);
        lbsClient.register(String.valueOf(phone), pinCode, name, password, retry ? 1 : 0,
                new SignInCallback(callback));
    }

    @Override
    public void queryAccount(String user, int uid, long phone, boolean reset, LoginCallback callback) {
        // An empty or null user name falls back to the phone number.
        lbsClient.queryAccount(user == null || user.length() == 0 ? String.valueOf(phone) : user, uid,
                reset ? 1 : 0, callback);
    }

    /**
     * Stores the cookie the LBS servers gave, then connects to linkd; the caller gets the LBS
     * result (with uid and cookie) once linkd is connected, or the failure.
     */
    private final class SignInCallback implements LoginCallback {
        private final LoginCallback callback;

        SignInCallback(LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(final Bundle lbsResult) {
            int code = lbsResult.getInt("result_code", 13);
            byte[] cookie = lbsResult.getByteArray("cookie");
            // A failure, or a success without a cookie, reaches the caller unchanged and no linkd
            // connect starts.
            if (code != 0 || cookie == null || cookie.length == 0) {
                callback.onResult(lbsResult);
                return;
            }
            LoginReporter.getInstance().setStage(3);
            loginData.setCookie(cookie);
            loginData.save();
            // The caller hears nothing until linkd answers. On success it gets the LBS bundle, not
            // the linkd one.
            connect(new LoginCallback() {
                @Override
                public void onResult(Bundle linkdResult) {
                    int linkdCode = linkdResult.getInt("result_code", 13);
                    if (linkdCode == 0) {
                        LoginReporter.getInstance().setStage(5);
                        callback.onResult(lbsResult);
                    } else {
                        callback.onResult(linkdResult);
                    }
                }
            });
        }
    }

    @Override
    public void reset() {
        // Disconnects before the cookie goes. Without a cookie canConnect() is false, so no
        // reconnect follows.
        disconnect(true);
        loginData.setCookie(null);
        loginData.save();
        loginData.getLinkdInfo().clearLinkdAddresses();
    }

    @Override
    public void setPushRouter(PushRouter pushRouter) {
        super.setPushRouter(pushRouter);
        lbsClient.getLink().setLinkListener(pushRouter);
    }

    // ---------------------------------------------------------------- connection

    @Override
    public void send(ByteBuffer data, int resUri) {
        // resUri is ignored.
        send(data);
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        // The volatile field is read once, so the null check and the calls see the same
        // connection.
        LinkdConn conn = activeConn;
        if (conn != null) {
            if (foreground) {
                conn.onForeground();
            } else {
                conn.onBackground();
            }
        }
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void setMonitor(boolean monitor) {
        this.monitor = monitor;
    }

    @Override
    public void setWaitLinkdConn(boolean waitLinkdConn) {
        this.waitLinkdConn = waitLinkdConn;
    }

    public boolean isWaitLinkdConn() {
        return waitLinkdConn;
    }

    /** A connect may start when there is a cookie and the client keeps the connection. */
    @Override
    public boolean canConnect() {
        byte[] cookie = loginData.getCookie();
        // With monitor off, no reconnect starts even while a cookie exists.
        return monitor && cookie != null && cookie.length > 0;
    }

    /** A relogin with the password needs the stored password hash. */
    @Override
    public boolean canRelogin() {
        String md5 = loginData.getPasswordMd5();
        return md5 != null && md5.length() > 0;
    }

    @Override
    public void onStartConnect() {
        heartbeatRunning = true;
    }

    @Override
    public void onLinkdDisconnected() {
        // A lost handle puts the keep-alive back on the connection; onPushFlush turns it off
        // again.
        heartbeatRunning = true;
        NetLog.info(TAG, "keep-alive resumed after the handle was gone");
    }

    @Override
    public void onPushFlush() {
        heartbeatRunning = false;
    }

    /** Whether the connection runs its own keep-alive now. */
    public boolean isHeartbeatRunning() {
        return heartbeatRunning;
    }

    public void setLinkdHandle(LinkdHandle handle) {
        this.linkdHandle = handle;
    }

    /**
     * Reconnects after a growing delay while a connect is allowed.
     */
    static final class Reconnector implements ConnectController, Runnable {
        private static final long MIN_DELAY = 1000L;
        private static final long MAX_DELAY = 64000L;

        LinkdClientImpl client;
        private long delay = MIN_DELAY;

        @Override
        public synchronized void reset() {
            delay = MIN_DELAY;
            if (client != null) {
                client.mainHandler.removeCallbacks(this);
            }
        }

        @Override
        public synchronized void scheduleReconnect() {
            // When a connect is not allowed nothing is posted and the delay stays where it was.
            if (client == null || !client.canConnect()) {
                return;
            }
            // Removed first, so at most one reconnect is pending at a time.
            client.mainHandler.removeCallbacks(this);
            client.mainHandler.postDelayed(this, delay);
            // Doubles after each scheduling: 1, 2, 4 … 64 s, then stays at 64 s until reset().
            delay = Math.min(delay * 2, MAX_DELAY);
        }

        @Override
        public void run() {
            // Checked again at run time: the state may have changed during the delay, for example
            // after reset().
            if (!client.isConnected() && !client.isConnecting() && client.canConnect()) {
                // Set before connect so the connect is handled as a reconnect.
                client.reconnectPending = true;
                client.connect(new LoggingLoginCallback("scheduled reconnect"));
            }
        }
    }

    /**
     * Counts the linkd traffic and connects.
     */
    static final class Traffic implements PacketSender, LinkdStat {
        private long sentPackets;
        private long sentBytes;
        private long receivedPackets;
        private long receivedBytes;
        private int lastRtt;
        private int connects;
        private int failedConnects;

        /**
         * Every counter changes under the object's lock, so toString reports one consistent set.
         */
        @Override
        public synchronized void onPacketSent(int uri, int bytes) {
            sentPackets++;
            sentBytes += bytes;
        }

        @Override
        public synchronized void onPacketReceived(int uri, int bytes) {
            receivedPackets++;
            receivedBytes += bytes;
        }

        @Override
        public synchronized void onPingRtt(boolean udp, int rttMs) {
            lastRtt = rttMs;
        }

        @Override
        public synchronized void onConnectResult(boolean success, int resultCode, long costMs) {
            connects++;
            if (!success) {
                failedConnects++;
            }
        }

        @Override
        public synchronized String toString() {
            return "sent " + sentPackets + "/" + sentBytes + "B, received " + receivedPackets + "/" + receivedBytes
                    + "B, rtt " + lastRtt + "ms, connects " + connects + " (" + failedConnects + " failed)";
        }
    }
}
