package com.yy.sdk.dialback;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands the dial-back activation answer, or its error code, to the app's listener on the main
 * thread.
 */
public class DialbackListenerStub extends CallbackActiveResListener.Stub {
    private final CallbackActiveResListener listener;

    /**
     * The app's listener is the one told. This stub is the object that goes across the binder.
     */
    public DialbackListenerStub(CallbackActiveResListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int requestType, int appRet, String billSvrInfo, int pullWait, int normalRetryInterval,
            int quickRetryInterval, int quickRetryTimes, int quickRetryTimeSpan) {
        // All eight values are forwarded unchanged and in the same order; none is checked here.
        CallbackPoster.postCallbackActive(listener, requestType, appRet, billSvrInfo, pullWait, normalRetryInterval,
                quickRetryInterval, quickRetryTimes, quickRetryTimeSpan);
    }

    @Override
    public void onError(int appRet) {
        CallbackPoster.postCallbackActiveCode(listener, appRet);
    }
}
