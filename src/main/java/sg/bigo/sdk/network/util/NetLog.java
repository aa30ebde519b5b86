package sg.bigo.sdk.network.util;

import sg.bigo.svcapi.log.CallLog2;

/**
 * Log of the network layer, written through CallLog2 under the "bigo-net-" tag prefix.
 */
public final class NetLog {
    /**
     * Every tag gets this prefix, so all network-layer lines can be filtered together.
     */
    private static final String PREFIX = "bigo-net-";

    /**
     * Only the static methods are used, so no instances are made.
     */
    private NetLog() {
    }

    public static int verbose(String tag, String msg) {
        // Each method passes on whatever CallLog2 returns.
        return CallLog2.verbose(PREFIX + tag, msg);
    }

    public static int debug(String tag, String msg) {
        return CallLog2.debug(PREFIX + tag, msg);
    }

    public static int info(String tag, String msg) {
        return CallLog2.info(PREFIX + tag, msg);
    }

    public static int warn(String tag, String msg) {
        return CallLog2.warn(PREFIX + tag, msg);
    }

    public static int error(String tag, String msg) {
        return CallLog2.error(PREFIX + tag, msg);
    }
}
