package sg.bigo.svcapi.linkd;

/**
 * Counts the linkd connection attempts and how they ended.
 */
public interface LinkdStat {

    /** A connect to a linkd address ended; costMs from its start. */
    void onConnectResult(boolean success, int resultCode, long costMs);
}
