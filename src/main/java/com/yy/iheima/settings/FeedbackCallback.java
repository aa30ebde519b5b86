package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.sdk.module.app.ProfileCallback;
import com.yy.yymeet.R;

/**
 * Hears the answer to a feedback sent from either feedback screen: closes the progress and, on
 * success (200), says thanks and closes the screen.
 */
class FeedbackCallback implements ProfileCallback {
    final BaseActivity activity;

    FeedbackCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(int result) throws RemoteException {
        activity.dismissProgress();
        if (!activity.isDestroyedOrFinishing() && 200 == result) {
            activity.showDialog(0, R.string.feedback_success, R.string.ok, 0, true, false,
                    null, new FinishOnDismissListener(this));
        }
    }
}
