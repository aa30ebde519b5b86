/*
 * Runnable that logs the requested action and uri, then opens the call-invite flow through
 * CallInviter with the web page activity's share service and share listener; the action and uri
 * are only logged, not used.
 */
package com.yy.iheima.settings;

import com.yy.iheima.chat.call.CallInviter;
import com.yy.sdk.util.BaseLogger;

class InviteDialogTask implements Runnable {

    final BaseWebPageActivity.OpenApp openApp;
    final String action;
    final String uri;

    InviteDialogTask(BaseWebPageActivity.OpenApp openApp, String action, String uri) {
        this.openApp = openApp;
        this.action = action;
        this.uri = uri;
    }
    @Override
    public void run() {
        BaseLogger.info("lorlator-app", "OpenInviteDialog -> " + action + " , uri: " + uri);
        CallInviter.invite(openApp.activity, openApp.activity.shareService, openApp.activity.shareListener);
    }

}
