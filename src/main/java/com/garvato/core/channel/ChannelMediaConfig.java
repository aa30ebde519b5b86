package com.garvato.core.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Media settings of the channels: the video app ids the client plays. An empty list plays every
 * app id.
 */
public class ChannelMediaConfig {
    private static ChannelMediaConfig instance;

    private final ArrayList<Integer> supportAppIds = new ArrayList<>();

    public static synchronized ChannelMediaConfig getInstance() {
        if (instance == null) {
            instance = new ChannelMediaConfig();
        }
        return instance;
    }

    /**
     * Returns a copy, so callers cannot change the list outside the lock.
     */
    public synchronized ArrayList<Integer> getSupportAppIds() {
        return new ArrayList<>(supportAppIds);
    }

    public synchronized void setSupportAppIds(List<Integer> appIds) {
        supportAppIds.clear();
        // Null clears the list, which means every app id plays.
        if (appIds != null) {
            supportAppIds.addAll(appIds);
        }
    }
}
