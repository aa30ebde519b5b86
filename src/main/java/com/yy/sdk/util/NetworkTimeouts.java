package com.yy.sdk.util;

/**
 * Timeouts (ms) of the SDK's requests through the link and of its HTTP connections.
 */
public class NetworkTimeouts {
    /** A request sent through the link and waiting for its answer. */
    public static final int REQUEST_TIMEOUT = 15000;
    /**
     * These three names alias REQUEST_TIMEOUT; changing that constant changes all of them.
     */
    public static final int requestTimeout = REQUEST_TIMEOUT;
    public static final int DEFAULT_TIMEOUT = REQUEST_TIMEOUT;
    public static final int TIMEOUT = REQUEST_TIMEOUT;
    /** An offline-message query waiting for its batch answer. */
    public static final int QUERY_TIMEOUT = REQUEST_TIMEOUT;
    /** How long a sent message's pending entry waits for the server's response. */
    public static final int RESPONSE_TIMEOUT = 20000;
    /** One round of a synchronous fetch that the caller waits for. */
    public static final int syncTimeout = 10000;
    /** HTTP connect and read. */
    public static final int CONNECT_TIMEOUT = 15000;
    /**
     * Reads wait 20 s, longer than the 15 s allowed for connecting.
     */
    public static final int READ_TIMEOUT = 20000;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    NetworkTimeouts() {
    }
}
