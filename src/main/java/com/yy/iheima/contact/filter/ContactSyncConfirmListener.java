package com.yy.iheima.contact.filter;

import android.app.Activity;

import com.yy.iheima.callback.ResultCallback;

/**
 * The stranger query while friends or phone-book contacts match the typed number: only a full
 * number is looked up on the server, for an account of its own.
 */
final class ContactSyncConfirmListener extends StrangerQuery {

    ContactSyncConfirmListener(FilterContactHelper helper, String input, Activity activity, boolean isFullNum,
            ResultCallback callback) {
        // Passes false as the last argument, fixed for this kind of query; the other arguments go
        // through unchanged.
        super(helper, input, activity, isFullNum, callback, false);
    }
}
