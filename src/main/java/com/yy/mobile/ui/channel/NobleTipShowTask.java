package com.yy.mobile.ui.channel;

import android.view.View;

import com.yy.mobile.util.prefs.PreferenceHelper;

/**
 * Shows the noble tip of the current stage (after 2, 4 and 6 days), once each, and hides it later.
 */
class NobleTipShowTask implements Runnable {
    private final ChatFragment fragment;

    NobleTipShowTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    static final long SHOW_MS = 8000;

    @Override
    public void run() {
        // With the activity gone or no tip view, nothing is shown and no stage is marked.
        if (!fragment.isActivityAlive() || fragment.guiZuTips == null) {
            return;
        }
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // The first unset flag is the stage being shown, and it gets marked. Once the first two
        // are set, every later run sets the third again. The keys name stored prefs, so renaming
        // one makes its stage show again.
        if (!prefs.getBoolean("guizu_tips_show_tow", false)) {
            prefs.putBoolean("guizu_tips_show_tow", true);
        } else if (!prefs.getBoolean("gift_tips_show_four", false)) {
            prefs.putBoolean("gift_tips_show_four", true);
        } else {
            prefs.putBoolean("gift_tips_show_six", true);
        }
        fragment.guiZuTips.setVisibility(View.VISIBLE);
        // Posts the fragment's fallbackTipTask after SHOW_MS, which is 8000 ms, so 8 seconds.
        fragment.getHandler().postDelayed(fragment.fallbackTipTask, SHOW_MS);
    }
}
