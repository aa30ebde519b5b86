package com.garvato.core.noble.protocol;

/**
 * Keys of the string maps the noble service sends.
 */
public final class ids {
    /**
     * These texts must match the service's keys exactly, or the field reads as absent.
     */
    public static final String userId = "uid";
    public static final String nick = "nick";
    public static final String nobleLevel = "noblelevel";
    public static final String topSid = "topsid";
    public static final String subSid = "subsid";

    private ids() {
    }
}
