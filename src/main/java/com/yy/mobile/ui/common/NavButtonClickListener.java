package com.yy.mobile.ui.common;

import android.view.View;

import com.yy.mobile.ui.utils.js.bridge.ApiChannel;

/**
 * A tap on the web screen's navigation ("more") button: the page gets the event onNavButtonClick.
 */
class NavButtonClickListener implements View.OnClickListener {
    private final JsSupportWebAcitivity activity;

    NavButtonClickListener(JsSupportWebAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the web fragment and its api channel exist. The event carries no
        // data.
        ApiChannel channel = activity.webViewFragment == null ? null : activity.webViewFragment.getApiChanel();
        if (channel != null) {
            channel.sendEvent("onNavButtonClick", null);
        }
    }
}
