package com.yy.sdk.service;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands a dial-back request's answer bytes, or its failure code, to the app's
 * DialbackRequestCallback on the main thread.
 */
public class DialbackRequestCallbackStub extends DialbackRequestCallback.Stub {
    private final DialbackRequestCallback callback;

    public DialbackRequestCallbackStub(DialbackRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(byte[] data) {
        // The byte array is passed on as received; no copy is made here.
        CallbackPoster.postBytesResult(callback, data);
    }

    @Override
    public void onFailed(int reason) {
        // Failure goes through onResult, so a subclass that overrides onResult changes what every
        // failure does.
        onResult(reason);
    }

    /** A result code: the request ended without an answer. */
    public void onResult(int code) {
        CallbackPoster.postDialbackRequestCode(callback, code);
    }
}
