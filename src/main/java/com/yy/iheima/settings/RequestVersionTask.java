/*
 * Runnable that builds a JSON object holding the app's version code and name, then passes it as a
 * single-quoted string to the page's getVersionCallBack script function through loadUrl.
 */
package com.yy.iheima.settings;

import org.json.JSONObject;

import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;

class RequestVersionTask implements Runnable {

    final BaseWebPageActivity.OpenApp openApp;

    RequestVersionTask(BaseWebPageActivity.OpenApp openApp) {
        this.openApp = openApp;
    }

    @Override
    public void run() {
        BaseLogger.debug("lorlator-app", "requestVersion");
        JSONObject result = new JSONObject();
        // If reading either value throws, the stack trace is printed and the fields already put
        // are still sent; if the first read fails, the object sent is empty ({}).
        try {
            result.put("version_code", FileUtil2.getVersionCode(openApp.activity));
            result.put("version_name", FileUtil2.getVersionName(openApp.activity));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No script call is made while the activity has no webView.
        if(openApp.activity.webView != null)
        {
            BaseLogger.debug("lorlator-app", "requestVersion" +"javascript:getVersionCallBack(" + result.toString() + ")");
            openApp.activity.webView.loadUrl("javascript:getVersionCallBack('" + result.toString() + "')");
        }
    }
}
