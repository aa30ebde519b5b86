/*
 * Wraps a StorePptListListener so that its result or error is delivered once, on the main thread.
 * Each callback posts a task to a main-looper Handler and then drops the listener, so any later
 * callback is ignored.
 */
package com.yy.sdk.module.ppt;

import android.os.Handler;
import android.os.Looper;

import com.yy.sdk.module.ppt.StorePptListListener.StorePptListListenerStub;

public class PptListCallbackWrapper extends StorePptListListenerStub {
    private static Handler mainHandler;
    private StorePptListListener listener;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public PptListCallbackWrapper(StorePptListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPptListChanged(long roomId, StorePptInfo[] records) {
        // The posted task keeps its own reference, so clearing the field does not affect the
        // pending delivery.
        if (this.listener != null) {
            mainHandler.post(new PptListResultTask(this, this.listener, roomId, records));
            this.listener = null;
        }
    }

    @Override
    public void onPptCount(int retCode) {
        if (this.listener != null) {
            mainHandler.post(new PptListErrorTask(this, this.listener, retCode));
            this.listener = null;
        }
    }
}
