package com.yy.sdk.service;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands a service result to the app's callback on the main thread; the callback is told once and
 * then let go.
 */
public class ResultListenerAdapter extends ServiceCallback3.Stub {
    private ServiceCallback3 callback;

    public ResultListenerAdapter(ServiceCallback3 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Success is posted as true with reason 0.
        CallbackPoster.postNotify(callback, true, 0);
        // Dropped so that this Stub, which the remote side may still hold, no longer keeps the
        // app's callback reachable. A later answer reaches postNotify with null.
        callback = null;
    }

    @Override
    public void onFailed(int reason) {
        CallbackPoster.postNotify(callback, false, reason);
        // Cleared after failure as well, so whichever answer comes first is the one that carries
        // the callback.
        callback = null;
    }
}
