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
            activity.openPeerChat(activity.callTarget);
            // finish() is called before endCall, so that step runs while the activity is
            // finishing.
            activity.finish();
            activity.endCall(false);
        } else {
            activity.hangUp();
        }
    }
}
