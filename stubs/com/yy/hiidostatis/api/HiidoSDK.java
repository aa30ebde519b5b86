// Stand-in for the Hiido statistics SDK (com.yy.hiidostatis), which no registry serves: records every report in memory instead of sending it.
package com.yy.hiidostatis.api;

import android.content.Context;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The statistics reporter. Every report is kept, newest last, in a bounded in-memory log that
 * getEvents() reads back; nothing leaves the device.
 */
public final class HiidoSDK {
    /** Kinds of records in the log. */
    public static final String KIND_TIMES = "times";
    public static final String KIND_CONTENT = "content";
    public static final String KIND_COUNT = "count";
    public static final String KIND_PAGE_RESUME = "pageResume";
    public static final String KIND_PAGE_PAUSE = "pagePause";
    public static final String KIND_LOGIN = "login";
    public static final String KIND_STATISTIC = "statistic";

    private static final int MAX_EVENTS = 2000;
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    private final List<Event> events = new ArrayList<>();
    private Context context;
    private UidSource uidSource;
    private long uid;

    /** What happens to the page time when a page pauses. */
    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    /** One recorded report. */
    public static final class Event {
        public final String kind;
        public final long uid;
        public final String eventId;
        public final String label;
        public final Map<String, String> properties;
        public final long time;

        Event(String kind, long uid, String eventId, String label, Map<String, String> properties) {
            this.kind = kind;
            this.uid = uid;
            this.eventId = eventId;
            this.label = label;
            this.properties = properties;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return kind + ":" + uid + ":" + eventId + (label != null ? ":" + label : "")
                    + (properties != null && !properties.isEmpty() ? ":" + properties : "");
        }
    }

    private HiidoSDK() {
    }

    public static HiidoSDK getInstance() {
        return INSTANCE;
    }

    public static HiidoSDK instance() {
        return INSTANCE;
    }

    /** Starts the reporter with the application and the source of the current user id. */
    public synchronized void init(Context context, UidSource uidSource) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.uidSource = uidSource;
    }

    public synchronized void setUid(long uid) {
        this.uid = uid;
    }

    /** The user id reports without one are filed under: the set one, else the source's. */
    public synchronized long getUid() {
        if (uid == 0 && uidSource != null) {
            return uidSource.getUid();
        }
        return uid;
    }

    /** Reports a log-in of the user. */
    public void reportLogin(long uid) {
        setUid(uid);
        record(KIND_LOGIN, uid, null, null, null);
    }

    /** A page came to the front. */
    public void reportPage(long uid, String page) {
        record(KIND_PAGE_RESUME, uid, page, null, null);
    }

    /** A page left the front. */
    public void reportPagePause(String page, PageActionReportOption option) {
        record(KIND_PAGE_PAUSE, getUid(), page, option.name(), null);
    }

    /** Sends a statistics record under an act name. */
    public void reportStatistic(String act, StatisticContent content) {
        record(KIND_STATISTIC, getUid(), act, content.toString(), null);
    }

    public void reportEvent(long uid, String eventId) {
        record(KIND_TIMES, uid, eventId, null, null);
    }

    public void reportEvent(long uid, String eventId, String label) {
        record(KIND_TIMES, uid, eventId, label, null);
    }

    public void reportCustomEvent(long uid, String eventId, String content) {
        record(KIND_CONTENT, uid, eventId, content, null);
    }

    public void reportEvent(long uid, String eventId, String label, Property property) {
        record(KIND_TIMES, uid, eventId, label, property);
    }

    public void report(long uid, String eventId, String content) {
        reportCustomEvent(uid, eventId, content);
    }

    public void report(long uid, String eventId, String label, Property property) {
        reportEvent(uid, eventId, label, property);
    }

    public void reportEventWithProperty(long uid, String eventId, String label, Property property) {
        reportEvent(uid, eventId, label, property);
    }

    public void reportPropertyEvent(long uid, String eventId, String label, Property property) {
        reportEvent(uid, eventId, label, property);
    }

    public void reportViewEvent(long uid, String eventId, String label, Property property) {
        reportEvent(uid, eventId, label, property);
    }

    public void reportTimesEvent(long uid, String eventId, String label) {
        reportEvent(uid, eventId, label);
    }

    public void reportTimesEvent(long uid, String eventId, String label, Property property) {
        reportEvent(uid, eventId, label, property);
    }

    public void reportLabelEvent(long uid, String eventId, String label) {
        reportEvent(uid, eventId, label);
    }

    public void reportSimpleEvent(long uid, String eventId, String label) {
        reportEvent(uid, eventId, label);
    }

    public void reportCountEvent(long uid, String eventId, String label) {
        record(KIND_COUNT, uid, eventId, label, null);
    }

    /** The recorded reports, oldest first. */
    public synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public synchronized void clearEvents() {
        events.clear();
    }

    private synchronized void record(String kind, long uid, String eventId, String label, Property property) {
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add(new Event(kind, uid, eventId, label, property == null ? null : property.asMap()));
    }
}
