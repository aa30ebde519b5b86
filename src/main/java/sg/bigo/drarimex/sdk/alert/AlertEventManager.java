/*
 * Collects alert events, merges them by event key, and sends them to the server in batches at most
 * once per 30 seconds of uptime. The calls that change state (postAlertEvent, removeAlertEvent,
 * clearAlertEvents) only post tasks to mHandler, so that work runs on the handler's thread.
 * addAlertEvent appends the event to mCacheAlertEvent, raises its key's count in mAlertEventCount,
 * registers an expiry runnable in mExpireRunableCache when the event can expire, and reposts the
 * report runnable. reportCachedEvents then turns each key into one AlertEventInfo, cancels that
 * key's expiry runnables, drops the key from the cache and count maps, and sends a
 * PCS_ClientAlertReportReq when the network is ready.
 */
package sg.bigo.drarimex.sdk.alert;

import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.drarimex.iheima.util.LogUtil;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.network.NetworkManager;
import sg.bigo.drarimex.sdk.proto.ProtoHelper;
import sg.bigo.drarimex.sdk.protocol.ProtocolSender;
import sg.bigo.drarimex.sdk.protocol.alert.AlertEventInfo;
import sg.bigo.drarimex.sdk.protocol.alert.PCS_ClientAlertReportReq;
import sg.bigo.drarimex.sdk.util.MainThreadHandler;

public class AlertEventManager {
    /**
     * The ordinal of PROTOCOL, which is 0, is the first field of every ProtocolAlertEvent key, so
     * reordering or inserting constants ahead of it changes all keys.
     */
    public enum AlertEventType {
        PROTOCOL
    }

    static final String TAG = AlertEventManager.class.getSimpleName();

    /**
     * Static, so one value is shared by all managers; it stays null until setEventSource is called
     * and is copied into each request as source.
     */
    private static String sEventSource;
    
    private NetworkManager mNetworkManager;
    private AppConfig mConfigManager;
    private ProtocolSender mProtocolSender;
    /**
     * Uptime of the last send, 0 until the first one; getReportDelay measures from it.
     */
    private long mLastReportTime;
    /**
     * Created once and reused so that removeCallbacks can cancel the report already posted before
     * a new one is posted.
     */
    private Runnable mReportRunnable;

    Handler mHandler;
    /** 保存到内存中的事件. */
    Map<String, List<AlertEvent>> mCacheAlertEvent = new HashMap<String, List<AlertEvent>>();
    /** 每类事件的上报数量 */
    Map<String, Integer> mAlertEventCount = new HashMap<String, Integer>();
    /** 某类事件的Expire定时消息 */
    Map<String, Map<Long, Runnable>> mExpireRunableCache = new HashMap<String, Map<Long, Runnable>>();

    public static void setEventSource(int source) {
        sEventSource = String.valueOf(source);
    }

    public AlertEventManager(NetworkManager networkManager, AppConfig configManager, ProtocolSender sender) {
        mNetworkManager = networkManager;
        mProtocolSender = sender;
        mConfigManager = configManager;

        // Every task and runnable this class posts, including expiry and report runnables, is
        // queued on this handler.
        mHandler = MainThreadHandler.getHandler();
    }

    public boolean canReport() {
        return mNetworkManager.isReady();
    }

    public boolean isConnected() {
        return mNetworkManager.isConnected();
    }

    /**
     * Null events are dropped; otherwise the work is deferred to an AddEventTask on mHandler, so
     * the caller never touches the caches directly.
     */
    public void postAlertEvent(AlertEvent alertEvent) {
        if (alertEvent != null) {
            mHandler.post(new AddEventTask(this, alertEvent));
        }
    }

    /**
     * The list and the count for a key grow together: after three events with key 0:1:5 the list
     * holds three entries and the count is 3.
     */
    final void addAlertEvent(AlertEvent event) {
        String eventKey;

        eventKey = event.getEventKey();

        List<AlertEvent> cacheAlertEventList = mCacheAlertEvent.get(eventKey);
        if (cacheAlertEventList == null) {
            cacheAlertEventList = new ArrayList<AlertEvent>();
        }

        cacheAlertEventList.add(event);
        // The put is needed because a newly created list is not yet in the map; for an existing
        // list it stores the same reference again.
        mCacheAlertEvent.put(eventKey, cacheAlertEventList);

        int alertEventCount = 0;
        if (mAlertEventCount.containsKey(eventKey)) {
            alertEventCount = mAlertEventCount.get(eventKey).intValue();
        }

        mAlertEventCount.put(eventKey, ++alertEventCount);
        LogUtil.debug(TAG, "addAlertEvent : eventKey = " + eventKey + ", eventCount = "
                + alertEventCount + ", cacheAlertEventList.size = " + cacheAlertEventList.size());

        if (event.canExpire()) {
            scheduleExpire(eventKey, event);
        }

        LogUtil.debug(TAG, "addAlertEvent : eventKey = " + eventKey + ", mCacheAlertEvent.size = "
                + mCacheAlertEvent.size() + ", mAlertEventCount.size = " + mAlertEventCount.size());
        // The key's count was just stored as at least 1, so this check always passes here and
        // every add reschedules the report.
        if (hasPendingEvents()) {
            scheduleReport();
        }
    }

