package com.yy.iheima.chat.call;

import android.view.View;

import com.yy.yymeet.R;

/**
 * The "nobody answered" dialog of the group call: OK leaves the call and closes the screen;
 * cancel keeps waiting, with the member poll started again.
 */
class NoAnswerDialogListener implements View.OnClickListener {
    final GroupCallActivity activity;

    NoAnswerDialogListener(GroupCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every button but the positive one, the negative included, starts the poll again.
        if (view.getId() == R.id.btn_positive) {
            activity.performCallMainExit();
        } else {
            activity.startIdleTimer();
        }
    }
}
