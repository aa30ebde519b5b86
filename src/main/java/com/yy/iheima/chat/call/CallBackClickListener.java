/*
 * Handles the dialog buttons: the positive button places an ordinary phone call to the callee's
 * formatted number, and every button then closes the call screen.
 */
package com.yy.iheima.chat.call;

import android.view.View;

import com.yy.iheima.util.CallUtil;
import com.yy.yymeet.R;

class CallBackClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    CallBackClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_positive) {
            CallUtil.teleCall(activity, activity.formatPhoneNumber(activity.callParams.mCalleePhone), false);
        }
        // This runs after any button, including the negative one, so the screen is closed whether
        // or not a call was placed.
        activity.finish();
    }
}
