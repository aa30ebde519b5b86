package com.yy.mobile.ui.channel;

import android.view.View;

import com.yy.mobile.util.prefs.PreferenceHelper;

/**
 * Shows the gift tip of the current stage (first, after 3 days, after 5 days), once each, and hides it later.
 */
class GiftTipShowTask implements Runnable {
    private final ChatFragment fragment;

    GiftTipShowTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    static final long SHOW_MS = 8000;

    @Override
    public void run() {
        if (!fragment.isActivityAlive() || fragment.giftTips == null) {
            return;
        }
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        if (!prefs.getBoolean("gift_tips_show_first", false)) {
            prefs.putBoolean("gift_tips_show_first", true);
        } else if (!prefs.getBoolean("gift_tips_show_second", false)) {
            prefs.putBoolean("gift_tips_show_second", true);
        } else {
            prefs.putBoolean("gift_tips_show_third", true);
        }
        fragment.giftTips.setVisibility(View.VISIBLE);
        fragment.getHandler().postDelayed(fragment.extraTipTask, SHOW_MS);
    }
}
