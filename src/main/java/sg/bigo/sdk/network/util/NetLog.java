package sg.bigo.sdk.network.util;

import sg.bigo.svcapi.log.SvcLog;

/**
 * Log of the network layer, written through SvcLog under the "bigo-net-" tag prefix.
 */
public final class NetLog {
    /**
     * Every tag gets this prefix, so a tag "push" is written as "bigo-net-push". Each method
     * returns SvcLog's result, which is 0 when the level drops the message.
     */
    private static final String PREFIX = "bigo-net-";

    private NetLog() {
    }

    public static int verbose(String tag, String msg) {
        return SvcLog.verbose(PREFIX + tag, msg);
    }

    public static int debug(String tag, String msg) {
        return SvcLog.debug(PREFIX + tag, msg);
    }

    public static int info(String tag, String msg) {
        return SvcLog.info(PREFIX + tag, msg);
    }

    public static int warn(String tag, String msg) {
        return SvcLog.warn(PREFIX + tag, msg);
    }

    public static int error(String tag, String msg) {
        return SvcLog.error(PREFIX + tag, msg);
    }
}
