package com.yy.sdk.module.user;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.sdk.module.app.UserExtrasCallback;

import java.util.Map;

/**
 * Hands the extra values of users (by uid) or the reason the pull failed to the app's callback on
 * the main thread, once.
 */
public class UserExtrasAdapter extends UserExtrasCallback.Stub {
    private UserExtrasCallback callback;

    public UserExtrasAdapter(UserExtrasCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Map extras) {
        // The callback is passed by value before the field is cleared below.
        CallbackPoster.postUserExtrasMap(callback, extras);
        // Released after posting so the callback is told once and then let go.
        callback = null;
    }

    @Override
    public void onFailed(int reason) {
        CallbackPoster.postUserExtrasCode(callback, reason);
        callback = null;
    }
}
