/*
 * Updates the about screen's new-version views from the latest version code and name kept in
 * shared preferences. When the stored code is above the activity's versionCode, the name and
 * indicator are shown; otherwise the text is cleared and both views are hidden.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class AboutVersionCheckTask implements Runnable {
    final AboutActivity activity;

    AboutVersionCheckTask(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences mSp = activity.getSharedPreferences("CLIENT_VERSION_CHRECK", Context.MODE_PRIVATE);
        // With no stored entry, the default 0 does not exceed a positive versionCode, so the views
        // end up hidden.
        int newVersionCode = mSp.getInt("LATEST_VERSION_CODE_ON_SERVER", 0);
        String newVersionName = mSp.getString("LATEST_VERSION_NAME_ON_SERVER", "");
        if (newVersionCode > activity.versionCode) {
            activity.newVersionText.setText(newVersionName);
            activity.newVersionText.setVisibility(View.VISIBLE);
            activity.newVersionIndicator.setVisibility(View.VISIBLE);
            return;
        } else {
            activity.newVersionText.setText("");
            activity.newVersionText.setVisibility(View.GONE);
            activity.newVersionIndicator.setVisibility(View.GONE);
        }
    }

}
