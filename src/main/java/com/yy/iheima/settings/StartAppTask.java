/*
 * Runnable that starts an activity from an intent action string given by the web page, adding the
 * uri as intent data when it is not empty.
 */
package com.yy.iheima.settings;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;

class StartAppTask implements Runnable {


    final String action;
    final String uri;
    final BaseWebPageActivity.OpenApp openApp;

    StartAppTask(BaseWebPageActivity.OpenApp openApp, String action, String uri) {
        this.openApp = openApp;
        this.action = action;
        this.uri = uri;
    }

    @Override
    public void run() {
        BaseLogger.error("mark", "OpenApp -> " + action + ", uri:" + uri);
        // Any exception, such as ActivityNotFoundException when no app handles the action, is
        // caught and logged with the action and uri instead of leaving run.
        try {
            Intent intent = new Intent(action);
            if( !TextUtils.isEmpty(uri))
            {
                intent.setData(Uri.parse(uri));
            }
            openApp.activity.startActivity(intent);
        } catch (Exception e) {
            BaseLogger.errorWithThrowable("lorlator-app", "open " + action + " / " + uri + " error", e);
        }
    }

}
