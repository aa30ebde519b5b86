/*
 * Runs on the UI thread after a successful token request and, when the activity's WebView exists,
 * calls the page's getTokenCallBack with 1, code 0 and an empty message.
 */
package com.yy.iheima.settings;

import com.yy.sdk.util.BaseLogger;

class TokenSuccessRunnable implements Runnable {

    final RequestTokenCallback callback;

    TokenSuccessRunnable(RequestTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if(callback.parentTask.openApp.activity.webView != null)
        {
            BaseLogger.debug("lorlator-app", "requestToken" + "javascript:getTokenCallBack(1,0,')");
            callback.parentTask.openApp.activity.webView.loadUrl("javascript:getTokenCallBack(1,0,'')");
        }
    }
}
