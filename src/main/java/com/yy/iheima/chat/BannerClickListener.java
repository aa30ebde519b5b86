/*
 * Handles taps on the chat history banner. Tapping the banner opens it through BannerManager,
 * while the hide button marks the banner closed and removes it from the fragment; each branch also
 * reports a usage event.
 */
package com.yy.iheima.chat;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.ads.BannerManager;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.yymeet.R;

class BannerClickListener implements View.OnClickListener {
    final ChatHistoryFragment fragment;

    BannerClickListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The banner is matched by view identity and the close button by id; any other view does
        // nothing.
        if (v == fragment.bannerView) {
            BannerManager.getInstance().openBanner(fragment.getActivity());
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ActivityBannerClick");
        } else if (v.getId() == R.id.iv_hide_banner) {
            BannerManager.getInstance().markClosed();
            fragment.hideBanner();
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ActivityBannerClose");
        }
    }
}
