package com.yy.sdk.service;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands an issued token, or the failure code, to the app's AuthTokenCallback on the main thread.
 */
public class AuthTokenCallbackAdapter extends AuthTokenCallback.Stub {
    private final AuthTokenCallback callback;

    public AuthTokenCallbackAdapter(AuthTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int seq, String token, int expire) {
        // Posted rather than called here, so the app's callback runs on the main thread instead of
        // the binder thread.
        CallbackPoster.postAuthToken(callback, seq, token, expire);
    }

    @Override
    public void onFailed(int reason) {
        CallbackPoster.postAuthTokenCode(callback, reason);
    }
}
