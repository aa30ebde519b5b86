package com.yy.iheima.settings;

import android.os.RemoteException;
import android.view.View;

import com.yy.sdk.service.AuthTokenCallback;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The log-in token the page of the gained call minutes asks for: the page opens with it; without
 * it the error view shows.
 */
class FeePageLoadCallback implements AuthTokenCallback {
    final FeePageActivity activity;

    FeePageLoadCallback(FeePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int seq, String token, int expire) throws RemoteException {
        // seq and token go into the page address through withToken; expire is not used.
        activity.openPage(BaseWebPageActivity.withToken(activity, FeePageActivity.FEE_RECORD_URL, seq, token));
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        BaseLogger.warn("FeePageActivity", "no token for the page: " + reason);
        // The views change only on the UI thread.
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
