/*
 * Click handler that updates the foreground service with the first flag true, then either launches
 * through LaunchUtil or returns to the main tabs, and finishes the activity.
 */
package com.yy.iheima.login;

import android.view.View;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.yymeet.helper.LaunchUtil;

class ConfirmVerifyClickListener implements View.OnClickListener {
    final boolean verifyRequired;
    final SignupSmsVerifyUserInfoActivity activity;

    ConfirmVerifyClickListener(SignupSmsVerifyUserInfoActivity activity, boolean verifyRequired) {
        this.activity = activity;
        this.verifyRequired = verifyRequired;
    }

    @Override
    public void onClick(View v) {
        ServiceClient.updateForegroundService(this.activity.getApplicationContext(), true, false);
        // Main tabs open when verification is not required or when the launch returns false.
        if (!this.verifyRequired || !LaunchUtil.launch(this.activity, 0)) {
            FragmentTabs.returnToMain(this.activity);
        }
        this.activity.finish();
    }
}
