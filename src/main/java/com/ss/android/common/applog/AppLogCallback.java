package com.ss.android.common.applog;

/**
 * Asked to write out pending usage data (on pause, before a report).
 */
public interface AppLogCallback {
    void flushData();
}
