/*
 * Handles the server's reply to a banner config request. It parses the "planbanner" JSON, persists
 * it (or an empty string) and replaces the manager's config. It then broadcasts a change if the
 * image is already cached, or starts the image download.
 */
package com.yy.iheima.ads;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.MessageCallback;

import java.util.Map;

class BannerFetchListener implements MessageCallback {
    final BannerManager manager;

    BannerFetchListener(BannerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Map map) throws RemoteException {
        // Cleared first on both paths so a later fetchBannerConfig call can start a new request.
        manager.fetching = false;
        Object temp = map.get("planbanner");
        if (temp instanceof String) {
            String json = (String) temp;
            BannerManager.BannerConfig config = new BannerManager.BannerConfig();
            if (config.parse(json)) {
                BaseLogger.debug("BannerManager", "banner config loaded " + config);
                AppPreferences.setActivityBannerConfig(manager.context, json);
                manager.config = config;
            } else {
                AppPreferences.setActivityBannerConfig(manager.context, "");
                manager.config = null;
            }
        } else {
            AppPreferences.setActivityBannerConfig(manager.context, "");
            manager.config = null;
        }

        if (manager.config != null && !TextUtils.isEmpty(manager.config.picUrl)) {
            if (BannerManager.isBannerCached(manager.config.picUrl)) {
                manager.context.sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_ACTIVITY_BANNER_CONFIG_CHANGED"));
            } else {
                manager.downloadBanner(manager.config.picUrl);
            }
        }

        // Stored even when the reply held no valid config, so the manager waits its six-hour
        // interval before asking again.
        AppPreferences.setUserInfoLong(manager.context, "activity_banner_fetch_time", System.currentTimeMillis());
    }

    @Override
    public void onFail(int reason) throws RemoteException {
        // Fetch time is not updated here, so the next fetchBannerConfig call may retry at once.
        manager.fetching = false;
        BaseLogger.error("BannerManager", "fetch banner config fail " + reason);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
