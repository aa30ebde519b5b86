package com.yy.sdk.service;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands a string answer (a topic, a status), or the failure code, to the app's IStatusCallback on
 * the main thread.
 */
public class UserTopicCallbackAdapter extends IStatusCallback.Stub {
    private final IStatusCallback callback;

    public UserTopicCallbackAdapter(IStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String value) {
        // Posted instead of called, so the app's callback runs on the main thread rather than the
        // caller's thread.
        CallbackPoster.postStatusString(callback, value);
    }

    @Override
    public void onFailed(int reason) {
        CallbackPoster.postStatusCode(callback, reason);
    }
}
