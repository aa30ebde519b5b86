package sg.bigo.sdk.network.linkd;

import android.os.SystemClock;

import sg.bigo.sdk.network.keyexchange.proto.PCS_KeepAlive;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * Sends a keep-alive on the TCP connection and posts itself again: every 30 s in the
 * foreground, every 270 s in the background. A connection whose pings go unanswered is closed
 * by countTcpPing.
 */
class KeepAliveTask implements Runnable {
    static final int URI_KEEP_ALIVE = 535;
    private static final long FOREGROUND_INTERVAL = 30000L;
    private static final long BACKGROUND_INTERVAL = 270000L;

    private final LinkdConn conn;
    private int seq;

    KeepAliveTask(LinkdConn conn) {
        this.conn = conn;
    }

    @Override
    public void run() {
        // Once logged out the task stops reposting itself, so it must be posted again after the
        // next login.
        if (!conn.loggedIn) {
            return;
        }
        // Pre-incremented, so the first ping carries seq 1.
        sendKeepAlive(conn, ++seq, false);
        conn.countTcpPing();
        // The interval is chosen on each run, so a foreground switch takes effect after the next
        // ping.
        long interval = conn.connManager.isForeground() ? FOREGROUND_INTERVAL : BACKGROUND_INTERVAL;
        conn.handler.postDelayed(this, interval);
    }

    static boolean sendKeepAlive(LinkdConn conn, int seq, boolean screenOff) {
        PCS_KeepAlive req = new PCS_KeepAlive();
        req.seqId = seq;
        req.flags = screenOff ? PCS_KeepAlive.FLAG_SCREEN_OFF : 0;
        // The int cast of elapsedRealtime wraps after about 24.8 days of uptime, so ping times
        // only compare safely as differences.
        conn.heartbeat.onTcpPing(seq, (int) SystemClock.elapsedRealtime());
        return conn.send(ProtoMarshaller.toByteBuffer(URI_KEEP_ALIVE, req));
    }
}
