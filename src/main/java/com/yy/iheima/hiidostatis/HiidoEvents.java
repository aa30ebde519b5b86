package com.yy.iheima.hiidostatis;

/**
 * The id the sign-in statistics reports are filed under: the user's id (as an unsigned 32-bit
 * value) once known, 0 before.
 */
public final class HiidoEvents {
    /**
     * A long and not final: an id above 2^31, such as 4294967295, stays positive.
     */
    public static long GROUP_LOGIN = 0;

    private HiidoEvents() {
    }
}
