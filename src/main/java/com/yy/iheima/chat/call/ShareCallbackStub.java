/*
 * A result callback that ignores every result; it keeps the activity reference but does not read
 * it.
 */
package com.yy.iheima.chat.call;

import com.yy.iheima.callback.ResultCallback;

class ShareCallbackStub implements ResultCallback {
    final P2pCallActivity activity;

    ShareCallbackStub(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String s, int resultCode, String s1, boolean flag) {
    }
}
