package com.yy.iheima.settings;

import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;

/**
 * The server's version of the user's own info: when it is newer than the stored one, the info is
 * pulled again and the profile shows it.
 */
class BuddyVersionCallback implements UserInfoPuller.VersionCallback {
    final ProfileSettingActivity activity;

    BuddyVersionCallback(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVersionsLoaded(HashMap<Integer, Integer> versions) {
        // Stamped before any check, so an answer the screen ignores still counts as a sync.
        ProfileSettingActivity.lastVersionSyncTime = android.os.SystemClock.uptimeMillis();
        if (versions == null || activity.contactInfo == null || activity.isFinishedOrFinishing()) {
            return;
        }
        Integer version = versions.get(activity.myUid);
        // A missing entry, or a version not above the stored one, means nothing newer, so nothing
        // is pulled.
        if (version != null && version > activity.contactInfo.version) {
            try {
                // The activity itself is the listener that takes the pulled info.
                UserInfoPuller.getInstance(activity.getApplicationContext()).fetchUserInfos(
                        new int[]{activity.myUid}, true, activity);
            } catch (YYServiceUnboundException e) {
                BaseLogger.warn(ProfileSettingActivity.TAG, "pull my info: service unbound");
            }
        }
    }

    @Override
    public void onFailed() {
        BaseLogger.warn(ProfileSettingActivity.TAG, "sync my info version failed");
    }
}
