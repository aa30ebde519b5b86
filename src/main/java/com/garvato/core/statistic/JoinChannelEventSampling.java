/*
 * Records named channel-join events into a map that is serialized as "event_time", each value
 * timed from begin(). The map is reported when all four tracked events have arrived or on timeout,
 * and is not reported after a cancel. begin() registers for connectivity changes and swaps in a
 * fresh map. end() and cancel() unregister, and a connectivity change while running cancels the
 * sample.
 */
package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.sampling.EventSampling;
import com.garvato.core.CoreManager;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * com.garvato.core.statistic.JoinChannelEventSampling
 * <p/>
 * 进频道时各个事件的时间
 */
public class JoinChannelEventSampling extends EventSampling implements IConnectivityClient {
    @Expose
    @SerializedName("event_time")
    private Map<String, List<String>> eventTimes = new ConcurrentHashMap<>();

    @Override
    public Map<String, List<String>> getEventMap() {
        return eventTimes;
    }

    @Override
    protected String getEventName() {
        return "join_channel_event";
    }

    @Override
    protected long onTimeout() {
        if (isRunning()) {
            // The "TimeOut" marker is added before stopping, so the report carries the events
            // recorded so far plus the marker.
            addEvent("TimeOut");
            stop();
            report();
        }
        return 0;
    }

    /**
     * VideoLinkInfoNotify只记录第一次；VideoLiveBroadcastNotify已有记录时忽略"0"，收到"1"时清掉之前的记录
     */
    @Override
    public void addEvent(String event, String key) {
        if (event.equals("VideoLinkInfoNotify") && eventTimes.containsKey("VideoLinkInfoNotify")) {
            return;
        }
        if (event.equals("VideoLiveBroadcastNotify")) {
            // key must be non-null for this event, since key.equals throws on null.
            if (eventTimes.containsKey("VideoLiveBroadcastNotify") && key.equals("0")) {
                return;
            } else if (key.equals("1")) {
                // A "1" key empties the existing list instead of removing the entry, so the key
                // stays in the map.
                if (eventTimes.get("VideoLiveBroadcastNotify") != null)
                    eventTimes.get("VideoLiveBroadcastNotify").clear();
            }
        }
        super.addEvent(event, key);
    }

    @Override
    public String getValue(String key) {
        // Builds the stored value from elapsed time and key, e.g. 1500 with key "1" gives
        // "1500_1"; a null or empty key gives "1500".
        String value = String.valueOf(getTimeSinceBegin());
        if (null != key && key.length() > 0) {
            value += "_" + key;
        }
        return value;
    }

    @Override
    public void begin(long timeout, boolean isUserInitiateTimeout) {
        super.begin(timeout, isUserInitiateTimeout);
        CoreManager.addClient(this);
        // The map is replaced after super.begin, so events from an earlier sample are dropped.
        eventTimes = new ConcurrentHashMap<>();
    }

    @Override
    public void end() {
        super.end();
        CoreManager.removeClient(this);
    }

    // 四类事件都已记录时结束采样
    public void checkEnd() {
        if(eventTimes.containsKey("VideoStreamInfoNotifyStart")&&
                eventTimes.containsKey("AudioSpeakerInfoStart")&&
                eventTimes.containsKey("VideoLiveBroadcastNotify")&&
                eventTimes.containsKey("AudioStateNotify")){
            end();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        CoreManager.removeClient(this);
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState) {
        if (isRunning()) {
            cancel();
        }
    }
}
