/*
 * Collects alert events, groups them by event key, and sends them in batches as one report
 * request. The public entry points post their work to a handler from HandlerFactory, so cache
 * changes run on that handler's thread. addAlertEvent appends the event to its key's list and
 * raises that key's count. It also arms an expire timer for expirable events and re-posts a single
 * report runnable, delayed so that reports come at least 30 seconds apart. When reportAlertEvents
 * runs while connected, each key becomes one item that carries its count. That key's timers are
 * cancelled and the key is dropped before the request is sent.
 */
package com.yy.sdk.alert;

import android.os.Handler;
import android.os.SystemClock;

import com.yy.sdk.util.LogUtil;
import com.yy.sdk.config.ConfigProvider;
import com.yy.sdk.connection.ConnectionManager;
import com.yy.sdk.proto.ProtocolPacketBuilder;
import com.yy.sdk.protocol.AlertSender;
import com.yy.sdk.protocol.alert.AlertEventItem;
import com.yy.sdk.protocol.alert.AlertReportRequest;
import com.yy.sdk.util.HandlerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 1. cache all the report request. 2. manage the report request: send the report after a while.
 * 3. remove reported events from the cache.
 */
public class AlertEventManager {
    /**
     * Log tag used by every debug and warn call in this class.
     */
    static final String TAG = AlertEventManager.class.getSimpleName();

    public enum AlertEventType {
        PROTOCOL;
    }

    /**
     * Static, so one tag is shared by all instances; it stays null until setReportTag is called,
     * and the request then carries a null tag.
     */
    private static String reportTag;
    /** manage connection */
    private ConnectionManager connectionManager;

    /** protocol sender */
    private AlertSender protocolSender;

    /** configuration provider */
    private ConfigProvider configProvider;

    /** time of the last report */
    private long lastReportTime;

    /**
     * Events added since the last report, keyed by event key; each add appends to the key's list.
     */
    Map<String, List<AlertEvent>> cacheAlertEvents = new HashMap<String, List<AlertEvent>>();

    /**
     * Per-key count raised by one on each add; the report sends this number as the item's count,
     * and collection removes it.
     */
    Map<String, Integer> alertEventCounts = new HashMap<String, Integer>();

    /**
     * For each event key, maps an event id to its posted expire runnable, so that a single event's
     * timer can be found and cancelled.
     */
    Map<String, Map<Long, Runnable>> expireRunnables = new HashMap<String, Map<Long, Runnable>>();

    /**
     * Event adds, the delayed report and the expire timers are all posted to this handler.
     */
    Handler handler;

    /** report runnable. */
    private Runnable reportRunnable;

    public AlertEventManager(ConnectionManager cm, ConfigProvider cp, AlertSender sender) {
        connectionManager = cm;
        protocolSender = sender;
        configProvider = cp;
        // The handler comes from HandlerFactory rather than the caller, so the posted work runs on
        // whatever looper it is bound to.
        handler = HandlerFactory.getHandler();
    }

    public static void setReportTag(int tag) {
        // The value is read at request-building time, so a change affects every later report of
        // every instance.
        reportTag = String.valueOf(tag);
    }

    public boolean isConnected() {
        return connectionManager.isConnected();
    }

    public boolean isReady() {
        return connectionManager.isReady();
    }

