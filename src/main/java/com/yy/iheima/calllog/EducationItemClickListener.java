package com.yy.iheima.calllog;

import android.view.View;

/**
 * "Got it" on the keypad tip: hides the tip for good.
 */
class EducationItemClickListener implements View.OnClickListener {
    final CallLogFragment fragment;

    EducationItemClickListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.tipsView != null) {
            fragment.tipsView.setVisibility(View.GONE);
        }
        // The flag is cleared even when tipsView is null, so the tip is not offered again.
        fragment.tipShown = false;
    }
}
