/*
 * On any click, places an ordinary phone call to the callee's formatted number and then closes the
 * call screen.
 */
package com.yy.iheima.chat.call;

import android.view.View;

import com.yy.iheima.util.CallUtil;

class DialClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    DialClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CallUtil.teleCall(activity, activity.formatPhoneNumber(activity.callParams.mCalleePhone), false);
        activity.finish();
    }
}
