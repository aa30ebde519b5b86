/*
 * Handles OK on the reconnect error alert by ending the current session and sending the user to a
 * login screen. First it disables the connection view and stores running status 3. It then clears
 * the login IMSI, restarts the service and resets the cached friend requests, contacts and call
 * log. Finally it chooses the login screen from the stored device id and finishes the current
 * activity.
 */
package com.yy.iheima.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.calllog.CallLogManager;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.FriendRequestCache;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.login.LoginByAllActivity;
import com.yy.iheima.login.ReloginActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;

class ReconnectOkClickListener implements View.OnClickListener {
    final ReconnectCallback outer;
    final BaseActivity activity;

    ReconnectOkClickListener(final ReconnectCallback outer, final BaseActivity activity) {
        super();

        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        outer.owner.view.setShowConnectionEnabled(false);
        AppPreferences.saveRunningStatus(outer.owner.view.context, 3);
        try {
            // If the service is unbound, the error is printed and the remaining steps still run.
            ConfigOutlet.clearLoginImsi();
        } catch (final YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ServiceClient.startService(outer.owner.view.context);

        clearLocalData();

        // This value stays null when the service is unbound. That null counts as empty below, so
        // the user is sent to LoginByAllActivity.
        String did = null;
        try {
            did = ConfigOutlet.getDeviceId();
        } catch (final YYServiceUnboundException e) {
            e.printStackTrace();
        }
        final Intent intent = new Intent();
        // An empty or missing device id leads to the full login screen. Any stored id leads to
        // ReloginActivity.
        if (TextUtils.isEmpty(did)) {
            intent.setClass(activity, LoginByAllActivity.class);
        } else {
            intent.setClass(activity, ReloginActivity.class);
        }

        activity.startActivity(intent);
        // The current activity is finished, so Back does not return to the logged-out screen.
        activity.finish();
    }

    private void clearLocalData() {
        FriendRequestCache.getInstance().reset();
        ContactPool.getInstance().resetAll();
        CallLogManager.getInstance().clear();
    }
}
