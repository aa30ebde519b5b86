package sg.bigo.sdk.network.linkd;

/**
 * Measures the round trip of the connection's pings: each ping's send time is kept under its
 * sequence id and the answer with the same id gives the round-trip time.
 */
class LoginResultCallback {
    private int tcpSeq = -1;
    private int tcpSentAt;
    private int udpSeq = -1;
    private int udpSentAt;
    private int rtt;

    synchronized void onTcpPing(int seq, int now) {
        tcpSeq = seq;
        tcpSentAt = now;
    }

    synchronized void onUdpPing(int seq, int now) {
        udpSeq = seq;
        udpSentAt = now;
    }

    /** The answer to a TCP ping; one for another sequence id is ignored. */
    synchronized int onTcpPong(int seq, int now) {
        if (seq == tcpSeq) {
            // Plain int difference: the gap comes out right even if now wrapped past
            // Integer.MAX_VALUE since the ping.
            rtt = now - tcpSentAt;
            // Cleared so a repeated answer with the same id is not measured twice.
            tcpSeq = -1;
            return rtt;
        }
        // -1 marks an unknown or stale answer; the last rtt is kept.
        return -1;
    }

    synchronized int onUdpPong(int seq, int now) {
        if (seq == udpSeq) {
            rtt = now - udpSentAt;
            udpSeq = -1;
            return rtt;
        }
        return -1;
    }

    /** The last measured round trip in ms, 0 before any. */
    synchronized int getRtt() {
        return rtt;
    }

    /**
     * Send times are left as they are; they count again only after a new ping sets its id.
     */
    synchronized void reset() {
        tcpSeq = -1;
        udpSeq = -1;
        rtt = 0;
    }
}
