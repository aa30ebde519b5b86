package com.yy.sdk.service;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Hands a string list, or the failure code, to the app's GroupListener on the main thread.
 */
public class GroupListenerAdapter extends GroupListener.Stub {
    private final GroupListener callback;

    public GroupListenerAdapter(GroupListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String[] values) {
        CallbackPoster.postGroupStrings(callback, values);
    }

    @Override
    public void onFailed(int reason) {
        CallbackPoster.postGroupCode(callback, reason);
    }
}
