package com.yy.mobile.ui.home;

import android.view.View;

import com.garvato.core.CoreManager;

/**
 * The close button of the channel bar: leaves the channel and hides the bar.
 */
class ChannelLivingCloseClickListener implements View.OnClickListener {
    private final LivingFragment fragment;

    ChannelLivingCloseClickListener(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (CoreManager.getChannelCore() != null) {
            CoreManager.getChannelCore().leaveChannel();
        }
        // The bar hides even when there is no channel core to leave.
        if (fragment.channelLivingLayout != null) {
            fragment.channelLivingLayout.setVisibility(View.GONE);
        }
    }
}
