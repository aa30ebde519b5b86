package com.yy.mobile.ui.home;

import android.view.View;

/**
 * The title bar's back button leaves the live screens.
 */
class BackClickListener implements View.OnClickListener {
    private final LivingFragment fragment;

    BackClickListener(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is null once the fragment is detached; then the click does nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
