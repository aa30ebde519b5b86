package sg.bigo.sdk.network.linkd;

/**
 * The active ping after a network change or for a wake lock: a keep-alive flagged for screen
 * off, sent again every 5 s until one is answered, which resets the TCP ping count; four
 * unanswered ones close the connection.
 */
class MessageViewHolder implements Runnable {
    private static final long RETRY_INTERVAL = 5000L;

    private final LinkdConn conn;
    /**
     * 0x10000 means no active ping is outstanding; sent ids start just above it.
     */
    private int seq = 0x10000;

    MessageViewHolder(LinkdConn conn) {
        this.conn = conn;
    }

    @Override
    public void run() {
        if (!conn.loggedIn) {
            return;
        }
        // Runs at the retry interval; a non-zero count means the last ping is still unanswered.
        if (seq != 0x10000 && conn.tcpPingCount.get() == 0) {
            // the last ping was answered
            seq = 0x10000;
            return;
        }
        KeepAliveTask.sendKeepAlive(conn, ++seq, true);
        // Counted like any TCP ping, so the usual limit of unanswered pings applies.
        conn.countTcpPing();
        conn.handler.postDelayed(this, RETRY_INTERVAL);
    }
}
