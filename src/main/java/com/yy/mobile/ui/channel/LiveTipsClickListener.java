package com.yy.mobile.ui.channel;

import android.view.View;

import com.yy.mobile.ui.home.SubManager;

/**
 * A tap on the "followed anchor is live" tip hides it and opens the live notices panel.
 */
class LiveTipsClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    LiveTipsClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.zhiboTips.setVisibility(View.GONE);
        fragment.headRedDot.setVisibility(View.GONE);
        if (fragment.getActivity() != null) {
            SubManager.getInstance().getSubFragment(fragment.getActivity()).showView();
        }
    }
}
