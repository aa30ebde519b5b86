/*
 * Runs on the UI thread after a password relogin succeeds: it dismisses progress, stores the
 * channel as an unsigned event app id and moves to the main screen.
 */
package com.yy.iheima.login;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;

class LoginSuccessRunnable implements Runnable {
    final ReloginLoginCallback loginCallback;

    LoginSuccessRunnable(ReloginLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        this.loginCallback.activity.dismissProgress();
        try {
            // The mask turns the signed int into its unsigned value, so -1 becomes 4294967295; if
            // the service is unbound, the previous id stays.
            UsagePrefs.eventAppId = ((long) ConfigOutlet.getChannel()) & 4294967295L;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        this.loginCallback.activity.navigateToMain();
    }
}
