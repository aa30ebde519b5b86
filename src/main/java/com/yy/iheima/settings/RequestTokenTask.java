/*
 * Runnable that starts an auth token request through OutletsApi.getAuthToken. It hands over a
 * RequestTokenCallback that points back to this task, so the result can reach the web page.
 */
package com.yy.iheima.settings;

import com.yy.iheima.outlets.OutletsApi;
import com.yy.sdk.util.BaseLogger;

class RequestTokenTask implements Runnable {


    final BaseWebPageActivity.OpenApp openApp;

    RequestTokenTask(BaseWebPageActivity.OpenApp openApp) {
        this.openApp = openApp;
    }

    @Override
    public void run() {
        BaseLogger.debug("lorlator-app", "requestToken");
        OutletsApi.getAuthToken(new RequestTokenCallback(this));
    }
}
