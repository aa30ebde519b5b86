package com.yy.sdk.module.user;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback3;

/**
 * Hands the outcome of uploading the keys (avatar md5s and extra) of the user to the app's callback. The app's callback is told on the main thread, once, and then let go.
 */
public class AvatarUploadAdapter extends ServiceCallback.Stub {
    private ServiceCallback3 callback;

    public AvatarUploadAdapter(ServiceCallback3 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int result) {
        // The result code is not passed on; success always reports reason 0.
        CallbackPoster.postNotify(callback, true, 0);
        // Dropped once the outcome is posted, so the stub no longer holds the app's callback.
        callback = null;
    }

    @Override
    public void onFailed(int reason) {
        CallbackPoster.postNotify(callback, false, reason);
        callback = null;
    }
}
