package com.yy.iheima.startup;

import com.qq.e.ads.splash.SplashADListener;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;

/**
 * Events of the ad network's splash ad: once the ad is closed, or when there is none, the splash
 * stops waiting for it.
 */
class SplashGdtListener implements SplashADListener {
    final SplashActivity activity;

    SplashGdtListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onADPresent() {
        BaseLogger.debug("gdt_ad_mob", "onADPresent");
    }

    @Override
    public void onADClicked() {
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SplashGDTAdClick");
    }

    @Override
    public void onADDismissed() {
        BaseLogger.debug("gdt_ad_mob", "onADDismissed");
        // Dismissal and a missing ad end the wait the same way. A click only reports the event.
        activity.skipSplashAd();
    }

    @Override
    public void onNoAD(int errorCode) {
        BaseLogger.debug("gdt_ad_mob", "onNoAD:" + errorCode);
        activity.skipSplashAd();
    }
}
