package com.yy.mobile.sampling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A sample made of named events: while it runs, each event adds its value (by default the time
 * since the start) to the list kept under its name in getEventMap, which the subclass exposes for
 * the report.
 */
public abstract class EventSampling extends BaseSampling {

    /** The events so far, by name. */
    public abstract Map<String, List<String>> getEventMap();

    public void addEvent(String event) {
        addEvent(event, null);
    }

    /** Adds the value for key under event; ignored while the sample is not running. */
    public void addEvent(String event, String key) {
        // Events outside a run, or with a null name, are dropped.
        if (!isRunning() || event == null) {
            return;
        }
        Map<String, List<String>> map = getEventMap();
        List<String> values = map.get(event);
        if (values == null) {
            values = new ArrayList<>();
            map.put(event, values);
        }
        // One name can collect many values, kept in the order they were added.
        values.add(getValue(key));
    }

    /** The value recorded for an event: the time since the start, or key when one is given. */
    public String getValue(String key) {
        // An empty key counts as none. For example, an event 250 ms after the start records "250".
        return key == null || key.isEmpty() ? String.valueOf(getTimeSinceBegin()) : key;
    }
}
