package sg.bigo.svcapi;

/**
 * Told when the linkd connection state changes: 0 disconnected, 1 connecting, 2 connected.
 */
public interface LinkdConnStatListener {

    /**
     * stat is 0, 1 or 2, as listed above.
     */
    void onLinkdConnStat(int stat);
}
