package com.yy.iheima.chat.call;

import android.view.View;

import com.yy.yymeet.R;

class ConfirmClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    ConfirmClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the positive button takes the first branch; every other view ends the call.
        int id = view.getId();
        if (id == R.id.btn_positive) {
            P2pCallActivity.access$13800(activity, activity.callTarget);
            // finish() is called before access$12700, so that step runs while the activity is
            // finishing.
            activity.finish();
            P2pCallActivity.access$12700(activity, false);
        } else {
            activity.hangUp();
        }
    }
}
