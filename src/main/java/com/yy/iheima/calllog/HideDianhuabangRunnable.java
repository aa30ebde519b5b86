/*
 * UI task that sets the shop layout to GONE when the shop lookup yields no URL.
 */
package com.yy.iheima.calllog;

import android.view.View;

class HideDianhuabangRunnable implements Runnable {
    final ShopUrlResultListener owner;

    HideDianhuabangRunnable(ShopUrlResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dianhuabangLayout.setVisibility(View.GONE);
    }
}
