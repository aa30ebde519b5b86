package com.yy.iheima.util;

import com.yy.iheima.callback.ResultCallback;

/**
 * Result of the system-dialer call started from a call-result dialog: a failure is shown as a toast,
 * and the result goes on to the callback of the first call attempt.
 */
final class DialClickResultCallback implements ResultCallback {
    final DialClickListener listener;

    DialClickResultCallback(DialClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String url, int resultCode, String error, boolean needRetry) {
        if (resultCode != 0) {
            CallUtil.showPhoneCallResult(listener.context, listener.phone, resultCode, false, false, false);
        }
        if (listener.callback != null) {
            listener.callback.onResult(url, resultCode, error, needRetry);
        }
    }
}
