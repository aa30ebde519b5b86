package com.yy.sdk.service;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands the PIN-code answer (SMS template and value), or the failure code, to the app's
 * PhoneBindCallback on the main thread.
 */
public class PhoneBindCallbackAdapter extends PhoneBindCallback.Stub {
    private final PhoneBindCallback callback;

    public PhoneBindCallbackAdapter(PhoneBindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String smsTemplate, int value) {
        // This Stub is what crosses to the service, because the app's callback has no binder. The
        // template and value are posted unchanged.
        CallbackPoster.postStringResult(callback, smsTemplate, value);
    }

    @Override
    public void onFailed(int reason) {
        CallbackPoster.postIntResult(callback, reason);
    }
}
