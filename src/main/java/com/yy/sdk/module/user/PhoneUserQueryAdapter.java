package com.yy.sdk.module.user;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.sdk.module.app.PhoneUserQueryCallback;

/**
 * Hands the answer of a lookup of phone numbers (which are app users, their uids and apps) to the
 * app's listener on the main thread, once.
 */
public class PhoneUserQueryAdapter extends PhoneUserQueryCallback.Stub {
    private PhoneUserQueryCallback listener;

    public PhoneUserQueryAdapter(PhoneUserQueryCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(long[] phones, int[] uids, int[] appIds, long[] queried) {
        // The field's current value is what gets posted, so clearing it afterwards does not cancel
        // this result.
        CallbackPoster.postPhoneUserQueryResult(listener, phones, uids, appIds, queried);
        // Released after posting so the binder stub holds no reference to the app's listener.
        listener = null;
    }

    @Override
    public void onError(int reason) {
        CallbackPoster.postPhoneUserQueryCode(listener, reason);
        listener = null;
    }
}
