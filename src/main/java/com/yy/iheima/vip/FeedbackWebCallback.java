/*
 * Receives an auth token for the feedback web page. On success it hides the loading bar and opens
 * the page with the activity's uid and the token; on failure it shows the error view with a fixed
 * message. Neither path does anything once the activity is destroyed or finishing.
 */
package com.yy.iheima.vip;

import android.view.View;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.AuthTokenCallback;

class FeedbackWebCallback implements AuthTokenCallback {
    final VipFeedBackWebPageActivity activity;

    FeedbackWebCallback(VipFeedBackWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetTokenSuccess(int idxs, String token, int expire) throws RemoteException {
        // The check keeps views from being touched after the activity has gone away.
        if (!this.activity.isActivityDestroyed() && !this.activity.isFinishing()) {
            this.activity.loadingBar.setVisibility(View.GONE);
            this.activity.openFeedbackPage(this.activity.uid, token);
        }
    }

    @Override
    public void onGetTokenFailed(int reason) throws RemoteException {
        if (!this.activity.isActivityDestroyed() && !this.activity.isFinishing()) {
            BaseLogger.info("VipFeedBackWebPageActivity", "onGetTokenFailed " + reason);
            this.activity.loadingBar.setVisibility(View.GONE);
            this.activity.errorView.setVisibility(View.VISIBLE);
            this.activity.errorMsgText.setText("数据加载失败");
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
