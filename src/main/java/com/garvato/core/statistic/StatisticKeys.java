package com.garvato.core.statistic;

/**
 * Keys of the statistics server.
 */
public final class StatisticKeys {
    /** The app's key on the statistics server. */
    public static final String APP_KEY = "live-mobile-android";

    /**
     * Private so this holder of constants is never instantiated.
     */
    private StatisticKeys() {
    }
}
