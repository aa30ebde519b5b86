package com.yy.iheima.startup;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.ads.SplashAdManager;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.stats.UsagePrefs;

/**
 * A tap on the splash ad picture: the splash moves on to its next screen and the ad's page opens
 * on top of it, so closing the page leads into the app.
 */
class ContactCacheManager extends SplashAdClickListener {

    ContactCacheManager(SplashActivity activity, SplashAdManager.AdInfo info, View enterLayout, ImageView adImage) {
        super(activity, info, enterLayout, adImage);
    }

    @Override
    public void onClick(View v) {
        adImage.setClickable(false);
        enterLayout.setClickable(false);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SplashAdClick", String.valueOf(info.id));
        activity.skipSplashAd();
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("tutorial_url", info.url);
        intent.putExtra("need_top_bar", true);
        intent.putExtra("extra_web_title", true);
        activity.startActivity(intent);
    }
}
