package com.garvato.core.statistic;

import android.os.SystemClock;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics core: hands each report to the statistics SDK and keeps the timings (channel
 * join, stays, residence times) whose lengths it reports.
 */
public class StatisticCoreImpl implements StatisticCore, TimeStatisticCore {
    /**
     * Start times in elapsedRealtime milliseconds, keyed by name and guarded by this. The "kind" +
     * n keys share this map with caller keys, so a caller key "kind0" would collide with
     * startStatistic(0).
     */
    private final Map<String, Long> timings = new HashMap<>();
    private String channelFrom = "";
    private long joinStart;

    private HiidoSDK sdk() {
        return HiidoSDK.instance();
    }

    @Override
    public void reportEvent(long uid, String eventId) {
        sdk().reportEvent(uid, eventId);
    }

    @Override
    public void reportEvent(long uid, String eventId, String label) {
        sdk().reportEvent(uid, eventId, label);
    }

    @Override
    public void reportEventLabel(long uid, String eventId, String label) {
        sdk().reportLabelEvent(uid, eventId, label);
    }

    @Override
    public void sendEvent(long uid, String eventId, String label, Property property) {
        sdk().reportEvent(uid, eventId, label, property);
    }

    @Override
    public void sendCountStatistic(long uid, String key) {
        sdk().reportCountEvent(uid, key, null);
    }

    @Override
    public void reportPageStart(String module, String page) {
        // Uses the SDK's own uid, as this method takes none.
        sdk().reportPage(sdk().getUid(), module + "/" + page);
    }

    @Override
    public void reportPageEnd(long uid, String module, String page) {
        sdk().reportPagePause(module + "/" + page, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }

    @Override
    public void onResume(long uid, Object screen) {
        sdk().reportPage(uid, screen.getClass().getSimpleName());
    }

    @Override
    public void onPause(Object screen) {
        sdk().reportPagePause(screen.getClass().getSimpleName(), HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }

    @Override
    public void reportLogin(long uid, int loginType, String ip, String port) {
        sdk().reportLogin(uid);
        sdk().reportCustomEvent(uid, "Login", "type=" + loginType + "&ip=" + ip + "&port=" + port);
    }

    @Override
    public void reportLoginEvent(long uid, int loginType, String ip, String port) {
        sdk().reportEvent(uid, "LoginEvent", String.valueOf(loginType));
    }

    @Override
    public void reportVideoEvent(long uid, String label, int state, long channelId, long streamId) {
        sdk().reportCustomEvent(uid, "VideoEvent", "state=" + state + "&sid=" + channelId + "&stream=" + streamId
                + (label == null ? "" : "&label=" + label));
    }

    @Override
    public synchronized void setChannelFrom(String from) {
        // Null is stored as "" so the join report never carries "null".
        channelFrom = from == null ? "" : from;
    }

    @Override
    public synchronized void onJoinResult(boolean success, int code) {
        // joinStart 0 means no start was recorded, which reports 0 ms; clearing it makes a second
        // result without a new start report 0 as well.
        long took = joinStart > 0 ? SystemClock.elapsedRealtime() - joinStart : 0;
        joinStart = 0;
        sdk().reportCustomEvent(sdk().getUid(), "JoinChannel",
                "success=" + success + "&code=" + code + "&ms=" + took + "&from=" + channelFrom);
    }

    @Override
    public synchronized void discard() {
        joinStart = 0;
    }

    @Override
    public synchronized void startStatistic(int kind) {
        if (kind == 0) {
            // Kind 0 also starts the join timer, apart from its "kind0" entry.
            joinStart = SystemClock.elapsedRealtime();
        }
        timings.put("kind" + kind, SystemClock.elapsedRealtime());
    }

    @Override
    public void endStatistic(long uid, int kind) {
        report(uid, "kind" + kind);
    }

    @Override
    public synchronized void startTotalTimeStatistic(long uid, Boolean reset, String key) {
        // Without reset, a timing already running keeps its start, so the reported length covers
        // the earlier span too. A null reset counts as false.
        if (Boolean.TRUE.equals(reset) || !timings.containsKey(key)) {
            timings.put(key, SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void endTotalTimeStatistic(String key) {
        report(sdk().getUid(), key);
    }

    @Override
    public synchronized void startLiveTimeStatistic(boolean reset, String key) {
        if (reset || !timings.containsKey(key)) {
            timings.put(key, SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void endLiveTimeStatistic(long uid, String key) {
        report(uid, key);
    }

    @Override
    public void sendHeartBeat() {
        sdk().reportCountEvent(sdk().getUid(), "HeartBeat", null);
    }

    @Override
    public void startTiming(long uid, String key) {
        synchronized (this) {
            // Always restarts the timing, unlike the total and live variants.
            timings.put(key, SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void stopTiming(long uid, String key) {
        report(uid, key);
    }

    /** Reports the seconds since key started and forgets it. */
    private void report(long uid, String key) {
        Long start;
        synchronized (this) {
            start = timings.remove(key);
        }
        if (start != null) {
            long seconds = (SystemClock.elapsedRealtime() - start) / 1000;
            sdk().reportCustomEvent(uid, key, String.valueOf(seconds));
        }
    }
}
