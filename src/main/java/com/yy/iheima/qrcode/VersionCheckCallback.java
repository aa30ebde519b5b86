package com.yy.iheima.qrcode;

import android.widget.Toast;

import com.yy.iheima.util.VersionChecker;
import com.yy.yymeet.R;

/** The version check's answer: the checker offers the update itself; a failure is told. */
class VersionCheckCallback implements VersionChecker.UpgradeListener {
    final LowVersionInfoActivity activity;

    VersionCheckCallback(LowVersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckSucceeded(int versionCode) {
        // The version found is not used here; only the dialog goes.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onCheckFailed() {
        activity.dismissLoadingDialog();
        // Only a failure is told to the user.
        Toast.makeText(activity, R.string.error_failed, Toast.LENGTH_SHORT).show();
    }
}
