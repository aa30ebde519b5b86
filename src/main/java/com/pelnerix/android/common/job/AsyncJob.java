/*
 * Abstract runnable job that reports events to at most one listener and counts its own retries.
 * The listener is held weakly, so the job does not keep it alive. Subclasses report through
 * notifyObserver. needRetry starts with mRetryCount at 1 and increments it while it is at most
 * MAX_RETRY_NUMBER, so it grants three retries (1 to 2, 2 to 3, 3 to 4). On every later call it
 * returns false and sends EVENT_RETRIED_MAX_ERROR instead.
 */
package com.pelnerix.android.common.job;

import com.pelnerix.android.common.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * Base class for background jobs that report events to a weakly held listener.
 */
public abstract class AsyncJob implements Runnable {

    protected static final int MAX_RETRY_NUMBER = 3;
    private WeakReference<AsyncJobListener> observer;
    protected int mRetryCount = 1;
    protected String mExceptionMsg;
    protected String mShowInfo;

    /**
     * A new listener replaces the previous one, while a null argument is only logged and leaves
     * the previous listener in place.
     */
    public void addListener(AsyncJobListener listener){
        if (listener == null) {
            Logger.e("attach reqListener is null");
        }else{
            Logger.i("AsyncJob", "addListener reqListener=" + listener);
            observer = new WeakReference<>(listener);
        }
    }

    public void notifyObserver(int eventId, AsyncJob job) {
        if (observer != null) {
            AsyncJobListener listener = observer.get();
            // update runs synchronously on the caller's thread, and if the listener has been
            // collected the event is dropped.
            if (listener != null) {
                listener.update(eventId, job);
            }else{
                Logger.e("AsyncJob", "notifyObserver AsyncJobListener is null");
            }
        }
    }

    public boolean needRetry() {
        boolean succ = false;
        if (mRetryCount <= MAX_RETRY_NUMBER) {
            mRetryCount ++;
            succ = true;
        }else{
            notifyObserver(Event.EVENT_RETRIED_MAX_ERROR, this);
        }
        return succ;
    }

    public int getRetryCount() {
        return mRetryCount;
    }
    public void setRetryCount(int retryCount) {
        this.mRetryCount = retryCount;
    }
    public String getExceptionMsg() {
        return mExceptionMsg;
    }

    public void setExceptionMsg(String exception) {
        this.mExceptionMsg = exception;
    }

    public String getShowInfo() {
        return mShowInfo;
    }

    public void setShowInfo(String showInfo) {
        this.mShowInfo = showInfo;
    }
}
