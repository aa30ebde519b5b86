/*
 * Receives the result of a version check started from the about screen and turns it into feedback
 * there. Both outcomes first dismiss the progress indicator, then act only if the activity's
 * pendingCheck held 2, resetting it to 0 either way. A success compares the installed version code
 * with the reported minimum to choose between the upgrade dialog and an up-to-date toast. A
 * failure shows a load-failure toast.
 */
package com.yy.iheima.settings;

import android.widget.Toast;

import com.yy.iheima.util.VersionChecker;
import com.yy.sdk.config.AppConfig;
import com.yy.yymeet.R;

class AboutUpdateCallback implements VersionChecker.UpgradeListener {

    final AboutActivity activity;

    AboutUpdateCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckSucceeded(int minSupportedVersionCode) {
        activity.dismissCheckProgress();
        int currentVersion = AppConfig.getVersionCode(activity.getApplicationContext());
        // getAndSet(0) reads and clears in one atomic step, so a later callback sees 0 and shows
        // nothing; any value other than 2 is cleared silently.
        if (activity.pendingCheck.getAndSet(0) == 2) {
            // A minimum of -1 skips the comparison. Example: installed 50 with minimum 60 gives
            // the upgrade dialog; minimum -1 or 40 gives the latest-version toast.
            if (minSupportedVersionCode != -1 && currentVersion < minSupportedVersionCode) {
                // manually show upgrade dialog
                activity.showUpgradeDialog();
            } else {
                // Cancelling the previous toast keeps only one message on screen at a time.
                if (activity.toast != null) {
                    activity.toast.cancel();
                    activity.toast = null;
                }
                activity.toast = Toast.makeText(activity, R.string.setting_about_update_toast_latest, Toast.LENGTH_LONG);
                activity.toast.show();
            }
        }
    }

    @Override
    public void onCheckFailed() {
        activity.dismissCheckProgress();
        if (activity.pendingCheck.getAndSet(0) == 2) {
            if (activity.toast != null) {
                activity.toast.cancel();
                activity.toast = null;
            }
            activity.toast = Toast.makeText(activity, R.string.load_version_fail, Toast.LENGTH_LONG);
            activity.toast.show();
        }
    }
}
