package com.yy.iheima.contact.filter;

import android.app.Activity;

import com.yy.iheima.callback.ResultCallback;

/**
 * The stranger query while no friend or phone-book contact matches the typed number: the known
 * accounts holding the digits, and the server's account for a full number.
 */
final class PinCodeListener extends StrangerQuery {

    /**
     * Always includes the on-device search. The server search still needs a full number.
     */
    PinCodeListener(FilterContactHelper helper, String input, Activity activity, boolean isFullNum,
            ResultCallback callback) {
        super(helper, input, activity, isFullNum, callback, true);
    }
}
