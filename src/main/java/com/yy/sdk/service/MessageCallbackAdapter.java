package com.yy.sdk.service;

import com.yy.iheima.outlets.CallbackPoster;

import java.util.Map;

/**
 * Hands a map of values, or the failure code, to the app's MessageCallback on the main thread.
 */
public class MessageCallbackAdapter extends MessageCallback.Stub {
    private final MessageCallback callback;

    public MessageCallbackAdapter(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Map values) {
        // The app's callback has no binder of its own, so this Stub is what the service holds. The
        // map is posted rather than handled here.
        CallbackPoster.postMessageMap(callback, values);
    }

    @Override
    public void onFailed(int reason) {
        CallbackPoster.postMessageCode(callback, reason);
    }
}
