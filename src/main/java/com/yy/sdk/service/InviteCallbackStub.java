package com.yy.sdk.service;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands an int result, or the failure code, to the app's ServiceCallback on the main thread.
 */
public class InviteCallbackStub extends ServiceCallback.Stub {
    private final ServiceCallback callback;

    public InviteCallbackStub(ServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int result) {
        // The success value is an int, as the failure reason is; the two go through different
        // CallbackPoster methods so they stay apart.
        CallbackPoster.postServiceCode(callback, result);
    }

    @Override
    public void onFailed(int reason) {
        CallbackPoster.postServiceFailure(callback, reason);
    }
}
