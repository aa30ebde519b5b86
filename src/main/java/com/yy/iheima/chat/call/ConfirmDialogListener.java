package com.yy.iheima.chat.call;

import android.view.View;

import com.yy.yymeet.R;

/**
 * The confirmation asked on back in the group call's incoming or outgoing screen: OK rejects the
 * incoming call, or hangs up the outgoing one; cancel stays.
 */
class ConfirmDialogListener implements View.OnClickListener {
    final GroupCallActivity activity;

    ConfirmDialogListener(GroupCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Cancel and any other button leave the call as it is.
        if (view.getId() != R.id.btn_positive) {
            return;
        }
        // The visible incoming layout means the call is incoming and is rejected; otherwise the
        // outgoing call is hung up.
        if (activity.inLayout.getVisibility() == View.VISIBLE) {
            activity.performCallReject();
        } else {
            activity.performCallHangOn();
        }
    }
}
