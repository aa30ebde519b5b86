package sg.bigo.svcapi;

/**
 * Timeouts of the service API, in milliseconds.
 */
public final class SvcConfig {

    /** How long a request waits for its answer before it counts as timed out. */
    public static int defaultTimeout = 10000;

    /** The time a linkd login step is given, shared over its retries. */
    public static int requestTimeout = 9000;

    /** The time a call SDK request waits for its answer, before doubling by the caller. */
    public static final int TIMEOUT = 10000;

    /**
     * Holds only static settings and constants; never instantiated.
     */
    private SvcConfig() {
    }
}
