package sg.bigo.svcapi;

/**
 * Decides when a lost linkd connection is connected again.
 */
public interface ConnectController {

    /** Forgets the retries made so far. */
    void reset();

    /** Schedules the next connection attempt. */
    void scheduleReconnect();
}
