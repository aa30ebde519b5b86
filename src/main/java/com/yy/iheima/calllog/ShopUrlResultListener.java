/*
 * Receives the shop URL lookup result and logs it with the shop id. Through the activity's
 * handler, it then shows the shop layout bound to the URL, or hides the layout when the URL is
 * empty or null.
 */
package com.yy.iheima.calllog;

import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.velroto.OnVelrotoStringCallback;

class ShopUrlResultListener implements OnVelrotoStringCallback {
    final CallLogActivity activity;
    final String shopId;

    ShopUrlResultListener(CallLogActivity activity, String shopId) {
        this.activity = activity;
        this.shopId = shopId;
    }

    @Override
    public void onResult(String url) {
        BaseLogger.debug(CallLogActivity.TAG, "setDianhuabangLayout() onStringResult() shopid = " + shopId + " url=" + url);
        if (!TextUtils.isEmpty(url)) {
            activity.handler.post(new ShowDianhuabangRunnable(this, url));
            // The early return makes sure only one of the show and hide tasks is posted.
            return;
        }

        activity.handler.post(new HideDianhuabangRunnable(this));
    }
}
