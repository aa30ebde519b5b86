package sg.bigo.sdk.network.keyexchange;

import android.os.SystemClock;

import sg.bigo.sdk.network.connstat.ConnStatManager;
import sg.bigo.sdk.network.linkd.LinkdManager;

/**
 * Watches the traffic of the linkd connection: when the last packet came, and how many came since
 * the connection was made, which the connection statistics count as a successful connection once
 * the first packet arrives.
 */
public class ReconnectScheduler {
    private final LinkdManager manager;
    private ConnStatManager connStatManager;
    private long lastReceiveTime;
    private int receivedCount;

    public ReconnectScheduler(LinkdManager manager) {
        this.manager = manager;
    }

    public synchronized void setConnStatManager(ConnStatManager connStatManager) {
        this.connStatManager = connStatManager;
    }

    public synchronized void onReceive(int uri) {
        lastReceiveTime = SystemClock.elapsedRealtime();
        // Only the first packet since a reset counts, so one connection is counted as successful
        // at most once.
        if (receivedCount++ == 0 && connStatManager != null && manager.isConnected()) {
            connStatManager.onConnected();
        }
    }

    /** Milliseconds since the last packet, or -1 when none came since the last reset. */
    public synchronized long getIdleTime() {
        // -1 tells "no packet yet" apart from an idle time of 0 ms.
        return receivedCount == 0 ? -1 : SystemClock.elapsedRealtime() - lastReceiveTime;
    }

    public synchronized void reset() {
        // onDisconnected follows only a connection that received packets, so the two stay paired.
        if (receivedCount > 0 && connStatManager != null) {
            connStatManager.onDisconnected();
        }
        receivedCount = 0;
        lastReceiveTime = 0;
    }
}
