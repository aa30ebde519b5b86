/*
 * Callback notified once a flush of report data has ended.
 */
package com.yy.sdk.report.interf;

/**
 * 上报回调
 */
public interface FlushCallback {
    void onFlushEnd();
}
