package com.yy.iheima.settings;

import com.yy.iheima.outlets.OutletsApi;
import com.yy.sdk.util.Logger2;

/**
 * Asks the service for an auth token; the answer comes back through RequestTokenCallback.
 */
class RequestTokenTask implements Runnable {


    final BaseWebPageActivity.OpenApp openApp;

    RequestTokenTask(BaseWebPageActivity.OpenApp openApp) {
        this.openApp = openApp;
    }

    @Override
    public void run() {
        Logger2.debug("lorlator-app", "requestToken");
        OutletsApi.getAuthToken(new RequestTokenCallback(this));
    }
}
