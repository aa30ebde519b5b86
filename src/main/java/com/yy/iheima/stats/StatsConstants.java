package com.yy.iheima.stats;

/**
 * The id the start-up statistics reports are filed under: the user's id (as an unsigned 32-bit
 * value) once known, 0 before.
 */
public final class StatsConstants {
    /**
     * A long, so an unsigned 32-bit id up to 4294967295 fits without turning negative.
     */
    public static long HIIDO_KEY = 0;

    private StatsConstants() {
    }
}
