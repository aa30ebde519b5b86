package com.yy.sdk.lbs;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands the PIN-code check's answer, or its status, to the app's PinCheckCallback on the main
 * thread.
 */
public class PinCheckCallbackWrapper extends PinCheckCallback.Stub {
    private final PinCheckCallback callback;

    public PinCheckCallbackWrapper(PinCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(byte[] pin, byte[] key) {
        CallbackPoster.postPinCheckResult(callback, pin, key);
    }

    @Override
    public void onFailed(int status, byte[] pin, byte[] key) {
        // A failure still hands on whatever pin and key came with the status, so the app may see
        // them filled in on failure too.
        CallbackPoster.postPinCheckCode(callback, status, pin, key);
    }
}
