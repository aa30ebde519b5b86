package com.yy.iheima.common;

/**
 * The id the statistics reports of sign-up are filed under: the new user's id (as an unsigned
 * 32-bit value) once known, 0 before.
 */
public final class StatHelper {
    /**
     * A long so an unsigned 32-bit id above 2^31 - 1 stays positive.
     */
    public static long uid = 0;

    private StatHelper() {
    }
}
