package com.yy.sdk.service;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands the answer of a request sent through the link to the app's ServiceCallback2 on the main
 * thread.
 */
public class RequestCallbackStub extends ServiceCallback2.Stub {
    private final ServiceCallback2 callback;

    public RequestCallbackStub(ServiceCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Success carries no value, so only the callback is posted.
        CallbackPoster.postVoid(callback);
    }

    @Override
    public void onFailed(int reason, String message) {
        // Both the reason code and the message are posted, in that order, to the app's callback.
        CallbackPoster.postIntStringResult(callback, reason, message);
    }
}
