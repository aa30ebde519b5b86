package com.yy.sdk.protocol.publicaccount;

/**
 * The events a public account report carries (EventNotify's kinds): a message arrived, or the
 * user read it.
 */
public final class ReportType {

    /**
     * These values go on the wire, so existing numbers must not be reused for another event.
     */
    public static final int MSG_RECEIVED = 1;
    public static final int MSG_READ = 2;

    /**
     * Only constants; no instances.
     */
    private ReportType() {
    }
}
