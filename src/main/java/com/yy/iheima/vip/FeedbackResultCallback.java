/*
 * Receives the result code of a feedback submission, possibly off the main thread, logs it and
 * moves the handling onto the activity's UI thread through a FeedbackResultTask.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.ProfileCallback;

class FeedbackResultCallback implements ProfileCallback {
    final VipPayFeedbackActivity activity;

    FeedbackResultCallback(VipPayFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode) throws RemoteException {
        BaseLogger.info(VipPayFeedbackActivity.TAG, "ResCode:" + resultCode);
        // Toasts and enabling the button are view work, so they must run on the main thread, hence
        // runOnUiThread.
        this.activity.runOnUiThread(new FeedbackResultTask(this, resultCode));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
