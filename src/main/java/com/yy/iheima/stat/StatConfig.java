package com.yy.iheima.stat;

/**
 * The ids the statistics reports of the sign-in, call-remind and contact-choose screens are
 * filed under: the signed-in user's id (as an unsigned 32-bit value) once set, 0 before.
 */
public final class StatConfig {
    public static long APP_ID = 0;
    public static long appKey = 0;
    public static long eventAppId = 0;
    /**
     * A long, so that an unsigned 32-bit uid above 2147483647 stays positive.
     */
    public static long uid = 0;

    private StatConfig() {
    }
}
