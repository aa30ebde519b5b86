package com.yy.iheima.settings;

import android.os.RemoteException;
import android.view.View;

import com.yy.sdk.service.AuthTokenCallback;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The log-in token the extended web page asks for: the page opens with it; without it the error
 * view shows.
 */
class TutorialLoadCallback implements AuthTokenCallback {
    final ExtendWebPageActivity activity;

    TutorialLoadCallback(ExtendWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int seq, String token, int expire) throws RemoteException {
        // The page opens on rawUrl with the token's seq and value added; expire is not used.
        activity.openPage(BaseWebPageActivity.withToken(activity, activity.rawUrl, seq, token));
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        BaseLogger.warn("ExtendWebPageActivity", "no token for the page: " + reason);
        // Views may only be touched on the UI thread, so the error view is shown through
        // runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loadingBar.setVisibility(View.GONE);
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorMessage.setText(R.string.nonetwork);
            }
        });
    }
}
