package com.yy.sdk.lbs;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands the LBS PIN-code answer, or the failure code, to the app's PinCallback on the main thread.
 */
public class PinCallbackWrapper extends PinCallback.Stub {
    private final PinCallback callback;

    public PinCallbackWrapper(PinCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(long phone, String pinCode) {
        // Answer and failure go through separate poster methods; either way the app's callback
        // runs on the main thread, not the calling thread.
        CallbackPoster.postPin(callback, phone, pinCode);
    }

    @Override
    public void onFailed(int reason) {
        CallbackPoster.postPinCode(callback, reason);
    }
}
