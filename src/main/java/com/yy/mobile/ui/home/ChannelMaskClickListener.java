package com.yy.mobile.ui.home;

import android.view.View;

import com.duowan.mobile.R;
import com.yy.mobile.util.ClickUtils;

/**
 * The round button in the middle of the tab bar opens the live menu (sliding in, the button
 * turning), or closes it when open.
 */
class ChannelMaskClickListener implements View.OnClickListener {
    /** Taps closer together than this are ignored while the menu moves, ms. */
    static final long CLICK_INTERVAL_MS = 500;

    private final MainActivity activity;

    ChannelMaskClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the last one are dropped, so a tap during the slide cannot flip
        // menuShown back mid-animation.
        if (ClickUtils.isFastClick(CLICK_INTERVAL_MS)) {
            return;
        }
        if (activity.menuShown) {
            // Closing hides the touch backgrounds at once. liveContentView is not hidden here; it
            // only slides out.
            activity.menuShown = false;
            activity.touchBg1.setVisibility(View.GONE);
            activity.touchBg2.setVisibility(View.GONE);
            activity.liveContentView.startAnimation(activity.slideOutAnimation);
            activity.channelMaskButton.startAnimation(activity.rotateLeftAnimation);
        } else {
            activity.menuShown = true;
            // Made visible before the slide-in starts, so the animation has something to show.
            activity.liveContentView.setVisibility(View.VISIBLE);
            activity.touchBg1.setVisibility(View.VISIBLE);
            activity.touchBg2.setVisibility(View.VISIBLE);
            activity.liveTriangle.setVisibility(View.VISIBLE);
            activity.homeBottomView.setBackgroundResource(R.drawable.main_tab_bg);
            activity.liveContentView.startAnimation(activity.slideInAnimation);
            activity.liveTriangle.startAnimation(activity.fadeInAnimation);
            activity.channelMaskButton.startAnimation(activity.rotateRightAnimation);
        }
    }
}
