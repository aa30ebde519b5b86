/*
 * Wraps a CallStateCallback in a new Stub and forwards each pull result or error to it through
 * CallbackPoster.
 */
package com.yy.sdk.dialback;

import java.util.Map;

import com.yy.iheima.outlets.CallbackPoster;

public class PullCallback extends CallStateCallback.Stub {
    private CallStateCallback callback;

    public PullCallback(CallStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int requestType, int callId, int callerId, int status, Map extData, int retryInterval) {
        CallbackPoster.postPullResult(this.callback, requestType, callId, callerId, status, extData, retryInterval);
        // After the first forward the field is null, so a later onResult or onError passes null to
        // CallbackPoster.
        this.callback = null;
    }

    @Override
    public void onError(int requestType) {
        CallbackPoster.postPullError(this.callback, requestType);
        // The field is cleared here for the same reason as in onResult.
        this.callback = null;
    }
}
