package com.yy.iheima.settings;

import com.yy.sdk.util.Logger2;

/**
 * Reports a token success to the page as getTokenCallBack(1, 0, ''), matching the failure form
 * that starts with 0.
 */
class TokenSuccessRunnable implements Runnable {

    final RequestTokenCallback callback;

    TokenSuccessRunnable(RequestTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // With no web view the success is dropped.
        if(callback.parentTask.openApp.activity.webView != null)
        {
            Logger2.debug("lorlator-app", "requestToken" + "javascript:getTokenCallBack(1,0,')");
            callback.parentTask.openApp.activity.webView.loadUrl("javascript:getTokenCallBack(1,0,'')");
        }
    }
}
