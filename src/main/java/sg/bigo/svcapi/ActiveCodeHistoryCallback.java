package sg.bigo.svcapi;

/**
 * Records the round-trip times that a linkd connection measures with its pings.
 */
public interface ActiveCodeHistoryCallback {

    /** A ping answered after rttMs milliseconds on the TCP (udp false) or UDP link. */
    void onPingRtt(boolean udp, int rttMs);
}
