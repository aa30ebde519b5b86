/*
 * Click handler that tells the service client to update the foreground service with both flags
 * false, then either launches through LaunchUtil or returns to the main tabs, and finishes the
 * activity.
 */
package com.yy.iheima.login;

import android.view.View;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.yymeet.helper.LaunchUtil;

class CancelVerifyClickListener implements View.OnClickListener {
    final boolean verifyRequired;
    final SignupSmsVerifyUserInfoActivity activity;

    CancelVerifyClickListener(SignupSmsVerifyUserInfoActivity activity, boolean verifyRequired) {
        this.activity = activity;
        this.verifyRequired = verifyRequired;
    }

    @Override
    public void onClick(View v) {
        ServiceClient.updateForegroundService(this.activity.getApplicationContext(), false, false);
        // Main tabs are shown when no verification is required or when LaunchUtil.launch returns
        // false; the activity is finished on both paths.
        if (!this.verifyRequired || !LaunchUtil.launch(this.activity, 0)) {
            FragmentTabs.returnToMain(this.activity);
        }
        this.activity.finish();
    }
}
