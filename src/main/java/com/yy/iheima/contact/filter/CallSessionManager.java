package com.yy.iheima.contact.filter;

import com.yy.iheima.callback.ResultCallback;

/**
 * Hears the outcome of a free call started from the dial pad: once the call went out, the typed
 * number is cleared so the pad is ready for the next one.
 */
final class CallSessionManager implements ResultCallback {
    final FilterContactHelper helper;

    CallSessionManager(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(String phone, int resultCode, String error, boolean needRetry) {
        // Reset on every outcome, success or failure.
        helper.isDialing = false;
        // Only a successful call that was still pending clears the pad. A failure keeps the number
        // so it can be dialed again.
        if (resultCode == 0 && helper.pendingDial) {
            helper.pendingDial = false;
            if (helper.t9Panel != null) {
                helper.t9Panel.clearInput();
            }
        }
    }
}
