/*
 * Wraps a DialbackDataCallback in a new Stub of the same interface and forwards each result or
 * error to it through CallbackPoster.
 */
package com.yy.sdk.dialback;

import com.yy.iheima.outlets.CallbackPoster;

public class DialbackRedPacketCallback extends DialbackDataCallback.Stub {
    private DialbackDataCallback callback;

    public DialbackRedPacketCallback(DialbackDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int requestType, int result, String json, int money) {
        CallbackPoster.postRedPacketResult(this.callback, requestType, result, json, money);
        // The field is cleared after the first forward, so the wrapper no longer holds the inner
        // callback. A second call would pass null to CallbackPoster.
        this.callback = null;
    }

    @Override
    public void onError(int requestType) {
        CallbackPoster.postRedPacketError(this.callback, requestType);
        this.callback = null;
    }
}
