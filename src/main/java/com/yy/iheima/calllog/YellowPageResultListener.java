/*
 * On a non-empty correction URL, saves it on the activity and adds the correct_yellow_page entry
 * to the more menu items. An empty or null result changes nothing.
 */
package com.yy.iheima.calllog;

import android.text.TextUtils;

import com.yy.sdk.velroto.OnVelrotoStringCallback;

class YellowPageResultListener implements OnVelrotoStringCallback {
    final CallLogActivity activity;

    YellowPageResultListener(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String correctUrl) {
        if (!TextUtils.isEmpty(correctUrl)) {
            activity.correctUrl = correctUrl;
            activity.moreItems.add(CallLogActivity.MoreItemType.correct_yellow_page);
        }
    }
}
