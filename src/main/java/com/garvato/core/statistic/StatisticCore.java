package com.garvato.core.statistic;

import com.yy.hiidostatis.defs.obj.Property;

/**
 * The live part's statistics: events, clicks, page and residence times, logins and joins, sent
 * through the statistics SDK.
 */
public interface StatisticCore {
    void reportEvent(long uid, String eventId);

    void reportEvent(long uid, String eventId, String label);

    void reportEventLabel(long uid, String eventId, String label);

    /**
     * report, the three-argument sendEvent and sendEventStatistic all forward to reportEvent(uid,
     * eventId, label), so overriding that one method changes all four.
     */
    default void report(long uid, String eventId, String label) {
        reportEvent(uid, eventId, label);
    }

    default void sendEvent(long uid, String eventId, String label) {
        reportEvent(uid, eventId, label);
    }

    /** An event with its named values. */
    void sendEvent(long uid, String eventId, String label, Property property);

    default void sendEventStatistic(long uid, String eventId, String label) {
        reportEvent(uid, eventId, label);
    }

    /**
     * A click is a plain event with no label.
     */
    default void reportClick(long uid, String eventId) {
        reportEvent(uid, eventId);
    }

    /** Counts one occurrence of key for the user. */
    void sendCountStatistic(long uid, String key);

    /**
     * No uid is taken here; the implementation reports under the SDK's current uid.
     */
    void reportPageStart(String module, String page);

    void reportPageEnd(long uid, String module, String page);

    /** A screen came to the front. */
    void onResume(long uid, Object screen);

    void onPause(Object screen);

    /** A login of loginType from ip:port. */
    void reportLogin(long uid, int loginType, String ip, String port);

    void reportLoginEvent(long uid, int loginType, String ip, String port);

    /** A video event: state 1 has video, 2 stream started, 3 stream stopped. */
    void reportVideoEvent(long uid, String label, int state, long channelId, long streamId);

    /** Where the user came into the channel from. */
    void setChannelFrom(String from);

    /** The result of joining a channel (code 200 is success), with the time the join took. */
    void onJoinResult(boolean success, int code);

    /** Drops the join under way without reporting it. */
    void discard();

    /** Starts the timing of kind (0 the channel stay). */
    void startStatistic(int kind);

    /**
     * Reports and forgets the timing of kind; nothing is sent when it was not started.
     */
    void endStatistic(long uid, int kind);

    /**
     * A null reset counts as false, so an existing start of key is kept.
     */
    void startTotalTimeStatistic(long uid, Boolean reset, String key);

    /**
     * Reported under the SDK's current uid, not one passed in.
     */
    void endTotalTimeStatistic(String key);

    void startLiveTimeStatistic(boolean reset, String key);

    void endLiveTimeStatistic(long uid, String key);

    /** Tells the statistics server the app is alive. */
    void sendHeartBeat();
}
