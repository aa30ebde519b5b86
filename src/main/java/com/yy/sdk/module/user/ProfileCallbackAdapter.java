package com.yy.sdk.module.user;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.sdk.module.app.ProfileCallback;

/**
 * Hands the result code of a feedback post to the app's callback on the main thread, once.
 */
public class ProfileCallbackAdapter extends ProfileCallback.Stub {
    private ProfileCallback callback;

    public ProfileCallbackAdapter(ProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int resCode) {
        // The field's value is handed to the post before the field is cleared below.
        CallbackPoster.postProfileCode(callback, resCode);
        // Released once posted, so the stub no longer keeps the app's callback alive.
        callback = null;
    }
}
