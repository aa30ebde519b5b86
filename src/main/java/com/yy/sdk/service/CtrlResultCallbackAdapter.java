package com.yy.sdk.service;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands the PPT control id, or the failure code, to the app's CtrlResultCallback on the main
 * thread.
 */
public class CtrlResultCallbackAdapter extends CtrlResultCallback.Stub {
    private final CtrlResultCallback callback;

    public CtrlResultCallbackAdapter(CtrlResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(long ctrlId) {
        // Posted rather than called here, so the app's callback sees the id on the main thread,
        // not on a binder thread.
        CallbackPoster.postLongResult(callback, ctrlId);
    }

    @Override
    public void onFailed(int reason) {
        CallbackPoster.postCtrlResultCode(callback, reason);
    }
}
