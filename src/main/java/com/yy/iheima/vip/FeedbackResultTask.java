/*
 * Runs on the UI thread after a feedback submission: it always hides the progress dialog and
 * re-enables submit, then on code 200 toasts success and closes the activity, otherwise toasts a
 * failure and stays open.
 */
package com.yy.iheima.vip;

import android.widget.Toast;

import com.yy.yymeet.R;

class FeedbackResultTask implements Runnable {
    final FeedbackResultCallback owner;
    final int resultCode;

    FeedbackResultTask(FeedbackResultCallback owner, int resultCode) {
        this.owner = owner;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        this.owner.activity.hideProgressDialog();
        this.owner.activity.submitButton.setEnabled(true);
        if (this.resultCode == 200) {
            Toast.makeText(this.owner.activity, R.string.vip_feed_back_res, Toast.LENGTH_SHORT).show();
            this.owner.activity.finish();
            return;
        }
        Toast.makeText(this.owner.activity, R.string.vip_feedback_fail, Toast.LENGTH_SHORT).show();
    }
}
