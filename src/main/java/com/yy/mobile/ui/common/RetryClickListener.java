package com.yy.mobile.ui.common;

import android.view.View;

import com.yy.mobile.util.NetworkUtils;

/**
 * A tap on an error page: without a network it says so; with one it runs the page's load action.
 */
class RetryClickListener implements View.OnClickListener {
    private final AbsStatusFragment fragment;

    RetryClickListener(AbsStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The network check comes first, so a tap while offline never reaches the page's load
        // action.
        if (!NetworkUtils.isNetworkAvailable(v.getContext())) {
            fragment.showNetworkNotCapableToast();
            return;
        }
        // With no load action set, a tap does nothing even with a network.
        if (fragment.clickListener != null) {
            fragment.clickListener.onClick(v);
        }
    }
}
