package com.yy.iheima.startup;

import android.view.View;
import android.widget.ImageView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.ads.SplashAdManager;
import com.yy.iheima.stats.UsagePrefs;

/**
 * The enter button on the splash ad: skips the rest of the ad time.
 */
class SplashAdClickListener implements View.OnClickListener {
    final SplashActivity activity;
    final SplashAdManager.AdInfo info;
    final View enterLayout;
    final ImageView adImage;

    SplashAdClickListener(SplashActivity activity, SplashAdManager.AdInfo info, View enterLayout, ImageView adImage) {
        this.activity = activity;
        this.info = info;
        this.enterLayout = enterLayout;
        this.adImage = adImage;
    }

    @Override
    public void onClick(View v) {
        // Both views stop taking clicks first, so a second tap cannot report the skip again or
        // call skipSplashAd twice.
        enterLayout.setClickable(false);
        adImage.setClickable(false);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SplashAdSkip", String.valueOf(info.id));
        activity.skipSplashAd();
    }
}
