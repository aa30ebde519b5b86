package com.garvato.core.statistic;

/**
 * Times how long the user stays in a state (such as a free-mode channel).
 */
public interface TimeStatisticCore {
    /**
     * In StatisticCoreImpl a second start of the same key replaces the first.
     */
    void startTiming(long uid, String key);

    /** Reports the time since startTiming of key; nothing when it was not started. */
    void stopTiming(long uid, String key);
}
