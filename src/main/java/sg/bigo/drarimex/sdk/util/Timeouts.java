package sg.bigo.drarimex.sdk.util;

/**
 * Timeouts (ms) of the module's requests, link and HTTP connections.
 */
public final class Timeouts {
    /** A request sent through the link and waiting for its answer. */
    public static final int REQUEST_TIMEOUT = 15000;
    /**
     * Follows REQUEST_TIMEOUT, 15000 ms. These are compile-time constants, so classes built
     * against them keep the old value until rebuilt.
     */
    public static final int DEFAULT_TIMEOUT = REQUEST_TIMEOUT;
    /** HTTP connect and read. */
    public static final int CONNECT_TIMEOUT = 15000;
    /**
     * Read gets 5 s more than connect: 20000 against 15000.
     */
    public static final int READ_TIMEOUT = 20000;
    /** A transparent message waiting for its reply. */
    public static final int MSG_TIMEOUT = 20000;
    /** A chat message waiting for its ack before it is resent. */
    public static final int ackTimeout = 10000;
    /** A chat message waiting to be routed and sent. */
    public static final int sendTimeout = 30000;
    /** An offline-message pull waiting for its sequence answer. */
    public static final int seqTimeout = 10000;
    /** Link connect and log-in steps. */
    public static final int connectTimeout = 15000;
    /**
     * Log-in is given 20 s, on top of the 15 s connect step.
     */
    public static final int loginTimeout = 20000;

    private Timeouts() {
    }
}
