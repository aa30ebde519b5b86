package com.yy.sdk.outlet;

/**
 * Told the dial-back charge figures after DialbackOutlet.fetchDialbackStat pulled them: all
 * charges in seconds (state = total, mode = used this month, nbytes = left, retries = VIP call
 * charge, port = permanent charge, limit = VIP trial times left).
 */
public interface IDialbackStatListener {

    /** The service went away before the figures arrived. */
    void onYYServiceDied();

    /** err 0 with the figures, or the failure code with the cached figures. */
    void onGetDialbackStat(int err, int state, int mode, int nbytes, int retries, int port, int limit);

    /**
     * Takes port, nbytes, retries and limit in the meanings above, but in this order. That order
     * differs from onGetDialbackStat's, so implementers must match by position.
     */
    void onGetDialbackCfg(int err, int port, int nbytes, int retries, int limit);
}
