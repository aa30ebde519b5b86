package com.yy.sdk.dialback;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands the activation-code answer (request type, result, retry interval) to the app's listener on
 * the main thread.
 */
public class DialbackRetryListenerStub extends CallbackActivationCodeResListener.Stub {
    private final CallbackActivationCodeResListener listener;

    public DialbackRetryListenerStub(CallbackActivationCodeResListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int requestType, int appRet, int interval) {
        // The three values are forwarded unchanged and in order. Nothing is checked or kept here.
        CallbackPoster.postActivationCode(listener, requestType, appRet, interval);
    }
}