    /**
     * True when any key has a count of 1 or more; an empty count map gives false.
     */
    private boolean hasPendingEvents() {
        boolean hasPendingEvents = false;
        Set<String> alertEventTypeSet = mAlertEventCount.keySet();
        for (String type : alertEventTypeSet) {
            int eventCount = mAlertEventCount.get(type);
            if (eventCount >= 1) {
                hasPendingEvents = true;
                break;
            }
        }
        return hasPendingEvents;
    }

    private void scheduleReport() {
        if (mReportRunnable == null) {
            mReportRunnable = new ReportTask(this);
        }
        // Removing first keeps at most one report pending. Because the delay is measured from the
        // last send and not from now, a stream of new events does not keep pushing the report
        // back.
        mHandler.removeCallbacks(mReportRunnable);
        mHandler.postDelayed(mReportRunnable, getReportDelay());
    }

    /** Waits until at least 30 seconds have passed since the last report. */
    private long getReportDelay() {
        // Example: last send at uptime 100000 ms and now 110000 ms gives 30000 - 10000 = 20000 ms
        // of delay; once 30 s or more have passed the result clamps to 0.
        return Math.max(0L, 30000L - (SystemClock.uptimeMillis() - mLastReportTime));
    }

    /** 根据EventType从缓存中取出所有的错误事件，上报服务器，然后从缓存队列中删除。 */
    final void reportCachedEvents() {
        // If the network is not ready, nothing is built or sent, the caches keep their events, and
        // no new report is scheduled here.
        if (mNetworkManager.isReady()) {
            List<AlertEventInfo> events = buildReportEvents();
            if (events != null && events.size() != 0) {
                PCS_ClientAlertReportReq req = buildReportRequest(events);
                if (req != null) {
                    LogUtil.debug(AlertEventManager.TAG, "PCS_ClientAlertReportReq req = " + req);
                    mProtocolSender.send(ProtoHelper.toByteBuffer(533533, req));

                    // The timestamp moves only after a send, so a skipped or empty report does not
                    // delay the next one.
                    mLastReportTime = SystemClock.uptimeMillis();
                }
            }
        }
    }

    private List<AlertEventInfo> buildReportEvents() {
        int eventCount;
        List<AlertEvent> cacheAlertEventList;
        List<AlertEventInfo> protocolEvents = new ArrayList<AlertEventInfo>();
        // Iterates over copies because entries are removed from the live maps inside the loop.
        Map<String, List<AlertEvent>> cacheEvents = new HashMap<String, List<AlertEvent>>(
                mCacheAlertEvent);
        Map<String, Integer> alertEventCount = new HashMap<String, Integer>(mAlertEventCount);

        Set<String> keys = alertEventCount.keySet();
        for (String key : keys) {
            AlertEvent alertEvent = null;

            eventCount = alertEventCount.get(key);
            cacheAlertEventList = cacheEvents.get(key);
            // A key needs both a positive count and a non-empty list; otherwise it is skipped and
            // left in the maps.
            if (eventCount >= 1 && cacheAlertEventList != null && cacheAlertEventList.size() > 0) {
                alertEvent = cacheAlertEventList.get(0);
            }

            // Only the first cached event is used: the report carries its code, subCode and extras
            // together with the key's total count. Keys whose first event is not a
            // ProtocolAlertEvent stay cached.
            if (alertEvent != null && alertEvent instanceof ProtocolAlertEvent) {
                ProtocolAlertEvent pae = (ProtocolAlertEvent) alertEvent;
                AlertEventInfo pe = new AlertEventInfo();
                pe.eventType = pae.type.getEventType();
                pe.errorType = pae.errorType.getErrorType();
                pe.count = String.valueOf(eventCount);
                pe.code = pae.code;
                pe.subCode = pae.subCode;

                if (pae.extras != null) {
                    pe.extras.putAll(pae.extras);
                }

                protocolEvents.add(pe);

                if (cacheAlertEventList != null && cacheAlertEventList.size() > 0) {
                    for (AlertEvent event : cacheAlertEventList) {
                        cancelExpire(key, event);
                    }
                }

                // The key is dropped before the request is sent, so its events are not kept for a
                // later report whatever the send does.
                synchronized (this) {
                    mCacheAlertEvent.remove(key);
                    mAlertEventCount.remove(key);
                }
            }
        }
        return protocolEvents;
    }

