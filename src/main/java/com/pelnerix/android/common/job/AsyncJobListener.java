/*
 * Callback that AsyncJob.notifyObserver calls with an event id and the reporting job.
 */
package com.pelnerix.android.common.job;

public interface AsyncJobListener {
    void update(int eventId, AsyncJob subject);
}
