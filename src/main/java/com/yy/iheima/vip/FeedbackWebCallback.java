package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.Logger2;
import com.yy.sdk.service.GetTokenListener;

class FeedbackWebCallback implements GetTokenListener {
    final VipFeedBackWebPageActivity activity;

    FeedbackWebCallback(VipFeedBackWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetToken(int idxs, String token, int appId) throws RemoteException {
        // Results that arrive after the page is destroyed or finishing are dropped.
        if (!this.activity.isPageDestroyed() && !this.activity.isFinishing()) {
            this.activity.loadingView.setVisibility(8);
            // The web view is hidden here before the URL and token are handed to the activity.
            this.activity.webView.setVisibility(8);
            VipFeedBackWebPageActivity.access$3400(this.activity, this.activity.url, token);
        }
    }

    @Override
    public void onGetTokenFailed(int reason) throws RemoteException {
        // On failure the error view and message are shown instead of the page.
        if (!this.activity.isPageDestroyed() && !this.activity.isFinishing()) {
            Logger2.info("VipFeedBackWebPageActivity", "onGetTokenFailed " + reason);
            this.activity.loadingView.setVisibility(8);
            this.activity.errorView.setVisibility(0);
            this.activity.errorText.setText("数据加载失败");
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