    private PCS_ClientAlertReportReq buildReportRequest(List<AlertEventInfo> events) {
        PCS_ClientAlertReportReq req = null;
        // Returns null for a null or empty list, which reportCachedEvents treats as nothing to
        // send.
        if (events != null && events.size() != 0) {
            req = new PCS_ClientAlertReportReq();
            req.clientVersion = mConfigManager.getClientVersion();
            req.appId = mConfigManager.getAppId();
            req.uid = mNetworkManager.getUid();
            req.events.addAll(events);
            req.clientType = 2;
            req.source = sEventSource;
        }
        return req;
    }

    private void scheduleExpire(String eventKey, AlertEvent event) {
        LogUtil.debug(TAG, "scheduleExpire() : eventKey = " + eventKey + ", event.id = " + event.getId());
        if (event.canExpire()) {
            Runnable expireRunnable = new ExpireTask(this, eventKey, event);
            Map<Long, Runnable> runnableMaps = mExpireRunableCache.get(eventKey);
            if (runnableMaps == null) {
                runnableMaps = new HashMap<Long, Runnable>();
            }
            // Runnables are stored by event id under the event's key so that removeExpireRunnable
            // can cancel a single event later.
            runnableMaps.put(event.getId(), expireRunnable);
            mExpireRunableCache.put(eventKey, runnableMaps);

            // The delay comes from the event itself, and the runnable runs on mHandler.
            mHandler.postDelayed(expireRunnable, event.getExpireDelay());

            LogUtil.debug(TAG,
                    "scheduleExpire() : mExpireRunableCache.size = " + mExpireRunableCache.size()
                            + ", runnableMaps.size = " + runnableMaps.size());
        }
    }

    private void cancelExpire(String eventKey, AlertEvent event) {
        LogUtil.debug(TAG, "cancelExpire() : eventKey = " + eventKey + ", event.id = " + event.getId());
        removeExpireRunnable(eventKey, event);
    }

    final void removeExpireRunnable(String eventKey, AlertEvent event) {
        LogUtil.debug(TAG, "removeExpireRunnableFromCache() : eventKey = " + eventKey + ", event.id = "
                + event.getId() + ", mExpireRunableCache.size = " + mExpireRunableCache.size());

        // Missing keys or ids are ignored, so a second call for the same event has no further
        // effect.
        if (mExpireRunableCache.containsKey(eventKey)) {
            Map<Long, Runnable> runnableMaps = mExpireRunableCache.get(eventKey);
            if (runnableMaps != null) {
                Runnable runnable = runnableMaps.remove(Long.valueOf(event.getId()));
                if (runnable != null) {
                    mHandler.removeCallbacks(runnable);
                }
                // Empty per-key maps are dropped so the outer map does not keep empty entries.
                if (runnableMaps.size() == 0) {
                    mExpireRunableCache.remove(eventKey);
                }
            } else {
                mExpireRunableCache.remove(eventKey);
            }
        }
    }

    public void removeAlertEvent(String eventKey, AlertEvent event) {
        LogUtil.debug(TAG, "removeAlertEvent() : eventKey = " + eventKey + ", event.id = " + event.getId());
        // Only the key reaches RemoveEventTask; the event argument is used just for the log line.
        mHandler.post(new RemoveEventTask(this, eventKey));
    }
    
    public void clearAlertEvents() {
        mHandler.post(new ClearEventsTask(this));
    }

    public void reportAlert(ProtocolAlertEvent.ProtocolAlertType type,
            ProtocolAlertEvent.ProtocolAlertErrorType errorType, int code) {
        // When the network is not ready the alert is dropped instead of cached, and nothing is
        // logged.
        if (canReport()) {
            postAlertEvent(new ProtocolAlertEvent(type, errorType, code));
            LogUtil.warn(TAG, "report alert:" + type + "," + errorType + "," + code);
        }
    }
}
