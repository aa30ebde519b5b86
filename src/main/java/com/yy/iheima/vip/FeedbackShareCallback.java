/*
 * Handles the reply to a feedback submission. It always hides the progress first. On resCode 200
 * it opens VipShareActivity for a result, passing the activity's fees, and then shares the
 * feedback text; any other code shows a failure toast.
 */
package com.yy.iheima.vip;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.ProfileCallback;
import com.yy.yymeet.R;

class FeedbackShareCallback implements ProfileCallback {
    final VipFeedbackActivity activity;
    final String content;

    FeedbackShareCallback(VipFeedbackActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        BaseLogger.info(VipFeedbackActivity.TAG, "ResCode:" + resCode);
        this.activity.hideProgress();
        if (resCode == 200) {
            Intent intent = new Intent(this.activity, VipShareActivity.class);
            intent.putExtra("share_fee", this.activity.shareFee);
            intent.putExtra("feedback_fee", this.activity.feedbackFee);
            // The share button is turned off on the opened screen.
            intent.putExtra("if_show_share_button", false);
            // Request code 101 is the value the activity receives when this screen returns.
            this.activity.startActivityForResult(intent, 101);
            // Runs right after the screen is started and uses the content captured at
            // construction.
            this.activity.shareFeedback(this.content);
            return;
        }
        Toast.makeText(this.activity, R.string.vip_feedback_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
