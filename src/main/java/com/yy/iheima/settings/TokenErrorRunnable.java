/*
 * Runs on the UI thread to report a failed token request to the page: it calls getTokenCallBack
 * with 0, the error code and the message through the activity's WebView, if the WebView exists.
 */
package com.yy.iheima.settings;

import com.yy.sdk.util.BaseLogger;

class TokenErrorRunnable implements Runnable {

    final int errCode;
    final String errMsg;
    final RequestTokenCallback callback;

    TokenErrorRunnable(RequestTokenCallback callback, int errCode, String errMsg) {
        this.callback = callback;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public void run() {
        BaseLogger.debug("lorlator-app", "requestToken" +"javascript:getTokenCallBack(0," + errCode + ",'" + errMsg + "')");
        if(callback.parentTask.openApp.activity.webView != null)
        {
            // escape the message so it stays inside the quoted script argument
            String escapedMsg = errMsg == null ? null : errMsg.replace("\\", "\\\\").replace("'", "\\'");
            // Backslashes are doubled before quotes are escaped, so the added backslashes are not
            // doubled again; for example, it's becomes it\'s. A null message is written as the
            // word null inside the quotes.
            callback.parentTask.openApp.activity.webView.loadUrl("javascript:getTokenCallBack(0," + errCode + ",'" + escapedMsg + "')");
        }
    }
}
