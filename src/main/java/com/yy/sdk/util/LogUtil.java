package com.yy.sdk.util;

/**
 * The SDK's log under the name some callers use; every level and switch is BaseLogger's.
 */
public final class LogUtil extends BaseLogger {
    /**
     * No instances; the logging calls inherited from BaseLogger are reached through the class
     * name.
     */
    private LogUtil() {
    }
}
