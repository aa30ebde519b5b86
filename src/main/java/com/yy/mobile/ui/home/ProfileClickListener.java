package com.yy.mobile.ui.home;

import android.view.View;

/**
 * The title bar's list button (the one with the live-push red point) opens or closes the panel of
 * subscribed anchors living now.
 */
class ProfileClickListener implements View.OnClickListener {
    private final LivingFragment fragment;

    ProfileClickListener(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without an activity there is nothing to add the panel to.
        if (fragment.getActivity() == null) {
            return;
        }
        // The first call adds the panel to the activity, then it opens or closes.
        SubManager.getInstance().getSubFragment(fragment.getActivity()).toggle();
    }
}
