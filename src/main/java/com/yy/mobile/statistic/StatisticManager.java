package com.yy.mobile.statistic;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance of each statistic or sampling class (made with its no-argument constructor
 * when first asked for), so a sample started in one place can be ended in another.
 */
public class StatisticManager {
    private static final StatisticManager INSTANCE = new StatisticManager();

    private final Map<Class<?>, Object> statistics = new HashMap<>();

    public static StatisticManager getInstance() {
        return INSTANCE;
    }

    public static StatisticManager instance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so two threads asking at once get the same instance.
     */
    public synchronized <T> T getStatistic(Class<T> type) {
        Object s = statistics.get(type);
        if (s == null) {
            try {
                // Needs a no-argument constructor; a missing or throwing one becomes an
                // IllegalArgumentException.
                s = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create statistic " + type.getName(), e);
            }
            statistics.put(type, s);
        }
        // Each class maps only to an instance made from itself, so the cast holds.
        return type.cast(s);
    }

    public <T> T getSampling(Class<T> type) {
        return getStatistic(type);
    }

    public <T> T getEvent(Class<T> type) {
        return getStatistic(type);
    }
}
