package com.yy.sdk.util;

/**
 * The HTTP connect and read timeouts (ms), as NetworkTimeouts gives them.
 */
public final class HttpConfig extends NetworkTimeouts {
    /**
     * Holds no values of its own; the timeouts are NetworkTimeouts'.
     */
    private HttpConfig() {
    }
}
