package com.yy.mobile.ui.home;

import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * The bar of the channel the user is in: goes back into that channel.
 */
class ChannelLivingClickListener implements View.OnClickListener {
    static final String FROM = "home_channel_bar";

    private final LivingFragment fragment;

    ChannelLivingClickListener(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (CoreManager.getChannelCore() == null) {
            return;
        }
        ChannelInfo info = CoreManager.getChannelCore().getCurrentChannelInfo();
        // A topSid of 0 is taken as no current channel; the click then does nothing.
        if (info == null || info.topSid == 0) {
            return;
        }
        NavigationUtils.toChannel(fragment.getActivity(), info.topSid, info.subSid, FROM);
    }
}
