package com.yy.sdk.module.user;

import com.yy.sdk.module.MainThreadCall;
import com.yy.sdk.module.app.TelephoneUpdateCallback;

/**
 * Hands the outcome of a request to change the user's phone number (the pin code was sent, or
 * the reason and the fee it would cost) to the app's callback on the main thread, once.
 */
public class TelephoneUpdateAdapter extends TelephoneUpdateCallback.Stub {
    private TelephoneUpdateCallback callback;

    public TelephoneUpdateAdapter(TelephoneUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // The callback is passed by value, so clearing the field on the next line does not affect
        // the posted call.
        MainThreadCall.post(callback, TelephoneUpdateCallback::onSuccess);
        callback = null;
    }

    @Override
    public void onFailure(int reason, int userFee) {
        // reason and userFee are captured by the lambda and used later on the main thread.
        MainThreadCall.post(callback, c -> c.onFailure(reason, userFee));
        callback = null;
    }
}
