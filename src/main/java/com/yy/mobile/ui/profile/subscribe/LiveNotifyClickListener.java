package com.yy.mobile.ui.profile.subscribe;

import android.view.View;

import com.yy.mobile.ui.home.SubManager;

/**
 * The title bar's live-notice button: opens the panel of subscribed anchors living now.
 */
class LiveNotifyClickListener implements View.OnClickListener {
    private final SubscribeFragment fragment;

    LiveNotifyClickListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        SubManager.getInstance().getSubFragment(fragment.getActivity()).showView();
    }
}
