package com.yy.mobile.ui.channel;

import android.view.View;

/**
 * Hides the "free traffic" line a few seconds after it was shown.
 */
class HideMonthlyTrafficTextRunnable implements Runnable {
    private final ChannelVideoFragment fragment;

    HideMonthlyTrafficTextRunnable(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.monthlyTrafficText != null) {
            fragment.monthlyTrafficText.setVisibility(View.GONE);
        }
    }
}
