/*
 * UI task that makes the shop layout visible and routes taps on its click area to the activity,
 * with the URL stored as that view's tag.
 */
package com.yy.iheima.calllog;

import android.view.View;

class ShowDianhuabangRunnable implements Runnable {
    final ShopUrlResultListener owner;
    final String url;

    ShowDianhuabangRunnable(ShopUrlResultListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        owner.activity.dianhuabangLayout.setVisibility(View.VISIBLE);
        owner.activity.shopAuthClickLayout.setOnClickListener(owner.activity);
        owner.activity.shopAuthClickLayout.setTag(url);
    }
}
