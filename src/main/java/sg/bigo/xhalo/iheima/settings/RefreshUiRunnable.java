package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import sg.bigo.xhalo.R;

/**
 * Shows on the about screen whether the server has a newer version than this one (as the last
 * version check stored it): its name and the "new" mark, or nothing.
 */
final class RefreshUiRunnable implements Runnable {
    final AboutActivity activity;

    RefreshUiRunnable(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.latestVersionView == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("xhalo_CLIENT_VERSION_CHRECK", Context.MODE_PRIVATE);
        int latest = prefs.getInt("LATEST_VERSION_CODE_ON_SERVER", 0);
        String latestName = prefs.getString("LATEST_VERSION_NAME_ON_SERVER", null);
        boolean newer = activity.versionCode > 0 && latest > activity.versionCode;
        if (newer) {
            activity.latestVersionView.setText(activity.getString(R.string.xhalo_new_version_detected)
                    + (latestName != null ? " " + latestName : ""));
            activity.latestVersionView.setVisibility(View.VISIBLE);
            if (activity.latestVersionIcon != null) {
                activity.latestVersionIcon.setVisibility(View.VISIBLE);
            }
        } else {
            activity.latestVersionView.setText("");
            if (activity.latestVersionIcon != null) {
                activity.latestVersionIcon.setVisibility(View.GONE);
            }
        }
    }
}
