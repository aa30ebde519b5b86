/*
 * Forwards the result of a phone-to-uid query, or its error code, to a PhoneUidListener through
 * CallbackPoster, then drops its own reference to that listener.
 */
package com.yy.sdk.module.app;

import com.yy.iheima.outlets.CallbackPoster;

public class UidListCallback extends PhoneUidListener.UidQueryListener {
    private PhoneUidListener listener;

    public UidListCallback(PhoneUidListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void onResult(long[] phones, int[] uids) {
        CallbackPoster.postPhoneUids(this.listener, phones, uids);
        // Cleared after posting, so this object no longer keeps the listener reachable.
        this.listener = null;
    }

    @Override
    public void onError(int code) {
        CallbackPoster.postPhoneUidCode(this.listener, code);
        this.listener = null;
    }
}
