/*
 * Callback for the auth token request started by ExpandMessageClickListener. Both outcomes are
 * posted to the activity's UI thread, as a TokenErrorToast on failure or a TokenSuccessRunnable on
 * success, and each carries this object for its activity, listener and click info.
 */
package com.yy.iheima.chat.message;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.sdk.service.AuthTokenCallback;

class TokenRequestCallback implements AuthTokenCallback {
    final ExpandMessageClickListener listener;
    final BaseActivity activity;
    final TimelineMessageAdapter.ExpandClickInfo tag;

    TokenRequestCallback(ExpandMessageClickListener listener, BaseActivity activity, TimelineMessageAdapter.ExpandClickInfo tag) {
        this.listener = listener;
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onTokenError(int resCode) throws RemoteException {
        this.activity.runOnUiThread(new TokenErrorToast(this, resCode));
    }

    @Override
    public void onTokenReceived(int seqId, String token, int expire) throws RemoteException {
        // Only seqId and token are passed on, and the expire value is dropped.
        this.activity.runOnUiThread(new TokenSuccessRunnable(this, seqId, token));
    }
}
