// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: no ad server can be reached, so no ad is ever loaded and the listener hears onNoAD.
package com.qq.e.ads;

/**
 * The error codes ad listeners are given.
 */
public final class AdError {
    /** No ad could be fetched: the ad server is out of reach. */
    public static final int NO_AD = 501;

    private AdError() {
    }
}