    /**
     * @param e event to add into cached and be reported.
     */
    public void postAlertEvent(final AlertEvent e) {
        // A null event is dropped silently before anything is posted.
        if (e == null) {
            return;
        }

        // The add is deferred to the handler's thread, so the caller returns before the event is
        // cached or counted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                addAlertEvent(e);
            }
        });
    }

    /*
     * add the event into cached and report.
     */
    final void addAlertEvent(AlertEvent e) {
        String eventKey = e.getEventKey();
        // get list from cache
        List<AlertEvent> cacheAlertEventList = cacheAlertEvents.get(eventKey);
        // A new list is made only for the first event of a key; later events append to the same
        // list.
        if (cacheAlertEventList == null) {
            cacheAlertEventList = new ArrayList<AlertEvent>();
        }

        // add event to cache
        cacheAlertEventList.add(e);
        cacheAlertEvents.put(eventKey, cacheAlertEventList);

        // increase the event count
        int eventCount = alertEventCounts.containsKey(eventKey) ? alertEventCounts.get(eventKey) : 0;
        alertEventCounts.put(eventKey, ++eventCount);

        LogUtil.debug(TAG, "addAlertEvent : eventKey = " + eventKey + ", eventCount = " + eventCount + ", cacheAlertEventList.size = " + cacheAlertEventList.size());

        // start the expire timer
        if (e.isExpirable()) {
            // Expirable events get their own timer, keyed by event id under this event key.
            scheduleExpire(eventKey, e);
        }

        LogUtil.debug(TAG, "addAlertEvent : eventKey = " + eventKey + ", mCacheAlertEvent.size = " + cacheAlertEvents.size() + ", mAlertEventCount.size = " + alertEventCounts.size());

        // need schedule report, if there are non-reported alert events
        if (hasPendingEvents()) {
            scheduleReport();
        }
    }

    /*
     * return whether there has any pending event to report
     */
    private boolean hasPendingEvents() {
        // Stops at the first key with a count of at least 1; an empty map yields false.
        boolean isExist = false;
        Set<String> eventKeys = alertEventCounts.keySet();
        for (String eventKey : eventKeys) {
            if (alertEventCounts.get(eventKey) >= 1) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * start a schedule for report.
     */
    private void scheduleReport() {
        // Created once and reused, so removeCallbacks can find the copy that was posted earlier.
        if (reportRunnable == null) {
            reportRunnable = new ReportRunnable(this);
        }
        // Removing before posting keeps at most one report pending, and each add resets its timer
        // to the current delay.
        handler.removeCallbacks(reportRunnable);
        handler.postDelayed(reportRunnable, getReportDelay());
    }

    /*
     * calculate the delay for next report; reports are at least 30 seconds apart.
     */
    private long getReportDelay() {
        // Example: last report at uptime 100000 and now 112000 gives consumed 12000 and delay
        // 18000. Once more than 30000 ms have passed, the negative value clamps to 0.
        // lastReportTime starts at 0, so the first report runs at once unless uptime is below 30
        // s.
        long uptime = SystemClock.uptimeMillis();
        long consumed = uptime - lastReportTime;
        long delay = Math.max(0, 30000L - consumed);
        return delay;
    }

    /* report alert events immediately */
    final void reportAlertEvents() {
        // send the request
        if (connectionManager.isConnected()) {
            // build the report request
            List<AlertEventItem> eventList = collectAlertReports();
            // When not connected, nothing is collected, so cached events and counts stay until a
            // later add schedules another report.
            if (eventList != null && eventList.size() != 0) {
                AlertReportRequest request = buildReportRequest(eventList);
                if (request != null) {
                    LogUtil.debug(TAG, "PCS_ClientAlertReportReq req = " + request);
                    protocolSender.send(ProtocolPacketBuilder.build(533533, request));
                    // Updated only after an actual send, so getReportDelay measures spacing from
                    // the last request that went out.
                    lastReportTime = SystemClock.uptimeMillis();
                }
            }
        }
    }

    /*
     * collect the cached event as report request. And clear the cache
     */
    private List<AlertEventItem> collectAlertReports() {
        List<AlertEventItem> eventList = new ArrayList<AlertEventItem>();

        // The loop iterates copies because it removes keys from the live maps inside the loop;
        // iterating those maps directly would throw ConcurrentModificationException.
        Map<String, List<AlertEvent>> tmpCacheAlertEventsMap = new HashMap<String, List<AlertEvent>>(cacheAlertEvents);
        Map<String, Integer> tmpAlertEventCountsMap = new HashMap<String, Integer>(alertEventCounts);

        Set<String> eventKeys = tmpAlertEventCountsMap.keySet();
        for (String eventKey : eventKeys) {
            // build report request
            AlertEvent event = null;
            int eventCount = tmpAlertEventCountsMap.get(eventKey);
            List<AlertEvent> events = tmpCacheAlertEventsMap.get(eventKey);
            // Only the first cached event of a key is reported, and the count stands for all of
            // them. Example: three events with the same key give one item with count "3", carrying
            // the first event's code, detail and extras.
            if (eventCount >= 1 && events != null && events.size() > 0) {
                event = events.get(0);
            }

            // A key whose first event is not a ProtocolAlertEvent, or that has no list, is skipped
            // and stays in both maps.
            if (event != null && event instanceof ProtocolAlertEvent) {
                ProtocolAlertEvent protocolEvent = (ProtocolAlertEvent) event;
                AlertEventItem item = new AlertEventItem();
                item.eventType = protocolEvent.eventType.getEventType();
                item.errorType = protocolEvent.errorType.getErrorType();
                item.count = String.valueOf(eventCount);
                item.code = protocolEvent.code;
                item.detail = protocolEvent.detail;

                if (protocolEvent.extras != null) {
                    item.extras.putAll(protocolEvent.extras);
                }
                
                eventList.add(item);

                // cancel the expire timers

                if (events != null && events.size() > 0) {
                    for (AlertEvent cacheEvent : events) {
                        cancelExpire(eventKey, cacheEvent);
                    }
                }

                synchronized (this) {
                    // clear the content
                    cacheAlertEvents.remove(eventKey);
                    alertEventCounts.remove(eventKey);
                }
            }
        }

        return eventList;
    }

    /*
     * build the report request from the collected cached event
     */
    private AlertReportRequest buildReportRequest(List<AlertEventItem> eventList) {
        // An empty or null list yields null, which reportAlertEvents treats as nothing to send.
        AlertReportRequest reportRequest = null;

        // build common request

        if (eventList != null && eventList.size() != 0) {
            reportRequest = new AlertReportRequest();

            reportRequest.appId = configProvider.getAppId();
            reportRequest.uid = configProvider.getUid();
            reportRequest.clientIp = connectionManager.getClientIp();

            // Items from every collected key go into one request.
            reportRequest.items.addAll(eventList);
            reportRequest.platform = 2;
            reportRequest.tag = reportTag;
        }
        return reportRequest;
    }

    private void scheduleExpire(String eventKey, final AlertEvent event) {
        LogUtil.debug(TAG, "scheduleExpire() : eventKey = " + eventKey + ", event.id = " + event.getId());
        // Non-expirable events get no timer and no entry in expireRunnables.
        if (event.isExpirable()) {
            Runnable expireRunnable = new ExpireRunnable(this, eventKey, event);

            Map<Long, Runnable> runnableMaps = expireRunnables.get(eventKey);
            if (runnableMaps == null) {
                runnableMaps = new HashMap<Long, Runnable>();
            }
            // Keyed by event id, so removeExpireRunnable can later cancel exactly this runnable.
            runnableMaps.put(event.getId(), expireRunnable);
            expireRunnables.put(eventKey, runnableMaps);
            handler.postDelayed(expireRunnable, event.getExpireDelay());

            LogUtil.debug(TAG, "scheduleExpire() : mExpireRunableCache.size = " + expireRunnables.size() + ", runnableMaps.size = " + runnableMaps.size());
        }
    }

    private void cancelExpire(String eventKey, final AlertEvent event) {
        LogUtil.debug(TAG, "cancelExpire() : eventKey = " + eventKey + ", event.id = " + event.getId());
        removeExpireRunnable(eventKey, event);
    }

    final void removeExpireRunnable(String eventKey, final AlertEvent event) {
        LogUtil.debug(TAG, "removeExpireRunnableFromCache() : eventKey = " + eventKey + ", event.id = " + event.getId() + ", mExpireRunableCache.size = " + expireRunnables.size());

        // Removes this event's runnable and cancels its pending post. The key's inner map is
        // dropped once it is empty or null, so expireRunnables holds no empty entries.
        if (expireRunnables.containsKey(eventKey)) {
            Map<Long, Runnable> tmpMap = expireRunnables.get(eventKey);
            if (tmpMap != null) {
                Runnable expireRunnable = tmpMap.remove(event.getId());
                if (expireRunnable != null) {
                    handler.removeCallbacks(expireRunnable);
                }

                if (tmpMap.size() == 0) {
                    expireRunnables.remove(eventKey);
                }
            } else {
                expireRunnables.remove(eventKey);
            }
        }
    }

    public void removeAlertEvent(final String eventKey, final AlertEvent event) {
        LogUtil.debug(TAG, "removeAlertEvent() : eventKey = " + eventKey + ", event.id = " + event.getId());
        // The event is used only for logging; the posted runnable receives just the key.
        handler.post(new RemoveEventRunnable(this, eventKey));
    }

    public void clearAlertEvents() {
        handler.post(new ClearEventsRunnable(this));
    }

    public void reportAlert(ProtocolAlertEvent.ProtocolAlertType eventType, ProtocolAlertEvent.ProtocolAlertErrorType errorType, int code) {
        // When not connected, the alert is neither posted nor logged.
        if (isConnected()) {
            postAlertEvent(new ProtocolAlertEvent(eventType, errorType, code));
            LogUtil.warn(TAG, "report alert:" + eventType + "," + errorType + "," + code);
        }
    }
}
